/*
 * Runs a form that creates, copies or edits one goods record. onActivityCreated binds the views
 * and reads the arguments into mGoodsBean; in copy mode it loads the source goods before initView
 * fills each section. The isWechat flag splits most methods: it switches to a single photo, WeChat
 * types, attributes and a function string, and hides stock, supplier, profile and coin sections,
 * while the other mode keeps function detail beans and consumer rebates. Dialogs write straight
 * into mGoodsBean and the shared mDialog, setTotalCostView recomputes cost after price or
 * commission edits, and save runs isCheck before adding or updating.
 */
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
import android.graphics.Color;
import android.text.Html;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import de.greenrobot.event.EventBus;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import com.ralrimex.apkplug.common.view.FlowLayout;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.util.ChoiceImageUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import android.support.v7.widget.RecyclerView;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.widget.Toast;
import com.ralrimex.inoutstock.utils.NumberUtil;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import com.ralrimex.workgroup.baselibrary.view.ExtendedEditText;
import android.text.InputType;
import android.view.Window;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.PickerDataSet;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.workgroup.baselibrary.beans.RadioItemBean;
import android.view.Menu;
import android.view.MenuItem;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.inoutstock.beans.GoodsFunctionTypeBean;
import com.ralrimex.inoutstock.utils.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.WarehouseBean;
import com.ralrimex.workgroup.baselibrary.util.CallExtern;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import android.os.Environment;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.inoutstock.view.ConsumerBebateItem;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.util.FileCacheUtils;
import org.xutils.common.Callback;

public class EditGoodsFragment extends BaseFragment implements
		IFragmentRequestPermission {
	
	/**
	 * Request codes for results handled in onActivityResult, which tests the same numbers written
	 * as literals (1001 to 1005, 23 and 3021), so a value here has to stay in step with those
	 * checks and with the codes passed to NavigateUtil.
	 */
	private final static int CHOICE_STORE = 1001;
	private final static int CHOICE_CONSUMER = 1002;//选择用户对商品的折扣等级
	private final static int CHOICE_CANGKU = 1003;//选择商品所在的仓库
	private final static int CHOICE_GOODS_FUNCTION = 1004;//选择功能
	private final static int CUSTOMER_REBATE_CODE = 1005;
	/**
	 * 23 and 3021 come back from the crop step that onActivityResult starts after an image pick;
	 * both branches upload the cropped file at mCroppedPhotoPath.
	 */
	private final static int REQUEST_CODE_ATTACH_IMAGE = 23;
	private final static int PHOTO_PICKED_WITH_DATA = 3021;
	
	/**
	 * isWechat picks the WeChat-store rules used by nearly every section; isCopy means the form
	 * uploads a copy of the goods named by the goodsid argument, which queryGoods loads before
	 * initView runs.
	 */
	private boolean isWechat, isCopy;
	/**
	 * mSid is the store id passed to every store-scoped query and stamped into goods, function,
	 * rebate, tag and attribute beans; goodsId is filled from the loaded goods or from the id
	 * returned after an add.
	 */
	private String mSid, goodsId;
	/**
	 * Company read from PersonInfoManager in initData; its cid goes into nearly every server call,
	 * so initData has to run before any query.
	 */
	private CompanyBean mCompanyBean;
	/**
	 * The one goods record the form edits: view setters read it at start, dialogs and isCheck
	 * write into it, and save sends it as is.
	 */
	private GoodsBean mGoodsBean;
	/**
	 * Store the goods belongs to; initData builds a placeholder holding only mSid when none is
	 * passed, so "done and add" can hand it to the next add screen.
	 */
	private StoreBean mStoreBean;
	/**
	 * Goods types for the non-WeChat category dialog; setTypeView resets it and queryGoodsType
	 * fills it with an extra "other" entry last.
	 */
	private List<GoodsTypeBean> mTypeBeans;
	/**
	 * Duties loaded by selectDuty; used to name the reminder's duty and to list choices in the
	 * duty dialog. It stays null until that response arrives.
	 */
	private List<EnterpriseDutyBean> mEnterpriseDutyBeans;
	/**
	 * Unit names loaded by selectUnti; the unit dialogs append an "other" entry to this same list,
	 * and each fetch clears it first, so only one such entry exists per fetch.
	 */
	private List<SingleBean> mUnitBeans;
	/**
	 * Shared picker dialog: each picker dismisses the previous one before replacing it, so one
	 * picker of this kind shows at a time. Edit dialogs for prices and commissions use their own
	 * local Dialog.
	 */
	private Dialog mDialog;
	
	private PlayVoiceView mProfileVoiceView;
	/**
	 * Free-text inputs; isCheck reads their text directly when it builds the record, so their
	 * contents matter only at save time.
	 */
	private EditText mProducerName, mGoodsName, mStockEditView, mSafeStockEditView, mProfileEditText, mIntegralEdit;
	/**
	 * mPurchaseEditText is a TextView that shows the formatted purchase price and opens the
	 * purchase price dialog when tapped.
	 */
	private TextView mWTagsContentView, mWAttributeContentView, mPurchaseEditText;
	private View mWTagsLayout, mWTagsLine, mWAttributeLayout, mWAttributeLine;
	/**
	 * Unit labels and service views; the unit labels are rewritten together whenever the goods
	 * unit changes in a unit dialog or insertCustom.
	 */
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
	
	/**
	 * Photo widget used in single mode for WeChat goods and in grid mode otherwise, set up by
	 * setGoodsPicturesView.
	 */
	private HeadImageManagerView mPhotoManagerView;
	
	/**
	 * Photo URLs for the goods; isCheck joins them with commas into photos. In WeChat mode it
	 * holds at most the first stored photo plus uploads.
	 */
	private List<String> mPhotos;
	
	private EditText mBarCodeView;
	
	private LinearLayout mTypeNameLayout, mGoodsPriceUnitLayout, mStockUntiLayout, mSafeStockUntiLayout;
	private LinearLayout mGoodConsumerLeverLayout;
	
	/**
	 * Bottom bar buttons; their labels and actions depend on isModify at the time initBottomView
	 * runs.
	 */
	private Button mLeftBottomView;
	private Button mRightBottomView;
	
	private View mMianView, mServLine, mServieLayout, mBottomView;
	
	/**
	 * Switch for whether the goods is open to customers; isCheck turns its state into enabled and
	 * integralisuse outside WeChat mode.
	 */
	private CommonSwitch mEnableCommonSwitch;
	private TextView mVisitTimeView, mManualServiceView;
	private LinearLayout mVisitTimeLayout,mManualServiceLayout;
	private View mServiceLine, mManualLine;
	private ImageView mGoodConsumerImageView;
	
	/**
	 * type and typename come from the goods_type arguments and preselect the category in
	 * setTypeView's non-WeChat branch.
	 */
	private String type;
	/**
	 * Goods type id picked in the category dialog or taken from the type argument; zero means none
	 * was picked, and isCheck copies only a non-zero value.
	 */
	private int typeId = 0;
	private String typename;
	
	private View mEnableLayout, mStockLine;
	private View mSafeStockLine;
	private View mStockView;
	private View mSafeStockView;
	private View mCangkuLayout, mCangkuLine;
	/**
	 * Goods id read from the arguments when isCopy is set; queryGoods loads the goods to copy by
	 * this id.
	 */
	private String mCopyGoodId;
	/**
	 * WeChat type list for the type dialog, refilled by queryWcGoodsType with a trailing "other"
	 * entry; setTypeView replaces it with a new empty list.
	 */
	private List<WeChatGoodsTypes> mWcTypeBeans = new ArrayList<WeChatGoodsTypes>();
	private List<WeChatGoodsCategorys> mWcCategoryBeans = new ArrayList<WeChatGoodsCategorys>();
	/**
	 * WeChat tags for the tag dialog, filled by queryWcGoodsTags with an "other" entry last.
	 */
	private List<WeChatGoodsTags> mWcTagsBeans = new ArrayList<WeChatGoodsTags>();
	private LinearLayout mWTagsImgLayout, mWAttributeImgLayout;
	/**
	 * Working copies of the WeChat type, tag and names; dialogs change them and isCheck writes
	 * them into mGoodsBean. An empty wctype stops the attribute dialog from opening.
	 */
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
	 * Default unit names from resources; index 0 is the fallback goods unit and index 5 the
	 * fallback right-hand specification unit, so the array must hold at least six items.
	 */
	private String[] mCompanyStrings = ResourceUtil.getStringArrayById(R.array.goods_unit);
	/**
	 * Attributes of the chosen WeChat type shown in the attribute dialog; a type choice replaces
	 * the list, and queryWcGoodsAttribute refills it in place.
	 */
	private List<WeChatGoodsAttributes> mWechatAttributesList = new ArrayList<WeChatGoodsAttributes>();
	private TextView mStoreTextView;
	private LinearLayout mFunctionTypeLayout;
	
	/**
	 * Set when an edited goods has no rebates on the server, so submitConsumerRebate adds rows
	 * instead of updating.
	 */
	private boolean isInsertConsumerBebate;//是否对商品进行了优惠的设置
	/**
	 * Cleared when the rebate lookup in queryConsumerType fails; while false, an update save shows
	 * a rebate error and stays open, and the rebate screen is not started.
	 */
	private boolean isUpdateConsumerBebate = true;//默认不作任何修改
	/**
	 * True when editing a stored goods; save also sets it after a successful add, so a second save
	 * on the same form updates.
	 */
	private boolean isModify;
	/**
	 * Picked source image; deleted when the crop result for code 3021 arrives.
	 */
	private File mImageFile;
	/**
	 * mCroppedPhotoPath is the crop output path set by createCroppedPhotoFile; the wc strings hold
	 * comma-joined ids, names and prices of the chosen attributes.
	 */
	private String mCroppedPhotoPath, wcattribute = "", wcatname = "", wcatprice = "";
	private LinearLayout mTotalCostLayout;
	private TextView mTotalCostTextView;
	private View mTotalCostLineView;
	/**
	 * Cost section widgets, hidden together when the user lacks authority 307.
	 */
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
	
	/**
	 * Level rebates keyed by customer level id, filled from result 1005 or from queryConsumerType;
	 * submitConsumerRebate sends every value with the goods id.
	 */
	private Map<String, ConsumerRebateBean> reBateMap = new HashMap<String, ConsumerRebateBean>();
	/**
	 * Per-customer rebates; its order matches the rows in mSpecialConsumerLayout, which
	 * initSpecialItem relies on when a row is removed.
	 */
	private List<ConsumerRebateBean> specialMap = new ArrayList<ConsumerRebateBean>();
	/**
	 * True until result 1005 returns a rebate map; queryConsumerType seeds zero rebates for a new
	 * goods only while it is true, so it cannot overwrite a chosen map.
	 */
	private boolean isHasMap = true;
	private LinearLayout mSpecialConsumerLayout;
	private View goldLayout,goldLine;
	private TextView mIntegralTextView;
	/**
	 * Layout manager of the attribute dialog's list; addItem uses it to scroll to a new row, so it
	 * is set each time that dialog opens.
	 */
	private LinearLayoutManager layoutManager;
	/**
	 * Reminder settings built by the service or visit reminder setup and attached to the goods in
	 * isCheck; it may be null when neither ran.
	 */
	private gcRemindSet mRemindSetBean;
	
	/**
	 * Two-option radio view for the coin/voucher setting, filled by setCoinView.
	 */
	private FlowRadioItemView mCoinFlowRadioItemView;
	
	/** Splits the text by the given regex and keeps the non-empty parts; null for empty text or a null regex. */
	public static List<String> splitToStringArray(String source, String regex) {
		// Example: "a,,b" split on "," gives parts a, "" and b, and the empty part is dropped, so
		// the result is [a, b]. A leading separator gives an empty first part that is also
		// dropped.
		if (!TextUtils.isEmpty(source) && regex != null) {
			String[] parts = source.split(regex);
			long[] values = new long[parts.length];
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < parts.length; i++) {
				if (!TextUtils.isEmpty(parts[i])) {
					list.add(parts[i]);
				}
			}
			// Only the non-empty parts, in their original order; the list can be empty when the
			// text has only separators.
			return list;
		}
		return null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mMianView = inflater.inflate(R.layout.wc_goods_edit_layout,
				container, false);
		return mMianView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On the application's first launch the fragment returns here, so no views are bound and
		// none of the listeners below are set.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		// Views are bound before initData, which reads arguments and may set the title, and both
		// must finish before initView; in copy mode initView waits for the query result.
		initContentView();
		initData();
		if (isCopy) {
			queryGoods();
		} else {
			initView();
		}

		// Pan mode moves the window so that a focused input stays visible above the keyboard.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	private void queryGoods() {
		// Loads the goods to copy by mCopyGoodId; the nulls and true are the lookup's remaining
		// filters and flag as the call takes them.
		IInOutStockImpl.getInstance(getActivity()).queryGoods(
				mCompanyBean.getCid(), mSid, mCopyGoodId, null, null,
				null, null, null, null, true,
				new IInOutStockImpl.QueryGoodsLisenter() {

					@Override
					public void getResult(List<GoodsBean> list) {
						if (list != null) {
							// The first returned goods becomes the working record and replaces the
							// one initData made.
							mGoodsBean = list.get(0);
							// Store and goods id come from the loaded goods; save clears goodsid
							// and productid again before the add.
							mSid = mGoodsBean.getSid();
							goodsId=mGoodsBean.getGoodsid();
							// The copy takes this screen's mode, not the stored flag, so a copy
							// can move between the two modes.
							mGoodsBean.setIswechat(isWechat?"1":"0");
							// Both sync calls are asynchronous; initView runs at once, and their
							// callbacks later refresh the type, attribute and function views.
							synchroWechatGoodsType();
							synchroFuntionType();
							initView();
						}else{
							// A null result closes the screen after the toast, so the form never
							// shows without the goods.
							showToast("失败" , false);
							getActivity().finish();
						}
					}

				});
	}

	private void synchroWechatGoodsType() {
		// Loads WeChat types matching the goods' type id; the two false flags are passed as the
		// call takes them.
		addHttpHandler(IInOutStockImpl.getInstance(getActivity())
				.selectWechatGoodsTypes(mCompanyBean.getCid(), mSid,
						mGoodsBean.getTypeid() + "", false,false, new IInOutStockImpl.IGetWechatGoodsTypesLisenter() {

							@Override
							public void getResult(List<WeChatGoodsTypes> mWechatGoodsTypesList) {
						        // The first matching type becomes the goods' WeChat type, and its
						        // attributes are scanned for the one marked as owned.
						        if (mWechatGoodsTypesList != null && !mWechatGoodsTypesList.isEmpty()) {
						        	mWcTypeBeans = mWechatGoodsTypesList;
						            WeChatGoodsTypes wechatGoodsTypes = mWechatGoodsTypesList.get(0);
						            mGoodsBean.setWctypeid(wechatGoodsTypes.getId());
						            mGoodsBean.setWctpname(wechatGoodsTypes.getName());
						            List<WeChatGoodsAttributes> attributes = wechatGoodsTypes.getWechatgoodsattributes();
						            if (attributes != null) {
						              for (WeChatGoodsAttributes attribute : attributes) {
						                // Takes the first attribute whose isown is "1" as the
						                // selected attribute; a blank price is normalised to an
						                // empty string before it is stored.
						                if ((!TextUtils.isEmpty(attribute.getIsown())) && (attribute.getIsown().equals("1"))) {
						                  mGoodsBean.setWcattributeid(attribute.getId());
						                  mGoodsBean.setWcatname(attribute.getName());
						                  if (!TextUtils.isEmpty(attribute.getPrice())) {
						                    wcatprice = attribute.getPrice();
						                  } else {
						                    wcatprice = "";
						                  }
						                  mGoodsBean.setWcatprice(wcatprice);
						                  setWAttributesView();
						                  break;
						                }
						              }
						            }
						            // setTypeView rebuilds the type view from the names just
						            // stored, and it also replaces mWcTypeBeans with a new empty
						            // list before querying again.
						            setTypeView();
						        }
							}
				}));
	}
	
	private void synchroFuntionType(){
		// Loads the function rows already stored for this goods, so the copy starts with the same
		// functions.
		addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectGoodFunctiondetails(mCompanyBean.getCid(), mSid,
		        mGoodsBean.getGoodsid(),false, new IInOutStockImpl.ISelectGoodsFunctionDetailsLisenter() {
					
					@Override
					public void getResult(List<GoodsFunctionDetailsBean> functionDetailsList) {
						if (functionDetailsList != null && functionDetailsList.size()>0) {
		                    // Joins names as bracketed items separated by commas; functions A and
		                    // B give "【A】,【B】".
		                    StringBuffer s = new StringBuffer();
		                    boolean first = true;
		                    for (GoodsFunctionDetailsBean goodsFunctionDetails : functionDetailsList) {
		                    	if (first){first = false;} else {s.append(",");}
		                    	s.append("【").append(goodsFunctionDetails.getFunctiontypename()).append("】");
		                    }
		                    // Both the list used by save and the display string are replaced, then
		                    // the function view is redrawn.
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
		// Starts with the add title; initData changes it for edit or copy, so this must run first.
		getTopBar().setTopBarTitle(R.string.add_goods);
		findViewByID();
		// Padding keeps the content clear of the top and bottom bars.
		mMianView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
	}

 // 供应商 线

    private void findViewByID() {
        // Every lookup uses mMianView, so onCreateView must have run; each id has to exist in
        // wc_goods_edit_layout with the type named in the cast.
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

        // The price fields are TextViews that open edit dialogs when tapped, so their text is
        // display text such as a formatted amount, not typed input.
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

        // Percentage commission widgets; hidden together when the user lacks authority 313.
        mCommissionHineTextView = (TextView) mMianView.findViewById(R.id.comission_hint); //商品提成 提示标题
        mCommissionLayout = (LinearLayout) mMianView.findViewById(R.id.commission_layout);// 商品提成 布局容器
        mCommisionLine = mMianView.findViewById(R.id.commision_line);
        mCommissionPerTextView = (TextView) mMianView.findViewById(R.id.comission_percent); // 商品提成比例 ， 提成比例可编辑文本框
        mCommissionPerLayout = (RelativeLayout)  mMianView.findViewById(R.id.comission_percent_layout); // 商品提成比例 ， 提成比例控件容器布局
        mCommissionAmountTextView = (TextView) mMianView.findViewById(R.id.comission_amount); // 商品提成金额 ，提成金额可编辑文本框
        mCommissionAmountLayout = (LinearLayout)  mMianView.findViewById(R.id.comission_amount_layout); // 商品提成金额 ，提成 提成金额控件容器布局

        // Fixed-amount commission widgets, driven by editManulDialogs and also hidden without
        // authority 313.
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
        // Service and reminder widgets; setTextHightLight places clickable spans in the two
        // reminder text views.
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
        // Coin/voucher radio view with its container and divider, hidden in WeChat mode.
        mCoinFlowRadioItemView = (FlowRadioItemView) mMianView.findViewById(R.id.worth_gold_coin_type);
        goldLayout = mMianView.findViewById(R.id.gold_coin_layout);
        goldLine = mMianView.findViewById(R.id.gold_coin_line);
        mProducerName = (EditText) mMianView.findViewById(R.id.add_producer);
        mCostUnitView = (TextView) mMianView.findViewById(R.id.ga_purchaseprice_company); //采购价格 计价单位
        mPriceUnitView = (TextView) mMianView.findViewById(R.id.add_goods_unitprice_type); // 商品单价 计价单位
        mStockSizeUnitView = (TextView) mMianView.findViewById(R.id.ga_size_company); // 库存计价单位
        mSafeStockUnitView = (TextView) mMianView.findViewById(R.id.safe_stock_number_unit); // 安全计价单位
        mSafeStockUnitViewIm = (TextView) mMianView.findViewById(R.id.safe_stock_number_star_im); //安全数量 * 号
        // Barcode input, read verbatim in isCheck.
        mBarCodeView = (EditText) mMianView.findViewById(R.id.bar_code_view);// 货品编号
        mStockEditView = (EditText) mMianView.findViewById(R.id.stock_number_editview);
        mStockUntiLayout = (LinearLayout) mMianView.findViewById(R.id.ga_size_company_select);
        mGoodCangKu = (TextView) mMianView.findViewById(R.id.cangku_add);
        mCangkuLayout = mMianView.findViewById(R.id.cangku_layout);
        mCangkuLine = mMianView.findViewById(R.id.cangku_line);
        // Safe stock input; outside WeChat mode isCheck requires it to be non-empty.
        mSafeStockEditView = (EditText) mMianView.findViewById(R.id.safe_stock_number_editview); // 安全数量控件
        mSafeStockUntiLayout = (LinearLayout) mMianView.findViewById(R.id.ga_safe_size_company_select);

        mProfileEditText = (EditText) mMianView.findViewById(R.id.introduce_edit); // 商品介绍 文本输入
        mIntroduceLayout = mMianView.findViewById(R.id.goods_introduce);  //商品介绍 布局
        mIntroduceLine = mMianView.findViewById(R.id.goods_introduce_line);

        // Voice player for the spoken introduction; setProfileView wires recording and long-press
        // actions.
        mProfileVoiceView = (PlayVoiceView) mMianView.findViewById(R.id.introduce_voice); // 商品介绍  语音播放
        mEnableCommonSwitch = (CommonSwitch) mMianView.findViewById(R.id.carditem_enable_button); // 是否向顾客公开
        mEnableLayout = mMianView.findViewById(R.id.carditem_enable_layout);

        mSafeStockView = mMianView.findViewById(R.id.safe_stock_number_layout);
        mSafeStockLine = mMianView.findViewById(R.id.view1);
        mStockLine = mMianView.findViewById(R.id.stock_number_line);
        mStockView = mMianView.findViewById(R.id.stock_number_layout);

        // Special customer discount section; setRebateView hides it in both modes.
        mCustomerDiscountLinearLayout = (LinearLayout) mMianView.findViewById(R.id.customer_set_discount_layout); // 特殊客户折扣
        mCustomerDiscountLineView = mMianView.findViewById(R.id.discount_line);
        mGoodConsumerImageView = (ImageView) mMianView.findViewById(R.id.add_customer_rebate_dialog); // 特殊客户折扣 加号
        mConsumerRebateDetail = (TextView) mMianView.findViewById(R.id.customer_rebate_detail); //添加特殊客户

        ////////////////////////////////////////////////顾客等级 折扣/////////
        mGoodConsumerLeverLayout = (LinearLayout) mMianView.findViewById(R.id.consumer_lever_layout); // 顾客等级折扣
        // Container for one row per special customer rebate, rebuilt by initSpecialItem.
        mSpecialConsumerLayout = (LinearLayout) mMianView.findViewById(R.id.consumer_special_layout);  // 特殊客户折扣

        // 赠送积分
        mIntegralEdit = (EditText) mMianView.findViewById(R.id.integral_edit);
        // Points field and title; setIntegralView fills them and isCheck reads the field.
        mIntegralLine = mMianView.findViewById(R.id.integral_line);
        mIntegralTextView = (TextView) mMianView.findViewById(R.id.integral_title);
        mAddSpecialConsumer = (TextView) mMianView.findViewById(R.id.add_special);

        // 供应商
        supplierLayout = mMianView.findViewById(R.id.supplier_layout); // 供应商 布局
        // Supplier section, hidden by setProducerView in WeChat mode.
        supplierLine = mMianView.findViewById(R.id.supplier_line);
    }

    private void initData() {
        // Arguments are required: this method reads them without a null check.
        Bundle arguments = getArguments();
        // The company comes from the logged-in person's data, not from the arguments.
        mCompanyBean = PersonInfoManager.getInstance().getCompanyBean();
        mGoodsBean = (GoodsBean) arguments.getSerializable("goods_bean");
        mStoreBean = (StoreBean) arguments.getSerializable("store_bean");
        // A passed store bean overrides the sid argument.
        mSid = arguments.getString("sid");
        if (mStoreBean !=null){
            mSid = mStoreBean.getSid();
        }
        type = arguments.getString("goods_type");
        typename = arguments.getString("goods_type_name");
        // Both flags default to false when the arguments do not carry them.
        isCopy = arguments.getBoolean("isCopy", false);
        isWechat = arguments.getBoolean("isWechat", false);
        mPhotos = new ArrayList<>(); // 新增图片
        if (mFunctionDetailsBeans == null)
            mFunctionDetailsBeans = new ArrayList<>();
        // In copy mode the goods to load is named by goodsid; queryGoods reads it later.
        if (isCopy)
            mCopyGoodId = arguments.getString("goodsid");
        // A passed goods with copy mode off means editing. The stored flag "1" switches WeChat
        // mode on; nothing here switches it off.
        if (mGoodsBean != null && !isCopy) {
            isModify = true;
            mSid = mGoodsBean.getSid();
            goodsId = mGoodsBean.getGoodsid();
            if (!TextUtils.isEmpty(mGoodsBean.getIswechat()) && mGoodsBean.getIswechat().equals("1")) {
                isWechat = true;
            }
            // The edit title replaces the add title set in initContentView.
            getTopBar().setTopBarTitle(R.string.modify_goods);
        } else {
            // New goods start empty and take this screen's mode flag, "1" for WeChat and "0"
            // otherwise.
            if (mGoodsBean == null) {
                mGoodsBean = new GoodsBean();
                mGoodsBean.setIswechat(isWechat ? "1" : "0");
            }
            // The goods takes the passed store's id; otherwise the id falls back to the goods' own
            // sid when the argument was empty.
            if (mStoreBean != null) {
                mGoodsBean.setSid(mStoreBean.getSid());
            } else {
                if (TextUtils.isEmpty(mSid) && !TextUtils.isEmpty(mGoodsBean.getSid())) {
                    mSid = mGoodsBean.getSid();
                }
                // Placeholder store carrying only the id, so "done and add" can pass a store to
                // the next screen.
                mStoreBean = new StoreBean();
                mStoreBean.setSid(mSid);
                mGoodsBean.setSid(mSid);
            }
        }
        // Copy mode gets its own title, overriding the others.
        if (isCopy)
            getTopBar().setTopBarTitle("从产品卡项库中上传商品");
        // Empty unit list so the unit chooser can clear and refill it later.
        mUnitBeans = new ArrayList<>();
        // Duties load in the background; the reminder text and duty dialog need them, and until
        // they arrive the list is null.
        selectDuty();
    }

    private void selectUnti() {
        // Loads the company's custom units with category "N"; the nulls and false are passed as
        // the call takes them.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectCustom(null, null, mCompanyBean.getCid(), null, "N", false, new IInOutStockImpl.ISelectCustomLisenter() {
            @Override
            public void getResult(List<SingleBean> beans) {
                if (beans != null && beans.size() > 0) {
                    mUnitBeans.clear();
                    // The old list is cleared and then replaced by the response list, which the
                    // dialog then extends with "other".
                    mUnitBeans = beans;
                    setCompanyDialogView(mUnitBeans);
                }
            }
        }));
    }

    /**
     * Same query for the specification and price unit choosers; selcctType is passed through to
     * the dialog (0 goods unit, 1 right specification unit).
     */
    private void selectUnti(final int selcctType) {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectCustom(null, null, mCompanyBean.getCid(), null, "N", false, new IInOutStockImpl.ISelectCustomLisenter() {
            @Override
            public void getResult(List<SingleBean> beans) {
                if (beans != null && beans.size() > 0) {
                    mUnitBeans.clear();
                    // Copies into the existing list instead of replacing it; it was cleared first,
                    // so only one "other" entry is appended later.
                    mUnitBeans.addAll(beans);
                    setCompanyDialogView(mUnitBeans,selcctType);
                }
            }
        }));
    }

    private void initView() {
        // Sections fill top to bottom from mGoodsBean. setGoodsSalePriceView stores the default
        // unit when none is set, which the stock sections read afterwards; setTotalCostView
        // follows the price and commission views.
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
      // Builds a coloured asterisk before the label through HTML to mark the field as required.
      String fontStyle = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>赠送积分";
      mIntegralTextView.setText(Html.fromHtml(fontStyle));

      // Empty points show as "0"; isCheck stores "0" for an empty field too.
      if (!TextUtils.isEmpty(mGoodsBean.getIntegral())){
          mIntegralEdit.setText(mGoodsBean.getIntegral());
      }else {
          mIntegralEdit.setText("0");
      }

    }

    private void setWAttributesView() {

        // Outside WeChat mode the section is hidden, but the working fields and listeners below
        // are still set.
        if (!isWechat){
            mWAttributeLayout.setVisibility(View.GONE);
            mWAttributeLine.setVisibility(View.GONE);
        }

        // Copies the stored attribute id, name and price into working fields, so a later choice from the
        // dialog can replace them.
        wcattribute = mGoodsBean.getWcattributeid();
        wcatname = mGoodsBean.getWcatname();
        wcatprice = TextUtils.isEmpty(mGoodsBean.getWcatprice()) ? "" : mGoodsBean.getWcatprice();

        // A stored attribute name shows as text; otherwise the add button shows and opens the
        // dialog.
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
                    // The dialog needs a chosen WeChat type, because attributes belong to a type.
                    if (isWechat){
                        if (TextUtils.isEmpty(wctype)){
                            showToast("请先选择商品分类", false);
                        }else {
                            setWcattributeDialogView(mWechatAttributesList);
                        }
                    }
                }
            });
        }

        // Tapping the shown name reopens the same dialog, again only once a type is chosen.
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

        // The question mark shows a hint about adding second-level categories.
        w_attribute_wenhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHintDialog();
            }
        });
    }

    private void showHintDialog(){
        // A bottom sheet with one text and one close button.
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_add_store_hint_dialog_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView mHintView = (TextView) dialog.findViewById(R.id.hint_content);
        TextView mLeftView = (TextView) dialog.findViewById(R.id.dialog_left);

        // Hint text about adding second-level categories through the arrow and plus buttons.
        mHintView.setText("若商品有不同的[型号]、[颜色]、[款式]、[尺码]，请点击[>]后点击[+]，添加二级分类。\n如无，可不填写。");
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void setWTagsView(){
        // The tag section is hidden in both modes; the stored tag id and name are kept so isCheck
        // writes them back unchanged.
        wctag = mGoodsBean.getWctagid();
        wctgname = mGoodsBean.getWctgname();
        mWTagsLayout.setVisibility(View.GONE);
        mWTagsLine.setVisibility(View.GONE);
    }

    private void initBottomView() {
        // Inflated with no parent because the bottom bar hosts it as a custom view.
        mBottomView = getActivity().getLayoutInflater().inflate(R.layout.wc_bottom_button_layout,null);
        mLeftBottomView = (Button) mBottomView.findViewById(R.id.bottom_left_btn);
        mRightBottomView = (Button) mBottomView.findViewById(R.id.bottom_right_btn);

        // Edit mode shows cancel and done; add mode shows done and "done and add".
        mLeftBottomView.setText(R.string.cancel);
        mRightBottomView.setText(R.string.done);

        if (!isModify){
            mLeftBottomView.setText(R.string.done);
            mRightBottomView.setText(R.string.done_and_add);
        }

        mLeftBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode the left button closes without saving; in add mode it saves.
                if (isModify){
                    getActivity().finish();
                }else {
                    save(false);
                }
            }
        });

        mRightBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode the right button saves; in add mode it saves and then opens a fresh
                // add screen.
                if (isModify){
                    save(false);
                }else {
                    save(true);
                }
            }
        });

        // Swaps the bottom bar to a custom style so it can host the two-button view.
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(mBottomView);
        getBottomBar().show();
    }

    protected void save(final boolean isNeedAddMore) {

        // isCheck validates and also copies the form's values into mGoodsBean; a false result
        // stops the save with nothing sent.
        if (!isCheck()) { // 检测合法性
            return;
        }
        if (!isModify) {
            // A new goods gets the company id here; in copy mode the loaded ids are cleared so the
            // server creates a new record.
            mGoodsBean.setCid(mCompanyBean.getCid());
            if (isCopy) {
                mGoodsBean.setGoodsid(null);
                mGoodsBean.setProductid(null);
            }

                // Adds the goods; the callback receives the stored bean or null on failure.
                addHttpHandler(IInOutStockImpl.getInstance(getActivity()).addGoods(mCompanyBean.getCid(), mGoodsBean, true, new IInOutStockImpl.IGoodsLisenter() {
                    @Override
                    public void getResult(GoodsBean bean) {
                        if (bean != null) {
                            // The returned id goes into the field, the bean and the follow-up
                            // calls, and isModify is set so another save on this form updates.
                            String goodsId = bean.getGoodsid();
                            EditGoodsFragment.this.goodsId = goodsId;
                            mGoodsBean.setGoodsid(goodsId);
                            isModify = true;
                            // Outside WeChat mode, function rows are sent when any exist, and
                            // rebates are sent with the new id. These calls are not awaited before
                            // the screen closes.
                            if (!isWechat){
                                if (mFunctionDetailsBeans.size() > 0){
                                    insertGoodsFuntionDetails(goodsId,true);
                                }
                                submitConsumerRebate(goodsId,true);
                            }

                            // Posts event codes 1000 and 1013 on the default EventBus for
                            // subscribers elsewhere.
                            EventBus.getDefault().post(new EventBusBean(1000));
                            EventBus.getDefault().post(new EventBusBean(1013));

                            // "Done and add" opens a new add screen for the same store before this
                            // one closes.
                            if (isNeedAddMore) {
                                NavigateUtil.startGoodsAddActivity(getActivity(), mStoreBean);
                            }

                            // Returns the stored bean to the caller as an OK result, then closes.
                            Intent mIntent = new Intent();
                            mIntent.putExtra("goods_bean",bean);
                            getActivity().setResult(Activity.RESULT_OK, mIntent);

                            getActivity().finish();
                        }else {
                            // A null bean shows the add failure toast and keeps the form open.
                            showToast(R.string.add_failure, false);
                        }
                    }
                }));

        }else {
            // 设置值
            mGoodsBean.setCid(mCompanyBean.getCid());
            // Updates the stored goods with the values isCheck just copied.
            addHttpHandler(IInOutStockImpl.getInstance(getActivity()).updateGoods(mCompanyBean.getCid(), mGoodsBean, true, new IInOutStockImpl.IOkOrFailureLisenter() {
                @Override
                public void getResult(boolean isOk) {
                    // Closes only when the update succeeded and the rebate lookup did not fail;
                    // otherwise it shows one or both error toasts.
                    if (isOk && isUpdateConsumerBebate){
                        //更新消费返现
                            if (!isWechat){
                                // On update, function rows and rebates are resent with the stored
                                // goods id, outside WeChat mode.
                                insertGoodsFuntionDetails(goodsId,false);
                                submitConsumerRebate(goodsId,false);
                            }

                        // Only event 1000 is posted after an update.
                        EventBus.getDefault().post(new EventBusBean(1000));

                        Intent mIntent = new Intent();
                        mIntent.putExtra("goods_bean",mGoodsBean);
                        getActivity().setResult(Activity.RESULT_OK, mIntent);

                        getActivity().finish();
                    }else{
                        if (!isOk) showToast(R.string.update_failure,false);
                        if (!isUpdateConsumerBebate) showToast(R.string.consumer_discount_update_failure,false);
                    }
                }
            }));
        }
    }

    // 保存功能分类明细
    private void insertGoodsFuntionDetails(String goodsId,boolean isNew){
       // Stamps every chosen function with store, goods and company before the batch insert, so
       // rows chosen before the goods had an id get it now.
       for (GoodsFunctionDetailsBean goodsFunctionDetailsBean : mFunctionDetailsBeans){
           goodsFunctionDetailsBean.setSid(mSid);
           goodsFunctionDetailsBean.setGoodsid(goodsId);
           goodsFunctionDetailsBean.setCid(mCompanyBean.getCid());
       }
        IInOutStockImpl.getInstance(getActivity()).insertGoodFunctiondetails(mFunctionDetailsBeans, true, new IInOutStockImpl.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean isOk) {
                // Only failure is reported; success gives no feedback.
                if (!isOk){
                    showToast(R.string.functiontype_insert_failure, false);
                }
            }
        });
    }

    private void submitConsumerRebate(String goodsId, boolean isInsert) {
       // Merges level rebates and per-customer rebates into one list, each stamped with the goods
       // id and store.
       List<ConsumerRebateBean> rebateBeans = new ArrayList<>();
        for (String key : reBateMap.keySet()){
            ConsumerRebateBean consumerRebateBean = reBateMap.get(key);
            consumerRebateBean.setGoodsid(goodsId);
            consumerRebateBean.setSid(mSid);
            rebateBeans.add(consumerRebateBean);
        }
        for (ConsumerRebateBean consumerRebateBean : specialMap){
            consumerRebateBean.setGoodsid(goodsId);
            consumerRebateBean.setSid(mSid);
            rebateBeans.add(consumerRebateBean);
        }

        // Nothing is sent when no rebate exists.
        if (rebateBeans.size() == 0){
            return;
        }
        // 修改
        if (!isInsert && !isInsertConsumerBebate){
            // An existing goods whose rebates were found is updated; a new goods, or one flagged
            // by isInsertConsumerBebate, is sent as an add.
            IInOutStockImpl.getInstance(getActivity()).updateConsumerRebate(rebateBeans,true,new IInOutStockImpl.IOkOrFailureLisenter() {
                @Override
                public void getResult(boolean isOk) {
                    if(!isOk){
                        showToast(R.string.consumer_discount_update_failure,false);
                    }
                }
            });
        }else{
            // The add request is registered with addHttpHandler; its result only reports failure.
            addHttpHandler(IInOutStockImpl.getInstance(getActivity()).addConsumerRebate(rebateBeans,true,new IInOutStockImpl.IOkOrFailureLisenter() {
                @Override
                public void getResult(boolean isOk) {
                    // 添加
                    if(!isOk){
                        showToast(R.string.consumer_discount_insert_failure,false);
                    }
                }
            }));
        }
    }

    protected boolean isCheck() {
        // Checks run in order and the first failure returns false with a message; the fields are
        // copied only after all checks pass.
        if (TextUtils.isEmpty(mGoodsBean.getSid())) {
            showToast(R.string.choice_store_hint, false);
            return false;
        }

        // The name field also shows an inline error.
        if (TextUtils.isEmpty(mGoodsName.getText().toString())) {
            mGoodsName.setError(ResourceUtil.getStringById(R.string.please_input_goods_name));
            showToast(R.string.please_input_goods_name, false);
            return false;
        }
        if(isWechat){
            // WeChat goods need at least one photo.
            if(mPhotos == null || mPhotos.size() == 0){
                showToast("请选择商品图片",false);
                return false;
            }
        }
        // The sale price is read from the bean, which the price dialog sets, not from the view
        // text.
        if (TextUtils.isEmpty(mGoodsBean.getUnitprice())) {
            mGoodsUnitprice.setError(ResourceUtil.getStringById(R.string.input_empty));
            showToast(R.string.please_input_goods_sale_price, false);
            return false;
        }
        // Safe stock is required outside WeChat mode, where its field is visible.
        if (!isWechat && TextUtils.isEmpty(mSafeStockEditView.getText().toString())){
            mSafeStockEditView.setError(ResourceUtil.getStringById(R.string.input_empty));
            showToast(R.string.please_input_goods_sale_stock, false);
            return false;
        }

        // The type counts as unset when its view is empty or still shows "+".
        if (mTypeView.getText().toString().equals("+") || TextUtils.isEmpty(mTypeView.getText().toString())){
            showToast(ResourceUtil.getStringById(R.string.please_select_good_type), false);
            return false;
        }

        // WeChat mode checks the function string; the other mode checks the list of chosen
        // function rows.
        if (isWechat && TextUtils.isEmpty(mGoodsBean.getFunctions())){
            showToast("请输入功能分类",false);
            return false;
        }else if (!isWechat && (mFunctionDetailsBeans == null || mFunctionDetailsBeans.size() == 0)){
            showToast("请输入功能分类",false);
            return false;
        }

        //判断采购价
        if(AuthorityManager.getInstance().getMyAuthorityBean(307) != null){
            // With authority 307 the purchase price is required and must not be negative, checked
            // after a Float parse.
            if(TextUtils.isEmpty(mGoodsBean.getPurchaseprice())){
                mPurchaseEditText.setError(ResourceUtil.getStringById(R.string.input_empty));
                return false;
            }else if(Float.valueOf(mGoodsBean.getPurchaseprice()) < 0){
                mPurchaseEditText.setError(ResourceUtil.getStringById(R.string.input_err1));
                return false;
            }
        }

        // From here on, values are copied from the views and working fields into mGoodsBean.
        mGoodsBean.setSid(mSid);

        mGoodsBean.setClassName("Goods");

        String goodsName = mGoodsName.getText().toString();
        mGoodsBean.setName(goodsName);

        // Joins four parts with commas; left "1", left unit label, right "1", right unit label
        // give "1,<label>,1,<label>". setSpecifications reads back parts 0, 2 and 3 only.
        String specifications = mSpecificationsLeftTextView.getText().toString() +","
                + mSpecificationsLeftCompanyTextView.getText().toString() +","
                + mSpecificationsRightTextView.getText().toString() +","
                + mSpecificationsRightCompanyTextView.getText().toString();
        mGoodsBean.setSpecifications(specifications);
        String unitprice = mGoodsBean.getUnitprice();
        mGoodsBean.setUnitprice(unitprice);

        String purchaseprice = mGoodsBean.getPurchaseprice();
        mGoodsBean.setPurchaseprice(purchaseprice);

        // Type id changes only when the category dialog or the type argument set a non-zero id.
        if (typeId != 0){
            mGoodsBean.setTypeid(typeId);
        }
        // The WeChat type, attribute and tag fields are copied from the working fields in both
        // modes.
        mGoodsBean.setWctypeid(wctype);
        mGoodsBean.setWctpname(wctpname);
        mGoodsBean.setWcattributeid(wcattribute);
        mGoodsBean.setWcatname(wcatname);
        mGoodsBean.setWcatprice(wcatprice);

        mGoodsBean.setWctagid(wctag);
        mGoodsBean.setWctgname(wctgname);

        // The type name is taken from the view, so it matches what the user sees.
        mGoodsBean.setTypename(mTypeView.getText().toString());

        // 佣金比例
        String commissions = mCommissionAmountTextView.getText()
                .toString();
        // Commission texts default to "0" in setCommissionView and setManualCommissionView, so
        // these fields get at least "0".
        mGoodsBean.setCommissions(commissions);

        String commissionscale = mCommissionPerTextView.getText()
                .toString();
        mGoodsBean.setCommissionscale(commissionscale);

        String hcommissions = mManualCommissionAmountTextView.getText().toString();
        mGoodsBean.setHcommissions(hcommissions);

        String hcommissionscale = mManualCommissionPerTextView
                .getText()
                .toString();
        mGoodsBean.setHcommissionscale(hcommissionscale);
        String producer = mProducerName.getText().toString();
        // Producer text is stored as typed; setProducerView saves suggestions separately.
        mGoodsBean.setProducer(producer);

        if (!isModify) {
            // 生成标识
            String identifier = String.valueOf(System.currentTimeMillis());
            // New goods get an identifier made from the current time in milliseconds as decimal
            // text.
            mGoodsBean.setIdentifier(identifier);
        }

        String profile = mProfileEditText.getText().toString();
        // The description is taken from the text field even in WeChat mode, where that section is
        // hidden.
        mGoodsBean.setDescription(profile);

        String photos = StringUtil.join(",", mPhotos);
        // Photos are joined with commas; [a, b] gives "a,b".
        mGoodsBean.setPhotos(photos);

        String barcode = mBarCodeView.getText().toString();
        mGoodsBean.setBarcode(barcode);

        // An empty stock field counts as one.
        String stockText = mStockEditView.getText().toString();
        if (TextUtils.isEmpty(stockText)) {
            stockText = "1";
        }

        // A new WeChat goods gets stock 1; an edited WeChat goods keeps its stored stock; the
        // other mode parses the field with Integer.valueOf.
        if (isWechat && !isModify){
            mGoodsBean.setStocksize(1);
        }else if(!isWechat){
            mGoodsBean.setStocksize(Integer.valueOf(stockText));
        }
        // A new WeChat goods is enabled with integralisuse "0". Otherwise the switch decides: on
        // gives enabled "1" and integralisuse "0", off gives "0" and "1".
        if (isWechat && !isModify){
            mGoodsBean.setEnabled("1");
            mGoodsBean.setIntegralisuse("0");
        }else if(!isWechat){
            mGoodsBean.setEnabled(mEnableCommonSwitch.isChecked() ? "1" : "0");
            mGoodsBean.setIntegralisuse(mEnableCommonSwitch.isChecked() ? "0" : "1");
        }
        String safeStock = mSafeStockEditView.getText().toString();
        // Safe stock follows the same split: 1 for a new WeChat goods, the parsed field when
        // filled in the other mode, unchanged otherwise.
        if (isWechat && !isModify){
            mGoodsBean.setStocklesslimit(1);
        }else if(!isWechat && !TextUtils.isEmpty(safeStock)){
            mGoodsBean.setStocklesslimit(Integer.valueOf(safeStock));
        }
        //默认为10
        mGoodsBean.setRebate(10f);

        // Rebate is fixed at 10 on every save; the reminder set may be null when no reminder setup
        // ran.
        mGoodsBean.setGcRemindSet(mRemindSetBean);

        // 积分
        if (TextUtils.isEmpty(wctgname) || !wctgname.equals("积分兑换")) {
            // Points are copied only when the tag is not the points-exchange tag; an empty field
            // gives "0".
            String integralText = mIntegralEdit.getText().toString();
            String integral = TextUtils.isEmpty(integralText) ? "0" : integralText;
            mGoodsBean.setIntegral(integral);
        }

        return true;
    }

    private void setWareHouseView(){
        // The warehouse row is hidden in both modes.
        mCangkuLayout.setVisibility(View.GONE);
        mCangkuLine.setVisibility(View.GONE);
        if(isWechat){
            mCangkuLayout.setVisibility(View.GONE);
            mCangkuLine.setVisibility(View.GONE);
        }
    }

    private void setBarCodeView() {
        // The barcode is filled only when stored; an empty bean leaves the hint showing.
        if (!TextUtils.isEmpty(mGoodsBean.getBarcode())) {
            mBarCodeView.setText(mGoodsBean.getBarcode());
        }
    }

    private void setStoreView() {
        // Marks the store label as required with a coloured asterisk.
        String  stores = "<font color='"
                + Color.parseColor("#FFFF3824") + "'>" + "*" + "</font>"+ResourceUtil.getStringById(R.string.store_star);
        mStoreTextViewIm.setText(Html.fromHtml(stores));
        // A store with an id shows its name and sets mSid; otherwise queryStore looks up the name.
        if (mStoreBean != null && !TextUtils.isEmpty(mStoreBean.getSid())){
            mStoreTextView.setText(mStoreBean.getName());
            mSid = mStoreBean.getSid();
        }else{
            queryStore();
        }
    }

    private void setGoodsNameView() {
        // Same coloured-asterisk label pattern for the goods name.
        String goodsName = "<font color='"
                + Color.parseColor("#FFFF3824") + "'>" + "*" + "</font>"+ResourceUtil.getStringById(R.string.goods_is_name);
        mGoodsNameIm.setText(Html.fromHtml(goodsName));

        if (!TextUtils.isEmpty(mGoodsBean.getName())) {
            mGoodsName.setText(mGoodsBean.getName());
        }
        // For a new WeChat goods that is not a copy, the keyboard opens on the name field after
        // 100 ms, once the view has been laid out.
        if (!isModify && !isCopy && isWechat) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    getBaseActivity().showInputMethod(mGoodsName);
                }
            }, 100);
        }
    }

    /**
     * 设置图片显示
     */
    private void setGoodsPicturesView() {
        // WeChat goods use single-image mode with a coloured required label.
        if (isWechat) {
            String str = "<font color=\'" + Color.parseColor("#FFFF3824") + "\'>*</font>" + "图片";
            mPictureName.setText(Html.fromHtml(str));
            mPhotoManagerView.getHeadTextView().setVisibility(View.GONE);
            mPhotoManagerView.getBottomLineView().setVisibility(View.GONE);
            mPhotoManagerView.setSingleMode(true);
            mPhotoManagerView.getMidLineView().setVisibility(View.GONE);
            // Camera and gallery choices both hand off to ChoiceImageUtil; the result returns
            // through onActivityResult.
            mPhotoManagerView.getTakePhotoLayout().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChoiceImageUtil.getInstance().takePhoto(EditGoodsFragment.this.getActivity());
                }
            });
            mPhotoManagerView.getTakePicktureLayout().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChoiceImageUtil.getInstance().takePickture(EditGoodsFragment.this.getActivity());
                }
            });
            // Tapping the single image opens the image viewer at index 0 of mPhotos.
            mPhotoManagerView.getSingleImageView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtil.startMsgDetailImageActivity(EditGoodsFragment.this.getActivity(), mPhotos, 0, false);
                }
            });
            // Delete empties the list and clears the preview, so isCheck then reports a missing
            // photo.
            mPhotoManagerView.getSingleDeleteView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPhotos.clear();
                    mPhotoManagerView.setSinglePath(null);
                }
            });


            // Only the first stored photo is kept in WeChat mode; "a,b" leaves mPhotos as [a].
            String photos = mGoodsBean.getPhotos();
            String photsStrs[] = null;
            if (!TextUtils.isEmpty(photos)) {
                photsStrs = photos.split(",");
            }

            // mPhotos is replaced here, after the listeners were set; they read the field, so they
            // see the new list.
            mPhotos = new ArrayList<>();
            if (photsStrs != null && photsStrs.length > 0) {
                mPhotos.add(photsStrs[0]);
                mPhotoManagerView.setSinglePath(photsStrs[0]);
            }


        } else {
            // The other mode shows a grid that can hold several photos.
            mPhotoManagerView.getHeadTextView().setVisibility(View.GONE);
            mPhotoManagerView.getBottomLineView().setVisibility(View.GONE);
            mPhotoManagerView.setPicktureMode(true);
            mPhotoManagerView.getMidLineView().setVisibility(View.GONE);
            mPhotoManagerView.getTakePhotoLayout().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChoiceImageUtil.getInstance().takePhoto(EditGoodsFragment.this.getActivity());
                }
            });
            mPhotoManagerView.getTakePicktureLayout().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChoiceImageUtil.getInstance().takePickture(EditGoodsFragment.this.getActivity());
                }
            });

            // Grid items are collected below and handed to the widget after the stored photos are
            // parsed.
            final ArrayList<ItemBean> data = new ArrayList<>();
            mPhotoManagerView.setHeadOnItemClickListener(new HeadImageManagerView.IHeadOnItemClickListener() {

                @Override
                public void removeItemClick(HeadImageManagerView.ImageAdapter arrayAdapter, int position, ItemBean item) {
                    if (item != null) {
                        arrayAdapter.remove(position);
                        String object = (String) item.object;
                        mPhotos.remove(object);
                    }
                }

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The grid position is used as an index into mPhotos; both are built from the
                    // same non-empty entries in the same order.
                    NavigateUtil.startMsgDetailImageActivity(EditGoodsFragment.this.getActivity(), mPhotos, position, false);
                }

                @Override
                public void addItemClick() {
                    // The add tile opens the image chooser from ChoiceImageUtil.
                    ChoiceImageUtil.getInstance().init(EditGoodsFragment.this.getActivity());
                }
            });

            String photos = mGoodsBean.getPhotos();
            String photsStrs[] = null;
            if (!TextUtils.isEmpty(photos)) {
                photsStrs = photos.split(",");
            }


            mPhotos = new ArrayList<>();
            if (photsStrs != null && photsStrs.length > 0) {
                // Empty entries are skipped in both lists; "a,,b" gives two items.
                for (String s : photsStrs) {
                    if (!TextUtils.isEmpty(s)) {
                        mPhotos.add(s);
                        ItemBean bean = new ItemBean();
                        bean.url = s;
                        bean.object = s;
                        data.add(bean);
                    }
                }
            }

            // Hands the items to the grid widget with its other two settings.
            mPhotoManagerView.setData(data, 4, true);
        }


    }

    /**
     * 功能菜单显示
     */
    private void setFunctionTypeView() {
        // Required-field label built through HTML with a coloured asterisk.
        String str = "<font color=\'" + Color.parseColor("#FFFF3824") + "\'>*</font>" + ResourceUtil.getStringById(R.string.function_star);
        mFunctionTypeViewIm.setText(Html.fromHtml(str));
        if (isWechat) {
            if (!TextUtils.isEmpty(mGoodsBean.getFunctions())) {
                // The count comes from splitting the function string on commas; "【A】,【B】" gives 2.
                int length = mGoodsBean.getFunctions().split(",").length;
                String content = ResourceUtil.getStringById(R.string.function_hints, length) + "<br/>" + "<font color=\'" + Color.parseColor("#FF39b4de") + "\'>" + mGoodsBean.getFunctions() + "</font>";
                mFunctionTypeView.setText(Html.fromHtml(content));
                // With functions present the text view shows the count and names, and the plus
                // button is hidden.
                mFunctionTypeView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                ViewUtil.show(mFunctionTypeView);
                ViewUtil.hide(mFunctionTypeLayout);
            }
        } else {
            // The other mode counts the chosen rows and shows the stored function string beside
            // the count.
            if (mFunctionDetailsBeans != null && mFunctionDetailsBeans.size() > 0) {
                String content = ResourceUtil.getStringById(R.string.function_hints, mFunctionDetailsBeans.size()) + "<br/>" + "<font color=\'" + Color.parseColor("#FF39b4de") + "\'>" + mGoodsBean.getFunctions() + "</font>";
                mFunctionTypeView.setText(Html.fromHtml(content));
                mFunctionTypeView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                ViewUtil.show(mFunctionTypeView);
                ViewUtil.hide(mFunctionTypeLayout);
            }
            // For a stored goods the rows are reloaded from the server, replacing both the list
            // and the display; an empty result brings back the plus button.
            if (!TextUtils.isEmpty(mGoodsBean.getGoodsid())) {
                IInOutStockImpl.getInstance(EditGoodsFragment.this.getActivity()).selectGoodFunctiondetails(mCompanyBean.getCid(), mSid, mGoodsBean.getGoodsid(), false, new IInOutStockImpl.ISelectGoodsFunctionDetailsLisenter() {
                    @Override
                    public void getResult(final List<GoodsFunctionDetailsBean> goodsFunctionDetails) {
                        if (goodsFunctionDetails != null && goodsFunctionDetails.size() > 0) {
                            boolean isFirst = true;
                            StringBuffer sb = new StringBuffer();
                            for (GoodsFunctionDetailsBean bean : goodsFunctionDetails) {
                                if (isFirst) {
                                    isFirst = false;
                                } else {
                                    sb.append(",");

                                }
                                // Builds "【name】" items joined with commas, the same format used
                                // when functions are chosen.
                                sb.append("【" + bean.getFunctiontypename() + "】");
                            }
                            mFunctionDetailsBeans = goodsFunctionDetails;
                            String content = ResourceUtil.getStringById(R.string.function_hints, goodsFunctionDetails.size()) + "<br/>" + "<font color=\'" + Color.parseColor("#FF39b4de") + "\'>" + sb.toString() + "</font>";
                            mFunctionTypeView.setText(Html.fromHtml(content));
                            mFunctionTypeView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                            ViewUtil.show(mFunctionTypeView);
                            ViewUtil.hide(mFunctionTypeLayout);
                        } else {
                            mFunctionTypeView.setText("+");
                            mFunctionTypeView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                            ViewUtil.hide(mFunctionTypeView);
                            ViewUtil.show(mFunctionTypeLayout);
                        }
                    }
                });
            }
        }
        // Both the text and the plus button open the function chooser with request code 1004,
        // handled in onActivityResult.
        mFunctionTypeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startGoodsFunctionTypeActivity(getActivity(), 1004, mCompanyBean.getCid(), mSid);
            }
        });
        mFunctionTypeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mSid)) {

                }
                NavigateUtil.startGoodsFunctionTypeActivity(getActivity(), 1004, mCompanyBean.getCid(), mSid);
            }
        });
    }

    /**
     * 分类显示
     */
    private void setTypeView() {
        // Required-field label for the category.
        String str = "<font color=\'" + Color.parseColor("#FFFF3824") + "\'>" + "*" + "</font>" + "商品分类";
        mTypeViewIm.setText(Html.fromHtml(str));
        // Both type lists start empty here; the queries below refill them.
        mTypeBeans = new ArrayList<>();
        mWcTypeBeans = new ArrayList<>();

        // A stored WeChat type name shows at once and seeds the working id and name that isCheck
        // writes back.
        if (isWechat) {
            if (!TextUtils.isEmpty(mGoodsBean.getWctpname())) {
                ViewUtil.show(mTypeView);
                ViewUtil.hide(mTypeNameLayout);
                wctype = mGoodsBean.getWctypeid();
                wctpname = mGoodsBean.getWctpname();
                mTypeView.setText(mGoodsBean.getWctpname());
            } else {
                ViewUtil.hide(mTypeView);
                ViewUtil.show(mTypeNameLayout);
                // With no type yet, the plus button loads types when the list is empty and
                // otherwise opens the dialog directly.
                mTypeNameLayout.setOnClickListener(new OnClickListener() {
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

            mTypeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mWcTypeBeans == null || mWcTypeBeans.size() == 0) {
                        queryWcGoodsType(true);
                    } else {
                        setWctypeDialogView(mWcTypeBeans);
                    }
                }
            });
            // Preloads types without a dialog, so the attribute list of a stored type is ready
            // before the attribute dialog opens.
            queryWcGoodsType(false);
        } else {
            // The other mode shows the stored type name when present.
            if (!TextUtils.isEmpty(mGoodsBean.getTypename())) {
                ViewUtil.show(mTypeView);
                ViewUtil.hide(mTypeNameLayout);
                mTypeView.setText(mGoodsBean.getTypename());
            } else {
                ViewUtil.hide(mTypeView);
                ViewUtil.show(mTypeNameLayout);
                mTypeNameLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mTypeBeans == null || mTypeBeans.size() == 0) {
                            queryGoodsType(true);
                        } else {
                            setTypeDialogView(mTypeBeans);
                        }
                    }
                });
            }

            // The shown name reopens the category chooser, loading types first when none are
            // cached.
            mTypeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTypeBeans == null || mTypeBeans.size() == 0) {
                        queryGoodsType(true);
                    } else {
                        setTypeDialogView(mTypeBeans);
                    }
                }
            });
            // Preloads goods types; in edit and copy mode the callback also shows the name
            // matching the goods' type id.
            queryGoodsType(false);
            // A type passed in the arguments wins; type "12" sets typeId to 12 and shows the
            // passed name in the selected colour.
            if (!TextUtils.isEmpty(type)) {
                ViewUtil.show(mTypeView);
                ViewUtil.hide(mTypeNameLayout);
                typeId = Integer.valueOf(type);
                mTypeView.setText(typename);
                mTypeView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
            }
        }


    }

    /**
     * 分类选择框
     *
     * @param goodsTypeBeens
     */
    private void setTypeDialogView(List<GoodsTypeBean> goodsTypeBeens) {
        // Closes any open picker before this one replaces it in mDialog.
        if (mDialog != null) {
            mDialog.dismiss();

        }

        mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_goods_add_dialog_layout);

        LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.layout);
        int widthPixel = CustomViewUtil.getScreenWidth(getActivity());

        // The sheet is 90 percent of the screen width; a 1080-pixel screen gives 972.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthPixel * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);

        // A bottom margin computed from 80 lifts the sheet off the screen edge; the dialog sits at
        // the bottom.
        int padding = CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80);
        layoutParams.setMargins(0, 0, 0, padding);
        layout.setLayoutParams(layoutParams);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        final FlowLayout flowLayout = (FlowLayout) mDialog.findViewById(R.id.flow_single_selection);
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        // Same spacing on all four sides of each chip.
        int dimension = CustomViewUtil.computeDimension(mApplicationContext, 8);
        margin.topMargin = dimension;
        margin.bottomMargin = dimension;
        margin.leftMargin = dimension;
        margin.rightMargin = dimension;


        // With a null list the dialog is built but not shown.
        if (goodsTypeBeens == null) {
            return;
        }

        // One chip per type, all starting unchecked in the normal colour.
        for (final GoodsTypeBean bean : goodsTypeBeens) {
            final SingleCheckView outOther = new SingleCheckView(getActivity());
            outOther.getTitleTextView().setText(bean.getName());
            outOther.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
            flowLayout.addView(outOther, margin);
            outOther.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap first unchecks every chip, so one is checked at a time.
                    int childCount = flowLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = flowLayout.getChildAt(i);
                        if (childAt instanceof SingleCheckView) {
                            SingleCheckView view = (SingleCheckView) childAt;
                            view.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                            view.getCheckBoxEx().setChecked(false);
                        }
                    }
                    // The "other" chip opens a text dialog that adds a new type and reloads the
                    // list; this dialog stays open.
                    if (ResourceUtil.getStringById(R.string.other).equals(bean.getName())) {
                        showTypeOthersDialogView(0);
                    } else {
                        // A real type is checked, the dialog closes, and the name and id are
                        // stored for isCheck.
                        outOther.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_Y));
                        outOther.getCheckBoxEx().setChecked(true);
                        mDialog.dismiss();
                        mTypeView.setText(outOther.getTitleTextView().getText());
                        typeId = bean.getId();
                        ViewUtil.show(mTypeView);
                        ViewUtil.hide(mTypeNameLayout);
                    }

                }
            });
        }
        mDialog.show();
    }
{
		// Instance initializer; it runs at construction after the field initializer above it in
		// source order and loads the same unit array again.
		mCompanyStrings = ResourceUtil.getStringArrayById(R.array.goods_unit);
	}

	//点击选择属性
	private void setWcattributeDialogView(final List<WeChatGoodsAttributes> data_list) {
		if (mDialog != null) {
			mDialog.dismiss();
		}
		// The adapter is built first, so its constructor reads the current wcattribute string to
		// know which ids start checked.
		final ChoiceAttributeRecycleAdapter recycleAdapter = new ChoiceAttributeRecycleAdapter();
		mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
		mDialog.setContentView(R.layout.wc_choice_wc_attribute_dialog_layout);
		LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.layout);
		int computeWidth = CustomViewUtil.getScreenWidth(getActivity());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				computeWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(
				0,
				0,
				0, CustomViewUtil.computeDimension(
				getActivity().getApplicationContext(), 80));
		layout.setLayoutParams(params);
		mDialog.getWindow().setGravity(Gravity.BOTTOM); // 设置显示位置

		final List<WeChatGoodsAttributes> list = data_list;
		// With a null list the dialog is built but not shown.
		if (list == null) {
			return;
		}


		final TextView left = (TextView)mDialog.findViewById(R.id.grn_change_dialog_left);
		TextView right = (TextView)mDialog.findViewById(R.id.grn_change_dialog_right);
		RecyclerView recyclerView = (RecyclerView) mDialog.findViewById(R.id.recycler_view);

		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(recycleAdapter);
		// Cancel removes rows added in this dialog from mWechatAttributesList. The adapter shares
		// that list when it is passed in, so added rows live there.
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < mWechatAttributesList.size(); i++) {
					if (mWechatAttributesList.get(i).isAdd()){
						mWechatAttributesList.remove(i);
						i--;
					}
				}
				mDialog.dismiss();
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm rebuilds the three working strings from the checked rows, so they start
				// empty.
				wcattribute = "";
				wcatname = "";
				wcatprice = "";
				final List<WeChatGoodsAttributes> checkList = recycleAdapter.getCheckList();
				List<WeChatGoodsAttributes> insert_wechatattr_list = new ArrayList<>();
				// Complete new rows move from the checked list into the insert batch; a checked
				// new row without a name or price stops the confirm with a toast.
				for (int i = 0; i < checkList.size(); i++) {
					WeChatGoodsAttributes wechatGoodsAttributes = checkList.get(i);
					if (wechatGoodsAttributes.isAdd() && !TextUtils.isEmpty(wechatGoodsAttributes.getName()) && !TextUtils.isEmpty(wechatGoodsAttributes.getPrice())) {
						insert_wechatattr_list.add(wechatGoodsAttributes);
						checkList.remove(i);
						i--;
					}else if (wechatGoodsAttributes.isAdd() && (TextUtils.isEmpty(wechatGoodsAttributes.getName()) || TextUtils.isEmpty(wechatGoodsAttributes.getPrice()))) {
						showToast("有已选择的新增项未填写",false);
						return;
					}
				}

				// New rows are inserted first; the rows the server returns are appended to the
				// checked list before joining.
				if (insert_wechatattr_list.size() > 0){
					IInOutStockImpl.getInstance(getActivity()).insertWechatGoodsAttributes(insert_wechatattr_list, true, new IInOutStockImpl.IGetWechatGoodsAttributesLisenter() {
						@Override
						public void getResult(List<WeChatGoodsAttributes> wechatgoodsattributes) {
							if (wechatgoodsattributes != null) {
								// Reloads attributes and types so later dialogs show the inserted
								// rows with their ids.
								queryWcGoodsAttribute(false);
								queryWcGoodsType(false);
								checkList.addAll(wechatgoodsattributes);
								// Joins by position: ids x and y, names A and B, prices 5 and 8
								// give "x,y", "A,B" and "5,8".
								for (WeChatGoodsAttributes wechatgoodsattribute : checkList) {
									if (checkList.indexOf(wechatgoodsattribute) < (checkList.size() -1)){
										wcattribute += wechatgoodsattribute.getId() + ",";
										wcatname += wechatgoodsattribute.getName() + ",";
										wcatprice += wechatgoodsattribute.getPrice() + ",";
									}else {
										wcattribute += wechatgoodsattribute.getId();
										wcatname += wechatgoodsattribute.getName();
										wcatprice += wechatgoodsattribute.getPrice();
									}
								}
								mWAttributeContentView.setText(wcatname);
								// A checked row shows the names and hides the plus button; an
								// empty selection shows the plus button again.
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
				}else {
					// Without new rows, unsaved added rows are dropped and the checked rows are
					// joined the same way.
					for (int i = 0; i < mWechatAttributesList.size(); i++) {
						if (mWechatAttributesList.get(i).isAdd()){
							mWechatAttributesList.remove(i);
							i--;
						}
					}
					for (WeChatGoodsAttributes wechatgoodsattribute : checkList) {
						if (checkList.indexOf(wechatgoodsattribute) < (checkList.size() -1)){
							wcattribute += wechatgoodsattribute.getId() + ",";
							wcatname += wechatgoodsattribute.getName() + ",";
							wcatprice += wechatgoodsattribute.getPrice() + ",";
						}else {
							wcattribute += wechatgoodsattribute.getId();
							wcatname += wechatgoodsattribute.getName();
							wcatprice += wechatgoodsattribute.getPrice();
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
		// The data is set last; setDatas marks rows whose ids appear in wcattribute as checked.
		recycleAdapter.setDatas(list);
		mDialog.show();
	}

	//点击选择标签
	private void setWctagDialogView(List<WeChatGoodsTags> data_list) {
		if (mDialog != null) {
			mDialog.dismiss();
		}
		// Same bottom-sheet layout and sizing as the category chooser.
		mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
		mDialog.setContentView(R.layout.wc_goods_add_dialog_layout);
		LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.layout);
		int computeWidth = CustomViewUtil.getScreenWidth(getActivity());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				computeWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(
				0,
				0,
				0, CustomViewUtil.computeDimension(
				getActivity().getApplicationContext(), 80));
		layout.setLayoutParams(params);
		mDialog.getWindow().setGravity(Gravity.BOTTOM); // 设置显示位置

		final FlowLayout flowLayout = (FlowLayout) mDialog
				.findViewById(R.id.flow_single_selection);
		ViewGroup.MarginLayoutParams params2 = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		{
			int margin = CustomViewUtil.computeDimension(mApplicationContext,
					8);
			params2.topMargin = margin;// px
			params2.bottomMargin = margin;
			params2.leftMargin = margin;
			params2.rightMargin = margin;
		}

		final List<WeChatGoodsTags> list = data_list;
		if (list == null) {
			return;
		}

		for (final WeChatGoodsTags bean : list) {
			final SingleCheckView singleCheckView = new SingleCheckView(
					getActivity());
			singleCheckView.getTitleTextView().setText(bean.getName());
			singleCheckView.getTitleTextView().setTextColor(
					getResources().getColor(R.color.font_color_D));
			flowLayout.addView(singleCheckView, params2);
			singleCheckView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int count = flowLayout.getChildCount();
					for (int i = 0; i < count; i++) {
						View view = flowLayout.getChildAt(i);
						if (view instanceof SingleCheckView) {
							SingleCheckView singleCheckView = (SingleCheckView) view;
							singleCheckView.getTitleTextView().setTextColor(
									getResources().getColor(
											R.color.font_color_D));
							singleCheckView.getCheckBoxEx().setChecked(false);
						}
					}
					// "other" opens the text dialog with type 2, which inserts a tag and reloads
					// the tag list with its dialog.
					if (ResourceUtil.getStringById(R.string.other).equals(
							bean.getName())) {
						showTypeOthersDialogView(2);
					} else {
						singleCheckView.getTitleTextView().setTextColor(
								getResources().getColor(R.color.font_color_Y));
						singleCheckView.getCheckBoxEx().setChecked(true);
						mDialog.dismiss();
						mWTagsContentView.setText(singleCheckView
								.getTitleTextView().getText());
						// A chosen tag stores its id and name, which isCheck writes into the
						// goods.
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

	//点击选择类型
	private void setWctypeDialogView(List<WeChatGoodsTypes> data_list) {
		if (mDialog != null) {
			mDialog.dismiss();
		}
		// WeChat type chooser built in the same bottom-sheet layout.
		mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
		mDialog.setContentView(R.layout.wc_goods_add_dialog_layout);
		LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.layout);
		int computeWidth = CustomViewUtil.getScreenWidth(getActivity());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				computeWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(
				0,
				0,
				0, CustomViewUtil.computeDimension(
				getActivity().getApplicationContext(), 80));
		layout.setLayoutParams(params);
		mDialog.getWindow().setGravity(Gravity.BOTTOM); // 设置显示位置

		final FlowLayout flowLayout = (FlowLayout) mDialog
				.findViewById(R.id.flow_single_selection);
		ViewGroup.MarginLayoutParams params2 = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		{
			int margin = CustomViewUtil.computeDimension(mApplicationContext,
					8);
			params2.topMargin = margin;// px
			params2.bottomMargin = margin;
			params2.leftMargin = margin;
			params2.rightMargin = margin;
		}

		final List<WeChatGoodsTypes> list = data_list;
		if (list == null) {
			return;
		}

		for (final WeChatGoodsTypes bean : list) {
			final SingleCheckView singleCheckView = new SingleCheckView(
					getActivity());
			singleCheckView.getTitleTextView().setText(bean.getName());
			singleCheckView.getTitleTextView().setTextColor(
					getResources().getColor(R.color.font_color_D));
			flowLayout.addView(singleCheckView, params2);
			singleCheckView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int count = flowLayout.getChildCount();
					for (int i = 0; i < count; i++) {
						View view = flowLayout.getChildAt(i);
						if (view instanceof SingleCheckView) {
							SingleCheckView singleCheckView = (SingleCheckView) view;
							singleCheckView.getTitleTextView().setTextColor(
									getResources().getColor(
											R.color.font_color_D));
							singleCheckView.getCheckBoxEx().setChecked(false);
						}
					}
					// "other" opens the text dialog with type 3, which inserts a new WeChat type.
					if (ResourceUtil.getStringById(R.string.other).equals(
							bean.getName())) {
						showTypeOthersDialogView(3);
					} else {

						singleCheckView.getTitleTextView().setTextColor(
								getResources().getColor(R.color.font_color_Y));
						singleCheckView.getCheckBoxEx().setChecked(true);
						mDialog.dismiss();
						mTypeView.setText(singleCheckView.getTitleTextView()
								.getText());
						// Picking a type stores its id and name and replaces the attribute list
						// with that type's attributes.
						wctype = bean.getId();
						wctpname = bean.getName();
						mWechatAttributesList = new ArrayList<>();
						if (bean.getWechatgoodsattributes() != null){
							mWechatAttributesList.addAll(bean.getWechatgoodsattributes());
						}
						// The first attribute becomes the default choice; a type with attributes A
						// and B preselects A with A's price, or an empty price when none is set.
						if (mWechatAttributesList.size() > 0){
							WeChatGoodsAttributes wechatGoodsAttributes = mWechatAttributesList.get(0);
							wcattribute = wechatGoodsAttributes.getId();
							wcatname = wechatGoodsAttributes.getName();
							if (!TextUtils.isEmpty(wechatGoodsAttributes.getPrice())) {
								wcatprice = wechatGoodsAttributes.getPrice();
							}else {
								wcatprice = "";
							}
							mWAttributeContentView.setText(wcatname);
							ViewUtil.show(mWAttributeContentView);
							ViewUtil.hide(mWAttributeImgLayout);
						}else {
							// A type without attributes clears the choice and shows the plus
							// button.
							wcattribute = null;
							wcatname =null;
							wcatprice = "";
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

	// 初始化
	private void setSpecifications() {
		{
			// Reads "a,b,c,d" only when the first comma is neither at the start nor the last
			// character; "2,x,10,y" sets left "2", right "10" and right unit "y".
			String data = mGoodsBean.getSpecifications();
			if (!TextUtils.isEmpty(data)
					&& (data.indexOf(",") > 0 && data.indexOf(",") != data
							.length() - 1)) {
				String[] data2 = data.split(",");
				mSpecificationsLeftTextView.setText(data2[0]);
				mSpecificationsRightTextView.setText(data2[2]);
				mSpecificationsRightCompanyTextView.setText(data2[3]);
			}

			// The left unit label is rebuilt from the goods unit, or from the first default unit,
			// through the unit_hint_s format.
			if (!TextUtils.isEmpty(mGoodsBean.getUnit())) {
				String data2 = mGoodsBean.getUnit();
				String unitHint = ResourceUtil.getStringById(R.string.unit_hint_s, data2);
				mSpecificationsLeftCompanyTextView.setText(unitHint);
			} else {
				String data2 = mCompanyStrings[0];
				String unitHint = ResourceUtil.getStringById(R.string.unit_hint_s, data2);
				mSpecificationsLeftCompanyTextView
						.setText(unitHint);
			}

			// An empty right unit falls back to the sixth default unit name.
			if (TextUtils.isEmpty(mSpecificationsRightCompanyTextView.getText()
					.toString())) {
				String data2 = mCompanyStrings[5];
				String unitHint = ResourceUtil.getStringById(R.string.unit_hint_s, data2);
				mSpecificationsRightCompanyTextView.setText(unitHint);
			}

			// Empty quantities default to "1" on both sides.
			if (TextUtils.isEmpty(mSpecificationsLeftTextView.getText()
					.toString())) {
				mSpecificationsLeftTextView.setText("1");
			}

			if (TextUtils.isEmpty(mSpecificationsRightTextView.getText()
					.toString())) {
				mSpecificationsRightTextView.setText("1");
			}
		}
		// 选择包装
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

		// Quantities are edited with text dialog type 3, which writes only the view; isCheck reads
		// the view.
		mSpecificationsLeftTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				editTextDialogs(mSpecificationsLeftTextView, 3);
			}
		});

		mSpecificationsRightTextView
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						editTextDialogs(mSpecificationsRightTextView, 3);
					}
				});
	}

    /**
     * 添加商品分类，服务费等
     *
     */
    private void showTypeOthersDialogView(final int type) {

        // type 0 adds a goods type, 2 a WeChat tag and 3 a WeChat type; type 1 only reveals a
        // price field, and the confirm handler branches on 0, 2 and 3.
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_goods_add_others_dialog_layout);
        TextView textView = (TextView) dialog.findViewById(R.id.title);
        textView.setVisibility(View.GONE);

        LinearLayout mLayout = (LinearLayout) dialog.findViewById(R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity()
                .getApplicationContext(), 80));
        mLayout.setLayoutParams(linearParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText mEditText = (EditText) dialog.findViewById(R.id.grn_change_dialog_et);
        final TextView left = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
        final TextView right = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);
        // The hint asks for a type name for every type value.
        mEditText.setHint(ResourceUtil.getStringById(R.string.input_type));
        mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));

        Editable editable = mEditText.getText();

        if (type == 1) {

            dialog.findViewById(R.id.second_layout).setVisibility(View.VISIBLE);
            EditText mEditText1 = (EditText) dialog.findViewById(R.id.second_edit);
            mEditText1.setHint("请输入价格");
            mEditText1.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        }

        // Places the cursor at the end of the field's text.
        Selection.setSelection(editable, editable.length());

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast and keeps the dialog open.
                if (TextUtils.isEmpty(mEditText.getText().toString())) {
                    Toast.makeText(getActivity(), R.string.input_empty, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    String text = mEditText.getText().toString();
                    if (type == 0) {//  add 商品分类
                        // On success the types reload with their chooser and this dialog closes;
                        // on failure it stays open with a toast.
                        IInOutStockImpl.getInstance(getActivity()).insertGoodsType(mCompanyBean.getCid(), text, false, new IInOutStockImpl.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean result) {
                                if (result) {
                                    queryGoodsType(true);
                                    dialog.dismiss();
                                } else {
                                    showToast(R.string.add_failure, false);
                                }
                            }
                        });

                    } else if (type == 2) {// 新增商品标签
                        // A new tag carries the company and store so it shows up in the store's
                        // tag query.
                        WeChatGoodsTags tags = new WeChatGoodsTags();
                        tags.setName(text);
                        tags.setCid(mCompanyBean.getCid());
                        tags.setSid(mSid);
                        IInOutStockImpl.getInstance(getActivity()).insertWechatGoodsTags(tags, true, new IInOutStockImpl.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean result) {
                                if (result) {
                                    queryWcGoodsTags(true);
                                    dialog.dismiss();
                                } else {
                                    showToast(R.string.add_failure, false);
                                }
                            }
                        });

                    } else if (type == 3) {// 新增二级微信类型
                        // The new WeChat type uses the typed text as both its name and remark.
                        WeChatGoodsTypes types = new WeChatGoodsTypes();
                        types.setName(text);
                        types.setRemark(text);
                        types.setCid(mCompanyBean.getCid());
                        types.setSid(mSid);
                        IInOutStockImpl.getInstance(getActivity()).insertWechatGoodsTypes(types, true, new IInOutStockImpl.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean result) {
                                if (result) {
                                    queryWcGoodsType(true);
                                    dialog.dismiss();
                                } else {
                                    showToast(R.string.add_failure, false);
                                }
                            }
                        });

                    }
                }
            }
        });

        // Hides the keyboard when the dialog closes, however it is dismissed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });
        // Opens the keyboard 300 ms after the dialog shows, once the field can take focus.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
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
     * 添加二级微信属性
     */
    private void showAddWcAttributeDialogView() {

        // Dialog for up to three second-level entries, each with a name and a price.
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_add_wc_attribute_dialog_layout);
        LinearLayout mLayout = (LinearLayout) dialog.findViewById(R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity()
                .getApplicationContext(), 80));
        mLayout.setLayoutParams(linearParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final TextView left = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
        final TextView right = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);

        final EditText sizeEditText_1 = (EditText) dialog.findViewById(R.id.add_attribute_edit1);
        final EditText sizeEditText_2 = (EditText) dialog.findViewById(R.id.add_attribute_edit2);
        final EditText sizeEditText_3 = (EditText) dialog.findViewById(R.id.add_attribute_edit3);

        final TextView price_1 = (TextView) dialog.findViewById(R.id.add_attribute_price1);
        final TextView price_2 = (TextView) dialog.findViewById(R.id.add_attribute_price2);
        final TextView price_3 = (TextView) dialog.findViewById(R.id.add_attribute_price3);

        TextView tongshang_1 = (TextView) dialog.findViewById(R.id.add_attribute_tongshang1);
        TextView tongshang_2 = (TextView) dialog.findViewById(R.id.add_attribute_tongshang2);
        // Each price is edited through text dialog type 2, which writes the amount with a "元"
        // suffix into the view.
        price_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextDialogs(price_1, 2);
            }
        });
        price_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextDialogs(price_2, 2);
            }
        });
        price_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextDialogs(price_3, 2);
            }
        });

        // The two "same as above" buttons copy the previous price down one row.
        tongshang_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                price_2.setText(price_1.getText().toString());
            }
        });
        tongshang_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                price_3.setText(price_2.getText().toString());
            }
        });

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one name must be filled in.
                if (TextUtils.isEmpty(sizeEditText_1.getText().toString()) && TextUtils.isEmpty(sizeEditText_2.getText().toString()) &&
                        TextUtils.isEmpty(sizeEditText_3.getText().toString())) {
                    Toast.makeText(getActivity(), "请至少输入一个二级分类", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each filled row becomes an attribute of the current WeChat type; "12元" is stored
                // as price "12".
                List<WeChatGoodsAttributes> attributes = new ArrayList<>();
                if (!TextUtils.isEmpty(sizeEditText_1.getText().toString())) {
                    WeChatGoodsAttributes attribute = new WeChatGoodsAttributes();
                    attribute.setName(sizeEditText_1.getText().toString());
                    attribute.setCid(mCompanyBean.getCid());
                    attribute.setSid(mSid);
                    attribute.setTypeId(wctype);
                    attribute.setPrice(price_1.getText().toString().replace("元", ""));
                    attributes.add(attribute);
                }
                if (!TextUtils.isEmpty(sizeEditText_2.getText().toString())) {
                    WeChatGoodsAttributes attribute = new WeChatGoodsAttributes();
                    attribute.setName(sizeEditText_2.getText().toString());
                    attribute.setCid(mCompanyBean.getCid());
                    attribute.setSid(mSid);
                    attribute.setTypeId(wctype);
                    attribute.setPrice(price_2.getText().toString().replace("元", ""));
                    attributes.add(attribute);
                }
                if (!TextUtils.isEmpty(sizeEditText_3.getText().toString())) {
                    WeChatGoodsAttributes attribute = new WeChatGoodsAttributes();
                    attribute.setName(sizeEditText_3.getText().toString());
                    attribute.setCid(mCompanyBean.getCid());
                    attribute.setSid(mSid);
                    attribute.setTypeId(wctype);
                    attribute.setPrice(price_3.getText().toString().replace("元", ""));
                    attributes.add(attribute);
                }
            }
        });
        // Keyboard handling matches the other text dialogs: hide on dismiss, show 300 ms after
        // showing.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ViewUtil.hideInputMethod(getActivity(), sizeEditText_1);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                sizeEditText_1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), sizeEditText_1);
                    }
                }, 300);
            }
        });

        dialog.show();


    }

    /**
     * 成本设置
     *
     */
    private void setPurchaseView() {

        // 移动端权限配置 成本价
        String text = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>" + ResourceUtil.getStringById(R.string.cost_star);
        // Required-field label for the cost.
        mPurchaseTextIm.setText(Html.fromHtml(text));

        // 权限
        if (AuthorityManager.getInstance().getMyAuthorityBean(307) == null) {
            // Without authority 307 the cost section is hidden; isCheck skips the purchase price
            // check in that case too.
            ViewUtil.hide(mCostLinearLayout);
            ViewUtil.hide(mCostLineView);
        }

        if (!TextUtils.isEmpty(mGoodsBean.getPurchaseprice())) {
            // Shows the stored price through numBerUnit inside the currency format, or "0" when
            // none is stored.
            mPurchaseEditText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
                    NumberUtil.numBerUnit(mGoodsBean.getPurchaseprice())));
        } else mPurchaseEditText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, "0"));


        // 成本单位
        if (!TextUtils.isEmpty(mGoodsBean.getUnit())) {
            // The cost unit label uses the goods unit, or the first default unit name.
            String unit = mGoodsBean.getUnit();
            String hit = ResourceUtil.getStringById(R.string.unit_hint, unit);
            mCostUnitView.setText(hit);
        } else {
            String unit = mCompanyStrings[0];
            String hit = ResourceUtil.getStringById(R.string.unit_hint, unit);
            mCostUnitView.setText(hit);
        }

        // 成本设置
        mCostItemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Choosing a cost unit opens the goods-unit chooser (type 0), which updates every
                // unit label.
                selectUnti(0);
            }
        });

        // 价格/元 设置
        mPurchaseEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the price opens text dialog type 0, which stores the purchase price and
                // recomputes the total cost.
                editTextDialogs(mPurchaseEditText, 0);
            }
        });


    }


    /**
     * 解析数据
     *
     * @param type 0 商品单位 other 规格单位用 1
     */
    private void setCompanyDialogView(final List<SingleBean> singleBeans, final int type) {
        // Unit chooser for specification, cost and price units; type 0 is the goods unit and 1 the
        // right specification unit.
        if (mDialog != null)
            mDialog.dismiss();
        mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_goods_add_dialog_layout);

        LinearLayout mLayout = (LinearLayout) mDialog.findViewById(R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity()
                .getApplicationContext(), 80));
        mLayout.setLayoutParams(linearParams);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);

        final FlowLayout mFlowLayout = (FlowLayout) mDialog.findViewById(R.id.flow_single_selection);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margins = CustomViewUtil.computeDimension(getActivity(), 8);
        layoutParams.topMargin = margins;
        layoutParams.bottomMargin = margins;
        layoutParams.leftMargin = margins;
        layoutParams.rightMargin = margins;

        if (singleBeans == null) {
            return;
        }

        // Appends "other" to the caller's list with an id equal to the list size before the
        // append; selectUnti clears that list on each fetch.
        SingleBean bean_other = new SingleBean();
        bean_other.setId(singleBeans.size());
        bean_other.setName(ResourceUtil.getStringById(R.string.other));
        singleBeans.add(bean_other);

        for (final SingleBean bean : singleBeans) {
            // Logs each unit name under the tag "SingleBean".
            Log.d("SingleBean", bean.getName());
            final SingleCheckView singleCheckView = new SingleCheckView(getActivity());
            singleCheckView.getTitleTextView().setText(bean.getName());
            singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
            mFlowLayout.addView(singleCheckView, layoutParams);


            singleCheckView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int count = mFlowLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View childAt = mFlowLayout.getChildAt(i);
                        if (childAt instanceof SingleCheckView) {
                            SingleCheckView checkView = (SingleCheckView) childAt;
                            checkView.getTitleTextView().setTextColor(getResources().getColor(R.color
                                    .font_color_D));
                            checkView.getCheckBoxEx().setChecked(false);
                        }
                    }
                    // "other" opens a text dialog that inserts a custom unit and updates the same
                    // labels.
                    if (ResourceUtil.getStringById(R.string.other).equals(bean.getName())) {
                        // 跳转

                        showCompanyOthersDialogView(type);
                    } else {

                        singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_Y));
                        singleCheckView.getCheckBoxEx().setChecked(true);
                        mDialog.dismiss();

                        String unit = singleCheckView.getTitleTextView().getText().toString();
                        String hit = ResourceUtil.getStringById(R.string.unit_hint_s, unit);

                        // Type 0 sets the goods unit and rewrites five labels, using the
                        // unit_hint_s format for all three hint labels; type 1 rewrites only the
                        // right specification label.
                        if (type == 0) {
                            mGoodsBean.setUnit(unit);
                            mSpecificationsLeftCompanyTextView.setText(hit);
                            mCostUnitView.setText(hit);
                            mPriceUnitView.setText(hit);
                            mStockSizeUnitView.setText(unit);
                            mSafeStockUnitView.setText(unit);
                        } else if (type == 1) {
                            mSpecificationsRightCompanyTextView.setText(hit);

                        }

                        mDialog.dismiss();
                    }

                }
            });
        }
        mDialog.show();
    }

    /**
     * Chooser used by the stock and safe stock unit buttons; it updates the goods unit without
     * touching the specification labels.
     */
    private void setCompanyDialogView(final List<SingleBean> singleBeans) {
        if (mDialog != null)
            mDialog.dismiss();
        mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_goods_add_dialog_layout);

        LinearLayout mLayout = (LinearLayout) mDialog.findViewById(R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity()
                .getApplicationContext(), 80));
        mLayout.setLayoutParams(linearParams);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);

        final FlowLayout mFlowLayout = (FlowLayout) mDialog.findViewById(R.id.flow_single_selection);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup
                .MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        int margins = CustomViewUtil.computeDimension(mApplicationContext, 8);
        layoutParams.topMargin = margins;
        layoutParams.bottomMargin = margins;
        layoutParams.leftMargin = margins;
        layoutParams.rightMargin = margins;

        if (singleBeans == null) {
            return;
        }


        // The "other" entry added here carries no id.
        SingleBean bean_other = new SingleBean();
        bean_other.setName(ResourceUtil.getStringById(R.string.other));
        singleBeans.add(bean_other);

        for (final SingleBean bean : singleBeans) {
            final SingleCheckView singleCheckView = new SingleCheckView(getActivity());
            singleCheckView.getTitleTextView().setText(bean.getName());
            singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
            mFlowLayout.addView(singleCheckView, layoutParams);

            singleCheckView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int count = mFlowLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View childAt = mFlowLayout.getChildAt(i);
                        if (childAt instanceof SingleCheckView) {
                            SingleCheckView checkView = (SingleCheckView) childAt;
                            checkView.getTitleTextView().setTextColor(getResources().getColor(R.color
                                    .font_color_D));
                            checkView.getCheckBoxEx().setChecked(false);
                        }
                    }
                    // "other" opens the mDialog-based text dialog for a new unit.
                    if (ResourceUtil.getStringById(R.string.other).equals(bean.getName())) {
                        // 跳转
                        showCompanyOthersDialogView();
                    } else {

                        singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_Y));
                        singleCheckView.getCheckBoxEx().setChecked(true);
                        mDialog.dismiss();

                        String unit = singleCheckView.getTitleTextView().getText().toString();
                        String hit = ResourceUtil.getStringById(R.string.unit_hint, unit);
                        // The cost and price labels use the unit_hint format here, and the two
                        // stock labels show the bare unit.
                        mGoodsBean.setUnit(unit);
                        mCostUnitView.setText(hit);
                        mPriceUnitView.setText(hit);
                        mStockSizeUnitView.setText(unit);
                        mSafeStockUnitView.setText(unit);

                        mDialog.dismiss();
                    }

                }
            });
        }
        mDialog.show();
    }

    private void showCompanyOthersDialogView(final int type) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // Uses a local dialog after closing the chooser, so mDialog is not replaced here.
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_goods_add_others_dialog_layout);
        TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
        titleTextView.setVisibility(View.GONE);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity()) * 9 / 10;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        linearLayout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText editText = (EditText) dialog.findViewById(R.id.grn_change_dialog_et);
        TextView leftButton = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
        TextView rightButton = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);
        editText.setHint(ResourceUtil.getStringById(R.string.input_until));
        editText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        CharSequence charSequence = editText.getText();
        Spannable spanText = (Spannable) charSequence;
        Selection.setSelection(spanText, charSequence.length());
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    editText.setError(ResourceUtil.getStringById(R.string.input_empty));
                } else {
                    String unit = editText.getText().toString();
                    // insertCustom closes this dialog on success and applies the unit according to
                    // type.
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

    private void showCompanyOthersDialogView() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // This version reuses mDialog for the text dialog; its insertCustom closes mDialog on
        // success.
        mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_goods_add_others_dialog_layout);
        TextView titleTextView = (TextView) mDialog.findViewById(R.id.title);
        titleTextView.setVisibility(View.GONE);
        LinearLayout linearLayout = (LinearLayout) mDialog.findViewById(R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity()) * 9 / 10;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        linearLayout.setLayoutParams(params);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText editText = (EditText) mDialog.findViewById(R.id.grn_change_dialog_et);
        TextView leftButton = (TextView) mDialog.findViewById(R.id.grn_change_dialog_left);
        TextView rightButton = (TextView) mDialog.findViewById(R.id.grn_change_dialog_right);
        editText.setHint(ResourceUtil.getStringById(R.string.input_until));
        editText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        CharSequence charSequence = editText.getText();
        Spannable spanText = (Spannable) charSequence;
        Selection.setSelection(spanText, charSequence.length());
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    showToast(R.string.input_empty, false);
                    editText.setError(ResourceUtil.getStringById(R.string.input_empty));
                } else {
                    String unit = editText.getText().toString();
                    // An empty name shows both a toast and an inline error; otherwise the unit is
                    // inserted on the server.
                    insertCustom(unit, mDialog);
                }
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), editText);

            }
        });
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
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
        mDialog.show();
    }

    /*设置零售单位*/
    private void setGoodsSalePriceView() {

        // Required-field label for the sale price.
        String priceText = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>" + ResourceUtil.getStringById(R.string.price_star);
        mGoodsUnitpriceIm.setText(Html.fromHtml(priceText));
        if (!TextUtils.isEmpty(mGoodsBean.getUnitprice())) {
            mGoodsUnitprice.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(mGoodsBean.getUnitprice())));
        } else {
            mGoodsUnitprice.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, "0"));
        }
        // When no unit is stored, the first default unit is written into the bean here, so later
        // sections and the save see it.
        if (!TextUtils.isEmpty(mGoodsBean.getUnit())) {
            String hintString = mGoodsBean.getUnit();
            String hintNumString = ResourceUtil.getStringById(R.string.unit_hint, hintString);
            mPriceUnitView.setText(hintNumString);
        } else {
            String hintString = mCompanyStrings[0];
            String hintNumString = ResourceUtil.getStringById(R.string.unit_hint, hintString);
            mPriceUnitView.setText(hintNumString);
            mGoodsBean.setUnit(hintString);
        }
        // Tapping the price opens text dialog type 1, which also recomputes the percentage
        // commission and the total cost.
        mGoodsUnitprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextDialogs(mGoodsUnitprice, 1);
            }
        });
        mGoodsPriceUnitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择单位
                selectUnti(0);
            }
        });
    }

    /*人工服务费*/
    private void manualServiceView() {
        // The handling cost is edited through text dialog type 4, which stores it as handingcost.
        mManualServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextDialogs(mManualServiceView, 4);
            }
        });
        // Shows the stored cost formatted, or "0".
        if (!TextUtils.isEmpty(mGoodsBean.getHandingcost())) {
            mManualServiceView.setText(NumberUtil.numBerUnit(mGoodsBean.getHandingcost()));
        } else {
            mManualServiceView.setText("0");
        }
    }

    /*佣金*/
    private void setCommissionView() {
        // Without authority 313 the commission section is hidden.
        if (AuthorityManager.getInstance().getMyAuthorityBean(313) == null) {
            ViewUtil.hide(mCommissionLayout);
            ViewUtil.hide(mCommisionLine);
        }
        // Both fields reset to "0" on every call and are then overwritten with stored values; the
        // sale price dialog calls this again to show the recomputed amount.
        mCommissionPerTextView.setText("0");
        mCommissionPerTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        mCommissionAmountTextView.setText("0");
        mCommissionAmountTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        mCommissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor opens only with a non-zero sale price, because the percentage and the
                // amount are derived from it.
                if (TextUtils.isEmpty(mGoodsBean.getUnitprice()) || Float.valueOf(mGoodsBean.getUnitprice()) == 0) {
                    mGoodsUnitprice.setError(ResourceUtil.getStringById(R.string.please_input_goods_sale_price));
                    showToast(R.string.please_input_goods_sale_price, false);
                } else {
                    editTextDialogs(mCommissionPerTextView, mCommissionAmountTextView);
                }
            }
        });
        // Stored values are shown through numBerUnit formatting.
        if (!TextUtils.isEmpty(mGoodsBean.getCommissions())) {
            mCommissionAmountTextView.setText(NumberUtil.numBerUnit(mGoodsBean.getCommissions()));
        }
        if (!TextUtils.isEmpty(mGoodsBean.getCommissionscale())) {
            mCommissionPerTextView.setText(NumberUtil.numBerUnit(mGoodsBean.getCommissionscale()));
        }
    }

    /*人工佣金*/
    private void setManualCommissionView() {
        // The label text comes from a resource that may hold HTML, hence Html.fromHtml.
        String star = ResourceUtil.getStringById(R.string.manual_commission);
        mManualCommissionStarTextView.setText(Html.fromHtml(star));
        // Also hidden without authority 313.
        if (AuthorityManager.getInstance().getMyAuthorityBean(313) == null) {
            ViewUtil.hide(mManualCommissionLayout);
            ViewUtil.hide(mManualLine);
        }
        mManualCommissionPerTextView.setText("0");
        mManualCommissionPerTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        mManualCommissionAmountTextView.setText("0");
        mManualCommissionAmountTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        // Opens the fixed-amount editor under the same non-zero price rule.
        mManualCommissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mGoodsBean.getUnitprice()) || Float.valueOf(mGoodsBean.getUnitprice()) == 0) {
                    showToast(R.string.please_input_goods_sale_price, false);
                    mGoodsUnitprice.setError(ResourceUtil.getStringById(R.string.please_input_goods_sale_price));
                } else {
                    editManulDialogs(mManualCommissionPerTextView, mManualCommissionAmountTextView);
                }
            }
        });
        if (!TextUtils.isEmpty(mGoodsBean.getHcommissions())) {
            mManualCommissionAmountTextView.setText(NumberUtil.numBerUnit(mGoodsBean.getHcommissions()));
        }
        if (!TextUtils.isEmpty(mGoodsBean.getHcommissionscale())) {
            mManualCommissionPerTextView.setText(NumberUtil.numBerUnit(mGoodsBean.getHcommissionscale()));
        }
    }

    /**
     * 编辑佣金
     */
    public void editTextDialogs(final TextView commissionPerTextView, final TextView commissionAmountTextView) {

        // Editor where the percentage leads and the amount follows.
        final Dialog dialogs = new Dialog(getActivity(), R.style.MapShowDialog);
        dialogs.setContentView(R.layout.wc_good_commission_input_dialog_layout);
        LinearLayout linearLayout = (LinearLayout) dialogs.findViewById(R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity()) * 9 / 10;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        linearLayout.setLayoutParams(params);
        dialogs.getWindow().setGravity(Gravity.BOTTOM);
        final ExtendedEditText mPerEditText = (ExtendedEditText) dialogs.findViewById(R.id.commision_per_ed);
        final ExtendedEditText mMoneyEditText = (ExtendedEditText) dialogs.findViewById(R.id.commission_monery_ed);
        // The percent field takes focus first; the amount field becomes focusable only when tapped
        // or touched.
        mPerEditText.setFocusable(true);
        mPerEditText.setFocusableInTouchMode(true);
        mMoneyEditText.setFocusable(false);
        mMoneyEditText.setFocusableInTouchMode(false);

        mMoneyEditText.clearFocus();

        mMoneyEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mMoneyEditText.setFocusable(true);
                mMoneyEditText.setFocusableInTouchMode(true);
                mMoneyEditText.requestFocus();
            }
        });
        // A non-zero stored amount is prefilled; otherwise a hint shows.
        if (!TextUtils.isEmpty(commissionAmountTextView.getText().toString()) && Float.valueOf(commissionAmountTextView.getText().toString()) != 0) {
            mMoneyEditText.setText(commissionAmountTextView.getText().toString());

        } else {
            mMoneyEditText.setHint(ResourceUtil.getStringById(R.string.input_commission_amount));
            mMoneyEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        }

        // Both cursors are moved to the end of their text.
        CharSequence charSequence = mPerEditText.getText();
        Spannable spanText = (Spannable) charSequence;
        Selection.setSelection(spanText, charSequence.length());

        CharSequence charSequenceMoney = mMoneyEditText.getText();
        Spannable spanTextMoney = (Spannable) charSequenceMoney;
        Selection.setSelection(spanTextMoney, charSequenceMoney.length());

        TextView leftButton = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
        TextView rightButton = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogs.dismiss();
            }
        });

        // When the percent field gains focus, the amount field's watchers are cleared so the two
        // fields do not keep updating each other.
        mPerEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mMoneyEditText.clearTextChangedListeners();
                    mPerEditText.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable arg0) {
                            // Recomputes only with a non-zero sale price; a leading "." is
                            // rejected as an input error.
                            if (!TextUtils.isEmpty(mGoodsBean.getUnitprice()) && Float.valueOf(mGoodsBean.getUnitprice()) != 0) {
                                String str_percent = arg0.toString();
                                if (!TextUtils.isEmpty(str_percent) && str_percent.startsWith(".")) {
                                    showToast(R.string.input_error, false);
                                    mPerEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                                } else {
                                    str_percent = TextUtils.isEmpty(str_percent) ? "0" : str_percent;
                                    String str_price = mGoodsBean.getUnitprice();
                                    str_price = TextUtils.isEmpty(str_price) ? "0" : str_price;

                                    // Amount equals percent times price over 100; price 200 at 15
                                    // percent gives 30.
                                    float money = Float.valueOf(str_percent) * Float.valueOf(str_price) / 100;
                                    mMoneyEditText.setText(NumberUtil.numBerUnit(money));
                                    // A zero result leaves the amount empty so its hint shows.
                                    if (money == 0) {
                                        mMoneyEditText.setText("");
                                    }
                                }
                            } else {
                                mGoodsUnitprice.setError(ResourceUtil.getStringById(R.string.input_empty));
                                showToast(R.string.please_input_goods_sale_price, false);
                            }
                        }
                    });
                } else {
                    mMoneyEditText.clearTextChangedListeners();
                }
            }
        });
        // When the amount field gains focus, the percent field's watchers are cleared and an
        // amount watcher is added.
        mMoneyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mPerEditText.clearTextChangedListeners();
                    mMoneyEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (!TextUtils.isEmpty(mGoodsBean.getUnitprice()) && Float.valueOf(mGoodsBean.getUnitprice()) != 0) {

                                String str_money = s.toString();
                                if (!TextUtils.isEmpty(str_money) && str_money.startsWith(".")) {
                                    showToast(R.string.input_error, false);
                                    mMoneyEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                                } else {
                                    str_money = TextUtils.isEmpty(str_money) ? "0" : str_money;
                                    String str_price = mGoodsBean.getUnitprice();
                                    str_price = TextUtils.isEmpty(str_price) ? "0" : str_price;

                                    // Percent equals amount over price times 100; 30 on a price of
                                    // 200 gives 15.
                                    float per = (Float.valueOf(str_money) / Float.valueOf(str_price)) * 100;

                                    mPerEditText.setText(NumberUtil.numBerUnit(per));
                                    if (per == 0) {
                                        mPerEditText.setText("");
                                    }
                                }
                            } else {
                                showToast(R.string.please_input_goods_sale_price, false);
                                mGoodsUnitprice.setError(ResourceUtil.getStringById(R.string.input_empty));
                            }
                        }
                    });
                } else {
                    mMoneyEditText.clearTextChangedListeners();
                }
            }
        });
        // Starts with focus on the percent field and the amount field not focusable.
        mMoneyEditText.clearFocus();
        mMoneyEditText.setFocusable(false);
        mPerEditText.requestFocus();
        // A touch makes the amount field focusable again and lets the event go on, so the tap
        // still focuses it.
        mMoneyEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mMoneyEditText.setFocusable(true);
                mMoneyEditText.setFocusableInTouchMode(true);
                return false;
            }
        });
        // A non-zero percent is prefilled, otherwise "10"; either way the text is selected so
        // typing replaces it.
        if (!TextUtils.isEmpty(commissionPerTextView.getText().toString()) && Float.valueOf(commissionPerTextView.getText().toString()) != 0) {
            mPerEditText.setText(commissionPerTextView.getText().toString());
            mPerEditText.selectAll();
        } else {
            mPerEditText.setText("10");
            mPerEditText.selectAll();
        }

        // Confirm stores both raw texts in the bean and the views, then recomputes the total cost.
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String per = mPerEditText.getText().toString();
                String amount = mMoneyEditText.getText().toString();

                mGoodsBean.setCommissionscale(per);
                mGoodsBean.setCommissions(amount);
                commissionPerTextView.setText(per);
                commissionAmountTextView.setText(amount);
                setTotalCostView();
                dialogs.dismiss();
            }
        });

        // Hides the keyboard for both fields on dismiss.
        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), mPerEditText);
                ViewUtil.hideInputMethod(getActivity(), mMoneyEditText);
            }
        });

        // Both keyboard requests fire after 300 ms; the field that holds focus is the one that
        // receives input.
        dialogs.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                mPerEditText.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), mPerEditText);

                    }
                }, 300);
                mMoneyEditText.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), mMoneyEditText);
                    }
                }, 300);
            }
        });
        dialogs.show();
    }

    /**
     * 编辑佣金金额、佣金对话框
     * @param commissionPer 显示佣金比例的TextView
     * @param commissionAmount 显示佣金金额的TextView
     */
    public void editManulDialogs(final TextView commissionPer , final TextView commissionAmount) {

        // Mirror of the percentage editor where the amount leads and the percent follows.
        final Dialog dialogs = new Dialog(getActivity(), R.style.MapShowDialog);
        dialogs.setContentView(R.layout.wc_good_commission_input_dialog_layout);

        LinearLayout linearLayout = (LinearLayout) dialogs.findViewById(R.id.layout);

        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width* 9/10,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(),80));
        linearLayout.setLayoutParams(params);

        Window win = dialogs.getWindow();
        win.setGravity(Gravity.BOTTOM);
        // The amount field is focusable from the start; the percent field turns focusable when
        // tapped.
        final ExtendedEditText mPerEditText  = (ExtendedEditText) dialogs.findViewById(R.id.commision_per_ed);
        final ExtendedEditText mMoneyEditText = (ExtendedEditText) dialogs.findViewById(R.id.commission_monery_ed);
        //默认佣金金额文本输入框可以编辑
        mMoneyEditText.setFocusable(true);
        mMoneyEditText.setFocusableInTouchMode(true);
        //默认佣金比例输入框不可编辑
        mPerEditText.setFocusable(false);
        mPerEditText.setFocusableInTouchMode(false);
        mPerEditText.clearFocus();
        //佣金占比输入框点击时变可编辑
        mPerEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPerEditText.setFocusable(true);
                mPerEditText.setFocusableInTouchMode(true);
                mPerEditText.requestFocus();
            }
        });

        // A non-zero stored percent is prefilled; otherwise a hint shows.
        if (!TextUtils.isEmpty(commissionPer.getText().toString()) && Float.valueOf(commissionPer.getText().toString()) != 0) {
            mPerEditText.setText(commissionPer.getText().toString());
        } else {
            mPerEditText.setHint(ResourceUtil.getStringById(R.string.input_commission_per));
            mPerEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        }


        Editable etPerEpd = mPerEditText.getText();
        Selection.setSelection(etPerEpd, etPerEpd.length());

        Editable etMoneyEpd = mMoneyEditText.getText();
        Selection.setSelection(etMoneyEpd, etMoneyEpd.length());

        TextView leftTextView =  (TextView)dialogs.findViewById(R.id.grn_change_dialog_left);
        TextView rightTextView =  (TextView)dialogs.findViewById(R.id.grn_change_dialog_right);


        // Cancel closes without changing the bean.
        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
            }
        });

        /**
         * 设置佣金占比的文本改变监听
         * 当佣金比例输入框得到焦点时，清除佣金金额的TextChangedListener，并给佣金比例添加TextChangedListener
         * 否则，当输入框失去焦点的时候，把佣金金额的TextChangedListener清除
         */
        mPerEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //清除佣金金额的监听，避免两个输入框互相触发
                    mMoneyEditText.clearTextChangedListeners();
                    // Adds a percent watcher each time the percent field gains focus.
                    mPerEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            final String per = s.toString();
                            //售价为空时不能输入佣金比例
                            if (TextUtils.isEmpty(mGoodsBean.getUnitprice())) {
                                // Without a sale price nothing is computed and the price field
                                // shows an error.
                                showToast(R.string.please_input_goods_sale_price, false);
                                mGoodsUnitprice.setError(ResourceUtil.getStringById(R.string.input_empty));
                                return;
                            }

                            // A leading "." is rejected with an inline error.
                            if (!TextUtils.isEmpty(per) && per.startsWith(".")) {
                                mPerEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                                return;
                            }

                            String perStr = TextUtils.isEmpty(per) ? "0" : per;
                            String unitPriceStr = mGoodsBean.getUnitprice();
                            String unitPrice = TextUtils.isEmpty(unitPriceStr) ? "0" : unitPriceStr;
                            // Amount equals percent times price over 100; price 200 at 5 percent
                            // gives 10.
                            float amount = Float.valueOf(perStr) * Float.valueOf(unitPrice) / 100;
                            mMoneyEditText.setText(NumberUtil.numBerUnit(amount));
                            if (amount == 0) {
                                mMoneyEditText.setText("");
                            }
                        }
                    });
                } else {
                    mMoneyEditText.clearTextChangedListeners();
                }
            }
        });
        /**
         * 设置佣金金额文本改变监听
         * 当佣金金额输入框得到焦点时，清除佣金比例的TextChangedListener，并给佣金金额添加TextChangedListener
         * 否则，当输入框失去焦点的时候，把佣金比例的TextChangedListener清除
         */
        mMoneyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // On amount focus the percent field's watchers are cleared before the amount
                    // watcher is added.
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
                            //售价为空时不能输入佣金
                            if (TextUtils.isEmpty(mGoodsBean.getUnitprice())) {
                                // The same empty-price rule as the percent watcher.
                                showToast(R.string.please_input_goods_sale_price, false);
                                mGoodsUnitprice.setError(ResourceUtil.getStringById(R.string.input_empty));
                                return;
                            }

                            final String amount = s.toString();

                            if (!TextUtils.isEmpty(amount) && amount.startsWith(".")) {
                                mMoneyEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                                return;
                            }

                            String amounStr = TextUtils.isEmpty(amount) ? "0" : amount;
                            String unitPriceStr = mGoodsBean.getUnitprice();
                            String unitPrice = TextUtils.isEmpty(unitPriceStr) ? "0" : unitPriceStr;
                            // Percent equals amount over price times 100; 10 on a price of 200
                            // gives 5.
                            float per = Float.valueOf(amounStr) / Float.valueOf(unitPrice) * 100;
                            mPerEditText.setText(NumberUtil.numBerUnit(per));
                            if (per == 0) {
                                mPerEditText.setText("");
                            }
                        }
                    });
                } else {
                    mPerEditText.clearTextChangedListeners();
                }
            }
        });
        //显示对话框时默认是对佣金金额进行编辑
        mMoneyEditText.requestFocus();
        // Starts editing the amount; a non-zero stored amount is prefilled, otherwise "10", and
        // the text is selected.
        if (!TextUtils.isEmpty(commissionAmount.getText().toString()) && Float.valueOf(commissionAmount.getText().toString()) != 0) {
            mMoneyEditText.setText(commissionAmount.getText().toString());
            mMoneyEditText.selectAll();
        } else {
            mMoneyEditText.setText("10");
            mMoneyEditText.selectAll();
        }


        // Confirm stores the raw texts in the bean but formats the views with numBerUnit, then
        // recomputes the total cost.
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getPer = mPerEditText.getText().toString();
                String getAmount = mMoneyEditText.getText().toString();
                mGoodsBean.setHcommissionscale(getPer);
                mGoodsBean.setHcommissions(getAmount);
                commissionPer.setText(NumberUtil.numBerUnit(getPer));
                commissionAmount.setText(NumberUtil.numBerUnit(getAmount));
                //重新计算成本价
                setTotalCostView();
                dialogs.dismiss();
            }
        });

        // Keyboard handling is the same as in the percentage editor.
        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), mPerEditText);
                ViewUtil.hideInputMethod(getActivity(), mMoneyEditText);
            }
        });

        dialogs.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mPerEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), mPerEditText);
                    }
                }, 300);

                mMoneyEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), mMoneyEditText);
                    }
                }, 300);
            }
        });

        dialogs.show();

    }
    /**
     * 编辑TextView对应的内容，0表示编辑进货成本，1表示编辑售价，2表示编辑商品价格，3表示直接编辑文本，4表示编辑Handingcost
     * @param Text 显示编辑结果的TextView
     * @param id 编辑类型
     */
    public void editTextDialogs(final TextView Text , final int id) {

        // Single-field editor; id picks the hint and how confirm writes the value.
        final Dialog dialogs = new Dialog(getActivity(), R.style.MapShowDialog);
        dialogs.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        TextView tv_title = (TextView) dialogs.findViewById(R.id.title);
        tv_title.setVisibility(View.GONE);

        LinearLayout linearLayout = (LinearLayout) dialogs.findViewById(R.id.layout);

        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width* 9/10,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(),80));
        linearLayout.setLayoutParams(params);

        Window win = dialogs.getWindow();
        win.setGravity(Gravity.BOTTOM);
        final EditText mEditText  = (EditText) dialogs.findViewById(R.id.grn_change_dialog_et);
        TextView leftTextView =  (TextView)dialogs.findViewById(R.id.grn_change_dialog_left);
        TextView rightTextView =  (TextView)dialogs.findViewById(R.id.grn_change_dialog_right);

        // Hints are set for ids 0, 1 and 2; other ids keep the layout's hint.
        if (id == 0) {
            mEditText.setHint(ResourceUtil.getStringById(R.string.input_purchaseprice));
        } else if (id == 1) {
            mEditText.setHint(ResourceUtil.getStringById(R.string.input_unitprice));
        } else if (id == 2) {
            mEditText.setHint("请输入商品价格");
        }

        mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));

        // Moves the cursor to the end of the field's text.
        Editable etEpd = mEditText.getText();
        Selection.setSelection(etEpd, etEpd.length());


        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
            }
        });

        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String editContent = mEditText.getText().toString();
                // Text starting with "." such as ".5" is rejected and the dialog stays open.
                if (!TextUtils.isEmpty(editContent) && editContent.startsWith(".")) {
                    showToast(R.string.input_error, false);
                    mEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                    return;
                }
                String getAmount = editContent;
                // Purchase price: empty input stores "0"; the view shows the amount in the
                // currency format, and the total cost is recomputed.
                if (id == 0) {
                    if (TextUtils.isEmpty(getAmount)) {
                        Text.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, "0"));
                        mGoodsBean.setPurchaseprice("0");
                    } else {
                        Text.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, getAmount));
                        mGoodsBean.setPurchaseprice(getAmount);
                    }
                    setTotalCostView();
                } else if (id == 1) {
                    // Sale price: empty input stores "0"; a real value also clears the view's
                    // error.
                    if (TextUtils.isEmpty(getAmount)) {
                        Text.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, "0"));
                        mGoodsBean.setUnitprice("0");
                    } else {
                        Text.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, getAmount));
                        mGoodsBean.setUnitprice(getAmount);
                        Text.setError(null);
                    }

                    //根据佣金比例和售价重新计算佣金金额
                    String unitPrice = mGoodsBean.getUnitprice();
                    // The percentage commission is recomputed from the new price; price 200 with
                    // scale 15 stores "30.0". The fixed commission keeps its amount.
                    if (TextUtils.isEmpty(mGoodsBean.getCommissionscale())) {
                        mGoodsBean.setCommissionscale("0");
                    }
                    float commissionAmount = Float.valueOf(unitPrice) * Float.valueOf(mGoodsBean.getCommissionscale()) / 100;
                    mGoodsBean.setCommissions(String.valueOf(commissionAmount));

                    // Redraws the commission views from the bean, then the total cost and profit
                    // rate.
                    setCommissionView();

                    //更新成本和利润率
                    setTotalCostView();

                } else if (id == 2) {
                    // id 2 only changes the view, adding a "元" suffix; "0元" for empty input.
                    if (TextUtils.isEmpty(getAmount)) {
                        Text.setText("0元");
                    } else {
                        Text.setText(getAmount + "元");
                    }
                } else if (id == 3) {
                    // id 3 writes the text as typed, or "0".
                    if (TextUtils.isEmpty(getAmount)) {
                        Text.setText("0");
                    } else {
                        Text.setText(getAmount);
                    }
                } else if (id == 4) {
                    // id 4 stores the handling cost and shows it formatted, or "0" when empty.
                    if (TextUtils.isEmpty(getAmount)) {
                        Text.setText("0");
                        mGoodsBean.setHandingcost("0");
                    } else {
                        mGoodsBean.setHandingcost(getAmount);
                        Text.setText(NumberUtil.numBerUnit(getAmount));
                    }
                }
                // Every branch that gets here closes the dialog; the early return above keeps it
                // open.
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
     * 编辑对应的属性(商品价格和二级分类)
     * @param Text 显示编辑结果的TextView
     * @param wcGoodsAttributes 被编辑的属性
     * @param type 0表示商品价格，其他表示二级分类
     */
    public void editTextDialogs(final TextView Text , final WeChatGoodsAttributes wcGoodsAttributes , final int type) {

        // Editor for one attribute row: type 0 edits its price, any other type its name.
        final Dialog dialogs = new Dialog(getActivity(), R.style.MapShowDialog);
        dialogs.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        TextView tv_title = (TextView) dialogs.findViewById(R.id.title);
        tv_title.setVisibility(View.GONE);

        LinearLayout linearLayout = (LinearLayout) dialogs.findViewById(R.id.layout);

        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width* 9/10,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(),80));
        linearLayout.setLayoutParams(params);

        Window win = dialogs.getWindow();
        win.setGravity(Gravity.BOTTOM);
        final EditText mEditText  = (EditText) dialogs.findViewById(R.id.grn_change_dialog_et);
        TextView leftTextView =  (TextView)dialogs.findViewById(R.id.grn_change_dialog_left);
        TextView rightTextView =  (TextView)dialogs.findViewById(R.id.grn_change_dialog_right);

        // Price editing asks for a numeric keyboard; name editing uses plain text.
        if (type == 0) {
            mEditText.setHint("请输入商品价格");
            // TYPE_CLASS_NUMBER with the decimal flag requests a numeric keyboard that allows a decimal point.
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            mEditText.setHint("请输入二级分类");
        }

        mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));

        Editable etEpd = mEditText.getText();
        Selection.setSelection(etEpd, etEpd.length());


        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
            }
        });

        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String editContent = mEditText.getText().toString();
                if (!TextUtils.isEmpty(editContent) && editContent.startsWith(".")) {
                    showToast(R.string.input_error, false);
                    mEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                    return;
                }
                String content = editContent;
                // Empty input stores price "0" and shows "0元"; otherwise the view shows the value
                // with the "元" suffix.
                if (type == 0) {
                    if (TextUtils.isEmpty(content)) {
                        Text.setText("0元");
                        wcGoodsAttributes.setPrice("0");
                    } else {
                        Text.setText(content + "元");
                        wcGoodsAttributes.setPrice(content);
                    }

                    // An attribute with an id is updated on the server, then attributes and types
                    // reload; a new row changes only locally and is inserted on confirm.
                    if (!TextUtils.isEmpty(wcGoodsAttributes.getId())) {
                        IInOutStockImpl.getInstance(getActivity())
                                .updateWechatGoodsAttributes(wcGoodsAttributes, true, new IInOutStockImpl.IGetWechatGoodsAttributesLisenter() {
                                    @Override
                                    public void getResult(List<WeChatGoodsAttributes> goodsTypeList) {
                                        if (null != goodsTypeList) {
                                            queryWcGoodsAttribute(false);
                                            queryWcGoodsType(false);
                                            dialogs.dismiss();
                                        } else {
                                            // A failed update shows a toast and keeps the dialog
                                            // open.
                                            showToast("修改失败", false);
                                        }
                                    }
                                });
                    } else {
                        dialogs.dismiss();
                    }
                } else {
                    //对属性内容进行修改
                    if (TextUtils.isEmpty(content)) {
                        // Names must not be empty; a valid name updates the row view and the bean.
                        showToast("内容不能为空", false);
                    } else {
                        Text.setText(content);
                        wcGoodsAttributes.setName(content);
                        dialogs.dismiss();
                    }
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
     * 设置总成本和利润率
     */
    private void setTotalCostView() {
        // Without authority 307 the total cost row is hidden, but the cost is still computed and
        // stored.
        if(AuthorityManager.getInstance().getMyAuthorityBean(307)==null){
            ViewUtil.hide(mTotalCostLayout);
            ViewUtil.hide(mTotalCostLineView);
        }

        // Missing amounts count as zero; purchase 100, commission 10 and fixed commission 5 give a
        // total of 115.
        String purchasePrice = mGoodsBean.getPurchaseprice();
        String commission = mGoodsBean.getCommissions();
        String manual_commission = mGoodsBean.getHcommissions();
        float purchasePriceF = !TextUtils.isEmpty(purchasePrice) ? Float.valueOf(purchasePrice) : 0f;
        float commissionF = !TextUtils.isEmpty(commission) ? Float.valueOf(commission) : 0f;
        float manual_commissionF = !TextUtils.isEmpty(manual_commission) ? Float.valueOf(manual_commission) : 0f;
        // The format gets three highlighted amounts: purchase, both commissions combined, and the
        // total.
        float totalCost = purchasePriceF + commissionF + manual_commissionF;
        String total_cost = ResourceUtil.getStringById(R.string.total_cost_text,
                "<font color='" + Color.parseColor("#FF39b4de") + "'>¥" + NumberUtil.numBerUnit(purchasePriceF) + "</font>",
                "<font color='" + Color.parseColor("#FF39b4de") + "'>¥" + NumberUtil.numBerUnit(commissionF + manual_commissionF) + "</font>",
                "<font color='" + Color.parseColor("#FF39b4de") + "'>¥" + NumberUtil.numBerUnit(totalCost) + "</font>");
        mTotalCostTextView.setText(Html.fromHtml(total_cost));
        // The total is stored as text, for example "115.0".
        mGoodsBean.setCost(String.valueOf(totalCost));

        // The profit rate is only refreshed when a non-zero sale price exists; otherwise the previous text
        // stays. For example, with price 200 and cost 115, profit 85 gives a ratio of 0.425, shown
        // as "利润率42.5%".
        if (!TextUtils.isEmpty(mGoodsBean.getUnitprice()) && Float.valueOf(mGoodsBean.getUnitprice()) != 0) {
            float profit = Float.valueOf(mGoodsBean.getUnitprice()) - totalCost;
            float ratio = profit / Float.valueOf(mGoodsBean.getUnitprice());
            mProfitView.setText("利润率" + NumberUtil.subZeroAndDot(ratio * 100 + "") + "%");
        }
    }
    /**
     * 隐藏服务时间布局并设置服务时间提示
     */
    private void setServiceTimeView(){
        // Hides the service time row and builds the home-service reminder.
        ViewUtil.hide(mServieLayout);
        ViewUtil.hide(mServiceLine);
        setHintServiceTime();
    }
	
	public void seviceTimeDialogs() {
		// Dialog that edits the service count of the goods.
		final Dialog dialogs = new Dialog(getActivity(),R.style.MapShowDialog);
		dialogs.setContentView(R.layout.wc_grn_change_box_dialog_layout);
		TextView title= (TextView) dialogs.findViewById(R.id.title);
		title.setVisibility(View.GONE);
		LinearLayout layout = (LinearLayout) dialogs.findViewById(R.id.layout);
		int width=CustomViewUtil.getScreenWidth(getActivity());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width*9/10,LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(),80));
		layout.setLayoutParams(lp);
		dialogs.getWindow().setGravity(Gravity.BOTTOM);
		final EditText mEditText= (EditText) dialogs.findViewById(R.id.grn_change_dialog_et);
		mEditText.setHint(ResourceUtil.getStringById(R.string.input_ervice_time));
		mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
		Editable text = mEditText.getText();
		Selection.setSelection(text, text.length());
		TextView leftButton= (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
		TextView rightButton= (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);
		leftButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogs.dismiss();
			}
		});
		rightButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str = mEditText.getText().toString();
				// Empty input shows a toast and an inline error and keeps the dialog open.
				if(TextUtils.isEmpty(str)){
				
				EditGoodsFragment.this.showToast(R.string.input_empty, false);
				mEditText.setError(ResourceUtil.getStringById(R.string.input_empty));
				return;
				}
				
				
				// The count is stored as text and shown highlighted inside the enable_service_time
				// format.
				mGoodsBean.setServicetimes(mEditText.getText().toString());
				String strHint = "<font color='"+Color.parseColor("#FF39b4de")+"'"+">"+mGoodsBean.getServicetimes()+"</font>";
				String huntStr1 = ResourceUtil.getStringById(R.string.enable_service_time, strHint);
				mServiceTimesView.setText(Html.fromHtml(huntStr1));
				// A count above zero shows the reminder and rebuilds it; zero or less hides it.
				if(Float.valueOf(mGoodsBean.getServicetimes())>0){
					ViewUtil.show(mHintServiceTimeLayout);
					ViewUtil.show(mServLine);
					setHintServiceTime();
					
				}else{
					ViewUtil.hide(mHintServiceTimeLayout);
					ViewUtil.hide(mServLine);
				}
				dialogs.dismiss();
				
			}
		});
		
		
		dialogs.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(getActivity(), mEditText);
			}
		});
		dialogs.setOnShowListener(new OnShowListener() {
			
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
	
	
	/** 设置服务时间提醒内容 */
	private void setHintServiceTime() {
		
		// 设置是否上门服务
		mGoodsBean.setIshome("1");

		// Builds a fresh reminder for the company; an edited goods also gets its goods id.
		mRemindSetBean = new gcRemindSet();
		mRemindSetBean.setCid(mCompanyBean.getCid());
		if(isModify){
			mRemindSetBean.setGcid(mGoodsBean.getGoodsid());
		}
		mRemindSetBean.setClassName("GCRemindSet");
		mServLine.setVisibility(View.VISIBLE);
		mHintServiceTimeLayout.setVisibility(View.VISIBLE);
		// Shows the service reminder row and hides the visit reminder row.
		mVisitTimeLayout.setVisibility(View.GONE);
		String day = null;
		String time = null;
		String who = null;
		// New goods default to interval "3", time "10:00" and duty id "4", named with the
		// beautician string.
		if (!isModify) {// 新增
			who = ResourceUtil.getStringById(R.string.beautician);
			String day1 = "3";
			mRemindSetBean.setInterval(day1);
			String time1 = "10:00";
			mRemindSetBean.setTime(time1);
			String who1 = "4";
			mRemindSetBean.setDuty(who1);
			day=day1;
			time=time1;
		} else {// 修改
			// Editing uses the stored reminder; with none stored the method returns before any
			// text is set.
			mRemindSetBean = mGoodsBean.getGcRemindSet();
			if(mRemindSetBean==null){
				who = ResourceUtil.getStringById(R.string.beautician);
				return;
			}
			// Blank stored values fall back to "3" and "10:00".
			day = TextUtils.isEmpty(mRemindSetBean.getInterval())?"3":mRemindSetBean.getInterval();
			time = TextUtils.isEmpty(mRemindSetBean.getTime())?"10:00":mRemindSetBean.getTime();
			// The duty name comes from the loaded duties by id; without a duty id or loaded duties
			// the beautician string is used.
			if(!TextUtils.isEmpty(mRemindSetBean.getDuty())&&mEnterpriseDutyBeans!=null&&mEnterpriseDutyBeans.size()>0){
				for (EnterpriseDutyBean bean : mEnterpriseDutyBeans) {
					if(bean.getId().equals(mRemindSetBean.getDuty())){
						who= bean.getName();
					}
				}
				
			}else{
				who = ResourceUtil.getStringById(R.string.beautician);
			}
		}
		// Builds the reminder sentence from the interval, time and duty name, then makes those
		// three parts clickable.
		String text1 = ResourceUtil.getStringById(R.string.hint_server_content,
				day,time,who);
		setTextHightLight(text1, day,time,who,mHintServiceTimeView,mRemindSetBean);
	}
	
	
	
	/**
	 * 回访提醒
	 */
	private void setHintVisitTime() {
		
			// 设置是否上门服务
			mGoodsBean.setIshome("0");
			// Visit reminder: the same setup with ishome "0", interval "0", duty id "5" and the
			// adviser string.
			mRemindSetBean = new gcRemindSet();
			mRemindSetBean.setCid(mCompanyBean.getCid());
			mRemindSetBean.setClassName("GCRemindSet");
			if(isModify){
				mRemindSetBean.setGcid(mGoodsBean.getGoodsid());
			}
			mServLine.setVisibility(View.VISIBLE);
			mVisitTimeLayout.setVisibility(View.VISIBLE);
			mHintServiceTimeLayout.setVisibility(View.GONE);
			String day = null;
			String time = null;
			String who = null;
			// A new goods seeds the defaults into the fresh reminder bean.
			if (!isModify) {// 新增
				who = ResourceUtil.getStringById(R.string.adviser);
				String day1 = "0";
				mRemindSetBean.setInterval(day1);
				String time1 = "10:00";
				mRemindSetBean.setTime(time1);
				String who1 = "5";
				mRemindSetBean.setDuty(who1);
				day=day1;
				time=time1;
			} else {// 修改
				// With no stored reminder the method returns before setting any text.
				mRemindSetBean = mGoodsBean.getGcRemindSet();
				if(mRemindSetBean==null){
					who = ResourceUtil.getStringById(R.string.adviser);
					return;
				}
				// Blank stored values fall back to "0" and "10:00".
				day = TextUtils.isEmpty(mRemindSetBean.getInterval())?"0":mRemindSetBean.getInterval();
				time = TextUtils.isEmpty(mRemindSetBean.getTime())?"10:00":mRemindSetBean.getTime();
				if(!TextUtils.isEmpty(mRemindSetBean.getDuty())&&mEnterpriseDutyBeans!=null&&mEnterpriseDutyBeans.size()>0){
					for (EnterpriseDutyBean bean : mEnterpriseDutyBeans) {
						if(bean.getId().equals(mRemindSetBean.getDuty())){
							who= bean.getName();
						}
					}
					
				}else{
					who = ResourceUtil.getStringById(R.string.adviser);
				}
			
			}
			// Renders the visit reminder sentence with the same three clickable parts.
			String text = ResourceUtil.getStringById(
					R.string.hint_server_content, day,time,who);
			setTextHightLight(text, day,time,who,mVisitTimeView,mRemindSetBean);
		}
	
	// 将提醒文本中的天数、时间和职务设为可点击的高亮文字
	private void setTextHightLight(String text,final String day,final String time,final String who,final TextView textView,final gcRemindSet bean){
		// Finds the interval text in the sentence, then the time after it and the duty name after
		// that; each match becomes a clickable span.
		int start =text.indexOf(day);
		int end = start+day.length();
		SpannableString str = new SpannableString(text);
		// Tapping the interval opens a numeric dialog to change it.
		str.setSpan(new ClickableSpan() {
			
			@Override
			public void onClick(View widget) {
				
				final Dialog dialog = new Dialog(getActivity(),R.style.MapShowDialog);
				dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
				LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
				int width=CustomViewUtil.getScreenWidth(getActivity());
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width*9/10,LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(),80));
				layout.setLayoutParams(lp);
				dialog.getWindow().setGravity(Gravity.BOTTOM);
				View title= (TextView) dialog.findViewById(R.id.title);
				title.setVisibility(View.GONE);
				final EditText editText= (EditText) dialog.findViewById(R.id.grn_change_dialog_et);
				// Only digits can be typed, so Integer.valueOf below reads a whole number.
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				TextView leftButton= (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
				TextView rightButton= (TextView) dialog.findViewById(R.id.grn_change_dialog_right);
				leftButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
					}
				});
				
				rightButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String str = editText.getText().toString();
						// Empty input and zero are rejected with inline errors.
						if(TextUtils.isEmpty(str)){
							editText.setError(ResourceUtil.getStringById(R.string.input_empty));
							return;
						}else if(Integer.valueOf(str)==0){
							editText.setError(ResourceUtil.getStringById(R.string.input_err1));
							return;
						}
						// Stores the new interval and rebuilds the whole sentence and its spans
						// with it.
						String text = ResourceUtil.getStringById(R.string.hint_server_content,str,time,who);
						bean.setInterval(str);
						setTextHightLight(text, str,time,who,textView,bean);
						dialog.dismiss();
					}
				});
				
				
				dialog.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface arg0) {
						ViewUtil.hideInputMethod(getActivity(), editText);
					}
				});
				dialog.setOnShowListener(new OnShowListener() {
					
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
			
			// Draws the span in the highlight colour without an underline.
			public void updateDrawState(TextPaint ds) {// 重写此方法可以将字符改个颜色
				 super.updateDrawState(ds);//调用父方法
				 ds.setColor(ResourceUtil.getColorById(R.color.font_color_M)); //文字颜色
			     ds.setUnderlineText(false);//下划线

			};

		}, start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// LinkMovementMethod lets taps reach the spans.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		
		//时间
		int start1 =text.indexOf(time,end);
		// The time is searched from the end of the interval match; its span wraps a copy that
		// keeps the earlier span.
		int end1 = start1+time.length();
		SpannableString str1 = new SpannableString(str);
		str1.setSpan(new ClickableSpan() {
			
			@Override
			public void onClick(View widget) {
				
				 // Parses "HH:mm"; "10:00" gives hour 10 and minute 0, which the picker shows
				 // first.
				 String oldStr[]=time.split(":");
				 int hour =Integer.valueOf(oldStr[0]);
				 int minute=Integer.valueOf(oldStr[1]);
				
				final PickerDataSet set = new PickerDataSet();
				set.setHour(hour);
				set.setMinute(minute);
				set.setTimeVisible(true);
				set.setDateVisible(false);
				LunarCalendarPickerDialog dialog =new LunarCalendarPickerDialog(getActivity(), 0, new LunarCalendarPickerDialog.OnDateTimeSetListener() {
					
					@Override
					public void onDateTimeSet(LunarCalendarPicker view,
							TimePicker timePicker, PickerDataSet dataSet) {
						int  newHour =dataSet.getHour();
						int  newMinute=dataSet.getMinute();
						// Pads to two digits; hour 9 and minute 5 give "09:05", stored in the
						// reminder and re-rendered.
						String newTime = (newHour>=10?String.valueOf(newHour):("0"+String.valueOf(newHour)))+":"+(newMinute>=10?String.valueOf(newMinute):("0"+String.valueOf(newMinute)));
						String newText = ResourceUtil.getStringById(R.string.hint_server_content,day,newTime,who);
						bean.setTime(newTime);
						setTextHightLight(newText,day,newTime,who,textView,bean);
						
					}
				}, set,5);
				dialog.setOrangeTheme(true);
				
				dialog.show();
			}
			
			public void updateDrawState(TextPaint ds) {// 重写此方法可以将字符改个颜色
				 super.updateDrawState(ds);//调用父方法
				 ds.setColor(ResourceUtil.getColorById(R.color.font_color_M)); //文字颜色
			     ds.setUnderlineText(false);//下划线
			}
		}, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		
		//人
		int start2 =text.indexOf(who,end1);
		// The duty name is searched after the time; this third copy holds all three spans.
		int end2 = start2+who.length();
		SpannableString str2 = new SpannableString(str1);
		str2.setSpan(new ClickableSpan() {
			
			@Override
			public void onClick(View widget) {
				final Dialog dialog = new Dialog(getActivity(),R.style.MapShowDialog);
				dialog.setContentView(R.layout.wc_hint_duty_dialog_layout);
				dialog.setCancelable(true);
				LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
				int width=CustomViewUtil.getScreenWidth(getActivity());
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width*9/10,LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(),80));
				layout.setLayoutParams(lp);
				dialog.getWindow().setGravity(Gravity.BOTTOM);
				final LinearLayout linearLayout= (LinearLayout) dialog.findViewById(R.id.dynamic_layout);
				MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				int size = CustomViewUtil.computeDimension(getActivity(),12);
				params.topMargin=size;
				params.bottomMargin=size;
				params.leftMargin=size;
				params.rightMargin=size;
				// Lists one row per loaded duty; choosing one stores its id and re-renders the
				// sentence with its name.
				for (final EnterpriseDutyBean dutyBean : mEnterpriseDutyBeans) {
					final SingleCheckView checkView= new SingleCheckView(getActivity());
					checkView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
					checkView.setMinimumHeight(CustomViewUtil.computeDimension(getActivity(), 50));
					
					checkView.getTitleTextView().setText(dutyBean.getName());
					linearLayout.addView(checkView,params);
					checkView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Unchecks every row before checking the tapped one.
							int count=linearLayout.getChildCount();
							for(int i=0;i<count;i++){
								View child =linearLayout.getChildAt(i);
								if(child instanceof SingleCheckView){
									SingleCheckView dutyView =(SingleCheckView) child;
									dutyView.getCheckBoxEx().setChecked(false);
									dutyView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
								}
							}
							checkView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_Y));
							
							checkView.getCheckBoxEx().setChecked(true);
							// The duty is stored by id, while the sentence shows the name.
							bean.setDuty(dutyBean.getId());
							String text = ResourceUtil.getStringById(R.string.hint_server_content,day,time,dutyBean.getName());
							setTextHightLight(text, day,time,dutyBean.getName(),textView,bean);
							
							dialog.dismiss();
							
						}
					});
				}
				dialog.show();
			}
			
			public void updateDrawState(TextPaint ds) {// 重写此方法可以将字符改个颜色
				 super.updateDrawState(ds);//调用父方法
				 ds.setColor(ResourceUtil.getColorById(R.color.font_color_M)); //文字颜色
			     ds.setUnderlineText(false);//下划线
			}
		}, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		// Only the final copy, holding all three spans, is set on the view.
		textView.setText(str2);
		
	}
	

	
	/**
	 * 获取企业职务列表
	 */
	private void selectDuty(){
		// Loads the company's duties; a null result becomes an empty list so later loops do not
		// fail.
		addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectEnterpriseDutyByCid(mCompanyBean.getCid(), false, new IInOutStockImpl.IselectEnterpriseDutyByCidListener() {
			
			@Override
			public void getResult(List<EnterpriseDutyBean> enterpriseDutyBeans) {
				if(enterpriseDutyBeans!=null){
					mEnterpriseDutyBeans=enterpriseDutyBeans;
				}else{
					mEnterpriseDutyBeans=new ArrayList<EnterpriseDutyBean>();
				}
				
			}
		}));
	}
	/** 优惠券设置 */
	private void setCoinView(){
		
		// WeChat goods hide the coin section.
		if(isWechat){
			goldLayout.setVisibility(View.GONE);
			goldLine.setVisibility(View.GONE);
		}else{
		 
			// Two options: id "0" enables the coin with a value (the stored vouchers or "0"), and
			// id "1" disables it.
			final List<RadioItemBean> beans = new ArrayList<RadioItemBean>();
			 final RadioItemBean radioItemBean = new RadioItemBean();
			
			  if(!TextUtils.isEmpty(mGoodsBean.getVouchers())){
				radioItemBean.setId("0");
				radioItemBean.setHighlight(mGoodsBean.getVouchers());
			}else{
				radioItemBean.setId("0");
				radioItemBean.setHighlight("0");
			 }
			 // The enabled option's label shows its value through the enable_worth format; object
			 // holds the plain label.
			 radioItemBean.setName(ResourceUtil.getStringById(R.string.enable_worth,radioItemBean.highlight) );
			 radioItemBean.object = ResourceUtil.getStringById(R.string.enable_worth);
			 beans.add(radioItemBean);
			final RadioItemBean radioItemBean1 = new RadioItemBean();
			radioItemBean1.setName(ResourceUtil.getStringById(R.string.unenable_worth));
			radioItemBean1.setId("1");
			radioItemBean1.object = ResourceUtil.getStringById(R.string.unenable_worth);
			beans.add(radioItemBean1);
			
			mCoinFlowRadioItemView.setList(beans);
			
			// Empty or "0" vouchers preselect the disabled option.
			if (TextUtils.isEmpty(mGoodsBean.getVouchers()) || "0".equals(mGoodsBean.getVouchers())) {
				mCoinFlowRadioItemView.setCheck(radioItemBean1);
			} else {
				mCoinFlowRadioItemView.setCheck(radioItemBean);
			}
			mCoinFlowRadioItemView
					.setSelectLisenter(new FlowRadioItemView.ISelectLisenter() {
						@Override
						public void getSelect(RadioItemBean bean) {
							// Choosing the enabled option stores its value and opens the value
							// dialog; choosing the disabled one stores "0".
							if (bean.id.equals("0")) {

								mGoodsBean.setVouchers(bean.highlight);
								coinDialogs(bean,beans);
		
							} else {
								if(bean.id.equals("1")){
								mGoodsBean.setVouchers("0");
								}
							}
						}
					});
		}
		
	}


	@SuppressWarnings("deprecation")
	public void coinDialogs(final RadioItemBean itemBean, final List<RadioItemBean> beans) {
		// Dialog to enter the coin value for the enabled option.
		final Dialog dialogs = new Dialog(getActivity(), R.style.MapShowDialog);
		dialogs.setContentView(R.layout.wc_grn_change_box_dialog_layout);
		LinearLayout layout = (LinearLayout) dialogs.findViewById(R.id.layout);
		int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
		layout.setLayoutParams(params);
		dialogs.getWindow().setGravity(Gravity.BOTTOM);
		dialogs.findViewById(R.id.title).setVisibility(View.GONE);
		final EditText mEditText = (EditText) dialogs.findViewById(R.id.grn_change_dialog_et);
		// A value other than "0" is prefilled; "0" shows a hint instead.
		if(!"0".equals(itemBean.getHighlight())){
			mEditText.setText(itemBean.getHighlight());
		}else{
			mEditText.setHint(ResourceUtil.getStringById(R.string.input_coin));
			mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
		}


		Editable etext = mEditText.getText();
		Selection.setSelection(etext, etext.length());
		TextView leftView = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
		TextView rightView = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);
		leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogs.dismiss();
			}
		});
		rightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(mEditText.getText().toString())) {
					showToast(R.string.input_empty, false);
					mEditText.setError(ResourceUtil.getStringById(R.string.input_empty));
				} else if (Float.valueOf(mEditText.getText().toString()) < 0 || Float.valueOf(mEditText.getText().toString()) > 100) {
					// Values below 0 or above 100 are rejected; 150 shows an error and 100 is
					// accepted.
					mEditText.setError(ResourceUtil.getStringById(R.string.input_err3));
				} else {
					// Updates the option's value and label, redraws the list, rechecks the option
					// and stores the value as vouchers.
					itemBean.setHighlight(mEditText.getText().toString());
					String stringById = ResourceUtil.getStringById(R.string.enable_worth, itemBean.highlight);
					itemBean.setName(stringById);
					mCoinFlowRadioItemView.setList(beans);
					mCoinFlowRadioItemView.setCheck(itemBean);
					mGoodsBean.setVouchers(mEditText.getText().toString());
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

	private void setRebateView() {
		// The customer discount section is hidden in both modes.
		ViewUtil.hide(mCustomerDiscountLinearLayout);
		ViewUtil.hide(mCustomerDiscountLineView);
	}


	private void setProducerView() {
		// WeChat goods hide the supplier section.
		if (isWechat) {
			ViewUtil.hide(supplierLayout);
			ViewUtil.hide(supplierLine);
			return;
		}

		if (!TextUtils.isEmpty(mGoodsBean.getProducer())) {
			mProducerName.setText(mGoodsBean.getProducer());
		}

		// Suggestions are stored per store under the store id plus "producters" as comma-joined
		// names.
		final String producters = SystemPreferences.getString(mSid + "producters");
		// Splits the stored names for the popup; an empty store of names gives null, and the popup
		// is skipped.
		final List<String> list = splitToStringArray(producters, ",");
		mProducerName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//判断不为空
				if (!TextUtils.isEmpty((s.toString().trim()))) {
					// Each change with non-blank text shows the suggestion menu.
					showProduterPopoMenu(mProducerName, list);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// 保存产商到本地
				if(!TextUtils.isEmpty(editable.toString().trim()) && !producters.contains(editable.toString().trim())){
					// Saves the stored names plus the typed text when it is not already a
					// substring of them. The stored value was read once at setup, so typing "a"
					// then "ab" saves only "...,ab".
					SystemPreferences.save(mSid + "producters", producters + "," + editable.toString().trim());
				}
			}
		});
	}

	private void setStockView() {
		// WeChat goods hide the stock row.
		if (isWechat) {
			mStockView.setVisibility(View.GONE);
			mStockLine.setVisibility(View.GONE);
			return;
		}
		// Starts with the default unit, then uses the goods unit when one is set.
		mStockSizeUnitView.setText(mCompanyStrings[0]);

		// Stock is an int in the bean, shown as text.
		mStockEditView.setText("" + mGoodsBean.getStocksize());
		if (!TextUtils.isEmpty(mGoodsBean.getUnit())) {
			mStockSizeUnitView.setText(mGoodsBean.getUnit());
		}

		// The unit button uses the chooser that leaves the specification labels alone.
		mStockUntiLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectUnti();
			}
		});

		// Selecting all text on focus lets a typed value replace the old one.
		mStockEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					((EditText) v).selectAll();
				}
			}
		});

	}

	private void setSafeStockView() {
		// WeChat goods hide the safe stock row.
		if (isWechat) {
			mSafeStockLine.setVisibility(View.GONE);
			mSafeStockView.setVisibility(View.GONE);
			return;
		}
		String endText = "<font color='" + Color.parseColor("#FFFF3824") + "'>" + "*" + "</font>" + ResourceUtil.getStringById(R.string.safe_stock_number_star);
		mSafeStockUnitViewIm.setText(Html.fromHtml(endText));
		// Same unit fallback as the stock row; the limit is shown as text.
		mSafeStockUnitView.setText(mCompanyStrings[0]);
		mSafeStockEditView.setText("" + mGoodsBean.getStocklesslimit());
		if (!TextUtils.isEmpty(mGoodsBean.getUnit())) {
			mSafeStockUnitView.setText(mGoodsBean.getUnit());
		}

		// Same unit chooser as the stock row.
		mSafeStockUntiLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectUnti();
			}
		});

		mSafeStockEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					((EditText) v).selectAll();
				}
			}
		});

	}

	private void setProfileView() {

		// WeChat goods hide the introduction section.
		if (isWechat) {
			mIntroduceLayout.setVisibility(View.GONE);
			mIntroduceLine.setVisibility(View.GONE);
			return;
		}

		if (!TextUtils.isEmpty(mGoodsBean.getDescription()))
			mProfileEditText.setText(mGoodsBean.getDescription());

		// Only a stored voice path starting with "http" is played; anything else starts the player
		// empty.
		if (!TextUtils.isEmpty(mGoodsBean.getSummaryvoice()) && mGoodsBean.getSummaryvoice().startsWith("http")) {
			mProfileVoiceView.init(getActivity(), mGoodsBean.getSummaryvoice());
		} else {
			mProfileVoiceView.init(getActivity(), null);
		}

		// Recording uploads under the member's username; a non-empty server path is stored as
		// summaryvoice and loaded into the player.
		mProfileVoiceView.setRecordListener(new PlayVoiceView.IRecordListener() {
			public void onRecord() {
				MemberBean myBean = PersonInfoManager.getInstance().getMemberBean();
				RecordVoiceUtil.StartRecord(getActivity(), myBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {


					@Override
					public void getServerPath(String renturnPath) {
						if (TextUtils.isEmpty(renturnPath))
							return;
						mGoodsBean.setSummaryvoice(renturnPath);
						mProfileVoiceView.init(getActivity(), renturnPath);
					}


				});
			}
		});

		// Long press opens the replace or delete menu.
		mProfileVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
			@Override
			public void onLongClick(View v) {
				showPopUpMenu(v, true);
			}
		});

	}

	protected void showPopUpMenu(View v, final boolean isVoice) {

		// Menu with replace and delete, shown as a dialog with no title.
		PopupMenu popupMenu = new PopupMenu(getActivity());
		popupMenu.setView(v);
		popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
			@Override
			public void registerMenu(Menu menu) {
				super.registerMenu(menu);
				// The string resource ids double as menu item ids, so the handler compares against
				// them.
				menu.add(1, R.string.replace, 1, R.string.replace);
				menu.add(2, R.string.delete, 2, R.string.delete);
			}

			@Override
			public boolean onMenuItemSelected(MenuItem item, MenuItem itemInfo) {
				int itemId = item.getItemId();
				// Replace records again and stores the new path without the empty check used on
				// first recording.
				if (itemId == R.string.replace) {
					if (isVoice) {
						MemberBean myBean = PersonInfoManager.getInstance().getMemberBean();
						RecordVoiceUtil.StartRecord(getActivity(), myBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {

							@Override
							public void getServerPath(String renturnPath) {
								mGoodsBean.setSummaryvoice(renturnPath);
								mProfileVoiceView.init(getActivity(), renturnPath);
							}
						});
					}
				} else if (itemId == R.string.delete) {
					// Delete stores "0" as the voice value and clears the player.
					if (isVoice) {
						mGoodsBean.setSummaryvoice("0");
						mProfileVoiceView.init(getActivity(), null);
						return true;
					}
				}
				return true;
			}
		});
		popupMenu.setOrangeTheme(false);
		popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
		popupMenu.showAsDialogNoTitle();
	}

	private void setGoodsOpenView() {
		// WeChat goods hide the switch; isCheck sets enabled for them.
		if(isWechat){
			ViewUtil.hide(mEnableLayout);
			return;
		}
		// Authority 317 decides whether the switch shows and whether a new goods starts enabled.
		final AuthorityBean myAuthorityBean = AuthorityManager.getInstance().getMyAuthorityBean(317);
		if (myAuthorityBean == null){
			ViewUtil.hide(mEnableLayout);
		}

		mEnableCommonSwitch.setTrackDrawable(ResourceUtil.getDrawableById(R.drawable.wc_widget_switch_track_selector));

		// Editing uses the stored value, on only for "1"; new goods start on only with authority
		// 317.
		if (isModify) {
			if ("1".equals(mGoodsBean.getEnabled())) {
				mEnableCommonSwitch.setChecked(true);
			} else {
				mEnableCommonSwitch.setChecked(false);
			}
		} else {
			if (myAuthorityBean != null) {
				mEnableCommonSwitch.setChecked(true);
			}else{
				mEnableCommonSwitch.setChecked(false);
			}
		}

		// Keeps enabled in step with the switch, though isCheck sets it again from the switch when
		// saving.
		mEnableCommonSwitch.setOnCheckedChangeListener(new CommonSwitch.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CommonSwitch cs, boolean isChecked) {
				if (isChecked) {
					mGoodsBean.setEnabled("1");

				} else {
					mGoodsBean.setEnabled("0");
				}
			}
		});
	}


	private void queryStore() {
		// Looks up stores for mSid and shows the first store's name.
		addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectStore(mCompanyBean.getCid(), mSid, null, null, null, null, false, new IInOutStockImpl.QueryStoresListener() {

			@Override
			public void getResult(List<StoreBean> storeBean) {
				if (storeBean == null || mStoreTextView == null)
					return;
				mStoreTextView.setText(storeBean.get(0).getName());
			}
		}));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		// A chosen customer becomes a special rebate with an empty rate, named by name or else
		// username, and the rows are rebuilt.
		if (requestCode == 1002 && data != null) {
			CustomerBean customerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
			ConsumerRebateBean consmBean = new ConsumerRebateBean();
			consmBean.setConsumer(customerBean.getUsername());
			if (TextUtils.isEmpty(customerBean.getName())) {
				consmBean.setConsumername(customerBean.getUsername());
			} else {
				consmBean.setConsumername(customerBean.getName());
			}
			consmBean.setRebate("");
			specialMap.add(consmBean);
			initSpecialItem();
		} else if (requestCode == 1001 && data != null) {
			// A chosen store moves the goods to it and takes the store's first warehouse as its
			// default.
			StoreBean store = (StoreBean) data.getSerializableExtra("store_bean");
			mGoodsBean.setSid(store.getSid());
			mSid = store.getSid();
			mStoreTextView.setText(store.getName());
			addHttpHandler(IInOutStockImpl.getInstance(getActivity()).queryAllWarehouse(null, store.getSid(), null, false, new IInOutStockImpl.QueryAllWarehouseLisenter() {
				@Override
				public void getResult(List<WarehouseBean> wareHouses) {
					if (wareHouses == null)
						return;

					mGoodsBean.setDeProtId(wareHouses.get(0).getDid());
					mGoodCangKu.setText(wareHouses.get(0).getName());

				}
			}));
		} else if (requestCode == 1003) {

		} else if (requestCode == 1004 && data != null) {
			// Chosen functions become detail rows and a display string; names A and B give
			// "【A】,【B】".
			List<GoodsFunctionTypeBean> functionTypeBeenList = (List<GoodsFunctionTypeBean>) data.getSerializableExtra("goods_functions_bean");
			if (functionTypeBeenList != null && functionTypeBeenList.size() > 0) {
				StringBuffer sb = new StringBuffer();
				List<GoodsFunctionDetailsBean> functionDetailsBeans = new ArrayList<>();
				boolean isFirst = true;
				for (GoodsFunctionTypeBean functionTypeBean : functionTypeBeenList) {
					if (isFirst) {
						isFirst = false;
					} else {
						sb.append(",");
					}
					sb.append("【" + functionTypeBean.getFunctionname() + "】");
					GoodsFunctionDetailsBean functionDetailsBean = new GoodsFunctionDetailsBean();
					functionDetailsBean.setFunctiontypeid(functionTypeBean.getFunctionid());
					functionDetailsBean.setFunctiontypename(functionTypeBean.getFunctionname());
					functionDetailsBean.setCid(mCompanyBean.getCid());
					functionDetailsBean.setSid(mSid);
					functionDetailsBeans.add(functionDetailsBean);
				}
				// The list and string are replaced together, so save and the display match.
				mGoodsBean.setFunctions(sb.toString());
				mFunctionDetailsBeans = functionDetailsBeans;
				String endText = ResourceUtil.getStringById(R.string.function_hints, mFunctionDetailsBeans.size()) + "<br/><font color='" + Color.parseColor("#FF39b4de") + "'>" + sb.toString() + "</font>";
				mFunctionTypeView.setText(Html.fromHtml(endText));
				mFunctionTypeView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
				ViewUtil.show(mFunctionTypeView);
				ViewUtil.hide(mFunctionTypeLayout);
			} else {
				// An empty choice clears both, and isCheck then asks for a function.
				mFunctionDetailsBeans = null;
				mGoodsBean.setFunctions("");
				ViewUtil.hide(mFunctionTypeView);
				ViewUtil.show(mFunctionTypeLayout);
			}
		} else if (requestCode == 1005 && data != null) {
			// Takes the level rebate map from the rebate screen; a map stops queryConsumerType
			// from reseeding zeros and shows the detail line.
			reBateMap = (Map<String, ConsumerRebateBean>) data.getSerializableExtra("customer_rebate_map");

			if (reBateMap != null) {

				ViewUtil.show(mConsumerRebateDetail);

				isHasMap = false;
			} else {
				ViewUtil.hide(mConsumerRebateDetail);
				isHasMap = true;
			}

		} else {
			// Crop result 3021: the picked source is deleted, then the crop is uploaded.
			if (requestCode == 3021) {
				if (mImageFile != null && mImageFile.exists())
					mImageFile.delete();

				if (!TextUtils.isEmpty(mCroppedPhotoPath)) {
					// On upload the URL is added, the photos are redrawn and the cropped file is
					// deleted.
					ServerInterfaceUtil.uploadImage(getActivity(), mCroppedPhotoPath, mCompanyBean.getCid(), new ServerInterfaceUtil.uploadFileLisenter() {
						@Override
						public void getServerPath(String renturnPath) {
							if (renturnPath != null) {
								mPhotos.add(renturnPath);
								initPhotos();
								File file = new File(mCroppedPhotoPath);
								if (file.exists()) {
									file.delete();
								}
							}

						}
					}, true, 30);
				}

			} else if (requestCode == 23) {

				// Crop result 23 uploads the same way, without deleting a source image.
				if (!TextUtils.isEmpty(mCroppedPhotoPath)) {
					ServerInterfaceUtil.uploadImage(getActivity(), mCroppedPhotoPath, mCompanyBean.getCid(), new ServerInterfaceUtil.uploadFileLisenter() {
						@Override
						public void getServerPath(String renturnPath) {
							if (renturnPath != null) {
								mPhotos.add(renturnPath);
								initPhotos();
								File file = new File(mCroppedPhotoPath);

								if (file.exists()) {
									file.delete();
								}
							}

						}
					}, true, 30);
				}

			} else {
				// Any other code is an image pick: the path is read, then cropped with code 23 for
				// pick code 1178 and 3021 otherwise.
				String picPath = ChoiceImageUtil.getInstance().getPath(getActivity(), requestCode, data);
				// the chosen picture is cropped next, with the crop request code matching the choice request
				int flag = requestCode == 1178 ? 23 : 3021;
				// createCroppedPhotoFile sets the output path; exceptions, such as a path that
				// cannot be read, are printed and the crop is skipped.
				try {
					createCroppedPhotoFile();
					mImageFile = new File(picPath);
					if (mImageFile != null && mImageFile.exists()) {
						int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
						// Crops to a square as wide as the screen.
						CallExtern.doCropPhoto(getActivity(), mImageFile, flag, screenWidth, screenWidth, false, mCroppedPhotoPath);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	protected void initPhotos() {
		// WeChat goods show only the first photo in the single preview.
		if (isWechat) {
			//初始化单独的微商照片展示//微信小店 只有一张照片
			mPhotoManagerView.setSinglePath(mPhotos.get(0));
		} else {
			// Rebuilds the grid from mPhotos, skipping empty URLs.
			ArrayList<ItemBean> items = new ArrayList<ItemBean>();
			for (String url : mPhotos) {
				if (TextUtils.isEmpty(url))
					continue;

				ItemBean item = new ItemBean();
				item.object = url;
				item.url = url;
				items.add(item);
			}
			mPhotoManagerView.setData(items, 4, true);
		}
	}


    /**
     * 初始化特殊客户
     */
    protected void initSpecialItem() {
        // Rebuilds one row per special rebate in list order.
        mSpecialConsumerLayout.removeAllViews();
        for (int i = 0; i < specialMap.size(); i++) {
            final ConsumerRebateBean bean = specialMap.get(i);
            // Rows of type 1 show a name, an editable rate and a remove button.
            final ConsumerBebateItem ui = new ConsumerBebateItem(getActivity());
            ui.setType(1);

            if(!TextUtils.isEmpty(bean.getConsumername())){
                ui.setItemName(bean.getConsumername());
            }else {
                ui.setItemName(bean.getConsumer());
            }

            ui.setRebate(bean.getRebate());
            // Rate edits write straight into the rebate bean that save sends.
            ui.geEditText().addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    bean.setRebate(s.toString());
                }
            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Each row is added at its list index.
            mSpecialConsumerLayout.addView(ui, i, layoutParams);
            ui.getImageView().setId(i);
            ui.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // positions shift after each removal, so look up the current one
                    int index = mSpecialConsumerLayout.indexOfChild(ui);
                    if (index >= 0) {
                        // Removing the row and the list entry at the same index keeps the rows and
                        // specialMap aligned.
                        mSpecialConsumerLayout.removeViewAt(index);
                        specialMap.remove(index);
                    }
                }
            });
        }
    }

    private void queryWcGoodsType(final boolean isShowDate) {
        Callback.Cancelable request;
        // Loads all WeChat types of the store; the null type filter means no filtering.
        request = IInOutStockImpl.getInstance(getActivity()).selectWechatGoodsTypes(mCompanyBean.getCid(), mSid, null, false
                , false, new IInOutStockImpl.IGetWechatGoodsTypesLisenter() {
                    @Override
                    public void getResult(List<WeChatGoodsTypes> wcTypeBeans) {
                        // The list is cleared even when the request fails, and "other" is still
                        // appended.
                        mWcTypeBeans.clear();
                        if (wcTypeBeans != null) {
                            mWcTypeBeans.addAll(wcTypeBeans);
                            // Refreshes the attribute list of the currently chosen type.
                            if (!TextUtils.isEmpty(wctype)) {
                                for (WeChatGoodsTypes bean : wcTypeBeans) {
                                    if (bean.getId().equals(wctype)) {
                                        mWechatAttributesList = new ArrayList<WeChatGoodsAttributes>();
                                        if (bean.getWechatgoodsattributes() != null) {
                                            mWechatAttributesList.addAll(bean.getWechatgoodsattributes());
                                        }
                                    }
                                }
                            }
                        }
                        // The trailing "other" entry lets the user add a new type.
                        WeChatGoodsTypes other = new WeChatGoodsTypes();
                        other.setName(ResourceUtil.getStringById(R.string.other));
                        mWcTypeBeans.add(other);
                        if (isShowDate) {
                            setWctypeDialogView(mWcTypeBeans);
                        }
                    }
                });
        addHttpHandler(request);
    }

    private void queryWcGoodsAttribute(final boolean isShowDate) {
        Callback.Cancelable request;
        // Loads the attributes of the current WeChat type.
        request = IInOutStockImpl.getInstance(getActivity()).selectWechatGoodsAttributes(mCompanyBean.getCid(), mSid, wctype, false
                , new IInOutStockImpl.IGetWechatGoodsAttributesLisenter() {
                    @Override
                    public void getResult(List<WeChatGoodsAttributes> wcAttribute) {
                        // Clears and refills the same list object, which the attribute dialog's
                        // adapter may hold.
                        mWechatAttributesList.clear();
                        if (wcAttribute != null) {
                            mWechatAttributesList.addAll(wcAttribute);
                        }

                        if (isShowDate) {
                            setWcattributeDialogView(mWechatAttributesList);
                        }
                    }
                });
        addHttpHandler(request);
    }

    private void queryWcGoodsTags(final boolean isShowDate) {
        Callback.Cancelable request;
        request = IInOutStockImpl.getInstance(getActivity()).selectWechatGoodsTags(mCompanyBean.getCid(), mSid, false
                , new IInOutStockImpl.IGetWechatGoodsTagsLisenter() {
                    @Override
                    public void getResult(List<WeChatGoodsTags> wcTagBeans) {
                        // Refills the tag list from the response.
                        mWcTagsBeans.clear();
                        if (wcTagBeans != null) {
                            // Drops the first tag named as the points-exchange tag and stops
                            // looking.
                            for (WeChatGoodsTags bean : wcTagBeans) {
                                if (bean.getName().equals("积分兑换")) {
                                    wcTagBeans.remove(bean);
                                    break;
                                }
                            }
                            mWcTagsBeans.addAll(wcTagBeans);
                        }
                        // "other" is appended last so a new tag can be added.
                        WeChatGoodsTags other = new WeChatGoodsTags();
                        other.setName(ResourceUtil.getStringById(R.string.other));
                        mWcTagsBeans.add(other);
                        if (isShowDate) {
                            setWctagDialogView(mWcTagsBeans);
                        }
                    }
                });
        addHttpHandler(request);
    }

    /**
     * 查询商品分类
     * @param isShowDate
     */
    private void queryGoodsType(final boolean isShowDate){
        Callback.Cancelable request;
        // Loads the company's goods types.
        request = IInOutStockImpl.getInstance(getActivity()).QueryGoodsType(mCompanyBean.getCid(),null,null,
                new IInOutStockImpl.QueryGoodsTypeListener() {
            @Override
            public void getResult(List<GoodsTypeBean> typeBeans) {
                // A null result leaves the list as it was and shows no dialog.
                if(typeBeans != null){
                    mTypeBeans.clear();
                    mTypeBeans.addAll(typeBeans);
                    // In edit or copy mode the name of the type matching the goods' type id is
                    // shown.
                    if(isModify || isCopy){
                        for (GoodsTypeBean bean : typeBeans) {
                            if(bean.getId() == mGoodsBean.getTypeid()){
                                ViewUtil.show(mTypeView);
                                ViewUtil.hide(mTypeNameLayout);
                                mTypeView.setText(bean.getName());
                                break;
                            }
                        }
                    }
                    GoodsTypeBean bean = new GoodsTypeBean();
                    bean.setName(ResourceUtil.getStringById(R.string.other));
                    // "other" goes at the end, since the list was cleared and then filled from the
                    // response.
                    mTypeBeans.add(typeBeans.size(), bean);
                    if(isShowDate){
                        setTypeDialogView(mTypeBeans);
                    }
                }
            }
        });
        addHttpHandler(request);
    }

    private void queryConsumerType() {
        Callback.Cancelable request;
        // Loads the company's customer levels for the rebate setup.
        request = IInOutStockImpl.getInstance(getActivity()).qureyCustomerLevelByCid(mCompanyBean.getCid(),
                false, new IInOutStockImpl.ICustomerGroupListener() {
                    @Override
                    public void getResult(final List<CustomerTypeBean> levelBeans) {
                        if(levelBeans == null){
                            return;
                        }
                        // For a new goods without a returned map, each level gets a zero rebate
                        // keyed by its id.
                        for (CustomerTypeBean bean : levelBeans) {
                            if(!isModify && isHasMap){
                                ConsumerRebateBean rebateBean = new ConsumerRebateBean();
                                rebateBean.setConsumerlevelid(bean.getId());
                                rebateBean.setRebate("0");
                                reBateMap.put(bean.getId(), rebateBean);
                            }
                        }
                        // A new goods opens the rebate screen at once; an edited goods first loads
                        // its stored rebates.
                        if(!isModify){
                            mGoodConsumerLeverLayout.removeAllViews();
                            initRebateItemView(levelBeans);
                        }else{
                            Callback.Cancelable requestLevelHandler;
                            requestLevelHandler = IInOutStockImpl.getInstance(getActivity())
                                    .selectConsumerRebate(mCompanyBean.getCid()
                                    , mGoodsBean.getSid(), mGoodsBean.getGoodsid(),false
                                    , new IInOutStockImpl.ICustomerRebateIsSuccessListener() {
                                        @Override
                                        public void getResult(boolean isSuccess, List<ConsumerRebateBean> rebateBeens) {
                                            // Stored level rebates fill keys not already present;
                                            // rows with a consumer go to the special list.
                                            if(rebateBeens != null && rebateBeens.size()>0){
                                                for (ConsumerRebateBean rebate : rebateBeens) {
                                                    if(StringUtil.isNotEmpty(rebate.getConsumerlevelid())){
                                                        if(!reBateMap.containsKey(rebate.getConsumerlevelid())){
                                                            reBateMap.put(rebate.getConsumerlevelid(), rebate);
                                                        }
                                                    }else if(!TextUtils.isEmpty(
                                                            rebate.getConsumer() )){
                                                        specialMap.add(rebate);
                                                    }
                                                }
                                            }else{
                                                // When the goods has no rebates, a successful lookup
                                                // seeds zeros and marks them for adding.
                                                if(isSuccess){
                                                    for(CustomerTypeBean levelBean : levelBeans){
                                                        ConsumerRebateBean rebateBean = new ConsumerRebateBean();
                                                        rebateBean.setConsumerlevelid(levelBean.getId());
                                                        rebateBean.setRebate("0");
                                                        reBateMap.put(levelBean.getId(), rebateBean);
                                                    }
                                                    isInsertConsumerBebate = true;
                                                }else{
                                                    // A failed lookup clears isUpdateConsumerBebate,
                                                    // which blocks the update from finishing and the
                                                    // rebate screen from opening.
                                                    isUpdateConsumerBebate = false;
                                                }
                                            }
                                            initRebateItemView(levelBeans);
                                        }
                                    });
                            addHttpHandler(requestLevelHandler);
                        }
                    }
                });
        addHttpHandler(request);
    }


    private void initRebateItemView(List<CustomerTypeBean> levelBeans) {

        // Opens the rebate screen with the levels and current map under request code 1005.
        if(isUpdateConsumerBebate){
            NavigateUtil.startCustomerRebateDialogActivity(getActivity(),levelBeans,reBateMap,1005);
        }
    }

    /**
     * 插入自定义单位
     *
     * @param unit
     * @param dialog
     */
    private void insertCustom(final String unit, final Dialog dialog,final int type) {
        // Inserts a custom unit with category "N" and the unit_string name; the label uses the
        // unit_hint_s format.
        String name = ResourceUtil.getStringById(R.string.unit_string);
        Callback.Cancelable request;
        request = IInOutStockImpl.getInstance(getActivity()).insertCustom(mSid, mCompanyBean.getCid(), unit, "N", name,
                true, new IInOutStockImpl.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean isSuccess) {
                        if (isSuccess) {
                            String unitHintString = ResourceUtil.getStringById(R.string.unit_hint_s, unit);
                            // Type 1 updates only the right specification label. Any other value
                            // updates the goods unit, the left label, the cost and price hints and
                            // the two stock labels.
                            if(type == 1){
                                mSpecificationsRightCompanyTextView.setText(unitHintString);
                            }else{
                                mGoodsBean.setUnit(unit);
                                mSpecificationsLeftCompanyTextView.setText(unitHintString);
                                mCostUnitView.setText(unitHintString);
                                mPriceUnitView.setText(unitHintString);
                                mStockSizeUnitView.setText(unit);
                                mSafeStockUnitView.setText(unit);
                            }
                            // Closes the dialog passed in, the local one from
                            // showCompanyOthersDialogView(type).
                            dialog.dismiss();
                        }
                    }
                });
        addHttpHandler(request);
    }

    /**
     * 插入自定义单位
     *
     * @param unit
     * @param dialog
     */
    private void insertCustom(final String unit, final Dialog dialog) {
        // Same insert for the version used by the stock unit choosers; the labels use the
        // unit_hint format.
        String name = ResourceUtil.getStringById(R.string.unit_string);
        Callback.Cancelable request;
        request = IInOutStockImpl.getInstance(getActivity()).insertCustom(mSid, mCompanyBean.getCid(), unit, "N", name,
                true, new IInOutStockImpl.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean isSuccess) {
                        if (isSuccess) {
                            String unitHintString = ResourceUtil.getStringById(R.string.unit_hint, unit);
                            mGoodsBean.setUnit(unit);
                            mCostUnitView.setText(unitHintString);
                            mPriceUnitView.setText(unitHintString);
                            mStockSizeUnitView.setText(unit);
                            mSafeStockUnitView.setText(unit);
                            // Closes mDialog, which is the dialog its only caller passes in.
                            mDialog.dismiss();
                        }
                    }
                });
        addHttpHandler(request);
    }

    /**
     * 显示供应商菜单
     */
    private void showProduterPopoMenu(final EditText textView, final List<String> list) {
        // A null suggestion list shows nothing.
        if(list == null){
            return;
        }

        PopupMenu menu = new PopupMenu(getActivity());
        menu.setView(textView);
        menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                for (int i = 0; i < list.size(); i++) {
                    // Item ids start at 1, so item i + 1 maps to list index i.
                    menu.add(0, i + 1, 0, list.get(i));
                }
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem item1) {
                int itemId = item.getItemId();
                // The chosen name replaces the supplier text, which fires the watcher again.
                for (int i = 0; i < list.size(); i++) {
                    if (itemId == i + 1) {
                        textView.setText(list.get(i));
                    }
                }
                return true;
            }
        });

        menu.setOrangeTheme(false);
        menu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Up);
        menu.setAutoPopup(false);
        menu.show();
    }

    private void createCroppedPhotoFile() {
        // Gets the cache directory path from FileCacheUtils for "imageCache".
        FileCacheUtils cacheUtils = FileCacheUtils.getInstance();
        cacheUtils.getSavePerpetualFileDirectoryPath("imageCache");
        // The crop output lives in an imgTmp folder on external storage, created when missing.
        File f1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "imgTmp");
        if (!f1.exists()) {
            f1.mkdirs();
        }
        // A fixed cache.jpg name, so each crop overwrites the last one.
        File file = new File(f1, "cache.jpg");
        mCroppedPhotoPath = file.getAbsolutePath();
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onSuccess(int requestCode) {
        // For request code 3 the success is passed to RecordVoiceUtil.requestRecordSuccess; other
        // codes do nothing.
        if(requestCode == 3){
            RecordVoiceUtil.requestRecordSuccess();
        }
    }

    /**
     * Holder for one attribute row: a check mark, name and price views and a name input.
     */
    class AttItemHolder extends RecyclerView.ViewHolder {

        private CheckBoxEx checkView;
        private TextView nameView;
        private TextView priceView;
        private EditText nameEdit;

        public AttItemHolder(View itemView) {
            super(itemView);
            checkView = (CheckBoxEx) itemView.findViewById(R.id.check_box);
            nameView = (TextView) itemView.findViewById(R.id.name_view);
            priceView = (TextView) itemView.findViewById(R.id.price_view);
            nameEdit = (EditText) itemView.findViewById(R.id.add_attribute_edit);
            // Sets the checked and unchecked images of the row's check box.
            checkView.setCheckedDrawable( ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_p));
            checkView.setUncheckDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_n));
        }
    }

    /**
     * Holder for the trailing row whose button adds a new attribute.
     */
    class AttAddItemHolder extends RecyclerView.ViewHolder {

        private ImageView add;

        public AttAddItemHolder(View itemView) {
            super(itemView);
            add = (ImageView) itemView.findViewById(R.id.add);
        }
    }

    /**
     * Adapter for the attribute dialog: one row per attribute plus a trailing add row, tracking
     * which rows are checked.
     */
    private class ChoiceAttributeRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_ITEM = 0;
        private static final int TYPE_BOTTOM = 1;
        /**
         * Replaced by setDatas with the caller's list, so addItem appends to that list.
         */
        private List<WeChatGoodsAttributes> mlist = new ArrayList<>();
        /**
         * Attribute ids that start checked, taken from wcattribute.
         */
        private List<String> mattList = new ArrayList<>();
        /**
         * Checked rows in the order they were checked; confirm reads and edits this list.
         */
        final List<WeChatGoodsAttributes> mCheckList = new ArrayList<>();

        private int ontextChangeCount = 0;

        /**
         * Splits the current selection; "a,b" checks the rows with ids a and b once data is set.
         */
        public ChoiceAttributeRecycleAdapter() {
            String[] split = null;
            if (!TextUtils.isEmpty(wcattribute)) {
                split = wcattribute.split(",");
            }
            if (split != null) {
                for (String s : split) {
                    mattList.add(s);
                }
            }
        }

        /**
         * A new row is marked as added, belongs to the current type and starts checked, then the
         * list scrolls to it.
         */
        public void addItem() {
            WeChatGoodsAttributes bean = new WeChatGoodsAttributes();
            bean.setAdd(true);
            bean.setTypeId(EditGoodsFragment.this.wctype);
            bean.setSid(mSid);
            bean.setCid(mCompanyBean.getCid());
            mlist.add(bean);
            mCheckList.add(bean);
            notifyItemInserted(mlist.size() - 1);
            layoutManager.scrollToPosition(mlist.size() - 1);
        }

        /**
         * Keeps the caller's list and checks rows whose ids were preselected, without adding a row
         * twice.
         */
        public void setDatas(List<WeChatGoodsAttributes> beans) {
            this.mlist = beans;
            for (WeChatGoodsAttributes bean : beans) {
                if (mattList.contains(bean.getId()) && !mCheckList.contains(bean)) {
                    mCheckList.add(bean);
                }
            }
            notifyDataSetChanged();
        }

        public List<WeChatGoodsAttributes> getCheckList() {
            return mCheckList;
        }

        @Override
        public int getItemViewType(int position) {
            // The position after the last attribute is the add row; with 3 attributes, positions 0
            // to 2 are rows and 3 is the add row.
            if (position == mlist.size()) {
                return TYPE_BOTTOM;
            }
            return TYPE_ITEM;
        }

        /**
         * Returns the attribute for a row position, and null for the add row.
         */
        private WeChatGoodsAttributes getContact(int position) {
            if (getItemViewType(position) == 0) {
                return mlist.get(position);
            } else {
                return null;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == TYPE_ITEM) {
                // Rows are inflated with no parent, so the layout's root size attributes are not
                // applied.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_choice_attribute_item_layout, null);
                return new AttItemHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_choice_attribute_add_item_layout, null);
                return new AttAddItemHolder(view);
            }
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof AttItemHolder) {
                AttItemHolder ah = ((AttItemHolder) holder);
                final WeChatGoodsAttributes bean = getContact(position);

                // Checked rows show the highlight colour.
                if (mCheckList.contains(bean)) {
                    ah.checkView.setChecked(true);
                    ah.nameView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                } else {
                    ah.checkView.setChecked(false);
                    ah.nameView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                }

                if (!TextUtils.isEmpty(bean.getName())) {
                    ah.nameView.setText(bean.getName());
                } else {
                    ah.nameView.setText("点击输入");
                }
                // Only new rows have editable names; stored rows drop their click handler.
                if (bean.isAdd()) {
                    ah.nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            editTextDialogs((TextView) v, bean, 1);
                        }
                    });
                } else {
                    ah.nameView.setOnClickListener(null);
                    ah.nameView.setClickable(false);
                }

                // An empty price reads "0元" on a new row and "原价" on a stored one.
                if (TextUtils.isEmpty(bean.getPrice())) {
                    if(bean.isAdd()){
                        ah.priceView.setText("0元");
                    }else{
                        ah.priceView.setText("原价");
                    }
                } else {
                    ah.priceView.setText(bean.getPrice() + "元");
                }

                // The price is editable on every row; stored rows are updated on the server.
                ah.priceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editTextDialogs((TextView) v, bean, 0);
                    }
                });

                // Tapping a row toggles whether it is checked and redraws that row.
                ah.itemView.setOnClickListener(new View.OnClickListener() {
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
                AttAddItemHolder ah = ((AttAddItemHolder) holder);
                // The add button appends a new editable row.
                ah.add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addItem();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // One more than the attribute count, for the add row.
            return mlist.size() + 1;
        }
    }
}
