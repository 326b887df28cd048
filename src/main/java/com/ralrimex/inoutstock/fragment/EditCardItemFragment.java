/*
 * Creates, edits or copies one card item for a store, in a plain mode or an isWechat mode that
 * changes several sections of the form. onActivityCreated binds the views, reads the arguments in
 * initData, then fills the form through initView; in copy mode it first fetches the source item
 * and calls initView from that reply. Bottom dialogs and picker screens write their results
 * straight into the shared mCardItemBean, and picker answers reach onActivityResult keyed by
 * request code. save validates through isCheck, copies the remaining view values into the bean,
 * adds or updates it on the server and, in plain mode, then sends rebates and included goods.
 */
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
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ChoiceImageUtil;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.view.Gravity;
import android.view.Window;
import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import android.widget.AdapterView;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import android.content.DialogInterface;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.view.ExtendedEditText;
import android.text.InputType;
import com.ralrimex.inoutstock.utils.NumberTextWatcher;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.RadioItemBean;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import android.os.Environment;
import android.text.Spanned;
import com.ralrimex.inoutstock.beans.GoodsFunctionDetailsBean;
import com.ralrimex.inoutstock.beans.GoodsFunctionTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.util.CallExtern;
import com.ralrimex.workgroup.baselibrary.util.FileCacheUtils;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.apkplug.common.view.FlowLayout;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Toast;
import com.ralrimex.inoutstock.view.ConsumerBebateItem;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;

/**
 * The fragment also receives permission results through IFragmentRequestPermission; its onSuccess
 * resumes voice recording for request 3. State is held in fields that both the request callbacks
 * and the dialogs read and write, so a reply that arrives late can overwrite a value the user has
 * just picked in a dialog.
 */
public class EditCardItemFragment extends BaseFragment implements
		IFragmentRequestPermission {
	/**
	 * The bean being built or edited. Every dialog and picker result writes into it, and save
	 * sends it. initData gives new items and copies a fresh bean, and queryCardItem then swaps in
	 * the copy source, so it is non-null from initData on.
	 */
	private CardItemBean mCardItemBean;
	private String type;
	private String typename;
	/**
	 * The store id. initData takes it from store_bean first, then from the sid argument, then from
	 * the edited item's own sid. Every query, every new row and the store test in isCheck read it,
	 * and the 1011 result replaces it.
	 */
	private String mSid;
	/**
	 * The total price last confirmed in the price dialog (mode 1). The count dialog (mode 2)
	 * divides it by the new count to get the per-service unit price, so the total survives a
	 * change of count without being typed again.
	 */
	private String mtotal;
	/**
	 * Id of the item whose data is copied. It is read from the arguments only when isCopy is set,
	 * and queryCardItem looks it up.
	 */
	private String mCopyCtid;

	/**
	 * Company of the logged-in user from PersonInfoManager. Its cid goes into nearly every request
	 * and is stamped on new goods rows, attributes, tags and types.
	 */
	private CompanyBean mCompanyBean;

	/**
	 * Request codes for picker and crop results. onActivityResult compares against the same
	 * literal numbers rather than these names, so a change here has to be made in both places.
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
	/**
	 * Source image of the last crop. The 3021 and 3022 results delete it once the cropped copy
	 * exists; the 23 and 24 results leave it in place.
	 */
	private File mImageFile;

	private int dayNow;
	private int monthNow;
	private int yearNow;
	/**
	 * Copy mode from the isCopy argument. The form is filled from another item as in modify mode,
	 * but isModify stays false, so save adds a new item and clears the copied ctid first.
	 */
	private boolean isCopy;
	/**
	 * Set when the rebate lookup succeeded but found no records. submitConsumerRebate then inserts
	 * rather than updates, even for an existing item.
	 */
	private boolean isInsertConsumerBebate;
	/**
	 * The isWechat mode, from the argument or, for an existing item, from its iswechat field being
	 * "1". It selects single-photo mode and required functions, hides the introduction and enable
	 * rows, and skips the rebate and goods follow-ups in save.
	 */
	private boolean isWechat;
	/**
	 * Built together with the attribute dialog. The 1015 result scrolls it, so that branch depends
	 * on setWcattributeDialogView having run first.
	 */
	LinearLayoutManager layoutManager;
	private LinearLayout mAddGoodsTextView;
	private TextView mAddSpecialConsumer;
	/**
	 * Card categories cached by queryCardType; null until the first reply arrives.
	 */
	private List<CardItemAssortmentBean> mAssortmentBeans;
	private View mBottomView;
	/**
	 * Goods included in the card. Each entry has a row view in mGoodsLinearLayout tagged with its
	 * goodsid, which the 1013 result uses to find and refresh the row when the same goods is
	 * picked again.
	 */
	private List<CardItemGoodsBean> mCardItemGoodsBeans;
	private LinearLayout mCarditemEnableLayout;
	private SingleCheckView mCheckTermView1;
	private SingleCheckView mCheckTermView2;
	private SingleCheckView mCheckTermView3;
	private SingleCheckView mCheckTermView4;
	/**
	 * Coin choices; coinDialogs relists and rechecks it after a value is accepted.
	 */
	private FlowRadioItemView mCoinFlowRadioItemView;
	private TextView mCommissionAmountTextView;
	private TextView mCommissionHintTextView;
	private LinearLayout mCommissionLayout;
	private View mCommissionLineView;
	private TextView mCommissionPerTextView;
	private TextView mConsumerRebateDetail;
	/**
	 * Shows the service count; a tap opens the count dialog, which also redivides the price.
	 */
	private TextView mCountEditText;
	private TextView mCountEditTextIm;
	/**
	 * Fixed crop output file set by createCroppedPhotoFile. Every crop reuses the same path, and
	 * the upload callbacks delete the file after a successful upload.
	 */
	private String mCroppedPhotoPath;
	/**
	 * Server id of the item. It comes from the edited item or the copy source, or from the add
	 * reply, and is then stamped on rebates and goods.
	 */
	private String mCtid;
	private View mCustomerDiscountLineView;
	private LinearLayout mCustomerDiscountLinearLayout;
	/**
	 * Dialog slot shared by the chooser dialogs. Each chooser dismisses the previous occupant
	 * before taking the slot, so at most one chooser held here is open at a time.
	 */
	private Dialog mDialog;
	/**
	 * Service durations loaded by queryCardTime. It stays null until the first reply, and until
	 * then each time choice starts that query instead of selecting.
	 */
	private List<CardItemDurationBean> mDurationBeans;
	private CommonSwitch mEnableCommonSwitch;
	/**
	 * Duty list from selectDuty. setHintServiceTime uses it to turn the remind duty id into a
	 * name. A failed reply leaves it as an empty list, not null.
	 */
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
	/**
	 * Photo URLs, joined with commas in save. setPicturesView rebuilds it from the bean and, in
	 * isWechat mode, keeps only the first entry.
	 */
	private List<String> mPhotos;
	private TextView mPictureName;
	private EditText mProfileEditText;
	private PlayVoiceView mProfileVoiceView;
	private TextView mProfitView;
	/**
	 * Reminder settings taken from the bean by setHintServiceTime and written back in save. The
	 * interval dialog edits this same object, so its changes need no copy step.
	 */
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
	/**
	 * Shows the per-service price after the total is divided by the count; it is cleared when the
	 * count is zero.
	 */
	private TextView mTotalPrice;
	private LinearLayout mTypeLayout;
	private TextView mTypeTextView;
	private TextView mTypeView;
	/**
	 * A TextView, not an input. A tap opens the price dialog, and isCheck and the commission
	 * dialogs put their errors on it.
	 */
	private TextView mUnitPriceEditText;
	private TextView mUnitPriceTextIm;
	private View mValidityLayout;
	private View mValidityLine;
	/**
	 * Shows wcatname once at least one attribute is checked; otherwise the add icon in
	 * mWAttributeImgLayout is shown in its place.
	 */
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
	/**
	 * Product image target: initPhotosView binds the uploaded URL to it, and a tap on it starts a
	 * product-image crop.
	 */
	private RoundCornerImageView photoImgView;
	private LinearLayout photoLayout;
	private LoadPhotoManager photoManager;
	private TextView photoTags;
	private View photoTagsLine;
	/**
	 * Adapter of the attribute dialog, rebuilt each time that dialog opens. The 1015 result
	 * appends to it.
	 */
	ChoiceAttributeRecycleAdapter recycleAdapter;
	RecyclerView recyclerView;
	private View serviline;
	private float totalCost;
	/**
	 * Values chosen in the attribute, type and tag dialogs. save copies each one into the bean
	 * unconditionally, so a field that is still null here also becomes null in the bean.
	 */
	private String wcatname;
	private String wcattribute;
	private String wccaname;
	private String wccategory;
	private String wctag;
	private String wctgname;
	private String wctpname;
	private String wctype;
	/**
	 * Request handles collected by addHttpHandler; the shown code only adds to this set.
	 */
	public Set<Callback.Cancelable> mHttpHandlers = new HashSet<>();
	/**
	 * True when an existing item was passed in, and switched on after a successful add. It picks
	 * add or update in save and the button labels in setBottomView.
	 */
	private boolean isModify = false;
	/**
	 * Flag flipped by the 1014 result: false after a rebate map came back, true when none did.
	 */
	private boolean isHasMap = true;
	/**
	 * Chooses where the next crop goes. True sends it to the single product image (codes 24 and
	 * 3022); false sends it to the photo list (23 and 3021). The product-image tap sets it, and
	 * setPicturesView resets it.
	 */
	private boolean isCommoditySelect = false;
	/**
	 * Rebates keyed by consumer level id. The 1014 result replaces it wholesale, and
	 * submitConsumerRebate merges it into the upload.
	 */
	private Map<String, ConsumerRebateBean> reBateMap = new HashMap<>();
	/**
	 * Per-customer rebates, kept in the same order as the rows in mSpecialConsumerLayout, so a row
	 * index is also a list index.
	 */
	private List<ConsumerRebateBean> specialMap = new ArrayList<>();
	/**
	 * Cleared when a rebate lookup fails. In modify mode a successful update then leaves the
	 * screen open without sending rebates or goods.
	 */
	private boolean isUpdateConsumerBebate = true;
	/**
	 * Types for the type chooser. queryWcGoodsType clears it on each reply and always appends an
	 * "other" entry at the end.
	 */
	private List<WeChatGoodsTypes> mWcTypeBeans = new ArrayList<>();
	private List<WeChatGoodsCategorys> mWcCategoryBeans = new ArrayList<>();
	private List<WeChatGoodsTags> mWcTagsBeans = new ArrayList<>();
	/**
	 * Comma-joined prices, in the same order as the ids in wcattribute, rebuilt by the attribute
	 * dialog.
	 */
	private String wcatprice = "";
	/**
	 * Attributes of the chosen type, refilled from the type list or from the attribute query. The
	 * attribute dialog shows this list after removing entries whose isown is "1".
	 */
	private List<WeChatGoodsAttributes> mWechatAttributesList = new ArrayList<>();

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		// Setup below runs only when isFirstLaunch() reports false. Otherwise the fragment keeps its
		// inflated layout with no views bound, no data loaded and no EventBus registration.
		if(BaseApplication.getInstance().isFirstLaunch()){
			return;
		}
		// initContentView binds the views and registers for events before initData reads the
		// arguments; both must precede initView, which reads the bean and the flags that initData
		// sets.
		initContentView();
		initData();
		//查询卡券
		if (isCopy) { //复制商品
			// 根据ctid查询商品
			queryCardItem();

		} else {
			// New and modify modes already hold their bean, so the form can be filled at once.
			initView();
		}
		// Pan mode keeps the focused field visible when the keyboard opens, without resizing the
		// layout.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}


	/**
	 * 查询卡券
	 */
	private void queryCardItem() {
		// Looks up items by mCopyCtid in store mSid for the company. The reply is a list, and only
		// its first element is used.
		Callback.Cancelable cancelable = IInOutStockImpl.getInstance(getActivity()).selectCardItemByAny(null, mCopyCtid, mSid, mCompanyBean.getCid(),
				null, null, true, new IInOutStockImpl.ISelectCardItemByAnyListener() {
					@Override
					public void getResult(List<CardItemBean> list) {
						if (list != null && list.size() > 0) {
							// The fetched item replaces the blank bean from initData, bringing its
							// store and id with it.
							mCardItemBean = list.get(0);
							mSid = mCardItemBean.getSid();
							mCtid = mCardItemBean.getCtid();
                            // The mode chosen by the caller wins over the source item's own flag.
                            mCardItemBean.setIswechat(isWechat?"1":"0");
							// This request and initView below run side by side. When this reply
							// lands, it rewrites the type and attribute fields of the bean that
							// initView has already drawn.
							synchroWechatGoodsType();
							initView();
						} else {
							// On this path initView is never called, so the screen is closed.
							showToast(R.string.failure, false);
							getActivity().finish();
						}
					}
				});
		// The handle is kept like every other request's, through addHttpHandler.
		addHttpHandler(cancelable);
	}

	/**
	 * 同步微信商品分组信息
	 */
	private void synchroWechatGoodsType() {
		// Fetches the types for the item's category id and adopts the first type, and that type's
		// first attribute, as the item's type and spec.
		Callback.Cancelable cancelable = IInOutStockImpl.getInstance(getActivity()).selectWechatGoodsTypes(mCompanyBean.getCid(), mSid,
				mCardItemBean.getCiaid(), false,true, new IInOutStockImpl.IGetWechatGoodsTypesLisenter() {
					@Override
					public void getResult(List<WeChatGoodsTypes> list) {
						if (list != null && list.size() > 0) {
							mWcTypeBeans = list;
							WeChatGoodsTypes types = list.get(0);
							mCardItemBean.setWctypeid(types.getId());
							mCardItemBean.setWctpname(types.getName());
							List<WeChatGoodsAttributes> attributeses = types.getWechatgoodsattributes();
							if(attributeses != null && attributeses.size() > 0){
								WeChatGoodsAttributes attributes = attributeses.get(0);
								mCardItemBean.setWcattributeid(attributes.getId());
								// The spec label is the name, "*", and the goods count; for
								// example name "Mask" with goodsnum "2" gives "Mask*2".
								mCardItemBean.setWcatname(attributes.getName()+"*"+attributes.getGoodsnum());
								// wcatprice is kept as an empty string rather than null when the
								// attribute has no price.
								if(!TextUtils.isEmpty(attributes.getPrice())){
									wcatprice = attributes.getPrice();
								} else {
									wcatprice = "";
								}
								if(!TextUtils.isEmpty(attributes.getInprice())){
									// The item cost is the attribute's purchase price times its
									// count; for example inprice "3.5" and goodsnum "4" store
									// "14.0". goodsnum must be a whole number, or Integer.valueOf
									// throws.
									float inprice =Float.valueOf(attributes.getInprice())*Integer.valueOf(attributes.getGoodsnum());
									mCardItemBean.setInprice(""+inprice);
								}
								// Hides the goods and attribute sections again after a late reply.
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
		// Inflated without attaching to the container. The root is kept in mMianView because
		// findViewByID and initContentView look up views from it.
		mMianView = inflater.inflate(R.layout.wc_carditem_edit_layout, container, false);
		return mMianView;
	}

	/**
	 * 隐藏微信商品标签栏
	 */
	private void setWTagsView(){
		// The tag row and its divider are always hidden.
		mWTagsLayout.setVisibility(View.GONE);
		mWTagsLine.setVisibility(View.GONE);
	}

	/**
	 * 根据是否是微信商品设置功能类型栏
	 */
	private void setFunctionTypeView(){
		// In isWechat mode the function row is required, so its title gets an asterisk through
		// Html.fromHtml and any existing functions are summarised. In plain mode the whole row and
		// its divider are hidden.
		if(isWechat){
			String funstar = "<font color='"+Color.parseColor("#FFFF3824")+"'>*</font>"+ResourceUtil.getStringById(R.string.function_star);
			mFunctionTypeViewIm.setText(Html.fromHtml(funstar));
			if(!TextUtils.isEmpty(mCardItemBean.getFunctions())){
				// The count is the number of comma-separated entries; for example "【A】,【B】" gives
				// 2, which is fed into the function_hints string.
				String[] names = mCardItemBean.getFunctions().split(",");
				int count = names.length;
				String hints = ResourceUtil.getStringById(R.string.function_hints,count)+
						"<br/>"+"<font color='"+Color.parseColor("#FF39b4de")+"'>"+mCardItemBean.getFunctions()+"</font>";
				mFunctionTypeView.setText(Html.fromHtml(hints));
				mFunctionTypeView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
				ViewUtil.show(mFunctionTypeView);
				// Once functions exist, the summary view replaces the empty picker row. The 1004
				// result swaps the two back when the selection becomes empty.
				ViewUtil.hide(mFunctionTypeLayout);
			}
		} else {
			mFuncationTypeLayout.setVisibility(View.GONE);
			mFunctionTypeLine.setVisibility(View.GONE);
		}
		// The summary and the empty row both open the function picker with request 1004.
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
		// Default title for the add case; initData overrides it for modify and copy.
		getTopBar().setTopBarTitle(R.string.add_carditem);
		// xUtils injection binds any annotated members of this fragment from the inflated root.
		x.view().inject(this, mMianView);
		// The padding keeps the content clear of the top and bottom bars drawn over the fragment.
		mMianView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
		findViewByID();
		// Registration lets onEventMainThread receive events; onDestroy unregisters.
		EventBus.getDefault().register(this);
	}


    /**
     * Binds each view field from mMianView. Every setter in initView and every dialog handler
     * relies on these fields, so this must run before initView.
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


    /**
     * EventBus calls this on the main thread for each posted EventBusBean; only id 1011 has an
     * effect here.
     */
    public void onEventMainThread(EventBusBean event) {
        int id = event.getId();
        // event 1011 reloads the card types
        if (1011 == id) {
            queryCardType(false);
        }
    }

    private void initData() {
        // getArguments must return a bundle. Every key read below is optional and falls back to
        // null or false.
        Bundle bundle = getArguments();
        mCompanyBean = PersonInfoManager.getInstance().getCompanyBean();
        mCardItemBean = (CardItemBean) bundle.getSerializable("carditem_bean");
        mStoreBean = (StoreBean) bundle.getSerializable("store_bean");
        isCopy = bundle.getBoolean("isCopy", false);
        isWechat = bundle.getBoolean("isWechat", false);
        mSid = bundle.getString("sid");
        // Store resolution, for example: with no store_bean and sid "12", a StoreBean holding only
        // sid "12" is made; with no sid but an item whose sid is "9", "9" is used. With none of
        // these, mSid stays null and isCheck later refuses to save.
        if (mStoreBean != null) {
            mSid = mStoreBean.getSid();
        } else {
            if (!TextUtils.isEmpty(mSid)) {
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
        // Only a copy carries copyCtid.
        if (isCopy) {
            mCopyCtid = bundle.getString("copyCtid");
        }
        // New items and copies start from a blank bean with the store, the mode flag and a cost of
        // "0". A copy's real data arrives later from queryCardItem.
        if (mCardItemBean == null || isCopy) {
            mCardItemBean = new CardItemBean();
            mCardItemBean.setIswechat(isWechat ? "1" : "0");
            if (mStoreBean != null) {
                mCardItemBean.setSid(mStoreBean.getSid());
            } else {
                mCardItemBean.setSid(mSid);
            }
            // The cost starts at "0" so the subtractions in the goods delete handlers have a
            // number to parse.
            mCardItemBean.setInprice("0");
        } else {
            // Modify mode: the store, id and mode come from the passed item rather than from the
            // arguments.
            isModify = true;
            mSid = mCardItemBean.getSid();
            mCtid = mCardItemBean.getCtid();
            // Only an explicit "1" turns isWechat on; an argument of true is kept either way.
            if (!TextUtils.isEmpty(mCardItemBean.getIswechat()) && mCardItemBean.getIswechat().equals("1")) {
                isWechat = true;
            }
            getTopBar().setTopBarTitle(R.string.modify_cards);
        }
        if (isCopy) {
            // In copy mode this fixed title replaces the one set above.
            getTopBar().setTopBarTitle("从产品卡项库中上传卡项");
        }
        // Duties are loaded early; setHintServiceTime falls back to a default duty name if they
        // have not arrived yet.
        selectDuty();
    }

    /**
     * Fills every section from the bean and the flags. Staff users (isCommon) get no time, count
     * or reminder rows, and setBottomView installs the buttons that call save.
     */
    private void initView() {
        setCardNameView();
        setFunctionTypeView();
        setWTagsView();
        setIncludeGoodsView();
        setPicturesView();

        // Time and count rows exist only for non-staff users. For staff the rows and their
        // dividers are hidden by id.
        if (!PersonInfoManager.getInstance().isCommon()) {
            setTimeView();
            setCountView();
        } else {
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
        // The reminder row follows the same staff rule.
        if (!PersonInfoManager.getInstance().isCommon()) {
            ViewUtil.show(mHintServiceTimeLayout);
            ViewUtil.show(mServLine);
            setHintServiceTime();
        } else {
            ViewUtil.hide(mHintServiceTimeLayout);
            ViewUtil.hide(mServLine);
        }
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
        // Tapping the product image marks the next crop result for that image, then opens the
        // image chooser.
        photoImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCommoditySelect = true;
                ChoiceImageUtil.getInstance().init(getActivity());
            }
        });
    }

    /**
     * isNeedAddMore opens another add screen after a successful add; it has no effect on update.
     */
    protected void save(boolean isNeedAddMore) {
        // isCheck shows its own message, so nothing more is needed when validation fails.
        if (!isCheck()) {
            return;
        }

        mCardItemBean.setName(mNameEditText.getText().toString()); // 商品名称
        mCardItemBean.setCid(mCompanyBean.getCid()); // 公司ID
        // The category id is set to "1" here, whatever was chosen earlier.
        mCardItemBean.setCiaid("1");
        // For example ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg"; an empty list gives an empty
        // string.
        String photos = StringUtil.join(",", mPhotos);
        mCardItemBean.setPhotos(photos); // 照片

        // These texts come from the commission views, which setCommissionView and
        // setManualCommissionView keep hidden; whatever text they hold is sent.
        String commissions = mCommissionAmountTextView.getText() + "";
        mCardItemBean.setCommissions(commissions); // 系统提成
        String commissionscale = mCommissionPerTextView.getText() + "";
        mCardItemBean.setCommissionscale(commissionscale); // 提成比例

        String hcommissions = mManualCommissionAmountTextView.getText() + "";
        mCardItemBean.setHcommissions(hcommissions); // 手动提成
        String hcommissionscale = mManualCommissionPerTextView.getText() + "";
        mCardItemBean.setHcommissionscale(hcommissionscale); // 手动提成比例

        // 微信
        if (isWechat && !isModify) {
            // New isWechat items start open with integral use off. Existing isWechat items keep
            // their cardopen, and plain items follow the switch.
            mCardItemBean.setCardopen("1");
            mCardItemBean.setIntegralisuse("0");
        } else if (!isWechat) {
            mCardItemBean.setCardopen(mEnableCommonSwitch.isChecked() ? "1" : "0");
        }

        // The rebate is always sent as "10".
        mCardItemBean.setRebate("10");

        // The chooser fields overwrite the bean's copies, including values set by
        // synchroWechatGoodsType, with whatever the fields hold.
        mCardItemBean.setWctypeid(wctype);// 微信商品分类
        mCardItemBean.setWctpname(wctpname);// 商品一级分类名称
        mCardItemBean.setWcattributeid(wcattribute);// 微信商品规格
        mCardItemBean.setWcatname(wcatname);// 微信商品规格名称
        mCardItemBean.setWcatprice(wcatprice);// 微信商品规格价格
        mCardItemBean.setWctagid(wctag);// 微信二级分类ID

        mCardItemBean.setWctgname(wctgname);// 微信商品二级分类名称
        mCardItemBean.setPhotos(photos);// 微信商品图片
        mCardItemBean.setSummary(mProfileEditText.getText().toString());
        // Replaces any summaryvoice set by the recording callbacks or the delete menu with the
        // voice view's current path.
        mCardItemBean.setSummaryvoice(mProfileVoiceView.getVoicePath());

        mCardItemBean.setGcRemindSet(mRemindSetBean);

        // Add path. Copies clear the copied ctid so the server creates a new item.
        if (isModify == false) {
            if (isCopy) {
                mCardItemBean.setCtid(null);
            }
            addHttpHandler(IInOutStockImpl.getInstance(getActivity()).addCardItem(mCompanyBean.getCid(), mCardItemBean,
                    true, new IInOutStockImpl.iCardResultLisenter() {
                        @Override
                        public void getResult(CardItemBean bean) {
                            // A returned bean means success. Its id is stored and isModify is set,
                            // so any later save on this screen updates.
                            if (bean != null) {
                                String ctid = bean.getCtid();
                                mCtid = ctid;
                                mCardItemBean.setCtid(ctid); // 卡项ID
                                isModify = true;

                                // 修改提成比例
                                if (!isWechat) {
                                    // Both follow-ups are sent without waiting for their replies.
                                    // submitConsumerRebate may itself finish the activity when
                                    // there are no rebates, and the code below finishes it in any
                                    // case.
                                    submitConsumerRebate(ctid, true);
                                    submitCardItemGoods(ctid, true);
                                }

                                // Events 1006 and 1013 go to other subscribers. The activity
                                // result carries the bean returned by the server.
                                EventBus.getDefault().post(new EventBusBean(1006));
                                EventBus.getDefault().post(new EventBusBean(1013));
                                // Opens a new add screen for the same store before this one
                                // finishes.
                                if (isNeedAddMore)
                                    NavigateUtil.startAddCardItemsActivity(getActivity(), mSid);

                                Intent intent = new Intent();
                                intent.putExtra("carditem_bean", bean);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                // 完成操作
                                getActivity().finish();
                            } else {
                                showToast(R.string.add_failure, false);
                            }
                        }
                    }));

        } else {
            // Update path. isWechat items skip the rebate and goods follow-ups and only report the
            // outcome.
            addHttpHandler(IInOutStockImpl.getInstance(getActivity()).updateCardItem(mCardItemBean, true,
                    new IInOutStockImpl.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean isOk) {
                            // 微信不需要修改提成比例
                            if (isWechat) {
                                if (isOk) {
                                    EventBus.getDefault().post(new EventBusBean(1006));
                                    Intent intent = new Intent();
                                    intent.putExtra("carditem_bean", mCardItemBean);
                                    getActivity().setResult(Activity.RESULT_OK, intent);
                                    // 完成操作
                                    getActivity().finish();
                                } else {
                                    showToast(R.string.update_failure, false);
                                }
                            } else {
                                if (isOk) {
                                    // If the rebate lookup had failed, a successful update does
                                    // nothing further and the screen stays open.
                                    if (isUpdateConsumerBebate) {
                                        submitConsumerRebate(mCtid, false);
                                        submitCardItemGoods(mCtid, false);
                                        EventBus.getDefault().post(new EventBusBean(1006));
                                        Intent intent = new Intent();
                                        intent.putExtra("carditem_bean", mCardItemBean);
                                        getActivity().setResult(Activity.RESULT_OK, intent);
                                        // 完成操作
                                        getActivity().finish();
                                    }
                                } else {
                                    showToast(R.string.update_failure, false);
                                }
                            }
                        }
                    }));
        }
    }

    /**
     * Custom two-button bar. When adding, left "done" saves only and right "done and add" saves,
     * then opens another add screen. When modifying, left "cancel" finishes and right "done"
     * saves.
     */
    private void setBottomView() {
        mBottomView = getActivity().getLayoutInflater().inflate(R.layout.wc_bottom_button_layout, null);
        mLeftBottomView = (Button) mBottomView.findViewById(R.id.bottom_left_btn);
        mRightBottomView = (Button) mBottomView.findViewById(R.id.bottom_right_btn);
        mLeftBottomView.setText(R.string.done);
        if (!isModify) {
            mRightBottomView.setText(R.string.done_and_add);
        } else {
            mRightBottomView.setText(R.string.done);
            mLeftBottomView.setText(R.string.cancel);
        }
        // 完成按钮
        mLeftBottomView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isModify) {
                    save(false);
                } else {
                    // 取消操作
                    getActivity().finish();
                }
            }
        });
        // 完成并继续添加
        mRightBottomView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isModify) {
                    save(false);
                } else {
                    save(true);
                }
            }
        });
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(mBottomView);
        getBottomBar().show();
    }

    /**
     * Returns false after showing a message for the first rule that fails. Non-staff users must
     * also pick functions in isWechat mode and, with authority 317, enter a parsed price above
     * zero. Staff only need a store, a name and a price.
     */
    protected boolean isCheck() {

        // 保存 ：非员工信息保存
        if (!PersonInfoManager.getInstance().isCommon()) {
            if (TextUtils.isEmpty(mSid)) {
                showToast(R.string.choice_store_hint, false);
                return false;
            }

            // 卡项名称
            if (TextUtils.isEmpty(mNameEditText.getText().toString())) {
                showToast(R.string.choice_cardname_hint, false);
                return false;
            }

            // 单价
            if (TextUtils.isEmpty(mCardItemBean.getUnitprice())) {
                showToast("请先输入价格", false);
                return false;
            } else if ("0".equals(mCardItemBean.getUnitprice())) {
                // The test is on the text: "0" is caught here, but "0.0" passes on.
                showToast("您输入的价格不能为0", false);
                return false;
            } else {
                // isWechat items require at least one function.
                if (TextUtils.isEmpty(mCardItemBean.getFunctions()) && isWechat) {
                    showToast("请选择卡项功能分类", false);
                    return false;
                }
            }
            // With authority 317 the price is parsed, so "0.0", accepted above, fails here. A
            // non-numeric price would make Float.valueOf throw.
            if (AuthorityManager.getInstance().getMyAuthorityBean(317) != null) {
                if (TextUtils.isEmpty(mCardItemBean.getUnitprice())) {
                    showToast(R.string.please_input_card_single_price, false);
                    mUnitPriceEditText.setError(ResourceUtil.getStringById(R.string.input_empty));
                    return false;
                } else if (Float.valueOf(mCardItemBean.getUnitprice()) <= 0) {
                    mUnitPriceEditText.setError(ResourceUtil.getStringById(R.string.input_err1));
                    return false;
                }
            }
            return true;
        } else {
            // 如果当前为员工信息保存
            // 店员没有录入佣金比例的功能
            if (TextUtils.isEmpty(mSid)) {
                showToast(R.string.choice_store_hint, false);
                return false;
            }

            // 卡项名称
            if (TextUtils.isEmpty(mNameEditText.getText().toString())) {
                showToast(R.string.choice_cardname_hint, false);
                return false;
            }

            // 单价
            if (TextUtils.isEmpty(mCardItemBean.getUnitprice())) {
                showToast("请先输入价格", false);
                return false;
            } else if ("0".equals(mCardItemBean.getUnitprice())) {
                showToast("您输入的价格不能为0", false);
                return false;
            }

            return true;
        }
    }

    private void setStoreView() {
        String store = "<font color='" + Color.parseColor("#FFFF3824") + "'>" + "*</font>"
                + ResourceUtil.getStringById(R.string.store_star);
        mStoreNameView.setText(Html.fromHtml(store));

        if (mStoreBean != null) {
            mStoreTextView.setText(mStoreBean.getName());
            mSid = mStoreBean.getSid();
        } else {
            // 门店信息
            queryStore();
        }
    }

    /**
     * Marks the name as required and preloads it for modify and copy.
     */
    private void setCardNameView() {
        String cardName = "<font color='" + Color.parseColor("#FFFF3824") + "'>" + "*</font>"
                + ResourceUtil.getStringById(R.string.card_name_star);
        mNameEditTextIm.setText(Html.fromHtml(cardName));

        if (!TextUtils.isEmpty(mCardItemBean.getName())) {
            mNameEditText.setText(mCardItemBean.getName());
        }

        // 把光标移动到文字最后
        Editable etext = mNameEditText.getText();
        // Puts the cursor after the existing text.
        Selection.setSelection(etext, etext.length());
    }

    private void setTypeNameView() {
        // 卡项分类
        String typeTitle = "<font color='" + Color.parseColor("#FFFF3824") + "'>" + "*</font>"
                + ResourceUtil.getStringById(R.string.card_item_type);
        mTypeView.setText(Html.fromHtml(typeTitle));

        // 微信分类
        if (isWechat) {
            if (!TextUtils.isEmpty(mCardItemBean.getWctpname())) {
                ViewUtil.show(mTypeTextView);
                ViewUtil.hide(mTypeLayout);
                wctype = mCardItemBean.getWctypeid();
                wctpname = mCardItemBean.getWctpname();
                mTypeTextView.setText(mCardItemBean.getWctpname());
            } else {
                ViewUtil.hide(mTypeTextView);
                ViewUtil.show(mTypeLayout);

                mTypeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mWcTypeBeans == null || mWcTypeBeans.size() == 0) {
                            queryWcGoodsType(true);
                        } else {
                            setWctypeDialogView(mWcTypeBeans);
                        }
                    }
                });
            }
            mTypeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mWcTypeBeans == null || mWcTypeBeans.size() == 0) {
                        queryWcGoodsType(true);
                    } else {
                        setWctypeDialogView(mWcTypeBeans);
                    }
                }
            });
            queryWcGoodsType(false);
        } else {
            if (TextUtils.isEmpty(type)) {
                ViewUtil.hide(mTypeTextView);
                ViewUtil.show(mTypeLayout);

                mTypeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(mSid)) {
                            showToast(R.string.choice_store_hint, false);
                        } else {
                            if (mAssortmentBeans != null) {
                                NavigateUtil.startCardTypeaddItemActivity(getActivity(), mAssortmentBeans, 0, mSid);
                            } else {
                                queryCardType(true); // 卡项分类
                            }
                        }
                    }
                });
                mTypeTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(mSid)) {
                            showToast(R.string.choice_store_hint, false);
                        } else {
                            if (mAssortmentBeans != null) {
                                NavigateUtil.startCardTypeaddItemActivity(getActivity(), mAssortmentBeans, 0, mSid);
                            } else {
                                queryCardType(true); // 卡项分类
                            }
                        }
                    }
                });
                queryCardType(false); // 卡项分类
            } else {
                ViewUtil.show(mTypeTextView);
                ViewUtil.hide(mTypeLayout);
                mCardItemBean.setCiaid(type);
                mTypeTextView.setText(typename);
                mTypeTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
            }
        }
    }

    // 查询规格并显示选中的规格
    private void queryWcGoodsAttribute(String attributes, final TextView textView, final String attr) {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectWechatGoodsAttributes(mCompanyBean.getCid(),
                mSid, attributes, false, new IInOutStockImpl.IGetWechatGoodsAttributesLisenter() {
                    @Override
                    public void getResult(List<WeChatGoodsAttributes> beans) {
                        if (beans != null) {
                            String ids[] = attr.split(",");
                            String attribute = "";
                            for (WeChatGoodsAttributes bean : beans) {
                                for (int i = 0; i < ids.length; i++) {
                                    if (bean.getId().equals(ids[i])) {
                                        if (i < ids.length - 1) {
                                            attribute += bean.getName() + "*" + bean.getGoodsnum() + ",";
                                        } else {
                                            attribute += bean.getName() + "*" + bean.getGoodsnum();
                                        }
                                    }
                                }
                            }
                            textView.setText(attribute);
                        }
                    }
                }));
    }

    // 隐藏包含商品与规格布局
    private void setIncludeGoodsView() {
        // Hides the included goods and attribute sections. synchroWechatGoodsType calls this
        // again, so the sections stay hidden after a late reply too.
        mIncludGoodsLayout.setVisibility(View.GONE);
        mWAttributeLayout.setVisibility(View.GONE);
    }

    // 提示Dialog
    private void showHintDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_add_store_hint_dialog_layout);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        TextView content = (TextView) dialog.findViewById(R.id.hint_content);
        TextView left = (TextView) dialog.findViewById(R.id.dialog_left);

        content.setText("若卡项中包含有其他商品，请点击[>]后点击[+]，添加二级分类。\n如无，可不填写。");

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    //---------------包含的商品项---------------
    private void setIncludGoodsView(final View include, final CardItemGoodsBean cardGoodsBean, final List<CardItemGoodsBean> cardItemGoodsBeanList, int index) {
        // Binds one included-goods row and its actions. The tag is the goodsid, so the 1013 result
        // can find this row with findViewWithTag.
        include.setTag(cardGoodsBean.getGoodsid());

        ImageView deleteImg = (ImageView) include.findViewById(R.id.delete_img);
        TextView goodsNameTextView = (TextView) include.findViewById(R.id.goods_name);
        TextView goodsAmountTextView = (TextView) include.findViewById(R.id.goods_amount);
        TextView costTextView = (TextView) include.findViewById(R.id.cost);

        goodsNameTextView.setText(cardGoodsBean.getGoodsname());
        goodsAmountTextView.setText(cardGoodsBean.getAmount());
        // The cost is prefixed with the yen sign.
        costTextView.setText("\u00a5" + NumberUtil.numBerUnit(cardGoodsBean.getCost()));

        // The add entry is hidden while any row exists; the delete handler shows it again when the
        // list reaches zero rows.
        ViewUtil.hide(mAddGoodsTextView);

        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the shown caller both lists are mCardItemGoodsBeans, so the second remove
                // finds nothing.
                cardItemGoodsBeanList.remove(cardGoodsBean);
                mCardItemGoodsBeans.remove(cardGoodsBean);
                mGoodsLinearLayout.removeView(include);
                // The card cost drops by the row's cost; for example inprice "30.0" minus cost
                // "12.0" stores "18.0".
                if (!TextUtils.isEmpty(mCardItemBean.getInprice()) && !TextUtils.isEmpty(cardGoodsBean.getCost())) {
                    float inprice = Float.valueOf(mCardItemBean.getInprice()) - Float.valueOf(cardGoodsBean.getCost());
                    mCardItemBean.setInprice(String.valueOf(inprice));
                    setTotalCostView();
                }
                // With the last row gone, the goods section and its header are hidden and the add
                // entry is shown again.
                if (cardItemGoodsBeanList.size() == 0) {
                    ViewUtil.hide(mGoodsOtherLayout);
                    ViewUtil.hide(mIncludCardView);
                    ViewUtil.hide(mInCludeHeadHintView);
                    ViewUtil.show(mAddGoodsTextView);
                }
            }
        });

        goodsNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startGoodsDetailActivity(getActivity(), cardGoodsBean.getGoodsid(),mSid);
            }
        });

        goodsAmountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Amount edits go through the per-goods dialog, which recomputes the cost and
                // refreshes this row.
                editTextDialogs(include, cardGoodsBean, cardItemGoodsBeanList);
            }
        });

    }

    /**
     * Rebinds an existing row after its amount or cost changed and reinstalls its listeners. Each
     * setOnClickListener replaces the earlier listener, so handlers do not pile up.
     */
    private void refreshIncludGoodsView(View v, final CardItemGoodsBean items, final List<CardItemGoodsBean> itemGoodsBeanList) {
        ImageView deleteImg = (ImageView) v.findViewById(R.id.delete_img);
        TextView goodsNameTextView = (TextView) v.findViewById(R.id.goods_name);
        TextView goodsAmountTextView = (TextView) v.findViewById(R.id.goods_amount);
        TextView costTextView = (TextView) v.findViewById(R.id.cost);
        goodsNameTextView.setText(items.getGoodsname());
        goodsAmountTextView.setText(items.getAmount());
        costTextView.setText("\u00a5" + NumberUtil.numBerUnit(items.getCost()));
        ViewUtil.hide(mAddGoodsTextView);

        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemGoodsBeanList.remove(items);
                mCardItemGoodsBeans.remove(items);
                // v must be the row for items, since removing it is the only view change.
                mGoodsLinearLayout.removeView(v);
                if (!TextUtils.isEmpty(mCardItemBean.getInprice()) && !TextUtils.isEmpty(items.getCost())) {
                    float inprice = Float.valueOf(mCardItemBean.getInprice()) - Float.valueOf(items.getCost());
                    mCardItemBean.setInprice(String.valueOf(inprice));
                    setTotalCostView();
                }
                if (itemGoodsBeanList.size() == 0) {
                    ViewUtil.hide(mGoodsOtherLayout);
                    ViewUtil.hide(mIncludCardView);
                    ViewUtil.hide(mInCludeHeadHintView);
                    ViewUtil.show(mAddGoodsTextView);
                }

            }
        });

        goodsNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startGoodsDetailActivity(getActivity(), items.getGoodsid(),mSid);
            }
        });

        goodsAmountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editTextDialogs(v, items, itemGoodsBeanList);
            }
        });
    }
 //是否有商品选择

    private void setPicturesView() {
        // Resets the crop target to the photo list.
        this.isCommoditySelect = false;
        // isWechat mode shows one image with its own take, pick, view and delete actions.
        if (isWechat) { //微信单图片模式
            String star = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>图片";
            mPictureName.setText(Html.fromHtml(star));

            mPhotoManagerView.getHeadTextView().setVisibility(View.GONE);
            mPhotoManagerView.getBottomLineView().setVisibility(View.GONE);
            mPhotoManagerView.setSingleMode(true);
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

            mPhotoManagerView.getSingleImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the image viewer at index 0, the only photo in this mode.
                    NavigateUtil.startMsgDetailImageActivity(getActivity(), mPhotos, 0, false);
                }
            });

            mPhotoManagerView.getSingleDeleteView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delete clears the whole list, which holds at most one photo in this mode.
                    mPhotos.clear();
                    mPhotoManagerView.setSinglePath(null);
                }
            });
            // Only the first stored photo is kept. For example "a,b" leaves mPhotos as ["a"], so
            // the next save sends only "a".
            String str = mCardItemBean.getPhotos();
            String[] imageStrs = null;
            if (!TextUtils.isEmpty(str)) {
                imageStrs = str.split(",");
            }
            mPhotos = new ArrayList<>();
            if (imageStrs != null && imageStrs.length > 0) {
                mPhotos.add(imageStrs[0]);
                mPhotoManagerView.setSinglePath(imageStrs[0]);
            }
        } else {
            // Plain mode shows a grid with remove and add actions.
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

            ArrayList<ItemBean> listData = new ArrayList<>();
            mPhotoManagerView.setHeadOnItemClickListener(new HeadImageManagerView.IHeadOnItemClickListener() {
                @Override
                public void removeItemClick(HeadImageManagerView.ImageAdapter imageAdapter, int position, ItemBean itemBean) {
                    if (itemBean != null) {
                        // Removal drops the URL by value from mPhotos, matching the object set on
                        // each ItemBean below.
                        imageAdapter.remove(position);
                        String u = (String) itemBean.object;
                        mPhotos.remove(u);
                    }
                }

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The viewer opens at the tapped index, which matches mPhotos because both are
                    // built in the same order.
                    NavigateUtil.startMsgDetailImageActivity(getActivity(), mPhotos, i, false);
                }

                @Override
                public void addItemClick() {
                    // The add tile opens the chooser without setting isCommoditySelect, so the
                    // crop lands in this list.
                    ChoiceImageUtil.getInstance().init(getActivity());
                }
            });
            String s = mCardItemBean.getPhotos();
            String[] imageStrs = null;
            if (!TextUtils.isEmpty(s)) {
                imageStrs = s.split(",");
            }
            mPhotos = new ArrayList<>();
            if (imageStrs != null && imageStrs.length > 0) {
                // Empty entries are skipped; for example "a,,b" gives two photos.
                for (String str : imageStrs) {
                    if (!TextUtils.isEmpty(str)) {
                        mPhotos.add(str);
                        ItemBean itemBean = new ItemBean();
                        itemBean.url = str;
                        itemBean.object = str;
                        listData.add(itemBean);
                    }
                }
            }
            mPhotoManagerView.setData(listData, 4, true);
        }
    }

    /**
     * Four choices: 0.5, 0.75 and 1.0 hours, and "other". A choice is selected only if
     * mDurationBeans holds a duration with that value, and that duration's id goes into cidid.
     * While the list is null, a tap only starts queryCardTime with the choice index, and its reply
     * applies the selection.
     */
    private void setTimeView() {
        String star = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>"
                + ResourceUtil.getStringById(R.string.time_long_star);
        mTimeTextViewIm.setText(Html.fromHtml(star));

        final TextView textView1 = mTimeCheckView1.getTitleTextView();
        final TextView textView2 = mTimeCheckView2.getTitleTextView();
        final TextView textView3 = mTimeCheckView3.getTitleTextView();
        final TextView textView4 = mTimeCheckView4.getTitleTextView();
        final CheckBoxEx checkBoxEx1 = mTimeCheckView1.getCheckBoxEx();
        final CheckBoxEx checkBoxEx2 = mTimeCheckView2.getCheckBoxEx();
        final CheckBoxEx checkBoxEx3 = mTimeCheckView3.getCheckBoxEx();
        final CheckBoxEx checkBoxEx4 = mTimeCheckView4.getCheckBoxEx();
        textView1.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        textView2.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        textView3.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        textView4.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));

        textView1.setText("半小时");
        textView2.setText("45分钟");
        textView3.setText("1小时");
        textView4.setText("其他");
        mTimeCheckView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDurationBeans != null) {
                    for (CardItemDurationBean bean : mDurationBeans) {
                        // The exact float compare works because 0.5, 0.75 and 1.0 are exactly
                        // representable, so "0.50" also matches. If several durations share the
                        // value, the last one's id is stored.
                        if (Float.valueOf(bean.getDuration()) == 0.5f) {
                            checkBoxEx1.setChecked(true);
                            textView1.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                            checkBoxEx2.setChecked(false);
                            textView2.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                            checkBoxEx3.setChecked(false);
                            textView3.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                            checkBoxEx4.setChecked(false);
                            textView4.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                            mCardItemBean.setCidid("" + bean.getId());
                        }
                    }
                } else {
                    queryCardTime(0);
                }
            }
        });

        mTimeCheckView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDurationBeans != null) {
                    for (CardItemDurationBean bean : mDurationBeans) {
                        if (Float.valueOf(bean.getDuration()) == 0.75f) {
                            checkBoxEx1.setChecked(false);
                            textView1.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                            checkBoxEx2.setChecked(true);
                            textView2.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                            checkBoxEx3.setChecked(false);
                            textView3.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                            checkBoxEx4.setChecked(false);
                            textView4.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                            mCardItemBean.setCidid("" + bean.getId());
                        }
                    }
                } else {
                    queryCardTime(1);
                }
            }
        });

        mTimeCheckView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mDurationBeans != null) {
                    for (CardItemDurationBean bean : mDurationBeans) {
                        if (Float.valueOf(bean.getDuration()) == 1.0f) {
                            checkBoxEx1.setChecked(false);
                            textView1.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                            checkBoxEx2.setChecked(false);
                            textView2.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                            checkBoxEx3.setChecked(true);
                            textView3.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                            checkBoxEx4.setChecked(false);
                            textView4.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                            mCardItemBean.setCidid("" + bean.getId());
                        }
                    }
                } else {
                    queryCardTime(2);
                }
            }
        });

        mTimeCheckView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDurationBeans != null) {
                    // "Other" opens the duration picker with request 1. Its result checks the
                    // fourth box and stores the chosen id.
                    NavigateUtil.startCardTimeaddItemActivity(getActivity(), mDurationBeans,1);
                } else {
                    queryCardTime(3);
                }
            }
        });
        // Modify and copy preselect the stored duration once the durations load. Index -1 matches
        // none of the new-item branches.
        if (isModify || isCopy) {
            queryCardTime(-1);
        }
    }

    /**
     * Shows the service count (the item's servertime for modify and copy, "0" for a new item). A
     * tap opens the count dialog (mode 2).
     */
    private void setCountView() {
        mCountEditTextIm.setText(ResourceUtil.getStringById(R.string.time_once_star));
        if (isModify || isCopy) {
            mCountEditText.setText(ResourceUtil.getStringById(R.string.server_times_im, mCardItemBean.getServertime()));
        } else {
            mCountEditText.setText(ResourceUtil.getStringById(R.string.server_times_im, "0"));
        }
        mCountEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editTextDialogs(mCountEditText, 2);
            }
        });
    }
 //价格文本

    private void setUnitPriceView() {
        // Staff see a shorter title.
        String star = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>"
                + ResourceUtil.getStringById(R.string.once_price_star);
        if (PersonInfoManager.getInstance().isCommon()) {
            String star2 = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>价格";
            mUnitPriceTextIm.setText(Html.fromHtml(star2));
        } else {
            mUnitPriceTextIm.setText(Html.fromHtml(star));
        }
        if (isModify || isCopy) { //修改或复制状态用原单价，新建时初始值为：0
            mUnitPriceEditText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,NumberUtil.numBerUnit(mCardItemBean.getUnitprice())));
        } else {
            mUnitPriceEditText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, "0"));
        }
        // Opens price dialog mode 1, which also recomputes the unit price and the commission.
        mUnitPriceEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editTextDialogs(mUnitPriceEditText, 1);
            }
        });
    }

    /**
     * The manual service row is always hidden.
     */
    private void manualServiceView() {
        mManualServiceLayout.setVisibility(View.GONE); //去除手输服务商
    }

    /**
     * The manual commission row is always hidden; save still reads its text views.
     */
    private void setManualCommissionView() {

        ViewUtil.hide(mManualCommissionLayout);
        ViewUtil.hide(mManualLine);

    }

    /**
     * The commission row is always hidden; save still reads its text views.
     */
    private void setCommissionView() {
        ViewUtil.hide(mCommissionLayout);
        ViewUtil.hide(mCommissionLineView);
    }

    private void InpriceDialogs(final TextView tv_inprice) {
        final Dialog dialogs = new Dialog(getActivity(), R.style.MapShowDialog);
        dialogs.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        TextView title = (TextView) dialogs.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        LinearLayout layoutChange = (LinearLayout) dialogs.findViewById(R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams answerLayoutParams = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        answerLayoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        layoutChange.setLayoutParams(answerLayoutParams);
        dialogs.getWindow().setGravity(Gravity.BOTTOM);
        final EditText mEditText = (EditText) dialogs.findViewById(R.id.grn_change_dialog_et);
        TextView confirm = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
        TextView cancel = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);
        if (TextUtils.isEmpty(mEditText.getText().toString()) || Float.valueOf(mEditText.getText().toString()) == 0) {
            mEditText.setHint(ResourceUtil.getStringById(R.string.input_one_time_in_price));
            mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        }
        Editable etext = mEditText.getText();
        int position = etext.length();
        Selection.setSelection(etext, position);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mEditText.getText().toString())) {
                    tv_inprice.setText(NumberUtil.numBerUnit(mEditText.getText().toString()));
                    dialogs.dismiss();
                    setTotalCostView();
                }

            }
        });
        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(EditCardItemFragment.this.getActivity(), mEditText);
            }
        });
        dialogs.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.showInputMethod(EditCardItemFragment.this.getActivity(), mEditText);
            }
        });
        dialogs.show();
    }


    /**
     * 输入佣金%数和佣金金额
     */
    public void editTextDialogs(final TextView textper, final TextView textService) {
        // Dialog with linked percent and amount fields based on the unit price: whichever field
        // has focus drives the other. The right-hand button, bound to cancel, writes both values
        // into commissionscale and commissions and onto the two views; the left one, bound to
        // confirm, only closes.
        final Dialog dialogs = new Dialog(getActivity(),
                R.style.MapShowDialog);

        dialogs.setContentView(R.layout.wc_good_commission_input_dialog_layout);

        LinearLayout layoutChange = (LinearLayout) dialogs.findViewById(R.id.layout);

        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams answerLayoutParams = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        answerLayoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));

        layoutChange.setLayoutParams(answerLayoutParams);
        dialogs.getWindow().setGravity(Gravity.BOTTOM);

        final ExtendedEditText mPerEditText = (ExtendedEditText) dialogs.findViewById(R.id.commision_per_ed);
        final ExtendedEditText mMoneyEditText = (ExtendedEditText) dialogs.findViewById(R.id.commission_monery_ed);
        // Prefills the amount unless it is empty or zero. A non-numeric text would make
        // Float.valueOf throw.
        if (!TextUtils.isEmpty(textService.getText().toString()) && Float.valueOf(textService.getText().toString()) != 0) {
            mMoneyEditText.setText(textService.getText().toString());
        } else {
            mMoneyEditText.setHint(ResourceUtil.getStringById(R.string.input_commission_amount));
            mMoneyEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        }
        Editable etext = mPerEditText.getText();
        int position = etext.length();
        Selection.setSelection(etext, position);

        Editable etext1 = mMoneyEditText.getText();
        int position1 = etext1.length();
        Selection.setSelection(etext1, position1);
        TextView confirm = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
        TextView cancel = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();

            }
        });

        mPerEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {   //获取焦点
                if (hasFocus) {
                    // Only the focused field keeps a watcher, so writing into the other field
                    // cannot feed back.
                    mMoneyEditText.clearTextChangedListeners();
                    mPerEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String percent = s.toString();
                            // No conversion happens without a non-zero unit price.
                            if (TextUtils.isEmpty(mCardItemBean.getUnitprice()) || Float.valueOf(mCardItemBean.getUnitprice()) == 0) {
                                showToast(R.string.please_input_card_single_price, false);
                                mUnitPriceEditText.setError(ResourceUtil.getStringById(R.string.input_empty));
                            } else {

                                if (!TextUtils.isEmpty(percent) && percent.startsWith(".")) {
                                    mPerEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                                } else {
                                    percent = TextUtils.isEmpty(percent) ? "0" : percent;

                                    String price = mCardItemBean.getUnitprice();
                                    price = TextUtils.isEmpty(price) ? "0" : price;
                                    // Amount = percent × price / 100; for example 10 percent of
                                    // 200 gives 20. A result of zero leaves the amount empty.
                                    float money = Float.valueOf(percent) * Float.valueOf(price) / 100;
                                    mMoneyEditText.setText(NumberUtil.numBerUnit(money));
                                    if (money == 0) {
                                        mMoneyEditText.setText("");
                                    }
                                }
                            }
                        }
                    });

                } else {
                    mMoneyEditText.clearTextChangedListeners();
                }
            }
        });

        mMoneyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {//获取焦点
                if (hasFocus) {
                    mPerEditText.clearTextChangedListeners();
                    mMoneyEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (TextUtils.isEmpty(mCardItemBean.getUnitprice()) || Float.valueOf(mCardItemBean.getUnitprice()) == 0) {
                                showToast(R.string.please_input_card_single_price, false);
                                mUnitPriceEditText.setError(ResourceUtil.getStringById(R.string.input_empty));
                            } else {
                                String money = s.toString();
                                if (!TextUtils.isEmpty(money) && money.startsWith(".")) {
                                    mMoneyEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                                } else {
                                    money = TextUtils.isEmpty(money) ? "0" : money;

                                    String price = mCardItemBean.getUnitprice();
                                    price = TextUtils.isEmpty(price) ? "0" : price;
                                    // Percent = amount / price × 100; for example 30 of 200 gives
                                    // 15.
                                    float percent = Float.valueOf(money) / Float.valueOf(price) * 100;
                                    mPerEditText.setText(NumberUtil.numBerUnit(percent));
                                    if (percent == 0) {
                                        mPerEditText.setText("");
                                    }
                                }
                            }
                        }
                    });
                } else {
                    mMoneyEditText.clearTextChangedListeners();
                }
            }
        });

        // The amount starts unfocusable so the percent field takes focus; the touch listener below
        // makes it focusable again.
        mMoneyEditText.clearFocus();
        mMoneyEditText.setFocusable(false);
        mPerEditText.requestFocus();

        mMoneyEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mMoneyEditText.setFocusable(true);
                mMoneyEditText.setFocusableInTouchMode(true);//设置触摸聚焦
                return false;
            }

        });

        // The percent starts from the view's value, or "10" when that is empty or zero, and is
        // fully selected so typing replaces it.
        if (!TextUtils.isEmpty(textper.getText().toString()) && Float.valueOf(textper.getText().toString()) != 0) {
            mPerEditText.setText(textper.getText().toString());

            mPerEditText.selectAll();
        } else {
            mPerEditText.setText("10");
            mPerEditText.selectAll();
        }
        // Both values are stored as typed and shown through NumberUtil.numBerUnit.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String per = mPerEditText.getText().toString();
                String money = mMoneyEditText.getText().toString();

                mCardItemBean.setCommissionscale(per);
                mCardItemBean.setCommissions(money);

                textper.setText(NumberUtil.numBerUnit(per));
                textService.setText(NumberUtil.numBerUnit(money));
                setTotalCostView();
                dialogs.dismiss();
            }
        });


        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(EditCardItemFragment.this.getActivity(), mPerEditText);
                ViewUtil.hideInputMethod(EditCardItemFragment.this.getActivity(), mMoneyEditText);
            }
        });
        dialogs.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Both fields ask for the keyboard after 300 ms, once the dialog is laid out.
                mPerEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(EditCardItemFragment.this.getActivity(), mPerEditText);
                    }
                }, 300l);
                mMoneyEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(EditCardItemFragment.this.getActivity(), mMoneyEditText);
                    }
                }, 300l);
            }
        });
        dialogs.show();
    }

    /**
     * 输入佣金%数和金额
     */
    public void editManulDialogs(final TextView textper, final TextView textService) {
        // The same linked fields for the manual commission, writing hcommissionscale and
        // hcommissions. Unlike the dialog above, it starts from the amount field, defaults it to
        // "10", and only requires the unit price to be non-empty.
        final Dialog dialogs = new Dialog(getActivity(),
                R.style.MapShowDialog);

        dialogs.setContentView(R.layout.wc_good_commission_input_dialog_layout);

        LinearLayout layoutChange = (LinearLayout) dialogs.findViewById(R.id.layout);

        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams answerLayoutParams = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        answerLayoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));

        layoutChange.setLayoutParams(answerLayoutParams);
        dialogs.getWindow().setGravity(Gravity.BOTTOM);

        final ExtendedEditText mPerEditText = (ExtendedEditText) dialogs.findViewById(R.id.commision_per_ed);
        final ExtendedEditText mMoneyEditText = (ExtendedEditText) dialogs.findViewById(R.id.commission_monery_ed);
        if (!TextUtils.isEmpty(textper.getText().toString()) && Float.valueOf(textper.getText().toString()) != 0) {
            mPerEditText.setText(textper.getText().toString());
        } else {
            mPerEditText.setHint(ResourceUtil.getStringById(R.string.input_commission_per));
            mPerEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        }
        Editable etext = mPerEditText.getText();
        int position = etext.length();
        Selection.setSelection(etext, position);

        Editable etext1 = mMoneyEditText.getText();
        int position1 = etext1.length();
        Selection.setSelection(etext1, position1);
        TextView confirm = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
        TextView cancel = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();

            }
        });

        mPerEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {   //获取焦点
                if (hasFocus) {
                    mMoneyEditText.clearTextChangedListeners();
                    mPerEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String percent = s.toString();
                            if (TextUtils.isEmpty(mCardItemBean.getUnitprice())) {
                                showToast(R.string.please_input_goods_sale_price, false);
                                mUnitPriceEditText.setError(ResourceUtil.getStringById(R.string.input_empty));
                            } else {

                                if (!TextUtils.isEmpty(percent) && percent.startsWith(".")) {
                                    mPerEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                                } else {
                                    percent = TextUtils.isEmpty(percent) ? "0" : percent;

                                    String price = mCardItemBean.getUnitprice();
                                    price = TextUtils.isEmpty(price) ? "0" : price;
                                    // For example 5 percent of 80 gives 4. A zero unit price
                                    // therefore gives an empty amount rather than a warning.
                                    float money = Float.valueOf(percent) * Float.valueOf(price) / 100;
                                    mMoneyEditText.setText(NumberUtil.numBerUnit(money));
                                    if (money == 0) {
                                        mMoneyEditText.setText("");
                                    }
                                }
                            }
                        }
                    });

                } else {
                    mMoneyEditText.clearTextChangedListeners();
                }
            }
        });

        mMoneyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {//获取焦点
                if (hasFocus) {
                    mPerEditText.clearTextChangedListeners();
                    mMoneyEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (TextUtils.isEmpty(mCardItemBean.getUnitprice())) {
                                showToast(R.string.please_input_goods_sale_price, false);
                                mUnitPriceEditText.setError(ResourceUtil.getStringById(R.string.input_empty));
                            } else {
                                String money = s.toString();
                                if (!TextUtils.isEmpty(money) && money.startsWith(".")) {
                                    mMoneyEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                                } else {
                                    money = TextUtils.isEmpty(money) ? "0" : money;

                                    String price = mCardItemBean.getUnitprice();
                                    price = TextUtils.isEmpty(price) ? "0" : price;
                                    float percent = Float.valueOf(money) / Float.valueOf(price) * 100;
                                    mPerEditText.setText(NumberUtil.numBerUnit(percent));
                                    if (percent == 0) {
                                        mPerEditText.setText("");
                                    }
                                }
                            }
                        }
                    });
                } else {
                    mPerEditText.clearTextChangedListeners();
                }
            }
        });

        mMoneyEditText.requestFocus();

        // The amount is prefilled from the view unless that is empty or zero, then both fields are
        // selected.
        if (!TextUtils.isEmpty(textService.getText().toString()) && Float.valueOf(textService.getText().toString()) != 0) {
            mMoneyEditText.setText(textService.getText().toString());
            mMoneyEditText.selectAll();
        } else {
            mMoneyEditText.setText("10");
            mMoneyEditText.selectAll();
        }
        mPerEditText.selectAll();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String per = mPerEditText.getText().toString();
                String money = mMoneyEditText.getText().toString();

                mCardItemBean.setHcommissionscale(per);
                mCardItemBean.setHcommissions(money);

                textper.setText(NumberUtil.numBerUnit(per));
                textService.setText(NumberUtil.numBerUnit(money));
                setTotalCostView();
                dialogs.dismiss();
            }
        });


        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(EditCardItemFragment.this.getActivity(), mPerEditText);
                ViewUtil.hideInputMethod(EditCardItemFragment.this.getActivity(), mMoneyEditText);
            }
        });
        dialogs.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mPerEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(EditCardItemFragment.this.getActivity(), mPerEditText);
                    }
                }, 300l);
                mMoneyEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(EditCardItemFragment.this.getActivity(), mMoneyEditText);
                    }
                }, 300l);
            }
        });
        dialogs.show();
    }

    // from: 0 card price, 1 one-time price, 2 service count, 3 term, 4 handling cost, 5 item count, 6 other cost
    private void editTextDialogs(final TextView mView, final int from) {
        // One bottom dialog reused for several numeric fields. The from code sets the hint and
        // input filter, and on confirm decides which bean field and view change; mode 4 sets no
        // hint.
        final Dialog dialogs = new Dialog(getActivity(), R.style.MapShowDialog);
        dialogs.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        TextView mEditTextDialogTitle = (TextView) dialogs.findViewById(R.id.title);
        mEditTextDialogTitle.setVisibility(View.GONE);

        LinearLayout mEditTextDialogContentLayout = (LinearLayout) dialogs
                .findViewById(R.id.layout);
        int widths = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams ps = new FrameLayout.LayoutParams(widths * 9 / 10,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ps.setMargins(0, 0, 0, CustomViewUtil.computeDimension(
                getActivity().getApplicationContext(), 80));
        mEditTextDialogContentLayout.setLayoutParams(ps);
        dialogs.getWindow().setGravity(Gravity.BOTTOM);
        final EditText mEditText = (EditText) dialogs
                .findViewById(R.id.grn_change_dialog_et);
        TextView left = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
        TextView right = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);
        if (from == 0) {
            mEditText.setHint(ResourceUtil.getStringById(R.string.input_open_card_price));
        } else if (from == 1) {
            mEditText.setHint(ResourceUtil.getStringById(R.string.input_one_time_price));
            // Price input goes through NumberTextWatcher.
            mEditText.addTextChangedListener(new NumberTextWatcher(mEditText));
        } else if (from == 2) {
            mEditText.setHint(ResourceUtil.getStringById(R.string.input_count));
            // The count accepts digits only.
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEditText.addTextChangedListener(new NumberTextWatcher(mEditText, 0, 9));
        } else if (from == 3) {
            mEditText.setHint(ResourceUtil.getStringById(R.string.input_term));
        } else if (from == 5) {
            mEditText.setHint("请输入品项数量");
        } else if (from == 6) {
            mEditText.setHint("请输入其他成本");
        }
        // etext is the field's live Editable, so reading it on confirm gives the text as typed.
        final Editable etext = mEditText.getText();
        Selection.setSelection(etext, etext.length());
        mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
            }
        });
        // The right-hand button applies the value; the left one only closes.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String string = etext.toString();
                // Rejects a leading or trailing point, such as ".5" or "5.", before any parsing.
                if (!TextUtils.isEmpty(string) && string.startsWith(".")) {
                    showToast(R.string.input_error, false);
                    mEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                    return;
                }
                if (!TextUtils.isEmpty(string) && string.endsWith(".")) {
                    showToast(R.string.input_error, false);
                    mEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                    return;
                }
                // Card price; an empty entry stores "0".
                if (from == 0) {
                    if (TextUtils.isEmpty(string)) {
                        string = "0";
                    }
                    mView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
                            NumberUtil.numBerUnit(string)));
                    mView.setError(null);
                    mCardItemBean.setCardprice(string);
                } else if (from == 1) {
                    // Unit price; an empty entry stores "0". Non-staff users with a servertime
                    // above zero get the total spread over the services: "300" with servertime "3"
                    // stores "100.0" and shows the per-service price. With servertime "0" or
                    // empty, "300" is kept. Staff keep the value as typed.
                    if (TextUtils.isEmpty(string)) {
                        mView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
                                "0"));
                        mCardItemBean.setUnitprice("0");
                    } else {
                        if (!PersonInfoManager.getInstance().isCommon()) {
                            mView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
                                    NumberUtil.numBerUnit(string)));
                            if (!TextUtils.isEmpty(mCardItemBean.getServertime())) {
                                if ("0".equals(mCardItemBean.getServertime())) {
                                    mTotalPrice.setText("");
                                    mCardItemBean.setUnitprice(string);
                                } else {
                                    Integer times = Integer.valueOf(mCardItemBean.getServertime());
                                    float f = NumberUtil.getFloatByDecimal(Float.valueOf(string) / times, 2);
                                    mCardItemBean.setUnitprice(String.valueOf(f));
                                    mTotalPrice.setText("单次价：" + mCardItemBean.getUnitprice());
                                }
                            } else {
                                mCardItemBean.setUnitprice(string);
                            }
                            // The typed total is kept so a later count change can divide it again.
                            mtotal = string;
                            mView.setError(null);
                        } else {
                            mView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
                                    NumberUtil.numBerUnit(string)));
                            mCardItemBean.setUnitprice(string);
                            mtotal = string;
                            mView.setError(null);
                        }
                    }
                    // Commission = unit price × scale / 100; for example unit price 100 and scale
                    // "10" gives "10.0". A missing scale counts as "0".
                    if (TextUtils.isEmpty(mCardItemBean.getCommissionscale())) {
                        mCardItemBean.setCommissionscale("0");
                    }
                    float mComPostTotal = Float.valueOf(mCardItemBean.getUnitprice()) *
                            Float.valueOf(mCardItemBean.getCommissionscale()) / 100;
                    mCardItemBean.setCommissions(String.valueOf(mComPostTotal));
                    setTotalCostView();
                } else if (from == 2) {
                    // Count; an empty entry means "0". If a total was entered it is divided again:
                    // mtotal "300" and count "4" store a unit price of "75.0", and count "0"
                    // restores the undivided total.
                    if (TextUtils.isEmpty(string)) {
                        string = "0";
                    }
                    mView.setText(ResourceUtil.getStringById(R.string.server_times_im,
                            NumberUtil.numBerUnit(string)));
                    if (!TextUtils.isEmpty(mtotal)) {
                        if ("0".equals(string)) {
                            mTotalPrice.setText("");
                            mCardItemBean.setUnitprice(mtotal);
                        } else {
                            float f = NumberUtil.getFloatByDecimal(Float.valueOf
                                    (mtotal) / Integer.valueOf(string), 2);
                            mCardItemBean.setUnitprice(String.valueOf(f));
                            mTotalPrice.setText("单次价：" + mCardItemBean.getUnitprice());
                        }
                    }
                    mCardItemBean.setServertime(string);
                    mView.setError(null);
                    setTotalCostView();
                } else if (from == 3) {
                    // Term: a value checks the fourth term box and shows the value as years. An
                    // empty entry changes nothing.
                    if (!TextUtils.isEmpty(string)) {
                        mCheckTermView1.getTitleTextView()
                                .setTextColor(ResourceUtil
                                        .getColorById(R.color.font_color_D));
                        mCheckTermView2.getTitleTextView()
                                .setTextColor(ResourceUtil
                                        .getColorById(R.color.font_color_D));
                        mCheckTermView3.getTitleTextView()
                                .setTextColor(ResourceUtil
                                        .getColorById(R.color.font_color_D));
                        mCheckTermView4.getTitleTextView()
                                .setTextColor(ResourceUtil
                                        .getColorById(R.color.font_color_orange));
                        mView.setText("其他：" + string + "年");
                        mCheckTermView1.getCheckBoxEx().setChecked(false);
                        mCheckTermView2.getCheckBoxEx().setChecked(false);
                        mCheckTermView3.getCheckBoxEx().setChecked(false);
                        mCheckTermView4.getCheckBoxEx().setChecked(true);
                        mCardItemBean.setTerm(string);
                    }
                } else if (from == 4) {
                    // Handling cost, shown as "0" when the entry is empty.
                    if (TextUtils.isEmpty(string)) {
                        mView.setText("0");
                        mCardItemBean.setHandingcost("0");
                    } else {
                        mCardItemBean.setHandingcost(string);
                        mView.setText(NumberUtil.numBerUnit(string));
                    }
                    setTotalCostView();
                }  else if (from == 5) {
                    // Item count: only an empty entry changes the view, to "1".
                    if (TextUtils.isEmpty(string)) {
                        mView.setText("1");
                    }
                } else if (from == 6) {
                    // Other cost, stored only when the entry is not empty.
                    if (!TextUtils.isEmpty(string)) {
                        mView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, string));
                        mCardItemBean.setOthercost(string);
                        setTotalCostView();
                    }
                }
                dialogs.dismiss();
            }
        });
        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });
        dialogs.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard opens 100 ms after the dialog shows.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), mEditText);
                    }
                }, 100);
            }
        });
        dialogs.show();
    }

    /**
     * Edits the amount of one included-goods row and keeps its per-unit cost. For example cost
     * "30" for amount "3" is 10 each, so amount "5" stores a cost of 50 through
     * NumberUtil.subZeroAndDot. An empty entry resets the amount to "1" at the per-unit cost. The
     * card cost is then the sum over beans, and the row is redrawn.
     */
    private void editTextDialogs(final View mView, final CardItemGoodsBean goodsBean, final List<CardItemGoodsBean> beans) {
        final Dialog dialogs = new Dialog(getActivity(), R.style.MapShowDialog);
        dialogs.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        TextView mEditTextDialogTitle = (TextView) dialogs.findViewById(R.id.title);
        mEditTextDialogTitle.setVisibility(View.GONE);
        LinearLayout mEditTextDialogContentLayout = (LinearLayout) dialogs
                .findViewById(R.id.layout);
        int widths = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams ps = new FrameLayout.LayoutParams(widths * 9 / 10,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ps.setMargins(0, 0, 0, CustomViewUtil.computeDimension(
                getActivity().getApplicationContext(), 80));
        mEditTextDialogContentLayout.setLayoutParams(ps);
        dialogs.getWindow().setGravity(Gravity.BOTTOM);
        final EditText mEditText = (EditText) dialogs
                .findViewById(R.id.grn_change_dialog_et);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        final Editable etext = mEditText.getText();
        Selection.setSelection(etext, etext.length());
        TextView left = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
        TextView right = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);

        mEditText.setHint("请输入品项数量");
        mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String string = etext.toString();
                if (!TextUtils.isEmpty(string) && string.startsWith(".")) {
                    showToast(R.string.input_error, false);
                    mEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                    return;
                }

                // The per-unit cost comes from the values before the edit. The amount must be a
                // whole number.
                Float oneTotal = Float.valueOf(goodsBean.getCost()) / Integer.valueOf(goodsBean.getAmount());
                if (TextUtils.isEmpty(string)) {
                    goodsBean.setAmount("1");
                    goodsBean.setCost(NumberUtil.subZeroAndDot(String.valueOf(oneTotal)));
                } else {
                    goodsBean.setAmount(string);
                    goodsBean.setCost(NumberUtil.subZeroAndDot(String.valueOf(oneTotal * Integer.valueOf(goodsBean.getAmount()))));
                }
                // The total is recomputed from scratch rather than adjusted, replacing any earlier
                // inprice.
                float totalPrice = 0;
                for (CardItemGoodsBean bean : beans) {
                    totalPrice += Float.valueOf(bean.getCost());
                }

                mCardItemBean.setInprice("" + totalPrice);

                setTotalCostView();
                refreshIncludGoodsView(mView, goodsBean, beans);
                dialogs.dismiss();
            }
        });
        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });
        dialogs.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.showInputMethod(getActivity(), mEditText);
            }
        });
        dialogs.show();
    }

    /**
     * Builds the reminder sentence and its bean. New items get interval "3", time "10:00" and duty
     * id "4" written into the bean. Existing ones read these back and take the duty name from
     * mEnterpriseDutyBeans when it is loaded. The interval in the sentence becomes a tappable
     * span.
     */
    private void setHintServiceTime() {
        mRemindSetBean = mCardItemBean.getGcRemindSet();
        mRemindSetBean.setCid(mCompanyBean.getCid());
        // Links the reminder to the item id in modify and copy mode.
        if (isModify || isCopy) {
            mRemindSetBean.setGcid(mCardItemBean.getCtid());
        }
        mRemindSetBean.setClassName("GCRemindSet");

        String inteval = "3";
        String time = "10:00";
        String duty = ResourceUtil.getStringById(R.string.beautician);
        mServLine.setVisibility(View.VISIBLE);
        mHintServiceTimeLayout.setVisibility(View.VISIBLE);
        if (!isModify) {
            inteval = "3";
            time = "10:00";
            duty = ResourceUtil.getStringById(R.string.beautician);
            mRemindSetBean.setInterval(inteval);
            mRemindSetBean.setTime(time);
            mRemindSetBean.setDuty("4");
        } else {
            mRemindSetBean = mCardItemBean.getGcRemindSet();
            if (mRemindSetBean == null) {
                return;
            }
            if (TextUtils.isEmpty(mRemindSetBean.getInterval())) {
                inteval = "3";
            } else {
                inteval = mRemindSetBean.getInterval();
            }
            if (!TextUtils.isEmpty(mRemindSetBean.getTime())) {
                time = mRemindSetBean.getTime();
            }
            if (!TextUtils.isEmpty(mRemindSetBean.getDuty())
                    && mEnterpriseDutyBeans != null && mEnterpriseDutyBeans.size() > 0) {
                for (EnterpriseDutyBean bean : mEnterpriseDutyBeans) {
                    // The duty name is resolved by id. The last match wins, and no match keeps the
                    // default name.
                    if (bean.getId().equals(mRemindSetBean.getDuty())) {
                        duty = bean.getName();
                    }
                }
            } else {
                duty = ResourceUtil.getStringById(R.string.beautician);
            }
        }

        // The interval string is what gets highlighted, found by its text inside the formatted
        // sentence.
        setTextHightLight(ResourceUtil.getStringById(R.string.hint_server_content,
                inteval, time, duty), inteval, time, duty, mHintServiceTimeView, mRemindSetBean);

    }
    /**
     * 给文本设置高亮，点击高亮部分可修改提醒间隔
     *
     * @param str
     *            原字符串
     * @param subStr
     *            要高亮的子字符串
     * @param time
     *            提醒时间
     * @param duty
     *            提醒的职务
     * @param strView
     *            原字符串控件
     * @param bean
     *            提醒设置
     */
    private void setTextHightLight(final String str, final String subStr, final String time, final String duty, final TextView strView, final gcRemindSet bean) {
        // The span covers the first occurrence of subStr, so an interval such as "1" that also
        // occurs earlier in the sentence highlights that earlier spot. subStr must occur in str,
        // since an index of -1 makes setSpan throw.
        final int strStart = str.indexOf(subStr);
        final int strEnd = strStart + subStr.length();

        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View arg0) {
                final Dialog dialog = new Dialog(getActivity(),
                        R.style.MapShowDialog);
                dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
                LinearLayout layout_linearLayout = (LinearLayout) dialog.findViewById(R.id.layout);
                int padding = CustomViewUtil.getScreenWidth(getActivity());
                FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(padding * 9 / 10, -2);
                linearParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
                layout_linearLayout.setLayoutParams(linearParams);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.findViewById(R.id.title).setVisibility(View.GONE);
                final EditText editText = (EditText) dialog.findViewById(R.id.grn_change_dialog_et);
                // Digits only, so Integer.valueOf below receives a whole number.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                TextView txt_left = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
                TextView txt_right = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);
                txt_left.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
                txt_right.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        final String interval_str = editText.getText().toString();

                        // Empty or zero intervals are refused, such as "" or "00".
                        if (TextUtils.isEmpty(interval_str)) {
                            editText.setError(ResourceUtil
                                    .getStringById(R.string.input_empty));
                            return;
                        } else if (Integer.valueOf(interval_str) == 0) {
                            editText.setError(ResourceUtil
                                    .getStringById(R.string.input_err1));
                            return;
                        }
                        // Rebuilds the sentence with the new interval and applies this method
                        // again, replacing the text and the span. bean is the object passed in,
                        // mRemindSetBean, so save sends the new interval.
                        final String text = ResourceUtil.getStringById(R.string.hint_server_content, interval_str, time, duty);
                        bean.setInterval(interval_str);
                        setTextHightLight(text, interval_str, time, duty, strView, bean);
                        dialog.dismiss();

                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        ViewUtil.hideInputMethod(getActivity(), editText);
                    }
                });
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface arg0) {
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
            public void updateDrawState(TextPaint ds) {// 重写此方法可以去掉下划线
                super.updateDrawState(ds);
                // Highlight colour, with the underline removed.
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, strStart, strEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers taps to the ClickableSpan.
        strView.setMovementMethod(LinkMovementMethod.getInstance());// 不可缺少
        strView.setText(spannableString);
    }

    /**
     * 查找职务
     */
    private void selectDuty() {
        // Fills mEnterpriseDutyBeans; a null reply becomes an empty list.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity())
                .selectEnterpriseDutyByCid(
                        mCompanyBean.getCid(),
                        false,
                        new IInOutStockImpl.IselectEnterpriseDutyByCidListener() {
                            @Override
                            public void getResult(List<EnterpriseDutyBean> dataBeans) {
                                if (dataBeans != null) {
                                    mEnterpriseDutyBeans = dataBeans;
                                } else {
                                    mEnterpriseDutyBeans = new ArrayList<EnterpriseDutyBean>();
                                }
                            }
                        }));
    }

    /**
     * 设置服务次数，服务次数大于0时显示服务提醒，点击服务次数可修改
     */
    private void setServiceTimeView() {
        ViewUtil.hide(mHintServiceTimeLayout);
        ViewUtil.hide(this.mServLine);
        ViewUtil.hide(this.mServicelayout);
        ViewUtil.hide(this.serviline);

        setHintServiceTime();
        if (!TextUtils.isEmpty(mCardItemBean.getServicetimes())
                && Float.valueOf(mCardItemBean.getServicetimes()) > 0) {
            ViewUtil.show(mHintServiceTimeLayout);
            ViewUtil.show(this.mServLine);
            setHintServiceTime();
        } else {
            mCardItemBean.setServicetimes("0");
        }
        String str = ResourceUtil.getStringById(R.string.enable_service_time,
                "<font color='" + Color.parseColor("#FF39b4de") + "'>" + mCardItemBean.getServicetimes() + "</font>");
        mServiceTimesView.setText(Html.fromHtml(str));
        mServiceTimesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seviceTimeDialogs();
            }
        });
    }

    /**
     * Dialog for the service-time count; an empty entry is refused. A value above zero shows the
     * reminder row and rebuilds it, otherwise the row is hidden. No input type is set, so the
     * entry must be numeric for Float.valueOf.
     */
    public void seviceTimeDialogs() {
        final Dialog dialogs = new Dialog(getActivity(),
                R.style.MapShowDialog);
        dialogs.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        TextView title = (TextView) dialogs.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        LinearLayout layout_linearLayout = (LinearLayout) dialogs.findViewById(R.id.layout);
        int padding = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(padding * 9 / 10, -2);
        linearParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        layout_linearLayout.setLayoutParams(linearParams);
        dialogs.getWindow().setGravity(Gravity.BOTTOM);
        final EditText mEditText = (EditText) dialogs.findViewById(R.id.grn_change_dialog_et);
        mEditText.setHint(ResourceUtil.getStringById(R.string.input_ervice_time));
        mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        Editable etable = mEditText.getText();
        Selection.setSelection(etable, etable.length());
        TextView txt_left = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
        TextView txt_right = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);
        txt_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialogs.dismiss();
            }
        });
        txt_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (TextUtils.isEmpty(mEditText.getText().toString())) {
                    showToast(R.string.input_empty, false);
                    mEditText.setError(ResourceUtil
                            .getStringById(R.string.input_empty));
                } else {
                    mCardItemBean.setServicetimes(mEditText.getText()
                            .toString());
                    String str =  ResourceUtil.getStringById(R.string.enable_service_time,
                        "<font color='" + Color.parseColor("#FF39b4de") + "'>" + mCardItemBean.getServicetimes() + "</font>");
                    mServiceTimesView.setText(Html.fromHtml(str));
                    if (Float.valueOf(mCardItemBean.getServicetimes()) > 0) {
                        ViewUtil.show(mHintServiceTimeLayout);
                        ViewUtil.show(mServLine);
                        setHintServiceTime();
                    } else {
                        ViewUtil.hide(mHintServiceTimeLayout);
                        ViewUtil.hide(mServLine);
                    }
                    dialogs.dismiss();
                }

            }
        });
        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });
        dialogs.setOnShowListener(new DialogInterface.OnShowListener() {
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
        dialogs.show();
    }

    /**
     * 设置总金额
     */
    private void setTotalCostView() {
        // Only hides the total-cost row and its divider, so each caller that runs after a cost
        // change just hides it again.
        ViewUtil.hide(this.mTotalCostLayout);
        ViewUtil.hide(this.mTotalCostLineView);
    }

    /**
     * 设置可获得金币
     */
    private void setCoinView() {
        // The coin row and its divider are hidden.
        this.mGoldCoinLayout.setVisibility(View.GONE);
        mGoldCoinLine.setVisibility(View.GONE);

    }

    /**
     * Dialog for a coin value from 0 to 100 inclusive: "100" is accepted and "101" refused. On
     * acceptance it renames item with the enable_worth string, relists and checks it in the coin
     * view, and stores goldcoin.
     */
    public void coinDialogs(final RadioItemBean item, final List<RadioItemBean> list) {
        final Dialog dialogs = new Dialog(getActivity(),
                R.style.MapShowDialog);
        dialogs.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        LinearLayout layout_linearLayout = (LinearLayout) dialogs.findViewById(R.id.layout);
        int padding = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(padding * 9 / 10, -2);
        linearParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        layout_linearLayout.setLayoutParams(linearParams);
        dialogs.getWindow().setGravity(Gravity.BOTTOM);
        TextView title = (TextView) dialogs.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        final EditText mEditText = (EditText) dialogs.findViewById(R.id.grn_change_dialog_et);
        // Prefills unless the highlight is "0".
        if (!"0".equals(item.getHighlight())) {
            mEditText.setText(item.getHighlight());
        } else {
            mEditText.setHint(ResourceUtil.getStringById(R.string.input_coin));
            mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        }
        Editable etable = mEditText.getText();
        Selection.setSelection(etable, etable.length());
        TextView txt_left = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
        TextView txt_right = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);
        txt_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialogs.dismiss();
            }
        });
        txt_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (TextUtils.isEmpty(mEditText.getText().toString())) {
                    mEditText.setError(ResourceUtil
                            .getStringById(R.string.input_empty));
                } else if (Float.valueOf(mEditText.getText().toString()) < 0
                        || Float.valueOf(mEditText.getText().toString()) > 100) {
                    mEditText.setError(ResourceUtil.getStringById(R.string.input_err3));
                } else {
                    item.setHighlight(mEditText.getText().toString());
                    final String text = ResourceUtil.getStringById(R.string.enable_worth, item.highlight);
                    item.setName(text);
                    mCoinFlowRadioItemView.setList(list);
                    mCoinFlowRadioItemView.setCheck(item);
                    mCardItemBean.setGoldcoin(mEditText.getText().toString());
                    dialogs.dismiss();
                }
            }
        });
        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });
        dialogs.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.showInputMethod(getActivity(), mEditText);
            }
        });
        dialogs.show();
    }

    /**
     * 设置客户折扣
     */
    private void setRebateView() {
        // The customer discount section is hidden.
        ViewUtil.hide(this.mCustomerDiscountLinearLayout);
        ViewUtil.hide(mCustomerDiscountLineView);
    }

    /**
     * 设置有效期
     */
    private void setValidityPeriod() {
        // The validity period section is hidden.
        this.mValidityLayout.setVisibility(View.GONE);
        mValidityLine.setVisibility(View.GONE);
    }

    /**
     * 设置介绍
     */
    private void setProfileView() {
        // Introduction text and voice note exist in plain mode only.
        if (this.isWechat) {
            mIntroduceLayout.setVisibility(View.GONE);
            mIntroduceLine.setVisibility(View.GONE);
        } else {
            if (isModify || isCopy) {
                mProfileEditText.setText(mCardItemBean.getSummary());
                // Only an "http" path counts as an uploaded voice; anything else starts an empty
                // voice view.
                if (!TextUtils.isEmpty(mCardItemBean.getSummaryvoice()) && mCardItemBean.getSummaryvoice().startsWith("http")) {
                    mProfileVoiceView.init(getActivity(), mCardItemBean.getSummaryvoice());
                } else {
                    mProfileVoiceView.init(getActivity(), null);
                }
            } else {
                mProfileVoiceView.init(getActivity(), null);
            }
            mProfileVoiceView.setRecordListener(new PlayVoiceView.IRecordListener() {
                @Override
                public void onRecord() {
                    MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                    // Recording uploads the file and returns a server path, which becomes the
                    // item's voice and is loaded into the view.
                    RecordVoiceUtil.StartRecord(getActivity(), memberBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String path) {
                            mCardItemBean.setSummaryvoice(path);
                            mProfileVoiceView.init(getActivity(), path);
                        }
                    });
                }
            });
            //长按语音弹出替换/删除菜单
            mProfileVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
                @Override
                public void onLongClick(final View v) {
                    // A long press offers replace or delete for the voice note.
                    showPopUpMenu(v, true);
                }
            });
        }
    }


    /**
     * 录音权限已授予
     */
    @PermissionGrant(3)
    public void requestRecordAudioSuccess() {
        // Audio permission granted (request 3): resumes the recording that asked for it.
        RecordVoiceUtil.requestRecordSuccess();
    }

    /**
     * 相机权限被拒绝
     */
    @PermissionDenied(4)
    public void requestCarmeraFailed() {
        // Camera permission denied (request 4): shows which access was refused.
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问相机"));
    }

    @PermissionDenied(1)
    public void requestSdCardFailed() {
        // Storage permission denied (request 1).
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问手机存储"));
    }

    @PermissionDenied(3)
    public void requestRecordAudioFailed() {
        // Audio permission denied (request 3).
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问麦克风"));
    }


    /**
     * Replace-or-delete menu. Menu ids are the string resource ids, matched again below, and only
     * the voice case acts.
     */
    protected void showPopUpMenu(View view, final boolean isVoice) {
        PopupMenu popupMenu = new PopupMenu(getActivity());
        popupMenu.setView(view);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                // Group, id and order come from the resource ids and the literals, and
                // onMenuItemSelected matches on the id.
                menu.add(1, R.string.replace, 1, R.string.replace);
                menu.add(2, R.string.delete, 2, R.string.delete);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem agent) {
                int itemId = item.getItemId();
                if (itemId == R.string.replace) {
                    if (isVoice) {
                        final MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                        RecordVoiceUtil.StartRecord(getActivity(), memberBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                            @Override
                            public void getServerPath(String path) {
                                mCardItemBean.setSummaryvoice(path);
                                mProfileVoiceView.init(getActivity(), path);
                            }
                        });
                    }
                } else if (itemId == R.string.delete) {
                    if (isVoice) {
                        // Delete stores "0" and empties the view; save later replaces summaryvoice
                        // with the view's getVoicePath().
                        mCardItemBean.setSummaryvoice("0");
                        mProfileVoiceView.init(getActivity(), null);
                    }
                }
                return true;
            }
        });
        popupMenu.setOrangeTheme(false);
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
        popupMenu.showAsDialogNoTitle();
    }

    /**
     * isWechat items hide the enable row. Plain items show a switch bound to cardopen.
     */
    private void setEnableView() {
        if (isWechat) {
            ViewUtil.hide(mCarditemEnableLayout);
        } else {
            // Authority 317 only sets the default for a new item: on when it is held.
            AuthorityBean wxAuthority = AuthorityManager.getInstance().getMyAuthorityBean(317);
            mEnableCommonSwitch.setTrackDrawable(ResourceUtil.getDrawableById(R.drawable.wc_widget_switch_track_selector));
            if (isModify) {
                if ("1".equals(mCardItemBean.getCardopen())) {
                    mEnableCommonSwitch.setChecked(true);
                } else {
                    mEnableCommonSwitch.setChecked(false);
                }
            } else {
                if (wxAuthority != null) {
                    mEnableCommonSwitch.setChecked(true);
                } else {
                    mEnableCommonSwitch.setChecked(false);
                }
            }
            // Keeps cardopen in step with the switch; for plain items save reads the switch again
            // anyway.
            mEnableCommonSwitch.setOnCheckedChangeListener(new CommonSwitch.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CommonSwitch view, boolean isChecked) {
                    if (isChecked) {
                        mCardItemBean.setCardopen("1");
                    } else {
                        mCardItemBean.setCardopen("0");
                    }
                }
            });
        }
    }

    /**
     * 属性值.
     */
    private void queryWcGoodsAttribute(final boolean isShowDate) {
        // Reloads the attributes of wctype into mWechatAttributesList. The list is emptied first,
        // so a failed reply leaves it empty. It can then open the attribute dialog.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectWechatGoodsAttributes(mCompanyBean.getCid(),
                mSid, wctype, false, new IInOutStockImpl.IGetWechatGoodsAttributesLisenter() {
                    @Override
                    public void getResult(List<WeChatGoodsAttributes> wechatGoodsAttributes) {
                        mWechatAttributesList.clear();
                        if (wechatGoodsAttributes != null) {
                            mWechatAttributesList.addAll(wechatGoodsAttributes);
                        }
                        if (isShowDate) {
                            setWcattributeDialogView(mWechatAttributesList);
                        }
                    }
                }));
    }

    /**
     * 路由返回数据.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, and every branch keys on the literal request code.
        if (resultCode == Activity.RESULT_OK) {
            // Code 0: a category was picked. Its id is stored as ciaid, or 0 when it is missing.
            if (requestCode == 0 && data != null) {
                ViewUtil.show(mTypeTextView);
                ViewUtil.hide(mTypeLayout);
                mTypeTextView.setText(data.getStringExtra("itemName"));
                mCardItemBean.setCiaid(data.getIntExtra("itemId", 0) + "");
                mTypeTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
            } else if (requestCode == 1004 && data != null) {
                // Code 1004: functions picked. An empty selection clears functions and shows the
                // empty picker row again.
                List<GoodsFunctionTypeBean> mGoodsFunctionBeans = (List<GoodsFunctionTypeBean>) data.getSerializableExtra("goods_functions_bean");
                if (mGoodsFunctionBeans == null || mGoodsFunctionBeans.size() <= 0) {
                    mCardItemBean.setFunctions("");
                    ViewUtil.hide(mFunctionTypeView);
                    ViewUtil.show(mFunctionTypeLayout);
                } else {
                    // Builds "【A】,【B】" from the picked names. detailsBeans only supplies the count
                    // shown in the hint here.
                    StringBuffer stringBuffer = new StringBuffer();
                    boolean isFirst = true;
                    List<GoodsFunctionDetailsBean> detailsBeans = new ArrayList<GoodsFunctionDetailsBean>();
                    for (GoodsFunctionTypeBean bean : mGoodsFunctionBeans) {
                        if (isFirst) {
                            isFirst = false;
                        } else {
                            stringBuffer.append(",");
                        }
                        stringBuffer.append("【" + bean.getFunctionname() + "】");
                        GoodsFunctionDetailsBean detailsBean = new GoodsFunctionDetailsBean();
                        detailsBean.setFunctiontypeid(bean.getFunctionid());
                        detailsBean.setFunctiontypename(bean.getFunctionname());
                        detailsBean.setCid(mCompanyBean.getCid());
                        detailsBean.setSid(mSid);
                        detailsBeans.add(detailsBean);
                    }
                    String hintString = ResourceUtil.getStringById(
                            R.string.function_hints, detailsBeans.size()) + "<br/><font color='" + Color.parseColor("#FF39b4de") + "'>" + stringBuffer.toString() + "</font>";
                    Spanned tvText = Html.fromHtml(hintString);
                    mCardItemBean.setFunctions(stringBuffer.toString());
                    mFunctionTypeView.setText(tvText);
                    mFunctionTypeView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                    ViewUtil.show(mFunctionTypeView);
                    ViewUtil.hide(mFunctionTypeLayout);
                }
            } else if (requestCode == 1 && data != null) {
                // Code 1: a custom duration was picked, so the fourth choice is checked with its
                // name and its id goes into cidid.
                mTimeCheckView1.getCheckBoxEx().setChecked(false);
                mTimeCheckView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                mTimeCheckView2.getCheckBoxEx().setChecked(false);
                mTimeCheckView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                mTimeCheckView3.getCheckBoxEx().setChecked(false);
                mTimeCheckView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                mTimeCheckView4.getCheckBoxEx().setChecked(true);
                mTimeCheckView4.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                mTimeCheckView4.getTitleTextView().setText("其他：" + data.getStringExtra("itemName"));
                mCardItemBean.setCidid(data.getIntExtra("itemId", 0) + "");
            } else if (requestCode == 1011 && data != null) { // 选中的门店
                // Code 1011: the store changed. Categories and durations reload; index 2 selects
                // the one-hour duration for a new item when it exists.
                StoreBean storeBean = (StoreBean) data.getSerializableExtra("store_bean");
                this.mSid = storeBean.getSid();
                mCardItemBean.setSid(storeBean.getSid());
                mStoreTextView.setText(storeBean.getName());
                queryCardType(false);// 门店变化，重新查询卡类型.
                queryCardTime(2);// 门店变化，重新查询有效时间.
            } else if (requestCode == 1012 && data != null) { // 选中的客户(卡生效对象)
                // Code 1012: a customer becomes a special rebate row with an empty rebate, named
                // by name or else username, and all rows are rebuilt.
                CustomerBean customerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
                ConsumerRebateBean rebateBean = new ConsumerRebateBean();
                rebateBean.setConsumer(customerBean.getUsername());
                if (TextUtils.isEmpty(customerBean.getName())) {
                    rebateBean.setConsumername(customerBean.getUsername());
                } else {
                    rebateBean.setConsumername(customerBean.getName());
                }
                rebateBean.setRebate("");
                specialMap.add(rebateBean);
                initSpecialItem();
            } else if (requestCode == 1013 && data != null) { // 选中的商品和库存.
                // Code 1013: picked goods are merged into the included list, and only stock
                // entries count. A goods already listed gets the picked count added and its cost
                // recomputed from the new total: amount 2 plus 3 picked at cost "4" gives amount 5
                // and cost "20.0".
                List<ChooseBean> stockBeans = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
                if (stockBeans == null) {
                    showToast(R.string.failure, false);
                    return;
                }
                int count = mCardItemGoodsBeans.size();
                float allCost = 0;
                for (ChooseBean bean : stockBeans) {
                    if (!bean.isStockBean()) {// 不是库存
                        continue;
                    }
                    boolean isExist = false;// 判断是否已经存在此商品
                    for (CardItemGoodsBean goodsBean : mCardItemGoodsBeans) {
                        if (bean.getStockBean().getGoodsid().equals(goodsBean.getGoodsid())) {
                            isExist = true;
                            int amount = TextUtils.isEmpty(goodsBean.getAmount()) ? 0 : Integer.valueOf(goodsBean.getAmount());
                            amount = amount + Integer.valueOf(bean.getStockBean().getChooseCount());
                            goodsBean.setAmount(amount + "");
                            float cost = TextUtils.isEmpty(bean.getStockBean().getCost()) ? 0 : amount * Float.valueOf(bean.getStockBean().getCost());
                            goodsBean.setCost(cost + "");
                            View includGoodsView = mGoodsLinearLayout.findViewWithTag(goodsBean.getGoodsid());
                            refreshIncludGoodsView(includGoodsView, goodsBean, mCardItemGoodsBeans);
                        }
                    }
                    if (isExist) {
                        continue;
                    }
                    // A new goods gets a row whose cost and purchase price are the count times the
                    // unit values, stamped with the store, item and company.
                    CardItemGoodsBean itemGoodsBean = new CardItemGoodsBean();
                    itemGoodsBean.setGoodsname(bean.getStockBean().getGoodsname());
                    itemGoodsBean.setAmount(String.valueOf(bean.getStockBean().getChooseCount()));
                    itemGoodsBean.setGoodsid(bean.getStockBean().getGoodsid());
                    itemGoodsBean.setSid(mSid);
                    itemGoodsBean.setCtid(mCtid);
                    itemGoodsBean.setCid(mCompanyBean.getCid());
                    float cost = TextUtils.isEmpty(bean.getStockBean().getCost()) ? 0 : bean.getStockBean().getChooseCount()
                            * Float.valueOf(bean.getStockBean().getCost());
                    itemGoodsBean.setCost(cost + "");
                    float purchaseprice = TextUtils.isEmpty(bean.getStockBean().getPurchaseprice()) ? 0 : bean.getStockBean()
                            .getChooseCount() * Float.valueOf(bean.getStockBean().getPurchaseprice());
                    itemGoodsBean.setPurchaseprice(purchaseprice + "");
                    mCardItemGoodsBeans.add(itemGoodsBean);
                    View view = addItemView(mGoodsLinearLayout);
                    setIncludGoodsView(view, itemGoodsBean, mCardItemGoodsBeans, count);
                    count++;
                }
                // The card cost becomes the sum of all row costs.
                for (CardItemGoodsBean bean : mCardItemGoodsBeans) {
                    if (!TextUtils.isEmpty(bean.getCost())) {
                        allCost = allCost + Float.valueOf(bean.getCost());
                    }
                }
                ViewUtil.show(mGoodsOtherLayout);
                mCardItemBean.setInprice(allCost + "");
                setTotalCostView();
                // The header views follow whether any row remains.
                if (mCardItemGoodsBeans.size() > 0) {
                    ViewUtil.show(mIncludCardView);
                    ViewUtil.show(mInCludeHeadHintView);
                } else {
                    ViewUtil.hide(mIncludCardView);
                    ViewUtil.hide(mInCludeHeadHintView);
                }
            } else if (requestCode == 1015 && data != null) { // 微信卡项选中的商品
                // Code 1015: picked goods become new attributes of wctype, each priced
                // purchaseprice × count; for example 12.5 × 2 gives 25, formatted by
                // getDecimalFormatString.
                List<ChooseBean> stockBeans = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
                if (stockBeans == null) {
                    showToast(R.string.failure, false);
                    return;
                }
                mCardItemGoodsBeans.size();
                List<WeChatGoodsAttributes> attributesList = new ArrayList<>();
                boolean isExist = false;// 判断是否已经存在此商品
                for (ChooseBean bean : stockBeans) {
                    if (!bean.isStockBean()) {// 不是库存
                        continue;
                    }
                    // A goods already in the attribute list scrolls to its row and shows a
                    // warning. isExist stays set for the rest of the loop.
                    for (WeChatGoodsAttributes existAttributes : mWechatAttributesList) {
                        if (bean.getStockBean().getGoodsid().equals(existAttributes.getGoodsid())) {
                            layoutManager.smoothScrollToPosition(recyclerView, null,
                                    mWechatAttributesList.indexOf(existAttributes));
                            showToast("选择的商品已存在，您可以修改数量", false);
                            isExist = true;
                        }
                    }
                    WeChatGoodsAttributes attributes = new WeChatGoodsAttributes();
                    attributes.setName(bean.getStockBean().getGoodsname());
                    attributes.setCid(mCompanyBean.getCid());
                    attributes.setSid(mSid);
                    attributes.setTypeId(wctype);
                    attributes.setAdd(true);
                    attributes.setGoodsnum("" + bean.getStockBean().getChooseCount());
                    attributes.setGoodsid(bean.getStockBean().getGoodsid());
                    attributes.setPrice(StringUtil.getDecimalFormatString(Float.valueOf(bean.getStockBean()
                            .getPurchaseprice()) * bean.getStockBean().getChooseCount()));
                    attributesList.add(attributes);
                }
                // 只要有一个商品已存在，就不添加任何商品
                if (attributesList.size() > 0 && !isExist) {
                    recycleAdapter.addItem(attributesList);
                }
            } else if (requestCode == 1014 && data != null) {// 消费者返点
                // Code 1014: the rebate map from the rebate screen replaces the current one.
                reBateMap = (Map<String, ConsumerRebateBean>) data.getSerializableExtra("customer_rebate_map");
                if (reBateMap != null) {
                    ViewUtil.show(mConsumerRebateDetail);
                    isHasMap = false;
                } else {
                    ViewUtil.hide(mConsumerRebateDetail);
                    isHasMap = true;
                }
            } else if (requestCode == 3021) {// 裁剪完成，上传图片
                // Code 3021: crop done for the photo list. The source image is deleted, the crop
                // is uploaded and its URL appended, then the local crop is deleted.
                if (mImageFile != null) {
                    if (mImageFile.exists()) {
                        mImageFile.delete();
                    }
                }
                if (!TextUtils.isEmpty(mCroppedPhotoPath)) {
                    ServerInterfaceUtil.uploadImage(getActivity(), mCroppedPhotoPath, mCompanyBean.getCid(),
                            new ServerInterfaceUtil.uploadFileLisenter() {

                                @Override
                                public void getServerPath(String url) {
                                    if (url != null) {
                                        mPhotos.add(url);
                                        initPhotos();
                                        File file = new File(mCroppedPhotoPath);
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    }
                                }
                            }, true, 30);
                }
            } else if (requestCode == 3022) {// 裁剪完成，商品图片
                // Code 3022: crop done for the product image, which then replaces mPhotos.
                if (mImageFile != null) {
                    if (mImageFile.exists()) {
                        mImageFile.delete();
                    }
                }
                if (!TextUtils.isEmpty(mCroppedPhotoPath)) {
                    initPhotosView(mCroppedPhotoPath);
                }
            } else if (requestCode == 23) {
                // Code 23: like 3021, but the source image is kept.
                if (!TextUtils.isEmpty(mCroppedPhotoPath)) {
                    ServerInterfaceUtil.uploadImage(getActivity(), mCroppedPhotoPath, mCompanyBean.getCid(),
                            new ServerInterfaceUtil.uploadFileLisenter() {

                                @Override
                                public void getServerPath(String url) {
                                    if (url != null) {
                                        mPhotos.add(url);
                                        initPhotos();
                                        File file = new File(mCroppedPhotoPath);
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    }
                                }
                            }, true, 30);
                }
            } else if (requestCode == 24) {// 商品图片
                // Code 24: like 3022, but the source image is kept.
                if (!TextUtils.isEmpty(mCroppedPhotoPath)) {
                    initPhotosView(mCroppedPhotoPath);
                }
            } else {
                // 获取图片路径
                String imagePath = ChoiceImageUtil.getInstance().getPath(this.getActivity(), requestCode, data);
                // Any other code is an image chooser result. Its path is resolved and the image is
                // sent to the crop screen.
                try {
                    // 裁剪结果返回时使用的请求码
                    int encodingHandler = 3021;
                    if (isCommoditySelect) {
                        encodingHandler = 3022;
                    }
                    // Request 1178 sends the crop back under 23 or 24 instead of 3021 or 3022.
                    if (requestCode == 1178) {
                        if (isCommoditySelect) {
                            encodingHandler = 24;
                        } else {
                            encodingHandler = 23;
                        }
                    }
                    // The crop writes to the fixed cache file, square at screen width.
                    createCroppedPhotoFile();
                    mImageFile = new File(imagePath);
                    if (mImageFile != null && mImageFile.exists()) {
                        int sreenWidth = CustomViewUtil.getScreenWidth(getActivity());
                        CallExtern.doCropPhoto(getActivity(), mImageFile, encodingHandler, sreenWidth, sreenWidth,
                                false, mCroppedPhotoPath);
                    }
                } catch (Exception e) {
                    // A null path makes new File throw; the catch only prints the trace.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 初始化截图文件路径
     */
    private void createCroppedPhotoFile() {
        String dir = FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("imageCache");
        dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "imgTmp";
        // Points mCroppedPhotoPath at imgTmp/cache.jpg under external storage and creates the
        // folder when needed; every crop overwrites this one file.
        File newFile = new File(dir);
        if (!newFile.exists()) {
            newFile.mkdirs();
        }
        mCroppedPhotoPath = new File(newFile, "cache.jpg").getAbsolutePath();
    }

    /**
     * Uploads one image and makes it the only photo, shown in the product image view. The local
     * file is deleted after a successful upload, and a failed upload changes nothing.
     */
    protected void initPhotosView(final String singlePath) {
        ServerInterfaceUtil.uploadImage(getActivity(), singlePath, mCompanyBean.getCid(), new ServerInterfaceUtil.uploadFileLisenter() {
            @Override
            public void getServerPath(String serverPath) {
                if (serverPath != null) {
                    if (mPhotos == null) {
                        mPhotos = new ArrayList<>();
                    } else {
                        mPhotos.clear();
                    }
                    mPhotos.add(serverPath);
                    x.image().bind(photoImgView, serverPath, SingleBitmapUtils.getSingleOptions(getActivity()));
                    File file = new File(singlePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }, true, 50);
    }

    /**
     * Redraws the photo view from mPhotos. In isWechat mode only the first entry is shown; it
     * exists because each caller has just added one.
     */
    protected void initPhotos() {
        if (isWechat) {
            mPhotoManagerView.setSinglePath(mPhotos.get(0));
        } else {
            ArrayList<ItemBean> tempArrays = new ArrayList<>();
            for (String s : mPhotos) {
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                ItemBean itemBean = new ItemBean();
                itemBean.object = s;
                itemBean.url = s;
                tempArrays.add(itemBean);
            }
            mPhotoManagerView.setData(tempArrays, 4, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initContentView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void addHttpHandler(Callback.Cancelable handler) {
        // Null handles are ignored.
        if (mHttpHandlers != null && handler != null) {
            mHttpHandlers.add(handler);
        }
    }

    private void queryStore() {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectStore(mCompanyBean.getCid(), mSid, null,
                null, null, null, false,
                new IInOutStockImpl.QueryStoresListener() {
                    @Override
                    public void getResult(List<StoreBean> result) {
                        if (result != null && !result.isEmpty()) {
                            mStoreTextView.setText(result.get(0).getName());
                            mStoreBean = result.get(0);
                        }
                    }
                }));
    }

    /**
     * Loads the durations for the store and marks the selection. In modify and copy, the box for
     * the item's cidid is checked, and "other" shows the hours. For a new item, index 3 opens the
     * duration picker and 0 to 2 select half an hour, 45 minutes or one hour when present; other
     * indexes only cache the list.
     */
    private void queryCardTime(final int type) {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectCardItemDurationBean(mCompanyBean.getCid(), mSid,
                false,
                new IInOutStockImpl.IGetCardItemDurationBeanLisenter() {

                    @Override
                    public void getResult(List<CardItemDurationBean> result) {
                        if (result != null) {
                            mDurationBeans = result;
                            if (isModify || isCopy) {
                                //修改或复制时，按已选时长勾选
                                for (CardItemDurationBean durationBean : result) {
                                    // cidid must be set on the item in these modes, since equals
                                    // is called on it.
                                    if (mCardItemBean.getCidid().equals(durationBean.getId() + "")) {
                                        if (Float.valueOf(durationBean.getDuration()) == (float) 0.5) {
                                            mTimeCheckView1.getCheckBoxEx().setChecked(true);
                                            mTimeCheckView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                                            mTimeCheckView2.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView3.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView4.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView4.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                        } else if (Float.valueOf(durationBean.getDuration()) == (float) 0.75) {
                                            mTimeCheckView1.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView2.getCheckBoxEx().setChecked(true);
                                            mTimeCheckView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                                            mTimeCheckView3.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView4.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView4.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                        } else if (Float.valueOf(durationBean.getDuration()) == (float) 1) {
                                            mTimeCheckView1.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView2.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView3.getCheckBoxEx().setChecked(true);
                                            mTimeCheckView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                                            mTimeCheckView4.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView4.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                        } else {
                                            mTimeCheckView1.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView2.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView3.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView4.getCheckBoxEx().setChecked(true);
                                            mTimeCheckView4.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                                            // Any other duration is shown as "other" with its
                                            // hours.
                                            mTimeCheckView4.getTitleTextView().setText("其他：" + durationBean.getDuration() + "小时");
                                        }
                                    }
                                }


                            } else {
                                //新增情况下 默认选中选项
                                if (type == 3) {
                                    // The picker opens only once the durations are known, with
                                    // request 1.
                                    NavigateUtil.startCardTimeaddItemActivity(getActivity(), mDurationBeans, 1);
                                } else if (type == 0) {
                                    for (CardItemDurationBean durationBean : mDurationBeans) {
                                        if (Float.valueOf(durationBean.getDuration()) == (float) 0.5) {
                                            mTimeCheckView1.getCheckBoxEx().setChecked(true);
                                            mTimeCheckView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                                            mTimeCheckView2.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView3.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView4.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView4.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mCardItemBean.setCidid(durationBean.getId() + "");
                                        }
                                    }
                                } else if (type == 1) {
                                    for (CardItemDurationBean durationBean : mDurationBeans) {
                                        if (Float.valueOf(durationBean.getDuration()) == (float) 0.75) {
                                            mTimeCheckView1.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView2.getCheckBoxEx().setChecked(true);
                                            mTimeCheckView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                                            mTimeCheckView3.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView4.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView4.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mCardItemBean.setCidid(durationBean.getId() + "");
                                        }
                                    }
                                } else if (type == 2) {
                                    for (CardItemDurationBean durationBean : mDurationBeans) {
                                        if (Float.valueOf(durationBean.getDuration()) == (float) 1) {
                                            mTimeCheckView1.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView2.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mTimeCheckView3.getCheckBoxEx().setChecked(true);
                                            mTimeCheckView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                                            mTimeCheckView4.getCheckBoxEx().setChecked(false);
                                            mTimeCheckView4.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                            mCardItemBean.setCidid(durationBean.getId() + "");
                                        }
                                    }
                                }


                            }
                        }
                    }
                }));
    }

    /**
     * Rebuilds mWcTypeBeans from the server and always appends an "other" entry with no id, so the
     * list is never empty after a reply. If a type is already chosen, its embedded attributes
     * refill mWechatAttributesList.
     */
    private void queryWcGoodsType(final boolean isShowDate) {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectWechatGoodsTypes(mCompanyBean.getCid(), mSid, null,
                false, true,
                new IInOutStockImpl.IGetWechatGoodsTypesLisenter() {
                    @Override
                    public void getResult(List<WeChatGoodsTypes> result) {
                        mWcTypeBeans.clear();
                        if (result != null) {
                            mWcTypeBeans.addAll(result);
                            if (!TextUtils.isEmpty(wctype)) {
                                for (WeChatGoodsTypes weChatGoodsTypes : result) {
                                    if (weChatGoodsTypes.getId().equals(wctype)) {
                                        mWechatAttributesList = new ArrayList<WeChatGoodsAttributes>();
                                        if (weChatGoodsTypes.getWechatgoodsattributes() != null) {
                                            mWechatAttributesList.addAll(weChatGoodsTypes.getWechatgoodsattributes());
                                        }
                                    }
                                }
                            }
                        }

                        // The name of the "other" entry is what the chooser compares against to
                        // open the add dialog.
                        WeChatGoodsTypes weChatGoodsTypes = new WeChatGoodsTypes();
                        weChatGoodsTypes.setName(ResourceUtil.getStringById(R.string.other));
                        mWcTypeBeans.add(weChatGoodsTypes);
                        if (isShowDate) {
                            setWctypeDialogView(mWcTypeBeans);
                        }
                    }
                }));
    }


    /**
     * Rebuilds mWcTagsBeans the same way and appends "other". The first tag whose name equals the
     * fixed label in the code is dropped from the reply.
     */
    private void queryWcGoodsTags(final boolean isShowDate) {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectWechatGoodsTags(mCompanyBean.getCid(), mSid, false,
                new IInOutStockImpl.IGetWechatGoodsTagsLisenter() {

                    @Override
                    public void getResult(List<WeChatGoodsTags> result) {
                        mWcTagsBeans.clear();
                        if (result != null) {
                            // Breaking right after the removal keeps the for-each loop from
                            // advancing over the changed list.
                            for (WeChatGoodsTags weChatGoodsTags : result) {
                                if (weChatGoodsTags.getName().equals("积分兑换")) {
                                    result.remove(weChatGoodsTags);
                                    break;
                                }
                            }
                            mWcTagsBeans.addAll(result);
                        }

                        WeChatGoodsTags weChatGoodsTags = new WeChatGoodsTags();
                        weChatGoodsTags.setName(ResourceUtil.getStringById(R.string.other));
                        mWcTagsBeans.add(weChatGoodsTags);
                        if (isShowDate) {
                            setWctagDialogView(mWcTagsBeans);
                        }
                    }
                }));

    }

    /**
     * Caches the categories for mSid and opens the picker with request 0 when asked. In modify and
     * copy it shows the item's category name.
     */
    private void queryCardType(final boolean isShowData) {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectCardItemAssortMentBean(mSid, null, null, false,
                new IInOutStockImpl.IGetCardItemAssorMentBeanLisenter() {
                    @Override
                    public void getResult(List<CardItemAssortmentBean> result) {
                        if (result != null) {
                            mAssortmentBeans = result;
                            if (isShowData) {
                                NavigateUtil.startCardTypeaddItemActivity(getActivity(), mAssortmentBeans, 0, mSid);
                            }
                            if (isModify || isCopy) {
                                for (CardItemAssortmentBean assortmentBean : result) {
                                    // ciaid must be non-null here; it is compared with each id as
                                    // text.
                                    if (mCardItemBean.getCiaid().equals(assortmentBean.getId() + "")) {
                                        mTypeTextView.setText(assortmentBean.getName());
                                        ViewUtil.show(mTypeTextView);
                                        ViewUtil.hide(mTypeLayout);
                                        break;
                                    }
                                }
                            }

                        }
                    }
                }));
    }

	/**
	 * 选择商品属性及数量
	 */
	private void setWcattributeDialogView(List<WeChatGoodsAttributes> list) {
		// Checklist of attributes plus an add row. The left button discards locally added, unsaved
		// entries and closes. The right button saves the new entries first, then joins every
		// checked one into wcattribute, wcatname and wcatprice and recomputes the cost.
		if (mDialog != null) {
			mDialog.dismiss();
		}

		mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
		mDialog.setContentView(R.layout.wc_choice_wc_attribute_dialog_layout);
		LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.layout);

		int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				screenWidth * 9 / 10, -2);
		int bottomMargin = CustomViewUtil.computeDimension(
				getActivity().getApplicationContext(), 80);
		params.setMargins(0, 0, 0, bottomMargin);
		layout.setLayoutParams(params);

		Window window = mDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);

		// A null list leaves the new dialog built but never shown.
		if(list == null){
			return ;
		}
		
		TextView grnChangeDialogConfirmBtn = (TextView) mDialog
				.findViewById(R.id.grn_change_dialog_left);
		TextView grnChangeDialogCancelBtn = (TextView) mDialog
				.findViewById(R.id.grn_change_dialog_right);
		TextView viewTitle = (TextView) mDialog.findViewById(R.id.title_view);
		TextView hintContent = (TextView) mDialog.findViewById(R.id.hint_content);
		TextView title = (TextView) mDialog.findViewById(R.id.title);

		hintContent.setText("例：包含的商品及数量");
		viewTitle.setText("数量");
		title.setText(Html.fromHtml("请选择二级分类标签" + "<font color='"
				+ ResourceUtil.getColorById(R.color.font_color_D) + "'>" + "(包含的商品)"
				+ "</font>"));

		recyclerView = (RecyclerView) mDialog.findViewById(R.id.recycler_view);
		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		recycleAdapter = new ChoiceAttributeRecycleAdapter();
		recyclerView.setAdapter(recycleAdapter);
		
		//去除已拥有（isown 为 1）的商品
		for(int i = 0 ; i < list.size(); i++){
			// Entries whose isown is "1" are removed from the caller's list in place; the i--
			// keeps the index on the element that slid down.
			WeChatGoodsAttributes attributes = list.get(i);
			if(!TextUtils.isEmpty(attributes.getIsown()) && attributes.getIsown().equals("1")){
				list.remove(attributes);
				i--;
			}
		}
		
		grnChangeDialogConfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//清除新增的数据
				for(int i = 0; i < mWechatAttributesList.size(); i++){
					// Added entries are those with isAdd set. Removing them in place leaves only
					// server rows.
					if(mWechatAttributesList.get(i).isAdd()){
						mWechatAttributesList.remove(i);
						i--;
					}
				}
				mDialog.dismiss();
			}
		});

		grnChangeDialogCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fields are cleared first and rebuilt from the checked list.
				wcattribute = "";
				wcatname = "";
				wcatprice = "";

				final List<WeChatGoodsAttributes> checkList = recycleAdapter.getCheckList();
				List<WeChatGoodsAttributes> addList = new ArrayList<>();
				for(int i = 0 ; i < checkList.size(); i++){
					// Splits the checked entries into new ones (isAdd) and saved ones, removing
					// the new ones from the adapter's own check list.
					WeChatGoodsAttributes attrs = checkList.get(i);
					if(attrs.isAdd()){
						addList.add(attrs);
						checkList.remove(i);
						i--;
					}
				}
				
				if (addList.size() > 0) {
					// New entries are inserted first. The server copies that come back replace
					// them in the check list, then attributes and types reload.
					IInOutStockImpl.getInstance(getActivity()).insertWechatGoodsAttributes(addList, true, new IInOutStockImpl.IGetWechatGoodsAttributesLisenter() {
						@Override
						public void getResult(List<WeChatGoodsAttributes> list) {
							if (list != null) {
								//重新查询属性和分类数据
								queryWcGoodsAttribute(false);
								queryWcGoodsType(false);
								checkList.addAll(list);
								float cost = 0;
								// Joined in check-list order: A (id 5, 2 pieces, price 9) then B
								// (id 7, 1 piece, price 4) gives "5,7", "A*2,B*1" and "9,4". The
								// last element is found by indexOf.
								for (WeChatGoodsAttributes bean : checkList) {
									if(checkList.indexOf(bean) < checkList.size() - 1){
										wcattribute = wcattribute + bean.getId() + ",";
										wcatname = wcatname + bean.getName() + "*"+bean.getGoodsnum() + ",";
										wcatprice = wcatprice + bean.getPrice() + ",";
									}else {
										wcattribute = wcattribute + bean.getId();
										wcatname = wcatname + bean.getName() + "*" + bean.getGoodsnum();
										wcatprice = wcatprice + bean.getPrice();
									}
									
									//计算商品总进价
									if(!TextUtils.isEmpty(bean.getInprice())){
										// The cost sums inprice × goodsnum over the checked
										// entries that carry an inprice.
										cost = cost + Float.valueOf(bean.getInprice()) * Integer.valueOf(bean.getGoodsnum());
									}
								}
								mCardItemBean.setInprice(""+cost);

								mWAttributeContentView.setText(wcatname);
								// The content view replaces the add icon when anything is checked.
								if(checkList.size() > 0){
									ViewUtil.show(mWAttributeContentView);
									ViewUtil.hide(mWAttributeImgLayout);
								}else {
									ViewUtil.hide(mWAttributeContentView);
									ViewUtil.show(mWAttributeImgLayout);
								}
								mDialog.dismiss();
								setTotalCostView();
							} else {
								showToast(R.string.add_failure, false);
							}
						}
					});
				} else {
					//清除新增的数据
					for(int i = 0; i < mWechatAttributesList.size(); i++){
						if(mWechatAttributesList.get(i).isAdd()){
							mWechatAttributesList.remove(i);
							i--;
						}
					}
					
					float cost = 0;
					for (WeChatGoodsAttributes bean : checkList) {
						if (checkList.indexOf(bean) < checkList.size() - 1) {
							wcattribute = wcattribute + bean.getId() + ",";
							wcatname = wcatname + bean.getName() + "*" + bean.getGoodsnum() + ",";
							wcatprice = wcatprice + bean.getPrice() + ",";
						} else {
							wcattribute = wcattribute + bean.getId();
							wcatname = wcatname + bean.getName() + "*" + bean.getGoodsnum();
							wcatprice = wcatprice + bean.getPrice();
						}

						//计算商品总进价
						if (!TextUtils.isEmpty(bean.getInprice())) {
							cost = cost + Float.valueOf(bean.getInprice()) * Integer.valueOf(bean.getGoodsnum());
						}
					}
					mCardItemBean.setInprice("" + cost);
					mWAttributeContentView.setText(wcatname);
					if (checkList.size() > 0) {
						ViewUtil.show(mWAttributeContentView);
						ViewUtil.hide(mWAttributeImgLayout);
					} else {
						ViewUtil.hide(mWAttributeContentView);
						ViewUtil.show(mWAttributeImgLayout);
					}

					setTotalCostView();
					mDialog.dismiss();
				}
			}
		});

		// The data is set last, so setDatas can precheck the entries named in wcattribute.
		recycleAdapter.setDatas(list);
		mDialog.show();
	}

	/**
	 * 微信产品一级分类
	 */
	private void setWccategoryDialogView(List<WeChatGoodsCategorys> list) {
		if (mDialog != null) {
			mDialog.dismiss();
		}

		mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
		mDialog.setContentView(R.layout.wc_goods_add_dialog_layout);
		LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.layout);

		int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				screenWidth * 9 / 10, -2);
		int bottomMargin = CustomViewUtil.computeDimension(
				getActivity().getApplicationContext(), 80);
		params.setMargins(0, 0, 0, bottomMargin);
		layout.setLayoutParams(params);

		Window window = mDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);

		
		final FlowLayout flowLayout = (FlowLayout) mDialog
				.findViewById(R.id.flow_single_selection);

		// 标签外边距
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int dStandard = CustomViewUtil.computeDimension(mApplicationContext, 8);
		margin.topMargin = dStandard;
		margin.bottomMargin = dStandard;
		margin.leftMargin = dStandard;
		margin.rightMargin = dStandard;

		if(list == null){
			return ;
		}
		
		for (final WeChatGoodsCategorys bean : list) {
			final SingleCheckView singleCheckView = new SingleCheckView(getActivity());
			singleCheckView.getTitleTextView().setText(bean.getName());
			singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
			flowLayout.addView(singleCheckView, margin);
			singleCheckView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final int N = flowLayout.getChildCount();
					for (int i = 0; i < N; i++) {
						View child = flowLayout.getChildAt(i);
						if (child instanceof SingleCheckView) {
							SingleCheckView checkView = (SingleCheckView) child;
							checkView.getTitleTextView().setTextColor(
									getResources().getColor(
											R.color.font_color_D));
							checkView.getCheckBoxEx().setChecked(false);

						}
					}

					singleCheckView.getTitleTextView().setTextColor(
							getResources().getColor(R.color.font_color_Y));
					singleCheckView.getCheckBoxEx().setChecked(true);
					mDialog.dismiss();
					mWCategorysContentView.setText(singleCheckView.getTitleTextView().getText());
					wccategory = bean.getId();
					wccaname = bean.getName();
					
					ViewUtil.show(mWCategorysContentView);
					ViewUtil.hide(mWCategorysImgLayout);
				}
			});
		}
		mDialog.show();
	}

	/**
	 * 微信商品二级分类
	 */
	private void setWctagDialogView(List<WeChatGoodsTags> list) {
		// Single-choice chips, one per tag. "Other" opens the add-tag dialog (type 2); any other
		// chip stores wctag and wctgname and shows the name.
		if (mDialog != null) {
			mDialog.dismiss();
		}

		mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
		mDialog.setContentView(R.layout.wc_goods_add_dialog_layout);
		LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.layout);

		int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				screenWidth * 9 / 10, -2);
		int bottomMargin = CustomViewUtil.computeDimension(
				getActivity().getApplicationContext(), 80);
		params.setMargins(0, 0, 0, bottomMargin);
		layout.setLayoutParams(params);

		Window window = mDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);

		final FlowLayout flowLayout = (FlowLayout) mDialog
				.findViewById(R.id.flow_single_selection);

		// 标签外边距
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int dStandard = CustomViewUtil.computeDimension(mApplicationContext, 8);
		margin.topMargin = dStandard;
		margin.bottomMargin = dStandard;
		margin.leftMargin = dStandard;
		margin.rightMargin = dStandard;
		
		if(list == null){
			return ;
		}

		for (final WeChatGoodsTags bean : list) {
			final SingleCheckView singleCheckView = new SingleCheckView(getActivity());
			singleCheckView.getTitleTextView().setText(bean.getName());
			singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
			flowLayout.addView(singleCheckView, margin);
			singleCheckView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					final int N = flowLayout.getChildCount();
					for (int i = 0; i < N; i++) {
						View child = flowLayout.getChildAt(i);
						if (child instanceof SingleCheckView) {
							SingleCheckView checkView = (SingleCheckView) child;
							checkView.getTitleTextView().setTextColor(
									getResources().getColor(
											R.color.font_color_D));
							checkView.getCheckBoxEx().setChecked(false);

						}
					}
					
					// The match is by display name, so a real tag named like the "other" string
					// also opens the add dialog.
					if(ResourceUtil.getStringById(R.string.other).equals(bean.getName())){
						showTypeOthersDialogView(2);
					}else {
						singleCheckView.getTitleTextView().setTextColor(
								getResources().getColor(R.color.font_color_Y));
						singleCheckView.getCheckBoxEx().setChecked(true);
						mDialog.dismiss();
						mWTagsContentView.setText(singleCheckView.getTitleTextView().getText());
						wctag = bean.getId();
						wctgname = bean.getName();

						ViewUtil.show(mWTagsContentView);
						ViewUtil.hide(mWTagsImgLayout);
					}
				}
			});
		}
		mDialog.show();
	}

    /**
     * 设置商品类型
     *
     * @param list 可选的商品类型
     */
    private void setWctypeDialogView(List<WeChatGoodsTypes> list) {
        // Single-choice chips, one per type. "Other" opens the add-type dialog; any other choice
        // stores the type, sets ciaid to its id, reloads its attributes and preselects one.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_goods_add_dialog_layout);
        LinearLayout layout1 = (LinearLayout) mDialog.findViewById(R.id.layout);
        int mW = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams ps = new FrameLayout.LayoutParams(9 * mW / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        ps.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        layout1.setLayoutParams(ps);
        Window window = mDialog.getWindow(); // 得到对话框
        window.setGravity(Gravity.BOTTOM);
        final FlowLayout flowLayout = (FlowLayout) mDialog.findViewById(R.id.flow_single_selection);
        MarginLayoutParams layoutParams = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT,
                MarginLayoutParams.WRAP_CONTENT);
        int marginDimension = CustomViewUtil.computeDimension(mApplicationContext, 8);
        layoutParams.topMargin = marginDimension;
        layoutParams.bottomMargin = marginDimension;
        layoutParams.leftMargin = marginDimension;
        layoutParams.rightMargin = marginDimension;
        if (list == null) {
            return;
        }

        for (final WeChatGoodsTypes bean : list) {
            final SingleCheckView singleCheckView = new SingleCheckView(getActivity());
            singleCheckView.getTitleTextView().setText(bean.getName());
            singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
            flowLayout.addView(singleCheckView, layoutParams);

            singleCheckView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int childCount = flowLayout.getChildCount();

                    // Clears every chip before marking the tapped one.
                    for (int i = 0; i < childCount; i++) {
                        View childAt = flowLayout.getChildAt(i);
                        if (childAt instanceof SingleCheckView) {
                            SingleCheckView singleCheckView = (SingleCheckView) childAt;
                            singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                            singleCheckView.getCheckBoxEx().setChecked(false);
                        }
                    }
                    if (ResourceUtil.getStringById(R.string.other).equals(bean.getName())) {
                        // 选择“其他”时弹出新增商品类型的对话框
                        showTypeOthersDialogView(3);
                    } else {
                        singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_Y));
                        singleCheckView.getCheckBoxEx().setChecked(true);
                        mTypeTextView.setText(singleCheckView.getTitleTextView().getText());
                        mDialog.dismiss();

                        // 同时存储wctpname等信息
                        wctype = bean.getId();
                        wctpname = bean.getName();
                        // The chosen type id also becomes the category id, which save then
                        // replaces with "1".
                        mCardItemBean.setCiaid(wctype);

                        mWechatAttributesList = new ArrayList<>();// 重新更新一下了属性的内存
                        if (bean.getWechatgoodsattributes() != null) {
                            mWechatAttributesList.addAll(bean.getWechatgoodsattributes());
                        }
                        // Reads as size > 1, or exactly one attribute whose isown is "0". The
                        // first attribute whose isown is set and not "1" then becomes the spec,
                        // and if none qualifies the previous spec stays. Otherwise the spec is
                        // cleared and the add icon shown.
                        if (mWechatAttributesList.size() > 1 || mWechatAttributesList.size() == 1
                                && mWechatAttributesList.get(0).getIsown().equals("0")) {
                            // 找到非自己创造的属性
                            for (WeChatGoodsAttributes attributes : mWechatAttributesList) {
                                if (!TextUtils.isEmpty(attributes.getIsown())
                                        && !attributes.getIsown().equals("1")) {
                                    wcattribute = attributes.getId();
                                    wcatname = attributes.getName() + "*" + attributes.getGoodsnum();
                                    mWAttributeContentView.setText(wcatname);
                                    ViewUtil.show(mWAttributeContentView);
                                    ViewUtil.hide(mWAttributeImgLayout);
                                    break;// 跳出
                                }
                            }
                        } else {
                            // 显示+号属性
                            wcattribute = null;
                            wcatname = null;
                            mWAttributeContentView.setText("");
                            ViewUtil.hide(mWAttributeContentView);
                            ViewUtil.show(mWAttributeImgLayout);
                        }

                        ViewUtil.show(mTypeTextView);
                        ViewUtil.hide(mTypeLayout);

                    }

                }
            });
        }
        mDialog.show();
    }

    /**
     * 添加商品类型或者商品标签
     */
    private void showTypeOthersDialogView(final int type) {
        // Text dialog that adds a name of the kind given by type: 0 a goods type, 2 a tag, 3 a
        // type flagged iscarditem "1"; type 1 only shows a second field. Types 2 and 3 reload and
        // reopen the matching chooser on success. An empty name is refused with a toast.
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_goods_add_others_dialog_layout);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        final LinearLayout layout1 = (LinearLayout) dialog.findViewById(R.id.layout);
        int mW = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams ps = new FrameLayout.LayoutParams(9 * mW / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        ps.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        layout1.setLayoutParams(ps);
        Window window = dialog.getWindow(); // 得到对话框
        window.setGravity(Gravity.BOTTOM);
        final EditText mEditText = (EditText) dialog.findViewById(R.id.grn_change_dialog_et);
        TextView mLeftTextView = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
        TextView mRightTextView = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);
        mEditText.setHint(ResourceUtil.getStringById(R.string.input_type));
        mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        Editable text = mEditText.getText();

        if (type == 1) {
            // 说明是基于特殊折扣添加对话框
            dialog.findViewById(R.id.second_layout).setVisibility(View.VISIBLE);
            final EditText editText = (EditText) dialog.findViewById(R.id.second_edit);
            editText.setHint("请输入价格");
            editText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        }

        // Puts the cursor at the end of the text.
        Selection.setSelection(text, text.length());// 光标不定位默认出现在前端

        mLeftTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        mRightTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(mEditText.getText().toString())) {
                    Toast.makeText(getActivity(), R.string.input_empty, Toast.LENGTH_SHORT).show();
                } else {
                    String str = mEditText.getText().toString();
                    if (type == 0) {
                        IInOutStockImpl.getInstance(getActivity()).insertGoodsType(mCompanyBean.getCid(),
                                str, false, new IInOutStockImpl.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean isSuccess) {
                                if (isSuccess) {
                                    dialog.dismiss();
                                } else {
                                    // 插入失败了
                                    showToast(R.string.add_failure, false);

                                }
                            }
                        });
                    } else if (type == 2) {

                        WeChatGoodsTags tags = new WeChatGoodsTags();
                        tags.setName(str);
                        tags.setCid(mCompanyBean.getCid());
                        tags.setSid(mSid);

                        IInOutStockImpl.getInstance(getActivity()).insertWechatGoodsTags(tags, true,
                                new IInOutStockImpl.IOkOrFailureLisenter() {

                            @Override
                            public void getResult(boolean isSuccess) {
                                if (isSuccess) {
                                    queryWcGoodsTags(true);
                                    dialog.dismiss();
                                } else {
                                    // 插入失败了
                                    showToast(R.string.add_failure, false);

                                }

                            }
                        });

                    } else if (type == 3) {
                        WeChatGoodsTypes types = new WeChatGoodsTypes();
                        types.setName(str);
                        types.setRemark(str);
                        types.setCid(mCompanyBean.getCid());
                        types.setSid(mSid);
                        types.setIscarditem("1");

                        IInOutStockImpl.getInstance(getActivity()).insertWechatGoodsTypes(types, true,
                                new IInOutStockImpl.IOkOrFailureLisenter() {
                                    @Override
                                    public void getResult(boolean isSuccess) {
                                        if (isSuccess) {
                                            queryWcGoodsType(true);
                                            dialog.dismiss();
                                        } else {
                                            // 插入失败了
                                            showToast(R.string.add_failure, false);

                                        }

                                    }
                                });

                    }
                }
            }

        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(final DialogInterface arg0) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);

            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface arg0) {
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
     * Rebuilds every special rebate row from specialMap. Each row writes its rebate straight into
     * its bean as it is typed, and its delete icon removes both the row and the entry at the row's
     * current index.
     */
    protected void initSpecialItem() {
        mSpecialConsumerLayout.removeAllViews();
        for (int i = 0; i < specialMap.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            final ConsumerRebateBean bean = specialMap.get(i);
            final ConsumerBebateItem consumerBebateItem = new ConsumerBebateItem(getActivity());
            consumerBebateItem.setType(1);
            if (!TextUtils.isEmpty(bean.getConsumername())) {
                consumerBebateItem.setItemName(bean.getConsumername());
            } else {
                consumerBebateItem.setItemName(bean.getConsumer());
            }
            consumerBebateItem.setRebate(bean.getRebate());
            consumerBebateItem.geEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    bean.setRebate(s.toString());
                }
            });
            mSpecialConsumerLayout.addView(consumerBebateItem, i, layoutParams);
            // The id i is set on the icon, but deletion looks up the index at tap time.
            consumerBebateItem.getImageView().setId(i);
            consumerBebateItem.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 以当前位置删除，前面的行被删除后位置会前移
                    int id = mSpecialConsumerLayout.indexOfChild(consumerBebateItem);
                    if (id < 0) {
                        return;
                    }
                    mSpecialConsumerLayout.removeViewAt(id);
                    specialMap.remove(id);
                }
            });
        }
    }


    /**
     * Sends the level and special rebates for the item together, after stamping each bean with the
     * item id and store. With nothing to send, it posts event 1006 and finishes the activity.
     * Update is used only for an existing item whose lookup found records; otherwise the list is
     * inserted.
     */
    private void submitConsumerRebate(String ctId, boolean isInsert) {

        List<ConsumerRebateBean> list = new ArrayList<>();

        for (String key : reBateMap.keySet()) {
            ConsumerRebateBean bean = reBateMap.get(key);
            bean.setCtid(ctId);
            bean.setSid(mSid);

            list.add(bean);
        }

        for (ConsumerRebateBean bean : specialMap) {
            bean.setCtid(ctId);
            bean.setSid(mSid);

            list.add(bean);
        }

        // The empty case ends the screen here rather than waiting for the caller.
        if (list.size() == 0) {
            EventBus.getDefault().post(new EventBusBean(1006));
            getActivity().finish();
            return;
        }

        // Only successes of an update and failures of an insert are reported.
        if (!isInsert && !isInsertConsumerBebate) {
            IInOutStockImpl.getInstance(getActivity()).updateConsumerRebate(list, false, // 更新
                    new IInOutStockImpl.IOkOrFailureLisenter() {

                        @Override
                        public void getResult(boolean isSuccess) {
                            if (isSuccess) {
                                showToast(R.string.consumer_discount_update_secuccs, false);
                            }

                        }
                    });

        } else {
            IInOutStockImpl.getInstance(getActivity()).addConsumerRebate(list, false, // 插入
                    new IInOutStockImpl.IOkOrFailureLisenter() {

                        @Override
                        public void getResult(boolean isSuccess) {

                            if (!isSuccess) {
                                showToast(R.string.consumer_discount_insert_failure, false);
                            }

                        }
                    });
        }
    }

    /**
     * Stamps every included goods with the item and company. A new item inserts them, skipping an
     * empty list; an existing item updates them, sending even an empty list. Only failures are
     * reported.
     */
    private void submitCardItemGoods(String ctId, boolean isInsert) {

        for (CardItemGoodsBean bean : mCardItemGoodsBeans) {
            bean.setCtid(ctId);
            bean.setCid(mCompanyBean.getCid());
        }

        if (isInsert) {
            if (mCardItemGoodsBeans.size() <= 0) return;
            IInOutStockImpl.getInstance(getActivity()).insertCardItemGoods(mCardItemGoodsBeans, false,
                    new IInOutStockImpl.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean isSuccess) {
                            if (!isSuccess) {
                                showToast(R.string.carditem_goods_insert_failure, false);
                            }
                        }
                    });

        } else {
            IInOutStockImpl.getInstance(getActivity()).updateCardItemGoods(mCardItemGoodsBeans, false,
                    new IInOutStockImpl.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean isSuccess) {
                            if (!isSuccess) {
                                showToast(R.string.carditem_goods_update_failure, false);
                            }
                        }
                    });
        }
    }


    /**
     * 增加卡项商品明细的头部
     */
    public View addHeadItemView(ViewGroup parent) {
        // Appends the goods header row; inflating with no parent drops the layout root's own
        // layout_ attributes, and addView applies the parent's defaults.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View childView = inflater.inflate(R.layout.wc_card_includegoods_head_item_layout, null);
        parent.addView(childView);
        return childView;
    }

    /**
     * 增加卡项商品明细
     */
    public View addItemView(ViewGroup parent) {
        // Appends one goods row at the end, inflated the same way; the 1013 result binds it
        // through setIncludGoodsView.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View childView = inflater.inflate(R.layout.wc_card_includgoods_item_layout, null);
        parent.addView(childView);
        return childView;
    }


    /**
     * 增加卡项商品明细头部的提示
     */
    public View addHeadHintItemView(ViewGroup parent) {
        // Appends the goods hint row, inflated the same way.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View childView = inflater.inflate(R.layout.wc_card_includegoods_head_hint_layout, null);
        parent.addView(childView);
        return childView;
    }

    @PermissionGrant(4)
    public void requestCarmeraSuccess() {
    }

    @Override
    public void onSuccess(int i) {
        // Base-class permission callback; only request 3 resumes recording.
        if(i == 3){
            RecordVoiceUtil.requestRecordSuccess();
        }
    }

    @Override
    public void initDataWhenOnCreate(Bundle bundle) {
    }

    //获取会员组及其返利
    private void queryConsumerType() {
        Callback.Cancelable cancelable = IInOutStockImpl.getInstance(getActivity()).qureyCustomerLevelByCid(mCompanyBean.getCid(),false,
                new IInOutStockImpl.ICustomerGroupListener() {
                    @Override
                    public void getResult(final List<CustomerTypeBean> levelBeans) {
                           for(CustomerTypeBean bean : levelBeans){
                                 if(!isModify && isHasMap){
                                     ConsumerRebateBean bean1 = new ConsumerRebateBean();
                                     bean1.setConsumerlevelid(bean.getId());
                                     bean1.setRebate("0");
                                     reBateMap.put(bean.getId(),bean1);
                                 }
                           }
                           if(!isModify){
                               initRebateItemView(levelBeans);
                               initSpecialItem();
                           }else{//获取卡项下的消费者级别返利
                               Callback.Cancelable cancelable = IInOutStockImpl.getInstance(getActivity()).selectConsumerRebateByCtid(mCardItemBean.getSid(),
                                       mCardItemBean.getCtid(), false,new IInOutStockImpl.ICustomerRebateIsSuccessListener() {
                                           @Override
                                           public void getResult(boolean isSuccess, List<ConsumerRebateBean> list) {
                                               if(list != null){
                                                   for(ConsumerRebateBean bean1 : list){
                                                       if(StringUtil.isNotEmpty(bean1.getConsumerlevelid())){
                                                           if(!reBateMap.containsKey(bean1.getConsumerlevelid())){
                                                               reBateMap.put(bean1.getConsumerlevelid(),bean1);
                                                           }
                                                       }else{
                                                           specialMap.add(bean1);
                                                       }
                                                   }
                                               }else if(isSuccess){
                                                   //没有返利记录时，各会员组返利初始化为0
                                                   for(CustomerTypeBean bean2 : levelBeans){
                                                       ConsumerRebateBean bean3 = new ConsumerRebateBean();
                                                       bean3.setConsumerlevelid(bean2.getId());
                                                       bean3.setRebate("0");
                                                       reBateMap.put(bean2.getId(),bean3);
                                                   }
                                                   isInsertConsumerBebate = true;
                                               }else{
                                                   isUpdateConsumerBebate = false;
                                               }

                                               initRebateItemView(levelBeans);

                                           }
                                       });
                               addHttpHandler(cancelable);

                           }



                    }
                });

        addHttpHandler(cancelable);

    }

    //修改或新增会员返利
    private void initRebateItemView(List<CustomerTypeBean> list){
        if(isModify && reBateMap != null){
            ViewUtil.show(mConsumerRebateDetail);
        }

        if(isUpdateConsumerBebate){
            NavigateUtil.startCustomerRebateDialogActivity(getActivity(),list,reBateMap,1014);
        }

    }

    // 显示输入框
    public void editTextDialogs(final TextView textView, final WeChatGoodsAttributes attributes) {
        // Edits an attribute's piece count; an empty entry means "0". A saved attribute (one with
        // an id) is updated on the server and the lists reload before the dialog closes. A new one
        // changes only locally and is saved by the attribute dialog's right button.
        final Dialog dialogs = new Dialog(getActivity(), R.style.MapShowDialog);
        dialogs.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        TextView title = (TextView) dialogs.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        LinearLayout layout = (LinearLayout) dialogs.findViewById(R.id.layout);
        // 设置对话框大小
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        layout.setLayoutParams(lp);
        // 对话框显示在底部
        dialogs.getWindow().setGravity(Gravity.BOTTOM);
        final EditText mEditText = (EditText) dialogs.findViewById(R.id.grn_change_dialog_et);
        TextView mLeftTextView = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
        TextView mRightTextView = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);
        mEditText.setHint("请输入商品数量");
        mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));

        Editable localObject = mEditText.getText();
        Selection.setSelection(localObject, localObject.length());
        // 设置取消动作
        mLeftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
            }
        });
        mRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editContent = mEditText.getText().toString();
                // A leading point is refused, such as ".5".
                if (!TextUtils.isEmpty(editContent) && editContent.startsWith(".")) {
                    showToast(R.string.input_error, false);
                    mEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                } else {
                    if(TextUtils.isEmpty(editContent)){
                        textView.setText("0个");
                        attributes.setGoodsnum("0");
                    }else {
                        textView.setText(editContent + "个");
                        attributes.setGoodsnum(editContent);
                    }
                    // The id tells saved attributes from added ones.
                    if(!TextUtils.isEmpty(attributes.getId())){//修改
                        IInOutStockImpl.getInstance(getActivity()).updateWechatGoodsAttributes(attributes, true, new IInOutStockImpl.IGetWechatGoodsAttributesLisenter() {
                            @Override
                            public void getResult(List<WeChatGoodsAttributes> list) {
                                if(list != null){
                                    queryWcGoodsAttribute(false);
                                    queryWcGoodsType(false);
                                    dialogs.dismiss();
                                }else {
                                    showToast("修改失败", false);
                                }
                            }
                        });
                    }else{//新增的属性  不提交操作
                        dialogs.dismiss();
                    }
                }
            }
        });
        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(),mEditText);
            }
        });

        dialogs.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(),mEditText);
                    }
                },300);
            }
        });

        dialogs.show();
    }

    /**
     * Holds a checklist row's box, name and count views; the box uses radio drawables.
     */
    class AttItemHolder extends RecyclerView.ViewHolder {
        private CheckBoxEx checkView;

        private TextView nameView;

        private TextView priceView;

        public AttItemHolder(View itemView) {
            super(itemView);
            checkView = (CheckBoxEx) itemView.findViewById(R.id.check_box);
            nameView = (TextView) itemView.findViewById(R.id.name_view);
            priceView = (TextView) itemView.findViewById(R.id.price_view);
            checkView.setCheckedDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_p));
            checkView.setUncheckDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_n));
        }
    }

    /**
     * Holds the trailing add row's icon.
     */
    class AttAddItemHolder extends RecyclerView.ViewHolder {
        private ImageView add;

        public AttAddItemHolder(View itemView) {
            super(itemView);
            add = (ImageView) itemView.findViewById(R.id.add);
        }
    }


    //选择商品属性适配器
    private class ChoiceAttributeRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Positions 0 to size-1 are attributes, and position size is the add row.
         */
        private final static int TYPE_BOTTOM = 1;
        private final static int TYPE_ITEM = 0;
        /**
         * setDatas makes this the caller's own list, so edits made through the dialog reach that
         * list.
         */
        private List<WeChatGoodsAttributes> mlist = new ArrayList<>();
        /**
         * Ids taken from wcattribute when the adapter is built, used for prechecking.
         */
        private List<String> mattList = new ArrayList<>();
        /**
         * Checked attributes; the dialog's right button reads and edits this same list.
         */
        final List<WeChatGoodsAttributes> mCheckList = new ArrayList<>();


        /**
         * Snapshots wcattribute at construction; for example "5,7" gives ["5","7"].
         */
        public ChoiceAttributeRecycleAdapter(){
            super();

            String[] categorys = null;
            if(!TextUtils.isEmpty(wcattribute)){
                categorys = wcattribute.split(",");
            }
            if(categorys != null){
                for (int i = 0; i < categorys.length; i++) {
                    mattList.add(categorys[i]);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The row just past the last attribute is the add row.
            if (position == mlist.size()) {
                return TYPE_BOTTOM;
            }
            return TYPE_ITEM;
        }

        private WeChatGoodsAttributes getContact(int position) {
            if (getItemViewType(position) == TYPE_ITEM) {
                return mlist.get(position);
            }
            return null;
        }
        /**
         * Appends picked goods as checked rows and scrolls to the last one.
         */
        public void addItem(List<WeChatGoodsAttributes> list) {
            mlist.addAll(list);
            mCheckList.addAll(list);
            notifyItemRangeInserted(mlist.size() - list.size(), list.size());

            layoutManager.scrollToPosition(mlist.size() - 1);
        }


        /**
         * Replaces the data and checks each entry whose id was in wcattribute, without adding an
         * entry twice.
         */
        public void setDatas(List<WeChatGoodsAttributes> list) {
            // 替换数据源，并勾选已选中的属性
            mlist = list;
            for(WeChatGoodsAttributes categoryBean :list){
                if(mattList.contains(categoryBean.getId())){
                    if(!mCheckList.contains(categoryBean)){
                        mCheckList.add(categoryBean);
                    }
                }
            }

            // 发送通知给RecycleView，刷新整个列表
            notifyDataSetChanged();
        }

        public List<WeChatGoodsAttributes> getCheckList() {
            return mCheckList;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            // 根据不同的条目类型创建不同的ViewHolder对象
            if (viewType == TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_choice_attribute_item_layout, null);
                return new AttItemHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_choice_attribute_add_item_layout, null);
                return new AttAddItemHolder(view);
            }
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (getItemViewType(position) == TYPE_ITEM) {
                AttItemHolder itemHolder = (AttItemHolder) holder;
                final WeChatGoodsAttributes bean = getContact(position);
                // The check state follows membership in mCheckList.
                if (mCheckList.contains(bean)) {
                    itemHolder.checkView.setChecked(true);
                    itemHolder.nameView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                } else {
                    itemHolder.checkView.setChecked(false);
                    itemHolder.nameView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                }
                itemHolder.nameView.setText(bean.getName());
                // The count is shown with a "个" suffix, and a tap opens the count dialog.
                itemHolder.priceView.setText(bean.getGoodsnum()+"个");
                itemHolder.priceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editTextDialogs((TextView)v,bean);
                    }
                });

                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a row toggles its membership and redraws that row at its bound
                        // position.
                        if (mCheckList.contains(bean)) {
                            mCheckList.remove(bean);
                        } else {
                            mCheckList.add(bean);
                        }
                        notifyItemChanged(position);
                    }
                });
            } else {
                final AttAddItemHolder itemHolder = (AttAddItemHolder) holder;
                // The add row opens the goods picker with request 1015.
                itemHolder.add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // goto选择微鲜购属性
                        NavigateUtil.startChoiceGoods(getActivity(),mStoreBean,1015);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the add entry.
            return mlist.size() + 1;
        }

    }
}
