/*
 * Drives a form for creating or editing one red bag goods record. The arguments seed a GoodsBean;
 * each init section copies that bean into its views and wires dialogs and pickers that write edits
 * straight back into it; the bottom buttons validate the bean and send it to the server through
 * LogicHttpImpl. onActivityCreated binds the views through initTopBar before loadArguments sets
 * goods and sid, and only then does initSections read them. The bean, sid, photoUrls and the two
 * rebate collections are shared by many methods and by onActivityResult, which handles store,
 * customer, stock import, function type and media results. Saving ends by posting EventBus events
 * and finishing the host activity.
 */
package com.ralrimex.workgroup.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsFunctionDetailsBean;
import com.ralrimex.inoutstock.beans.GoodsFunctionTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.RadioItemBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WarehouseBean;
import com.ralrimex.workgroup.baselibrary.beans.gcRemindSet;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.ChoiceImageUtil;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.ExtendedEditText;
import com.ralrimex.workgroup.baselibrary.view.FlowRadioItemView;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.beans.ConsumerRebateBean;
import com.ralrimex.workgroup.beans.EnterpriseDutyBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.workgroup.views.ConsumerBebateItem;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class EditRedBagGoodsFragment extends BaseFragment {

	private View rootView;

	/**
	 * URLs of the uploaded pictures. initPictures rebuilds the list from the bean's
	 * comma-separated photos, each upload appends to it, and the picture view's remove callback
	 * deletes by value. validateGoods needs at least one entry and joins them with commas into the
	 * bean.
	 */
	private List<String> photoUrls;
	private StoreBean store;// 门店
	/**
	 * The record being edited, shared by every section. Init methods read from it, dialogs and
	 * listeners write into it, and validateGoods copies the remaining view text into it before it
	 * is sent. A stock import result replaces it with a fresh bean.
	 */
	private GoodsBean goods;// 商品对象
	/**
	 * Store id used for warehouse, type-function, unit and rebate calls and as part of the
	 * producer preference key. It comes from the arguments, the goods bean, the store bean or the
	 * store picker result, whichever was set last.
	 */
	private String sid;// 门店id
	/**
	 * Handed to the bean unchanged by validateGoods as its remind setting.
	 */
	private gcRemindSet remindSet;
	/**
	 * Function details for the record, taken either from the server query in initFunctionType or
	 * from the function-type picker result with request code 1004.
	 */
	private List<GoodsFunctionDetailsBean> functionDetails;
	private String goodsId;
	private CompanyBean company;// 企业bean
	/**
	 * True once the record has a goods id: set in loadArguments when the passed bean has a
	 * non-empty id, and after a successful add. It switches the bottom button roles, specification
	 * parsing, stock editing, switch defaults and how rebates are loaded.
	 */
	private boolean isEditMode;// 是不是编辑商品
	/**
	 * Unit list returned by selectCustom. It is cleared and refilled on each fetch, which also
	 * drops the extra other entry that showUnitPicker appends to it.
	 */
	private List<SingleBean> customers;
	private LinearLayout salesCommissionLayout;
	private TextView salesCommissionStar;
	private RelativeLayout salesCommissionPercentLayout;
	private TextView salesCommissionPercent;
	private TextView salesCommissionHint;
	private LinearLayout salesCommissionAmountLayout;
	private TextView salesCommissionAmount;
	private LinearLayout manualCommissionLayout;
	private TextView manualCommissionStar;
	private RelativeLayout manualCommissionPercentLayout;
	private TextView manualCommissionPercent;
	private TextView manualCommissionHint;
	private LinearLayout manualCommissionAmountLayout;
	private TextView manualCommissionAmount;
	private LinearLayout totalCostLayout;
	private TextView totalCostText;
	/**
	 * Default unit names. Index 0 is the fallback main unit for the specification, cost, price and
	 * stock labels, and index 5 is the fallback right-hand specification unit, so the array needs
	 * at least six entries.
	 */
	private String[] unitArray = ResourceUtil.getStringArrayById(R.array.goods_unit);
	private Button leftButton;// 底部按钮界面
	private Button rightButton;// 底部按钮界面
	private View bottomButtonView;
	/**
	 * Type id picked in the type dialog. Zero means nothing was picked on this screen, in which
	 * case validateGoods keeps the bean's existing type id.
	 */
	private int typeIdValue = 0;// 分类id值
	/**
	 * Cache of goods types for the type picker. It is created empty in initTypeField and filled in
	 * place by loadGoodsTypes.
	 */
	private List<GoodsTypeBean> goodsTypes;
	/**
	 * Set to false when the edit-mode rebate query reports failure.
	 */
	private boolean rebateEnabled = true;
	/**
	 * Rebate per customer level, keyed by level id. New records get a "0" entry for every level;
	 * edit mode fills it from the server; the text watchers in addRebateItems keep it in step with
	 * the inputs.
	 */
	private Map<String, ConsumerRebateBean> rebateByLevel = new HashMap<String, ConsumerRebateBean>();
	/**
	 * Set when the edit-mode rebate query succeeds but returns no entries, after every level has
	 * been given a "0" rebate.
	 */
	private boolean allCustomerRebate;
	/**
	 * Single dialog slot shared by the type picker and the unit picker. Each opener dismisses
	 * whatever it holds before creating a new one, so only one picker shows at a time.
	 */
	private Dialog dialog;
	/**
	 * Duties for the company, loaded in loadEnterpriseDuties. After the callback it is never null;
	 * a null result becomes an empty list.
	 */
	private List<EnterpriseDutyBean> enterpriseDuties;
	/**
	 * Rebates for individual customers. Entries come from the customer picker (request 1002) or
	 * from edit-mode server rows without a level id, and refreshCustomRebates draws one row per
	 * entry.
	 */
	private List<ConsumerRebateBean> customRebates = new ArrayList<ConsumerRebateBean>();

	private TextView storeStarImage;
	private TextView storeName;
	private TextView goodsStarImage;
	private ImageView addGoodsButton;
	private EditText goodsNameEdit;
	private EditText descriptionEdit;
	private TextView descriptionText;
	private TextView leftSpecText;
	private LinearLayout leftSpecLayout;
	private TextView leftSpecCompany;
	private TextView rightSpecText;
	private LinearLayout rightSpecLayout;
	private TextView rightSpecCompany;
	private LinearLayout videoLayout;
	private ImageView videoPlayerView;
	private FrameLayout videoPlayerLayout;
	private TextView pictureStar;
	private HeadImageManagerView pictureViews;
	private TextView functionTypeText;
	private TextView functionTypeStar;
	private TextView typeNameText;
	private TextView typeStar;
	private TextView purchasePriceText;
	private EditText producerEdit;
	private FlowRadioItemView worthGoldCoinType;
	private EditText stockNumberEdit;
	private EditText safeStockNumberEdit;
	private TextView needVisitTimeText;
	private TextView needSeverTimeText;
	private LinearLayout needVisitTimeHint;
	private LinearLayout needSeverTimeHint;
	private EditText introduceEdit;
	private PlayVoiceView introduceVoiceView;
	private TextView serviceTimes;
	private TextView costTitle;
	private TextView unitPriceText;
	private TextView priceTitle;
	private TextView safeStockUnit;
	private TextView purchasePriceCompany;
	private TextView unitPriceType;
	private TextView sizeCompany;
	private TextView safeStockStar;
	private TextView warehouseAddText;
	private EditText barCodeEdit;
	private CommonSwitch cardItemEnableSwitch;
	private View cardItemEnableLayout;
	private LinearLayout companySelectLayout;
	private View stockNumberLayout;
	private View safeStockNumberLayout;
	private LinearLayout costLayout;
	private LinearLayout customerSetDiscountLayout;
	private LinearLayout consumerLevelLayout;
	private LinearLayout consumerSpecialLayout;
	private TextView addSpecialText;
	private View costLine;
	private View discountLine;
	private View hintSeverLine;
	private View totalCostLine;
	private View commissionLine;

	@Override
	public void initDataWhenOnCreate(Bundle bundle) {
	}

	/**
	 * 查找组件
	 */
	private void initViews() {

		// Every view field is looked up here from rootView, so this must run before any init
		// section touches a view. initTopBar calls it, and it runs before loadArguments and
		// initSections.
		discountLine = rootView.findViewById(R.id.discount_line);
		// 客户折扣
		customerSetDiscountLayout = (LinearLayout) rootView
				.findViewById(R.id.customer_set_discount_layout);
		// 库存数量
		stockNumberLayout = rootView
				.findViewById(R.id.stock_number_layout);
		// 安全库存量
		safeStockNumberLayout = rootView
				.findViewById(R.id.safe_stock_number_layout);
		// 是否启用 是开关
		cardItemEnableLayout = rootView
				.findViewById(R.id.carditem_enable_layout);
		// 是否启用 开关的开启按钮
		cardItemEnableSwitch = (CommonSwitch) rootView
				.findViewById(R.id.carditem_enable_button);
		// 仓库的添加
		warehouseAddText = (TextView) rootView
				.findViewById(R.id.cangku_add);
		introduceVoiceView = (PlayVoiceView) rootView
				.findViewById(R.id.introduce_voice);
		// 生产者输入框
		producerEdit = (EditText) rootView.findViewById(R.id.add_producer);
		// 值多少 价值选择界面
		worthGoldCoinType = (FlowRadioItemView) rootView
				.findViewById(R.id.worth_gold_coin_type);
		// 提醒服务时长的分割线
		hintSeverLine = rootView.findViewById(R.id.hint_sever_line);
		// 新的提醒回访 设置
		needVisitTimeText = (TextView) rootView
				.findViewById(R.id.need_visit_time_tv);
		// 回访提醒内容
		needVisitTimeHint = (LinearLayout) rootView
				.findViewById(R.id.need_visit_time_hint);
		// 新的服务时长的设置
		needSeverTimeText = (TextView) rootView
				.findViewById(R.id.need_sever_time_tv);
		costLine = rootView.findViewById(R.id.cost_line);

		// 成本栏目
		costLayout = (LinearLayout) rootView.findViewById(R.id.cost_layout);
		companySelectLayout = (LinearLayout) rootView
				.findViewById(R.id.ga_company_select);
		// 门店的名称
		storeName = (TextView) rootView.findViewById(R.id.store_name);
		// * 门店
		storeStarImage = (TextView) rootView.findViewById(R.id.store_star_im);
		// 商品名称输入框
		goodsNameEdit = (EditText) rootView.findViewById(R.id.goods_name);
		// * 商品名称
		goodsStarImage = (TextView) rootView.findViewById(R.id.goods_star_im);
		// 名字右边的加号
		addGoodsButton = (ImageView) rootView.findViewById(R.id.add_goods);

		descriptionEdit = (EditText) rootView.findViewById(R.id.description_edit);

		descriptionText = (TextView) rootView
				.findViewById(R.id.description_textview);

		leftSpecText = (TextView) rootView
				.findViewById(R.id.specifications_left_text);
		leftSpecLayout = (LinearLayout) rootView
				.findViewById(R.id.specifications_left_layout);
		leftSpecCompany = (TextView) rootView
				.findViewById(R.id.specifications_left_company);
		rightSpecText = (TextView) rootView
				.findViewById(R.id.specifications_right_text);
		// 右方的规格布局样式
		rightSpecLayout = (LinearLayout) rootView
				.findViewById(R.id.specifications_right_layout);
		rightSpecCompany = (TextView) rootView
				.findViewById(R.id.specifications_right_company);
		videoLayout = (LinearLayout) rootView.findViewById(R.id.video_layout);
		videoPlayerView = (ImageView) rootView
				.findViewById(R.id.video_player_view);

		videoPlayerLayout = (FrameLayout) rootView
				.findViewById(R.id.video_palyer_layout);

		// 图片
		pictureStar = (TextView) rootView.findViewById(R.id.picture_star);
		// 多个图片的自定义切图
		pictureViews = (HeadImageManagerView) rootView
				.findViewById(R.id.picture_views);
		functionTypeText = (TextView) rootView
				.findViewById(R.id.function_type);
		// * 功能
		functionTypeStar = (TextView) rootView
				.findViewById(R.id.function_type_im);
		// This lookup uses the id class of com.zenralia.phone.R rather than this module's R,
		// unlike the neighbouring lookups.
		typeNameText = (TextView) rootView.findViewById(com.zenralia.phone.R.id.type_name);

		// * 类型
		typeStar = (TextView) rootView.findViewById(R.id.type_star_im);
		// 进价
		purchasePriceText = (TextView) rootView
				.findViewById(R.id.purchase_price_textview);
		costTitle = (TextView) rootView.findViewById(R.id.cost_title);
		// 售价
		unitPriceText = (TextView) rootView
				.findViewById(R.id.add_goods_unitprice);
		priceTitle = (TextView) rootView.findViewById(R.id.price_title);
		// 销售提成
		salesCommissionStar = (TextView) rootView
				.findViewById(R.id.sales_commission_star);
		// 销售提成提示
		salesCommissionHint = (TextView) rootView
				.findViewById(R.id.sales_comission_hint);
		// 销售员提成推荐
		salesCommissionLayout = (LinearLayout) rootView
				.findViewById(R.id.sales_commission_layout);

		commissionLine = rootView.findViewById(R.id.commision_line);

		// 按照% 收取费用
		salesCommissionPercent = (TextView) rootView
				.findViewById(R.id.sales_comission_percent);
		// 点击区域
		salesCommissionPercentLayout = (RelativeLayout) rootView
				.findViewById(R.id.sales_comission_percent_layout);
		// 按照金额收取费用
		salesCommissionAmount = (TextView) rootView
				.findViewById(R.id.sales_comission_amount);
		// 点击区域
		salesCommissionAmountLayout = (LinearLayout) rootView
				.findViewById(R.id.sales_comission_amount_layout);
		// 人工提成
		manualCommissionStar = (TextView) rootView
				.findViewById(R.id.manual_commission_star);
		manualCommissionHint = (TextView) rootView
				.findViewById(R.id.manual_comission_hint);
		manualCommissionLayout = (LinearLayout) rootView
				.findViewById(R.id.manual_commission_layout);
		manualCommissionPercent = (TextView) rootView
				.findViewById(R.id.manual_comission_percent);
		manualCommissionPercentLayout = (RelativeLayout) rootView
				.findViewById(R.id.manual_comission_percent_layout);
		manualCommissionAmount = (TextView) rootView
				.findViewById(R.id.manual_comission_amount);
		manualCommissionAmountLayout = (LinearLayout) rootView
				.findViewById(R.id.manual_comission_amount_layout);
		// 商品总成本栏
		totalCostLayout = (LinearLayout) rootView
				.findViewById(R.id.goods_totalcost_layout);

		totalCostLine = rootView.findViewById(R.id.total_cost_line);

		// 商品总成本内容
		totalCostText = (TextView) rootView
				.findViewById(R.id.goods_totalcost_text);
		// 服务次数
		serviceTimes = (TextView) rootView.findViewById(R.id.service_times);
		// 提醒服务时长
		needSeverTimeHint = (LinearLayout) rootView
				.findViewById(R.id.need_sever_time_hint);
		// 进价单位
		purchasePriceCompany = (TextView) rootView
				.findViewById(R.id.ga_purchaseprice_company);
		// 售价单位
		unitPriceType = (TextView) rootView
				.findViewById(R.id.add_goods_unitprice_type);
		// size单位
		sizeCompany = (TextView) rootView.findViewById(R.id.ga_size_company);
		safeStockUnit = (TextView) rootView
				.findViewById(R.id.safe_stock_number_unit);
		safeStockStar = (TextView) rootView
				.findViewById(R.id.safe_stock_number_star_im);
		// 条形码
		barCodeEdit = (EditText) rootView.findViewById(R.id.bar_code_view);
		stockNumberEdit = (EditText) rootView
				.findViewById(R.id.stock_number_editview);

		safeStockNumberEdit = (EditText) rootView
				.findViewById(R.id.safe_stock_number_editview);

		introduceEdit = (EditText) rootView
				.findViewById(R.id.introduce_edit);

		// 客户等级折扣 开载区域
		consumerLevelLayout = (LinearLayout) rootView
				.findViewById(R.id.consumer_lever_layout);
		consumerSpecialLayout = (LinearLayout) rootView
				.findViewById(R.id.consumer_special_layout);
		addSpecialText = (TextView) rootView
				.findViewById(R.id.add_special);

	}

	/**
	 * 按分隔符拆分字符串，忽略空项
	 */
	public static List<String> splitToList(String src, String split) {
		// Null is returned both for an empty source and for a null separator, so callers must
		// handle null, as showSuggestionMenu does.
		if (TextUtils.isEmpty(src) || split == null) {
			return null;
		}
		// String.split treats the separator as a regular expression. Pieces that are empty are
		// dropped below, so ",a,,b" with "," yields [a, b].
		String[] split_result_array = src.split(split);
		long[] result_array = new long[split_result_array.length];
		List<String> result_list = new ArrayList<String>();
		for (int i = 0; i < split_result_array.length; i++) {
			if (!TextUtils.isEmpty(split_result_array[i])) {
				result_list.add(split_result_array[i]);
			}
		}
		return result_list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment returns the view and the container attaches
		// it itself.
		rootView = inflater.inflate(
				R.layout.wc_redbag_goods_edit_layout, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch the whole setup is skipped, leaving views unbound and the bean null.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}

		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}

		// The order matters: initTopBar binds the views, loadArguments builds goods and sid, and
		// initSections needs both.
		initTopBar();
		loadArguments();
		initSections();
		// The pan mode makes the soft keyboard shift the window instead of resizing it, so the
		// long form keeps its layout while editing.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	/***
	 * 初始化动作栏
	 */
	private void initTopBar() {
		// The add title is set first; loadArguments switches to the modify title when a goods bean
		// was passed.
		getTopBar().setTopBarTitle(R.string.add_redbag_goods);
		initViews();

		// Top and bottom padding keep the form from lying under the top bar and the custom bottom
		// bar.
		rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
	}

	/**
	 * 加载参数
	 */
	private void loadArguments() {
		// The arguments must be present. Each of the keys goods_bean, store_bean and sid may be
		// missing, and the branches below cover those cases.
		Bundle bundle = getArguments();
		company = PersonInfoManager.getInstance().getCompanyBean();
		// company is read before this point because loadEnterpriseDuties at the end of this method
		// uses its id.
		goods = (GoodsBean) bundle.getSerializable("goods_bean");
		store = (StoreBean) bundle.getSerializable("store_bean");
		sid = bundle.getString("sid");
		photoUrls = new ArrayList<String>();
		functionDetails = new ArrayList<GoodsFunctionDetailsBean>();

		// A passed bean counts as an edit only when it has a goods id, but its sid always replaces
		// the argument sid and the modify title is shown either way.
		if (goods != null) {
			// 传过来的参数有商品对象
			if (!TextUtils.isEmpty(goods.getGoodsid())) {
				isEditMode = true;
			}
			sid = goods.getSid();
			goodsId = goods.getGoodsid();
			getTopBar().setTopBarTitle(R.string.modify_goods);
		} else {
			// 没有传过来商品对象
			goods = new GoodsBean();
			// 1、如果有门店对象
			if (store != null) {
				// 1.1 如果门店没有Id
				if (TextUtils.isEmpty(store.getSid()) && !TextUtils.isEmpty(sid)) {
					// A store without an id borrows the separate sid argument, so the store bean
					// and the new goods bean agree on the store.
					store.setSid(sid);
				}
				goods.setSid(store.getSid());
			} else {
				// 2、没有门店对象，用sid新建
				store = new StoreBean();
				// With neither a goods bean nor a store bean, both new beans carry only the sid
				// argument, which may itself be null.
				goods.setSid(sid);
				store.setSid(sid);
			}
		}
		customers=new ArrayList<SingleBean>();
		// Loads duties in the background; the result lands in enterpriseDuties.
		loadEnterpriseDuties();
	}

	

	/**
	 * 加载自定义单位并显示单位选择器
	 */
	private void showCustomerPicker(final int item) {
		// Fetches the company's custom units on every open, with no caching. item says which side
		// the choice applies to: 0 for the main unit and 1 for the right-hand specification unit.
		// A null or empty result opens nothing.
		Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectCustom(null, null, company.getCid(),
				null, "N", false, new IInterFace.ISelectCustomLisenter() {
					@Override
					public void getResult(List<SingleBean> list) {
						if (list != null && list.size() > 0) {
							customers.clear();
							customers.addAll(list);
							// customers is refilled before the picker is shown, because
							// showUnitPicker appends its other entry to this same list.
							showUnitPicker(customers,item);
						}
					}
				});
		addHttpHandler(cancelable);
	}

	
	/**
	 * 初始化每个部分
	 */
	private void initSections() {
		// Each section reads the current goods bean. onActivityResult calls this method again
		// after replacing the bean with stock data, so every section must tolerate running twice.
		initStoreField();
		initNameField();
		initSpecifications();
		initRemarkField();
		initVideo();
		initPictures();
		initFunctionType();// * 功能
		initTypeField();
		initCostField();
		initPriceField();
		initSalesCommission();
		initManualCommission();
		// Runs after both commission sections so the total reflects the loaded purchase price and
		// commission amounts.
		updateTotalCost();
		hideServiceTimes();
		initWorthVoucher();// * 值礼券
		initCustomerDiscount();// 客户折扣
		initProducerField();// 生产者
		initStockNumber(); // 库存数量
		initSafeStock();// 最小安全库存量
		initIntroduce();// 功效简介
		initCardItemSwitch();// 是否启用
		showBarcode();
		loadDefaultWarehouse();
		// Runs last; it reads isEditMode to decide the button roles.
		initBottomBar();// 底部item
	}

	/**
	 * 初始化底部工具栏
	 */
	private void initBottomBar() { // 添加底部按钮组
		// The bar view is inflated fresh on each call and installed as the bottom bar's custom
		// view.
		bottomButtonView = getActivity().getLayoutInflater().inflate(
				R.layout.wc_bottom_button_layout, null);
		leftButton = (Button) bottomButtonView
				.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
		rightButton = (Button) bottomButtonView
				.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
		rightButton.setText(R.string.done);
		leftButton.setText(com.zenralia.phone.R.string.cancel);

		// In add mode both buttons save: the left one saves and closes, the right one saves and
		// opens a new add screen. In edit mode the left button cancels and the right one saves.
		if (!isEditMode) {
			leftButton.setText(R.string.done);
			rightButton.setText(R.string.done_and_add);
		}

		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isEditMode is read at click time, not captured when the listener is set.
				if (!EditRedBagGoodsFragment.this.isEditMode) { // 左侧按钮的功能：保存
					saveGoods(false);
				} else { // 左侧按钮的功能：取消
					getActivity().finish();
				}
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// saveGoods(true) makes the add callback start another add activity for the same
				// store before finishing.
				if (!EditRedBagGoodsFragment.this.isEditMode) { // 右侧按钮的功能：完成并添加
					saveGoods(true);
				} else { // 右侧按钮的功能：完成
					saveGoods(false);
				}
			}
		});
		// The custom style replaces the default bar content with the two-button view.
		getBottomBar().setBottomBarStyle(
				BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
		getBottomBar().setBottomBarCustomView(bottomButtonView);
		getBottomBar().show();

	}

	/**
	 * 保存商品
	 */
	protected void saveGoods(final boolean isRepeat) {
		// validateGoods both checks the required fields and copies the view values into goods, so
		// nothing is sent if it returns false.
		boolean sucess = validateGoods();
		if (!sucess) {
			return;
		}

		// Add and update share the same bean and company id; only the call and the success
		// handling differ.
		if (!isEditMode) {// 新增
			goods.setCid(company.getCid());
			// The boolean argument is passed straight to the call, as in the update call below.
			Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).addRedBagGoods(company.getCid(), goods,
					true, new IInterFace.IGoodsLisenter() {
						@Override
						public void getResult(GoodsBean goods) {
							// The callback parameter named goods hides the field, so the field is
							// reached through EditRedBagGoodsFragment.this below.
							if (goods != null) {
								String goodsId = goods.getGoodsid();
								EditRedBagGoodsFragment.this.goodsId = goodsId;
								EditRedBagGoodsFragment.this.goods
										.setGoodsid(goodsId);
								// Stores the new id and switches to edit mode, so a second save on
								// this instance would update rather than add.
								isEditMode = true;
								EventBus.getDefault().post(new EventBusBean(1000));
							    EventBus.getDefault().post(new EventBusBean(1013));
							
								// Opens a fresh add screen for the same store; the current
								// activity still finishes right after.
								if (isRepeat) {
									NavigateUtil.startRedBagGoodsAddActivity(
											getActivity(), store);
								}
								getActivity().finish();
							} else {
								// A null bean from the add call is treated as failure: the form
								// stays open and its values are kept.
								showToast(R.string.add_failure, false);
							}
						}
					});
			addHttpHandler(cancelable);

		} else {
			// 编辑
			goods.setCid(company.getCid());
			// Here goods is the field, since the callback parameter is a boolean; its goods id is
			// sent along with event 1012.
			Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).updateRedBagGoods(company.getCid(),
					goods, true, new IInterFace.IOkOrFailureLisenter() {
						@Override
						public void getResult(boolean sucess) {
							if (sucess) {
								EventBus.getDefault().post(new EventBusBean(1000));
								// The update event carries the goods id as its payload, unlike the
								// add events.
								EventBusBean bean=new EventBusBean(1012);
								bean.setObject(goods.getGoodsid());
								EventBus.getDefault().post(bean);
								// 关闭
								getActivity().finish();
							} else {
								showToast(R.string.update_failure, false);
							}
						}
					});
			addHttpHandler(cancelable);
		}
	}

	/**
	 * 验证商品
	 */
	protected boolean validateGoods() {
		// 门店
		if (TextUtils.isEmpty(goods.getSid())) {
			// The checks run in order and the first failure shows its message and returns false
			// before anything is copied into the bean.
			showToast(R.string.choice_store_hint, false);
			return false;
		}
		// Only the name is checked from the edit text; the sale price below is checked on the
		// bean, where only the price dialog sets it.
		if (TextUtils.isEmpty(goodsNameEdit.getText().toString())) {
			showToast(R.string.please_input_goods_name, false);
			goodsNameEdit.setError(ResourceUtil
					.getStringById(R.string.please_input_goods_name));
			return false;
		}

		// An empty price fails, but "0" passes; setError marks the price label.
		if (TextUtils.isEmpty(goods.getUnitprice())) {
			showToast(R.string.please_input_goods_sale_price, false);
			unitPriceText.setError(ResourceUtil
					.getStringById(R.string.input_empty));
			return false;
		}
		// At least one uploaded picture is required.
		if (photoUrls.size() <= 0) {
			showToast(R.string.choice_one_photos_hint, false);
			return false;
		}

		// 门店
		goods.setSid(sid);
		// The sid field overwrites the bean's store id; the store picker keeps both in step.
		goods.setClassName("Goods");
		// 名
		String name = goodsNameEdit.getText().toString();
		goods.setName(name);
		// 规格,分割
		String specifications = leftSpecText.getText().toString() + ","
				+ leftSpecCompany.getText().toString() + ","
				+ rightSpecText.getText().toString() + ","
				+ rightSpecCompany.getText().toString();

        // Four comma-separated parts: left amount, left unit label, right amount, right unit
        // label, as displayed. For amounts 2 and 10 the result is 2,L,10,R, where L and R are the
        // unit labels shown. initSpecifications splits this back by position.
        goods.setSpecifications(specifications);
		// 售价
		String unitprice = goods.getUnitprice();
		// Sale and purchase prices are already on the bean from the price dialog; these two set
		// calls write back the same values.
		goods.setUnitprice(unitprice);
		// 进价
		String purchaseprice = goods.getPurchaseprice();
		goods.setPurchaseprice(purchaseprice);
		// 类型id
		if (typeIdValue != 0) {
			// Keeps the bean's existing type id unless one was picked on this screen.
			goods.setTypeid(typeIdValue);
		}

		// The type name is taken from the label, which loadGoodsTypes may have replaced with the
		// name matching the type id in edit mode.
		goods.setTypename(typeNameText.getText().toString());
		// 提成
		String commissions = salesCommissionAmount.getText().toString();
		// Commission fields are read from the labels, which hold numBerUnit-formatted text, not
		// from the raw values the dialogs wrote to the bean.
		goods.setCommissions(commissions);
		// 销售比例
		String commissionscale = salesCommissionPercent.getText().toString();
		goods.setCommissionscale(commissionscale);
		// 人工金额
		String hcommissions = manualCommissionAmount.getText().toString();
		goods.setHcommissions(hcommissions);
		// 人工比例
		String hcommissionscale = manualCommissionPercent.getText().toString();
		goods.setHcommissionscale(hcommissionscale);
		// 生产者
		String producer = producerEdit.getText().toString();
		goods.setProducer(producer);
		if (!isEditMode) {
			// Only new records get an identifier, the current time in milliseconds as text; edits
			// keep whatever the bean had.
			String identifier = String.valueOf(System.currentTimeMillis());
			goods.setIdentifier(identifier);
		}
		// 描述
		String remark = descriptionEdit.getText().toString();
		goods.setRemark(remark);
		// 功效简介
		String description = introduceEdit.getText().toString();
		goods.setDescription(description);

		// 图片,分割
		String photos = StringUtil.join(",", photoUrls);
		goods.setPhotos(photos);

		// 条形码
		String barcode = barCodeEdit.getText().toString();

		goods.setBarcode(barcode);
		// 库存数量 stocksize
		String stocksize = stockNumberEdit.getText().toString();
		if (TextUtils.isEmpty(stocksize)) {
			// An empty stock field is sent as 168. Integer.valueOf needs plain digits and throws
			// NumberFormatException for anything else.
			stocksize = "168";
		}
		// In edit mode the stock row is hidden but still holds the stored value, so the existing
		// stock size is sent back.
		goods.setStocksize(Integer.valueOf(stocksize));
		// 是否启用 1启用
		goods.setEnabled(cardItemEnableSwitch.isChecked() ? "1" : "0");
		// 安全库存数量
		String stocklesslimit = safeStockNumberEdit.getText().toString();
		// An empty safe-stock field leaves the bean's value unchanged rather than zeroing it.
		if (!TextUtils.isEmpty(stocklesslimit)) {
			goods.setStocklesslimit(Integer.valueOf(stocklesslimit));
		}
		// Every save sends a rebate of 10.0 regardless of the rebate rows on screen.
		goods.setRebate((float) 10.0);
		// 提醒服务
		goods.setGcRemindSet(remindSet);
		// true means the bean is filled and ready to send.
		return true;
	}

	/**
	 * 加载默认的仓库
	 */
	private void loadDefaultWarehouse() {
		// Without a store id no warehouse is looked up and the bean's warehouse id is left as it
		// was.
		if (!TextUtils.isEmpty(sid)) {
			LogicHttpImpl.create(getActivity()).queryAllWarehouse(null, sid, null, false,
					new IInterFace.QueryAllWarehouseLisenter() {

						@Override
						public void getResult(List<WarehouseBean> list) {
							// The first warehouse returned becomes the default: its id goes into
							// the bean and its name is shown.
							if (list != null && list.size() > 0) {
								if (goods != null) {
									goods.setDeProtId(list.get(0).getDid());
								}
								if (warehouseAddText != null) {
									warehouseAddText.setText(list.get(0)
											.getName());
								}
							}
						}
					});
		}
	}

	private void showBarcode() {
		// The barcode field is filled only when the bean already has one; otherwise any typed text
		// is left in place.
		if (!TextUtils.isEmpty(goods.getBarcode())) {
			barCodeEdit.setText(goods.getBarcode());
		}
	}

	
	/**
	 * 初始化门店部分
	 */
	private void initStoreField() {
		// Required labels get a coloured asterisk built as an HTML font tag and rendered by
		// Html.fromHtml; the same pattern appears in several init methods.
		String star = "<font color='" + Color.parseColor("#FFFF3824") + "'>*"
				+ "</font>";
		String hint = star
				+ ResourceUtil.getStringById(R.string.store_star);
		// Shows the star with the store label.
		storeStarImage.setText(Html.fromHtml(hint));// * 门店
		if (store != null) {// 编辑传过来的门店对象
			storeName.setText(store.getName());
			// sid is replaced by the store's id, so when both a goods bean and a store bean are
			// passed, the store's id wins over the one from goods.
			sid = store.getSid();
			// A store without a name, or no store at all, triggers a server lookup of the name.
			if (TextUtils.isEmpty(store.getName())) {
				loadStoreName();
			}
		} else {// 获取默认的门店名称
			loadStoreName();
		}
	}

	/**
	 * 初始化商品名称部分
	 */
	private void initNameField() {
		String star = "<font color='" + Color.parseColor("#FFFF3824") + "'>*"
				+ "</font>";
		String hint = star
				+ ResourceUtil.getStringById(R.string.goods_is_name);
		goodsStarImage.setText(Html.fromHtml(hint)); // * 商品

		// An empty bean leaves the name field as it is.
		if (!TextUtils.isEmpty(goods.getName())) {
			goodsNameEdit.setText(goods.getName());
		}
		// The add button beside the name is hidden in every case.
		ViewUtil.hide(addGoodsButton);
	}

	// 初始化描述
	private void initRemarkField() {
		if (!TextUtils.isEmpty(goods.getRemark())) {
			descriptionEdit.setText(goods.getRemark());
		}
		// The keyboard for the description is requested half a second later through the view's
		// message queue, not during setup.
		descriptionEdit.postDelayed(new Runnable() {
			@Override
			public void run() {
				ViewUtil.showInputMethod(getActivity(), descriptionEdit);
			}
		}, 500);
	}

	/**
	 * 初始化规格
	 */
	private void initSpecifications() {

		// The stored string is parsed only in edit mode, and only when its first comma is neither
		// the first nor the last character. It is expected to have the four parts written by
		// validateGoods.
		if (isEditMode && !TextUtils.isEmpty(goods.getSpecifications())
				&& goods.getSpecifications().indexOf(",") > 0
				&& goods.getSpecifications().indexOf(",") != goods.getSpecifications().length() - 1) {
			String specifications = goods.getSpecifications();
			// Parts 0, 2 and 3 are used; part 1, the old left unit label, is ignored because the
			// left unit comes from the bean's unit below.
			String specificationsArray[] = specifications.split(",");
			leftSpecText.setText(specificationsArray[0]);
			rightSpecText.setText(specificationsArray[2]);
			rightSpecCompany.setText(specificationsArray[3]);
		}

		// 左边的单位
		if (!TextUtils.isEmpty(goods.getUnit())) {
			// The left unit label is the bean's unit formatted with unit_hint_s, or the first
			// default unit when the bean has none.
			String unit = ResourceUtil.getStringById(R.string.unit_hint_s,
					goods.getUnit());
			leftSpecCompany.setText(unit);
		} else {
			String unit = ResourceUtil.getStringById(R.string.unit_hint_s,
					unitArray[0]);
			leftSpecCompany.setText(unit);
		}
		// The right unit falls back to the sixth default unit only when parsing left it empty.
		if (TextUtils.isEmpty(rightSpecCompany.getText().toString())) {
			// 右边的单位
			String unit = ResourceUtil.getStringById(R.string.unit_hint_s,
					unitArray[5]);
			rightSpecCompany.setText(unit);
		}
		// Both amounts default to 1, so a new record shows a 1 to 1 specification.
		if (TextUtils.isEmpty(leftSpecText.getText().toString())) {
			leftSpecText.setText("1");
		}
		if (TextUtils.isEmpty(rightSpecText.getText().toString())) {
			rightSpecText.setText("1");
		}
		// Tapping a unit area fetches units and opens the picker for that side; tapping an amount
		// opens the number dialog as type 2 for left or 3 for right.
		leftSpecLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					showCustomerPicker(0);
			}
		});

		rightSpecLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCustomerPicker(1);
			}
		});
		leftSpecText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPriceInputDialog(leftSpecText, 2);
			}
		});
		rightSpecText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPriceInputDialog(rightSpecText, 3);
			}
		});
	}

	// 初始化视频的布局
	private void initVideo() {
		String vedioUrl = goods.getVedio();
		// Thumbnails are cached in the shared SingleBitmapUtils cache directory and a gray image
		// is shown if loading fails.
		ImageOptions options = new ImageOptions.Builder()
				.setFailureDrawableId(com.ralrimex.inoutstock.R.drawable.wc_gray_image)
				.setParamsBuilder(new ImageOptions.ParamsBuilder() {
					@Override
					public RequestParams buildParams(RequestParams params,
							ImageOptions options) {
						params.setCacheDirName(SingleBitmapUtils
								.mImageCacheDirName);
						return params;
					}

				}).build();
		if (!TextUtils.isEmpty(vedioUrl) && (vedioUrl.contains("http://") || vedioUrl.contains("https://"))) {
			// With one part the player area is shown without a thumbnail; with two or more, part 1
			// is loaded as the thumbnail.
			String url[] = vedioUrl.split(";");
			if (url != null && url.length > 0) {
				ViewUtil.show(videoPlayerLayout);
				ViewUtil.hide(videoLayout);
			}
			if (url != null && url.length > 1) {
				String image = url[1];
				x.image().bind(videoPlayerView, image, options);
				ViewUtil.show(videoPlayerLayout);
				ViewUtil.hide(videoLayout);
			}
		} else {
			// Only the add area is made visible here; the player area keeps its layout visibility.
			ViewUtil.show(videoLayout);
		}

		// Starts video capture. The result comes back through onActivityResult, where request code
		// 3100 is treated as video and uploaded.
		videoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChoiceImageUtil.getInstance().takeVideo(getActivity());
			}
		});
		// The bean is re-read at click time, so a newly uploaded video plays without
		// reinitialising.
		videoPlayerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String vedioUrl = goods.getVedio();
				if (!TextUtils.isEmpty(vedioUrl) && (vedioUrl.contains("http://") || vedioUrl.contains("https://"))) {
					String url[] = vedioUrl.split(";");
					if (url != null && url.length > 0) {
						String path = url[0];
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						String type = "video/*";
						Uri uri = Uri.parse(path);
						i.setDataAndType(uri, type);
						startActivity(i);
					}
				}
			}
		});

		// A long press opens the replace or delete menu for the video.
		videoPlayerLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showMediaMenu(v, false);
				return false;
			}
		});
	}

	// 显示替换和删除菜单
	protected void showMediaMenu(View v, final boolean isVoice) {
		// Shared by video and voice: isVoice picks which field of the bean the menu acts on.
		PopupMenu pm = new PopupMenu(getActivity());
		pm.setView(v);
		// The string resource ids double as menu item ids, and onMenuItemSelected matches the
		// clicked item against them.
		pm.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
			@Override
			public void registerMenu(Menu menu) {
				super.registerMenu(menu);
				menu.add(1, R.string.replace, 1, R.string.replace);
				menu.add(2, R.string.delete, 2, R.string.delete);
			}

			@Override
			public boolean onMenuItemSelected(MenuItem parentItem,
					MenuItem childItem) {
				int itemId = parentItem.getItemId();
				if (itemId == R.string.replace) {// 替换
					// Replacing voice records a new clip under the member's username and stores
					// the returned server path. Replacing video restarts capture, which is handled
					// in onActivityResult.
					if (isVoice) {
						MemberBean bean = PersonInfoManager.getInstance()
								.getMemberBean();
						RecordVoiceUtil.StartRecord(getActivity(),
								bean.getUsername(),
								new RecordDiallog.RecordAudioLisenter() {
									@Override
									public void getServerPath(String path) {
										goods.setSummaryvoice(path);
										introduceVoiceView.init(getActivity(),
												path);
									}
								});
					} else {
						ChoiceImageUtil.getInstance().takeVideo(getActivity());
					}
				} else if (itemId == R.string.delete) {// 删除
					if (isVoice) {
						// Deleting voice stores "0". initIntroduce only shows a voice that starts
						// with http, so "0" reads as no voice.
						goods.setSummaryvoice("0");
						introduceVoiceView.init(getActivity(), null);
					} else {
						// Deleting video empties the field and swaps back to the add area, so
						// initVideo and the player click treat the record as having no video.
						goods.setVedio("");
						ViewUtil.hide(videoPlayerLayout);
						ViewUtil.show(videoLayout);

					}
				}
				return true;
			}

		});
		// The menu shows as a title-less dialog with no arrow.
		pm.setOrangeTheme(false);
		pm.setArrowOrientation(MenuHelper.ArrowOrientation.None);
		pm.showAsDialogNoTitle();
	}

	/**
	 * 初始化人工提成
	 */
	private void initManualCommission() {
		// Also called from the sale-price dialog, so it must reset and refill the labels when run
		// again.
		String hint = ResourceUtil.getStringById(R.string.manual_commission);
		manualCommissionStar.setText(Html.fromHtml(hint));// *人工提成/员工提成
		
		// Without authority entry 313 the manual commission row is hidden; its labels are still
		// filled below.
		AuthorityBean myAuthorityBean = AuthorityManager.getInstance()
				.getMyAuthorityBean(313);
		if (myAuthorityBean == null) {
			ViewUtil.hide(manualCommissionLayout);
		}
		
		// Both labels start at "0" and are overwritten below only when the bean holds values.
		manualCommissionPercent.setText("0");

		manualCommissionPercent.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));

		manualCommissionAmount.setText("0");

		manualCommissionAmount.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));

		// The dialog opens only with a non-zero sale price, since it derives one value from the
		// other through the price. A price such as "abc" would make Float.valueOf throw.
		manualCommissionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Covers an empty price and a price of "0".
				if (TextUtils.isEmpty(goods.getUnitprice())
						|| Float.valueOf(goods.getUnitprice()) == 0) {
					showToast(R.string.please_input_goods_sale_price, false);
					unitPriceText
							.setError(ResourceUtil
									.getStringById(R.string.please_input_goods_sale_price));
					return;
				}
				showManualCommissionDialog(manualCommissionPercent,
						manualCommissionAmount);
			}
		});

		// Values stored on the bean are shown through numBerUnit.
		if (!TextUtils.isEmpty(goods.getHcommissions())) {
			manualCommissionAmount.setText(NumberUtil.numBerUnit(goods
					.getHcommissions()));
		}
		if (!TextUtils.isEmpty(goods.getHcommissionscale())) {
			manualCommissionPercent.setText(NumberUtil.numBerUnit(goods
					.getHcommissionscale()));
		}

	}

	
	/**
	 * 初始化 图片多张图片
	 */
	private void initPictures() {
		// Marks the picture label as required.
		String star = "<font color='" + Color.parseColor("#FFFF3824") + "'>*"
				+ "</font>";
		String hint = star
				+ ResourceUtil.getStringById(R.string.picture);
		pictureStar.setText(Html.fromHtml(hint));// * 图片

		// Hides the head text, the bottom line and the middle line and turns on picture mode for
		// the picture view.
		pictureViews.getHeadTextView().setVisibility(View.GONE);
		pictureViews.getBottomLineView().setVisibility(View.GONE);
		pictureViews.setPicktureMode(true);
		pictureViews.getMidLineView().setVisibility(View.GONE);
		// Camera and gallery both go through ChoiceImageUtil. Their results reach
		// onActivityResult, where any code not matched earlier is treated as a picture and
		// uploaded.
		pictureViews.getTakePhotoLayout().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ChoiceImageUtil.getInstance().takePhoto(getActivity());
					}
				});
		pictureViews.getTakePicktureLayout().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ChoiceImageUtil.getInstance().takePickture(
								getActivity());
					}
				});
		// Starts empty. It is filled only from the bean's photos below, and later uploads go
		// through refreshPhotos instead.
		final ArrayList<ItemBean> items = new ArrayList<ItemBean>();
		pictureViews.setHeadOnItemClickListener(new HeadImageManagerView.IHeadOnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the full-size viewer on photoUrls starting at the tapped position.
				NavigateUtil.startMsgDetailImageActivity(getActivity(),
						photoUrls, position, false);
			}

			@Override
			public void addItemClick() {
				ChoiceImageUtil.getInstance().init(getActivity());
			}

			@Override
			public void removeItemClick(HeadImageManagerView.ImageAdapter imageAdapter,
					int position, ItemBean item) {
				// The item's object holds its URL, so the same URL is removed from photoUrls. With
				// duplicate URLs only the first match is removed.
				if (item != null) {
					imageAdapter.remove(position);
					String url_tag = (String) item.object;
					photoUrls.remove(url_tag);
				}
			}
		});
		// Photos are loaded for edits and also for new records whose bean already carries photos,
		// such as after a stock import.
		if (isEditMode || !TextUtils.isEmpty(goods.getPhotos())) {
			String photos = goods.getPhotos();
			String[] photosArrary = null;
			if (!TextUtils.isEmpty(photos)) {
				photosArrary = photos.split(",");
			}
			// photoUrls is replaced, not appended to, so it matches the items shown. Blank pieces
			// from split are skipped in both.
			photoUrls = new ArrayList<String>();
			if (photosArrary != null && photosArrary.length > 0) {
				for (String tag : photosArrary) {
					if (TextUtils.isEmpty(tag)) {
						continue;
					}
					photoUrls.add(tag);
					// 初始化照片列表
					ItemBean item = new ItemBean();
					item.url = tag;
					item.object = tag;
					items.add(item);
				}
			}
		}
		pictureViews.setData(items, 4, true);
	}

	/**
	 * 初始化功能
	 */
	private void initFunctionType() {
		// * 功能
		String star = "<font color='" + Color.parseColor("#FFFF3824") + "'>*"
				+ "</font>";
		// Marks the function label as required.
		String hint = star
				+ ResourceUtil.getStringById(R.string.function_star);
		functionTypeStar.setText(Html.fromHtml(hint));
		// Only a saved record has stored functions to fetch; a new one keeps the default label
		// until a choice comes back with request code 1004.
		if (!TextUtils.isEmpty(goods.getGoodsid())) {
			LogicHttpImpl.create(getActivity()).selectGoodFunctiondetails(company.getCid(), sid,
					goods.getGoodsid(), false,
					new IInterFace.ISelectGoodsFunctionDetailsLisenter() {
						
						@Override
						public void getResult(List<GoodsFunctionDetailsBean> list) {
							if (list != null && list.size() > 0) {
								// Names are wrapped in 【】 and joined with commas, with the count
								// passed to function_hint. For functions A and B the text gets 2
								// and 【A】,【B】.
								boolean first = true;
								StringBuffer sb = new StringBuffer();
								for (GoodsFunctionDetailsBean bean : list) {
									if (first) {
										first = false;
									} else {
										sb.append(",");
									}
									sb.append("【"
											+ bean.getFunctiontypename() + "】");
								}
								// The fetched list becomes the record's function details.
								functionDetails = list;
								functionTypeText
										.setText(ResourceUtil
												.getStringById(
														R.string.function_hint,
														list.size(),
														sb.toString()));
								functionTypeText
										.setTextColor(ResourceUtil
												.getColorById(com.zenralia.phone.R.color.font_color_M));
							} else {
								// No functions shows a "+" in orange as the prompt to add one.
								functionTypeText.setText("+");
								functionTypeText
										.setTextColor(ResourceUtil
												.getColorById(com.zenralia.phone.R.color.font_color_orange));
							}
						}
					});
		}

		// The picker is started with request code 1004; its result is parsed in onActivityResult.
		functionTypeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigateUtil.startGoodsFunctionTypeActivity(getActivity(),
						1004,
						company.getCid(), sid);
			}
		});
	}

	// 类型分类
	private void initTypeField() {

		// Marks the type label as required.
		String star = "<font color='" + Color.parseColor("#FFFF3824") + "'>*"
				+ "</font>";
		String hint = star
				+ ResourceUtil.getStringById(R.string.type_star);
		typeStar.setText(Html.fromHtml(hint)); // * 类型
		// The cache is recreated on every call, which also happens when initSections reruns after
		// a stock import.
		goodsTypes = new ArrayList<GoodsTypeBean>();

		// The bean's stored name is shown first; in edit mode loadGoodsTypes may replace it with
		// the name matching the type id.
		if (!TextUtils.isEmpty(goods.getTypename())) {
			typeNameText.setText(goods.getTypename());
		}

		// A tap uses the cache if it has entries; otherwise it loads the types and opens the
		// picker from the callback.
		typeNameText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (goodsTypes == null || goodsTypes.size() == 0) {
					loadGoodsTypes(true);
				} else {
					showTypePicker(goodsTypes);
				}

			}
		});
		// Preloads the cache without opening the picker.
		loadGoodsTypes(false);
	}

	
   // 类型选择器
	private void showTypePicker(List<GoodsTypeBean> goodsTypes) {
		// The "other" entry is added to a copy of the list passed in and matched by its label on
		// click. It opens the add-type dialog instead of selecting a type.
		goodsTypes = new ArrayList<GoodsTypeBean>(goodsTypes);
		GoodsTypeBean otherType=new GoodsTypeBean();
		otherType.setName(ResourceUtil.getStringById(com.zenralia.phone.R.string.other));
		goodsTypes.add(otherType);
		// Only one picker exists at a time in the shared slot.
		if(dialog!=null){
			dialog.dismiss();
		}
		dialog = new Dialog(getActivity(),  R.style.MapShowDialog);
		dialog.setContentView(R.layout.wc_goods_add_dialog_layout);

		LinearLayout layout = (LinearLayout) dialog
				.findViewById(com.zenralia.phone.R.id.layout);
		int widthPixels = CustomViewUtil
				.getScreenWidth(getActivity());

		// Shared dialog geometry: 90 percent of the screen width, anchored at the bottom with a
		// bottom margin from computeDimension(80). On a 1080-pixel-wide screen the panel is 972
		// pixels wide.
		FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
				widthPixels * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.setMargins(0, 0, 0, CustomViewUtil
				.computeDimension(getActivity()
						.getApplicationContext(), 80));
		layout.setLayoutParams(layoutParams2);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		// The options are laid out as check views in a flow layout.
		final FlowLayout inputContentLayout = (FlowLayout) dialog
				.findViewById(com.zenralia.phone.R.id.flow_single_selection);
		// 内容
		ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置margin
		int dynamicVerPadding = CustomViewUtil.computeDimension(
				mApplicationContext, 8);
		layoutParams.topMargin = dynamicVerPadding;
		layoutParams.bottomMargin = dynamicVerPadding;
		layoutParams.leftMargin = dynamicVerPadding;
		layoutParams.rightMargin = dynamicVerPadding;

		if (goodsTypes == null) {
			return;
		}

		// Each type gets one check view; tapping one clears the others first, so the picker acts
		// as single choice.
		for (final GoodsTypeBean goodsTypeBean : goodsTypes) {
			final SingleCheckView singleCheckView = new SingleCheckView(
					getActivity());
			singleCheckView.getTitleTextView().setText(
					goodsTypeBean.getName());
			singleCheckView.getTitleTextView().setTextColor(
					getResources().getColor(com.zenralia.phone.R.color.font_color_D));
			inputContentLayout.addView(singleCheckView, layoutParams);
			singleCheckView
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 点击时清除所有选中，再选中当前项
							int childCount = inputContentLayout
									.getChildCount();
							// Every check view is reset to the plain colour and unchecked before
							// the tapped one is handled.
							for (int i = 0; i < childCount; i++) {
								View childAt = inputContentLayout
										.getChildAt(i);
								if (childAt instanceof SingleCheckView) {
									SingleCheckView stv = (SingleCheckView) childAt;
									stv.getTitleTextView()
											.setTextColor(
													getResources()
															.getColor(
																	com.zenralia.phone.R.color.font_color_D));
									stv.getCheckBoxEx().setChecked(false);
								}
							}
							// The other entry is recognised by its label, so a real type whose
							// name equals that label would also open the add dialog.
							if (ResourceUtil.getStringById(com.zenralia.phone.R.string.other)
									.equals(goodsTypeBean.getName())) {
								showAddTypeDialog();
							} else {
								singleCheckView
										.getTitleTextView()
										.setTextColor(
												getResources()
														.getColor(
																com.zenralia.phone.R.color.font_color_Y));
								singleCheckView.getCheckBoxEx()
										.setChecked(true);
								dialog.dismiss();
								typeNameText
										.setText(singleCheckView
												.getTitleTextView()
												.getText());
								// Records the picked id for validateGoods; the label shows the
								// name immediately.
								typeIdValue = goodsTypeBean.getId();
								
							}
						}
					});
		}
		// Shown only after every option has been added.
		dialog.show();
	}

	/**
	 * 添加类型对话框
	 */
	private void showAddTypeDialog() {
		// Uses the same bottom-anchored 90 percent width layout as the pickers.
		final Dialog addDialog = new Dialog(getActivity(), R.style.MapShowDialog);
		addDialog.setContentView(R.layout.wc_goods_add_others_dialog_layout);
		TextView title = (TextView) addDialog.findViewById(com.zenralia.phone.R.id.title);
		title.setVisibility(View.GONE);// 隐藏
		LinearLayout layout = (LinearLayout) addDialog
				.findViewById(com.zenralia.phone.R.id.layout);
		int widthPixels = CustomViewUtil
				.getScreenWidth(getActivity());

		FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
				widthPixels * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.setMargins(0, 0, 0, CustomViewUtil
				.computeDimension(getActivity()
						.getApplicationContext(), 80));
		layout.setLayoutParams(layoutParams2);
		addDialog.getWindow().setGravity(Gravity.BOTTOM);
		// The entered name is sent as a new goods type for the company.
		final EditText inputContentEditText = (EditText) addDialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
		TextView leftButton = (TextView) addDialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
		final TextView rightButton = (TextView) addDialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
		inputContentEditText.setHint(ResourceUtil
				.getStringById(R.string.input_type));
		inputContentEditText.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
		Editable text = inputContentEditText.getText();
		// Places the cursor at the end of the input text.
		Selection.setSelection(text, text.length());
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addDialog.dismiss();
			}
		});
		// An empty name only shows a toast; the dialog stays open.
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(inputContentEditText.getText()
						.toString())) {
					Toast.makeText(getActivity(),
							R.string.input_empty,
							Toast.LENGTH_SHORT).show();
					return;
				}
				String type = inputContentEditText.getText().toString();
				// On success the cache is reloaded without reopening the picker, so the open
				// picker keeps its old list and the new type appears the next time it is opened.
				Callback.Cancelable addHttpHandler = LogicHttpImpl.create(getActivity()).insertGoodsType(
						company.getCid(), type, false,
						new IInterFace.IOkOrFailureLisenter() {
							@Override
							public void getResult(boolean sucess) {
								// On failure the dialog stays open with the entered text and a
								// failure toast is shown.
								if (sucess) {
									loadGoodsTypes(false);
									addDialog.dismiss();
								} else {
									showToast(R.string.add_failure,
											false);
								}
							}
						});
				addHttpHandler(addHttpHandler);
			}
		});
		// The keyboard is hidden on dismiss and requested 300 ms after showing, a pattern repeated
		// by every input dialog here.
		addDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(getActivity(),
						inputContentEditText);
			}
		});
		addDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				inputContentEditText.postDelayed(new Runnable() {
					@Override
					public void run() {
						ViewUtil.showInputMethod(getActivity(),
								inputContentEditText);
					}
				}, 300);
			}
		});
		addDialog.show();
	}

	/**
	 * Fills the purchase price and its unit label and wires the price dialog as type 0.
	 */
	private void initCostField() {
		String star = "<font color='" + Color.parseColor("#FFFF3824") + "'>*"
				+ "</font>";
		String hint = star
				+ ResourceUtil.getStringById(R.string.cost_star);
		costTitle.setText(Html.fromHtml(hint)); // * 成本
		// Authority entry 307 controls the cost row here and the total cost row in
		// updateTotalCost.
		AuthorityBean myAuthorityBean = AuthorityManager.getInstance()
				.getMyAuthorityBean(307);
		if (myAuthorityBean == null) {
			ViewUtil.hide(costLayout);
			ViewUtil.hide(costLine);
		}
		// The cost row and its line are hidden in every case; the price label is still filled and
		// wired below.
		ViewUtil.hide(costLayout);
		ViewUtil.hide(costLine);

		// The stored purchase price is shown through RMB_unit_s, with "0" when none is stored.
		if (!TextUtils.isEmpty(goods.getPurchaseprice())) {
			purchasePriceText
					.setText(ResourceUtil.getStringById(
							R.string.RMB_unit_s,
							NumberUtil.numBerUnit(goods.getPurchaseprice())));
		} else {
			purchasePriceText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,"0"));
		}
		// The unit label follows the bean's unit, falling back to the first default unit.
		if (!TextUtils.isEmpty(goods.getUnit())) {
			String unit = ResourceUtil.getStringById(R.string.unit_hint_s,goods.getUnit());
			purchasePriceCompany.setText(unit);
		} else {
			String unit = ResourceUtil.getStringById(R.string.unit_hint_s,unitArray[0]);
			purchasePriceCompany.setText(unit);
		}
		// Type 0 in showPriceInputDialog writes the purchase price and refreshes the total.
		purchasePriceText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPriceInputDialog(purchasePriceText, 0);
			}
		});
	}

	// 单位选择器
	private void showUnitPicker(List<SingleBean> onlyFriendsPlans, final int type) {
		// type 0 changes the main unit and every label that shows it; type 1 changes only the
		// right-hand specification label.
		if(dialog!=null){
			dialog.dismiss();
		}
		dialog = new Dialog(getActivity(), R.style.MapShowDialog);
		dialog.setContentView(R.layout.wc_goods_add_dialog_layout);

		LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
		int widthPixels = CustomViewUtil.getScreenWidth(getActivity());

		// Same dialog geometry as the type picker.
		FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(widthPixels * 9 / 10,FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
		layout.setLayoutParams(layoutParams2);
		dialog.getWindow().setGravity(Gravity.BOTTOM);

		final FlowLayout inputContentLayout = (FlowLayout) dialog.findViewById(com.zenralia.phone.R.id.flow_single_selection);
		// 内容
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置margin
		int dynamicVerPadding = CustomViewUtil.computeDimension(getActivity(), 8);
		layoutParams.topMargin = dynamicVerPadding;
		layoutParams.bottomMargin = dynamicVerPadding;
		layoutParams.leftMargin = dynamicVerPadding;
		layoutParams.rightMargin = dynamicVerPadding;

		// The passed list is the customers field itself, so the other entry appended below lives
		// in customers until the next fetch clears it.
		if (onlyFriendsPlans == null) {
			return;
		}
		// The appended entry's id is the list size before it is added, which is one past the last
		// index of the fetched units.
		SingleBean singleBean=new SingleBean();
		singleBean.setId(onlyFriendsPlans.size());
		singleBean.setName(ResourceUtil.getStringById(com.zenralia.phone.R.string.other));
		onlyFriendsPlans.add(singleBean);
		// Every entry becomes a single-choice check view in the flow layout.
		for (final SingleBean unit : onlyFriendsPlans) {
			Log.d("SingleBean", unit.getName());
			final SingleCheckView singleCheckView = new SingleCheckView(getActivity());
			singleCheckView.getTitleTextView().setText(unit.getName());
			singleCheckView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
			inputContentLayout.addView(singleCheckView, layoutParams);
			singleCheckView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// 点击时清除所有选中，再选中当前项
					int childCount = inputContentLayout.getChildCount();
					// Clears every option first so only the tapped one ends up checked.
					for (int i = 0; i < childCount; i++) {
						View childAt = inputContentLayout.getChildAt(i);
						if (childAt instanceof SingleCheckView) {
							SingleCheckView stv = (SingleCheckView) childAt;
							stv.getTitleTextView()
									.setTextColor(getResources()
											.getColor(com.zenralia.phone.R.color.font_color_D));
							stv.getCheckBoxEx().setChecked(false);
						}
					}
					
					// The other entry is matched by its label and opens the free-text unit dialog
					// with the same side.
					if (ResourceUtil.getStringById(com.zenralia.phone.R.string.other)
							.equals(unit.getName())) {
						showOtherUnitDialog(type);
					} else {
						singleCheckView.getTitleTextView().setTextColor(
								getResources()
										.getColor(com.zenralia.phone.R.color.font_color_Y));
						singleCheckView.getCheckBoxEx().setChecked(true);
						dialog.dismiss();
						String title = singleCheckView.getTitleTextView()
								.getText().toString();
						String unit = ResourceUtil.getStringById(R.string.unit_hint_s, title);
						// For the main unit the bean's unit changes. Price-type labels get the
						// unit_hint_s form, while the stock and safe-stock labels get the bare
						// name.
						if (type == 0) {
							goods.setUnit(title);
							leftSpecCompany.setText(unit);
							purchasePriceCompany.setText(unit);
							unitPriceType.setText(unit);
							sizeCompany.setText(title);
							safeStockUnit.setText(title);
						} else if (type == 1) {
							// The right-hand unit is only a label; it reaches the bean through the
							// specifications string in validateGoods.
							rightSpecCompany.setText(unit);
						}
						dialog.dismiss();
					}
				}
			});
		}
		dialog.show();
	}

	
	/**
	 * Closes the picker first, then asks for a new unit name and saves it through saveUnit, which
	 * updates the labels on success.
	 */
	private void showOtherUnitDialog(final int type) {
		if(dialog!=null){
			dialog.dismiss();
		}
		// Uses the same bottom-anchored layout as the other input dialogs.
		final Dialog addDialog = new Dialog(getActivity(), R.style.MapShowDialog);
		addDialog.setContentView(R.layout.wc_goods_add_others_dialog_layout);
		TextView title = (TextView) addDialog.findViewById(com.zenralia.phone.R.id.title);
		title.setVisibility(View.GONE);// 隐藏
		LinearLayout layout = (LinearLayout) addDialog.findViewById(com.zenralia.phone.R.id.layout);
		int widthPixels = CustomViewUtil.getScreenWidth(getActivity());

		FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
				widthPixels * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.setMargins(0, 0, 0, CustomViewUtil.computeDimension(
				getActivity().getApplicationContext(), 80));
		layout.setLayoutParams(layoutParams2);
		addDialog.getWindow().setGravity(Gravity.BOTTOM);
		final EditText inputContentEditText = (EditText) addDialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
		TextView leftButton = (TextView) addDialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
		final TextView rightButton = (TextView) addDialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
		inputContentEditText.setHint(ResourceUtil
				.getStringById(R.string.input_until));
		inputContentEditText.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
		Editable text = inputContentEditText.getText();
		Selection.setSelection(text, text.length());
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addDialog.dismiss();
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty name marks the field with an error and keeps the dialog open.
				if (TextUtils.isEmpty(inputContentEditText.getText()
						.toString())) {
					inputContentEditText.setError(ResourceUtil
							.getStringById(R.string.input_empty));
					return;
				}
				// saveUnit dismisses this dialog only after the server accepts the unit.
				String unit = inputContentEditText.getText().toString();
				saveUnit(unit, addDialog, type);
			}
		});
		addDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(getActivity(), inputContentEditText);
			}
		});
		addDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				inputContentEditText.postDelayed(new Runnable() {
					@Override
					public void run() {
						ViewUtil.showInputMethod(getActivity(),
								inputContentEditText);
					}
				}, 300);
			}
		});
		addDialog.show();
	}

	
	/**
	 * Shows the sale price and its unit and wires the price dialog as type 1.
	 */
	private void initPriceField() {
		String star = "<font color='" + Color.parseColor("#FFFF3824") + "'>*"
				+ "</font>";
		String hint = star
				+ ResourceUtil.getStringById(R.string.price_star);
		priceTitle.setText(Html.fromHtml(hint)); // * 价格

		// 售价
		if (!TextUtils.isEmpty(goods.getUnitprice())) {
			// A stored price is formatted with numBerUnit; otherwise 0 is shown but the bean's
			// price stays empty, which validateGoods rejects.
			unitPriceText
					.setText(ResourceUtil.getStringById(
							R.string.RMB_unit_s,
							NumberUtil.numBerUnit(goods.getUnitprice())));
		} else {
			unitPriceText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,"0"));
		}
		if (!TextUtils.isEmpty(goods.getUnit())) {
			String unit = ResourceUtil.getStringById(R.string.unit_hint_s,goods.getUnit());
			unitPriceType.setText(unit);
		} else {
			// The only section that writes a default unit into the bean, so a record saved without
			// a unit choice still carries the first default unit.
			String defaultUnit = unitArray[0];
			String unit = ResourceUtil.getStringById(R.string.unit_hint_s,defaultUnit);
			unitPriceType.setText(unit);
			goods.setUnit(defaultUnit);
		}
		// Type 1 also recomputes both commission amounts from the new price.
		unitPriceText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPriceInputDialog(unitPriceText, 1);
			}
		});
	}

	/**
	 * 初始化销售提成
	 */
	private void initSalesCommission() {
		// Mirrors initManualCommission for the sales commission. It is also rerun after a price
		// change to refresh its labels.
		String star = "<font color='" + Color.parseColor("#FFFF3824") + "'>*"
				+ "</font>";
		String hint = star
				+ ResourceUtil.getStringById(R.string.sales_commission);
		salesCommissionStar.setText(Html.fromHtml(hint));// * 我的提成/店员提成

		// Authority entry 313 also controls this row; without it the row and its line are hidden.
		AuthorityBean myAuthorityBean = AuthorityManager.getInstance()
				.getMyAuthorityBean(313);
		if (myAuthorityBean == null) {
			ViewUtil.hide(salesCommissionLayout);
			ViewUtil.hide(commissionLine);
		}

		// Labels are reset to "0" and then replaced with the stored values when present.
		salesCommissionPercent.setText("0");

		salesCommissionPercent.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));

		// 按照金额
		salesCommissionAmount.setText("0");
		salesCommissionAmount.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));

		// The dialog is blocked until the sale price is non-empty and non-zero.
		salesCommissionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Float.valueOf throws on a price that is not numeric.
				if (TextUtils.isEmpty(goods.getUnitprice())
						|| Float.valueOf(goods.getUnitprice()) == 0) {
					showToast(R.string.please_input_goods_sale_price, false);
					unitPriceText
							.setError(ResourceUtil
									.getStringById(R.string.please_input_goods_sale_price));
					return;
				}
				showSalesCommissionDialog(salesCommissionPercent,
						salesCommissionAmount);
			}
		});

		// Stored values are formatted with numBerUnit before display.
		if (!TextUtils.isEmpty(goods.getCommissions())) {
			salesCommissionAmount.setText(NumberUtil.numBerUnit(goods
					.getCommissions()));
		}
		if (!TextUtils.isEmpty(goods.getCommissionscale())) {
			salesCommissionPercent.setText(NumberUtil.numBerUnit(goods
					.getCommissionscale()));
		}
	}

	/***
	 * 人工提成输入框
	 */
	public void showManualCommissionDialog(final TextView percentText,
			final TextView amountText) {
		// Edits the manual commission as a percentage and an amount, each derived from the other
		// through the sale price. Confirming writes both to the bean's h-commission fields.
		final Dialog addDialog = new Dialog(getActivity(), R.style.MapShowDialog);
		addDialog.setContentView(R.layout.wc_good_commission_input_dialog_layout);

		LinearLayout layout = (LinearLayout) addDialog.findViewById(com.zenralia.phone.R.id.layout);
		int widthPixels = CustomViewUtil.getScreenWidth(getActivity());

		// Standard bottom dialog geometry.
		FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(widthPixels * 9 / 10,FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
		layout.setLayoutParams(layoutParams2);
		addDialog.getWindow().setGravity(Gravity.BOTTOM);
		final ExtendedEditText percentEditText = (ExtendedEditText) addDialog.findViewById(R.id.commision_per_ed);
		final ExtendedEditText monetyEditText = (ExtendedEditText) addDialog.findViewById(R.id.commission_monery_ed);
		// The amount field is focusable from the start, so it takes the initial focus.
		monetyEditText.setFocusable(true);
		monetyEditText.setFocusableInTouchMode(true);

		// The percentage field can take focus only after a tap, which keeps it from grabbing focus
		// when the dialog opens.
		percentEditText.setFocusable(false);
		percentEditText.setFocusableInTouchMode(false);
		percentEditText.clearFocus();

		// Tapping makes the percentage field focusable and moves focus to it, which fires its
		// focus listener below.
		percentEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				percentEditText.setFocusable(true);
				percentEditText.setFocusableInTouchMode(true);
				percentEditText.requestFocus();
			}
		});

		// Only a non-zero value is copied in; empty or zero shows the hint instead, so the field
		// starts blank rather than at 0.
		if (!TextUtils.isEmpty(percentText.getText().toString())
				&& Float.valueOf(percentText.getText().toString()) != 0) {
			percentEditText.setText(percentText.getText().toString());
		} else {
			percentEditText.setHint(ResourceUtil
					.getStringById(R.string.input_commission_per));
			percentEditText.setHintTextColor(ResourceUtil
					.getColorById(com.zenralia.phone.R.color.font_color_D));
		}
		// The amount is prefilled in the same way.
		if (!TextUtils.isEmpty(amountText.getText().toString())
				&& Float.valueOf(amountText.getText().toString()) != 0) {
			monetyEditText.setText(amountText.getText().toString());
		} else {
			monetyEditText.setHint(ResourceUtil
					.getStringById(R.string.input_commission_amount));
			monetyEditText.setHintTextColor(ResourceUtil
					.getColorById(com.zenralia.phone.R.color.font_color_D));
		}

		// Both cursors start at the end of their text.
		Editable text1 = percentEditText.getText();
		Selection.setSelection(text1, text1.length());
		Editable text2 = monetyEditText.getText();
		Selection.setSelection(text2, text2.length());

		TextView leftButton = (TextView) addDialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
		TextView rightButton = (TextView) addDialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);

		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addDialog.dismiss();
			}
		});

		// The focused field drives the other: gaining focus adds a watcher that recomputes the
		// amount, and the amount's watchers are cleared so its updates don't feed back into the
		// percentage.
		percentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Clearing the other field's watchers stops a ping-pong of setText calls
					// between the two fields.
					monetyEditText.clearTextChangedListeners();
					percentEditText.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							// An empty price shows a message and skips the recomputation; a zero
							// price is not rejected here.
							String percentString = s.toString();

							if (TextUtils.isEmpty(goods.getUnitprice())) {
								showToast(
										R.string.please_input_goods_sale_price,
										false);
								unitPriceText
										.setError(ResourceUtil
												.getStringById(R.string.input_empty));
								return;
							}

							// Text starting with "." is marked as an error and no amount is
							// computed.
							if (!TextUtils.isEmpty(percentString)
									&& percentString.startsWith(".")) {
								percentEditText
										.setError(ResourceUtil
												.getStringById(R.string.input_error));
								return;
							}
							// An empty percentage counts as 0, which clears the amount field
							// below.
							if(TextUtils.isEmpty(percentString)){
								percentString="0";
							}
							String unitPriceString = goods.getUnitprice();
							if (TextUtils.isEmpty(unitPriceString)) {
								unitPriceString = "0";
							}
							// amount = percent × price / 100. For a price of 200 and 5 percent the
							// amount is 10.
							float commionAmount = Float
									.valueOf(percentString)
									* Float.valueOf(unitPriceString)
									/ 100;
							monetyEditText.setText(NumberUtil
									.numBerUnit(commionAmount));
							// A zero amount empties the field so its hint shows.
							if (commionAmount == 0) {
								monetyEditText.setText("");
							}
						}
					});
				} else {
					monetyEditText.clearTextChangedListeners();
				}
			}
		});
		// The reverse direction: focusing the amount field clears the percentage watchers and
		// derives the percentage from the amount.
		monetyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Removes the percentage watchers before adding this one.
					percentEditText.clearTextChangedListeners();
					monetyEditText.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							if (TextUtils.isEmpty(goods.getUnitprice())) {
								showToast(
										R.string.please_input_goods_sale_price,
										false);
								unitPriceText
										.setError(ResourceUtil
												.getStringById(R.string.input_empty));
								return;
							}
							String amountString = s.toString();
							if (!TextUtils.isEmpty(amountString)
									&& amountString.startsWith(".")) {
								monetyEditText
										.setError(ResourceUtil
												.getStringById(R.string.input_error));
								return;
							}
							if(TextUtils.isEmpty(amountString)){
								amountString="0";
							}
							String unitPriceString = goods.getUnitprice();
							if (TextUtils.isEmpty(unitPriceString)) {
								unitPriceString = "0";
							}

							// percent = amount / price × 100. For a price of 200 and an amount of
							// 30 the percentage is 15.
							float commionPercent = Float.valueOf(amountString)
									/ Float.valueOf(unitPriceString) * 100;
							percentEditText.setText(NumberUtil
									.numBerUnit(commionPercent));
							// A zero percentage empties the field so its hint shows.
							if (commionPercent == 0) {
								percentEditText.setText("");
							}
						}
					});
				} else {
					monetyEditText.clearTextChangedListeners();
				}
			}
		});
		// Confirming stores the raw texts in the bean, shows them formatted on the form labels and
		// recomputes the total cost.
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String percentString = percentEditText.getText().toString();

				String amountString = monetyEditText.getText().toString();


				// An empty field is stored as an empty string; updateTotalCost treats that as 0.
				goods.setHcommissionscale(percentString);
				goods.setHcommissions(amountString);
				percentText.setText(NumberUtil.numBerUnit(percentString));
				amountText.setText(NumberUtil.numBerUnit(amountString));
				updateTotalCost();
				addDialog.dismiss();
			}
		});

		// Both fields may own the keyboard, so both are released on dismiss.
		addDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(getActivity(), percentEditText);
				ViewUtil.hideInputMethod(getActivity(), monetyEditText);
			}
		});
		// Both fields request the keyboard 300 ms after the dialog shows.
		addDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				percentEditText.postDelayed(new Runnable() {
					@Override
					public void run() {
						ViewUtil.showInputMethod(getActivity(),
								percentEditText);
					}
				}, 300);
				monetyEditText.postDelayed(new Runnable() {
					@Override
					public void run() {
						ViewUtil.showInputMethod(getActivity(), monetyEditText);
					}
				}, 300);
			}
		});
		addDialog.show();
	}

	/**
	 * 销售提成输入框
	 */
	public void showSalesCommissionDialog(final TextView percentText,
			final TextView amountText) {
		// Same linked percentage and amount editor as the manual commission, but it writes the
		// sales commission fields. Here the percentage field takes focus first and the amount
		// field becomes focusable on tap.
		final Dialog addDialog = new Dialog(getActivity(), R.style.MapShowDialog);
		addDialog.setContentView(R.layout.wc_good_commission_input_dialog_layout);

		LinearLayout layout = (LinearLayout) addDialog.findViewById(com.zenralia.phone.R.id.layout);
		int widthPixels = CustomViewUtil.getScreenWidth(getActivity());

		FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(widthPixels * 9 / 10,FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
		layout.setLayoutParams(layoutParams2);
		addDialog.getWindow().setGravity(Gravity.BOTTOM);
		final ExtendedEditText percentEditText = (ExtendedEditText) addDialog
				.findViewById(R.id.commision_per_ed);
		final ExtendedEditText monetyEditText = (ExtendedEditText) addDialog
				.findViewById(R.id.commission_monery_ed);
		// The percentage field takes the initial focus.
		percentEditText.setFocusable(true);
		percentEditText.setFocusableInTouchMode(true);

		// The amount field waits for a tap before it can take focus.
		monetyEditText.setFocusable(false);
		monetyEditText.setFocusableInTouchMode(false);
		monetyEditText.clearFocus();

		// Tapping makes the amount field focusable and focuses it, which swaps which field drives
		// the other.
		monetyEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				monetyEditText.setFocusable(true);
				monetyEditText.setFocusableInTouchMode(true);
				monetyEditText.requestFocus();
			}
		});

		if (!TextUtils.isEmpty(percentText.getText().toString())
				&& Float.valueOf(percentText.getText().toString()) != 0) {
			percentEditText.setText(percentText.getText().toString());
		} else {
			percentEditText.setHint(ResourceUtil
					.getStringById(R.string.input_commission_per));
			percentEditText.setHintTextColor(ResourceUtil
					.getColorById(com.zenralia.phone.R.color.font_color_D));
		}
		if (!TextUtils.isEmpty(amountText.getText().toString())
				&& Float.valueOf(amountText.getText().toString()) != 0) {
			monetyEditText.setText(amountText.getText().toString());
		} else {
			monetyEditText.setHint(ResourceUtil
					.getStringById(R.string.input_commission_amount));
			monetyEditText.setHintTextColor(ResourceUtil
					.getColorById(com.zenralia.phone.R.color.font_color_D));
		}

		Editable text1 = percentEditText.getText();
		Selection.setSelection(text1, text1.length());
		Editable text2 = monetyEditText.getText();
		Selection.setSelection(text2, text2.length());

		TextView leftButton = (TextView) addDialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
		TextView rightButton = (TextView) addDialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);

		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addDialog.dismiss();
			}
		});

		// Focus decides which field computes the other, as in the manual dialog.
		percentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					monetyEditText.clearTextChangedListeners();
					percentEditText.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							String percentString = s.toString();
							// Unlike the manual dialog, a zero price is rejected here too, so the
							// division in the reverse direction never divides by zero.
							if (TextUtils.isEmpty(goods.getUnitprice())
									|| Float.valueOf(goods.getUnitprice()) == 0) {
								showToast(
										R.string.please_input_goods_sale_price,
										false);
								unitPriceText
										.setError(ResourceUtil
												.getStringById(R.string.input_empty));
								return;
							}

							if (!TextUtils.isEmpty(percentString)
									&& percentString.startsWith(".")) {
								percentEditText
										.setError(ResourceUtil
												.getStringById(R.string.input_error));
								return;
							}
							if(TextUtils.isEmpty(percentString)){
								percentString="0";
							}
							String unitPriceString = goods.getUnitprice();
							if (TextUtils.isEmpty(unitPriceString)) {
								unitPriceString = "0";
							}
							// For a price of 80 and 10 percent the amount is 8.
							float commionAmount = Float
									.valueOf(percentString)
									* Float.valueOf(unitPriceString)
									/ 100;
							monetyEditText.setText(NumberUtil
									.numBerUnit(commionAmount));
							if (commionAmount == 0) {
								monetyEditText.setText("");
							}
						}
					});
				} else {
					monetyEditText.clearTextChangedListeners();
				}
			}
		});
		monetyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					percentEditText.clearTextChangedListeners();
					// Gaining focus on the amount field removes the percentage watchers and adds
					// one that derives the percentage.
					monetyEditText.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							if (TextUtils.isEmpty(goods.getUnitprice())
									|| Float.valueOf(goods.getUnitprice()) == 0) {
								showToast(
										R.string.please_input_goods_sale_price,
										false);
								unitPriceText
										.setError(ResourceUtil
												.getStringById(R.string.input_empty));
								return;
							}
							String amountString = s.toString();
							if (!TextUtils.isEmpty(amountString)
									&& amountString.startsWith(".")) {
								monetyEditText
										.setError(ResourceUtil
												.getStringById(R.string.input_error));
								return;
							}
							
							if(TextUtils.isEmpty(amountString)){
								amountString="0";
							}
							String unitPriceString = goods.getUnitprice();
							if (TextUtils.isEmpty(unitPriceString)) {
								unitPriceString = "0";
							}

							// For a price of 80 and an amount of 4 the percentage is 5.
							float commionPercent = Float.valueOf(amountString)
									/ Float.valueOf(unitPriceString) * 100;
							percentEditText.setText(NumberUtil
									.numBerUnit(commionPercent));
							if (commionPercent == 0) {
								percentEditText.setText("");
							}
						}
					});
				} else {
					monetyEditText.clearTextChangedListeners();
				}
			}
		});
		// Stores raw text in commissionscale and commissions, formats the form labels and
		// refreshes the total.
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String percentString = percentEditText.getText().toString();

				String amountString = monetyEditText.getText().toString();

				// These raw values are what showPriceInputDialog later reads back to recompute
				// amounts when the price changes.
				goods.setCommissionscale(percentString);
				goods.setCommissions(amountString);

				percentText.setText(NumberUtil.numBerUnit(percentString));
				amountText.setText(NumberUtil.numBerUnit(amountString));
				updateTotalCost();
				addDialog.dismiss();
			}
		});

		addDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(getActivity(), percentEditText);
				ViewUtil.hideInputMethod(getActivity(), monetyEditText);
			}
		});
		addDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				percentEditText.postDelayed(new Runnable() {
					@Override
					public void run() {
						ViewUtil.showInputMethod(getActivity(),
								percentEditText);
					}
				}, 300);
				monetyEditText.postDelayed(new Runnable() {
					@Override
					public void run() {
						ViewUtil.showInputMethod(getActivity(), monetyEditText);
					}
				}, 300);
			}
		});
		addDialog.show();
	}

	/***
	 * 价格输入框,输入价格，拒绝空输入
	 */
	public void showPriceInputDialog(final TextView priceText, final int type) {
		// One dialog serves four inputs selected by type: 0 purchase price, 1 sale price, 2 left
		// specification amount, 3 right specification amount.
		final Dialog addDialog = new Dialog(getActivity(), R.style.MapShowDialog);
		addDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
		TextView title = (TextView) addDialog.findViewById(com.zenralia.phone.R.id.title);
		title.setVisibility(View.GONE);// 隐藏
		LinearLayout layout = (LinearLayout) addDialog.findViewById(com.zenralia.phone.R.id.layout);
		int widthPixels = CustomViewUtil.getScreenWidth(getActivity());

		FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(widthPixels * 9 / 10,FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
		layout.setLayoutParams(layoutParams2);
		addDialog.getWindow().setGravity(Gravity.BOTTOM);
		final EditText inputContentEditText = (EditText) addDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
		TextView leftButton = (TextView) addDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
		TextView rightButton = (TextView) addDialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
		// The hint depends on the type; types 2 and 3 share the amount hint.
		if (type == 0) {
			inputContentEditText.setHint(ResourceUtil
					.getStringById(R.string.input_purchaseprice));
		} else if (type == 1) {
			inputContentEditText.setHint(ResourceUtil
					.getStringById(R.string.input_unitprice));
		} else if (type == 2 || type == 3) {
			inputContentEditText.setHint(ResourceUtil
					.getStringById(R.string.input_amount));
		}
		inputContentEditText.setHintTextColor(ResourceUtil
				.getColorById(com.zenralia.phone.R.color.font_color_D));
		Editable text = inputContentEditText.getText();
		Selection.setSelection(text, text.length());
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addDialog.dismiss();
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String price = inputContentEditText.getText().toString();
				// Empty input is refused with an error and the dialog stays open.
				if (TextUtils.isEmpty(price)) {
					inputContentEditText.setError(ResourceUtil
							.getStringById(R.string.input_empty));
					return;
				}

				// Input starting with "." is refused in the same way.
				if (!TextUtils.isEmpty(price) && price.startsWith(".")) {
					inputContentEditText.setError(ResourceUtil
							.getStringById(R.string.input_error));
					return;
				}
				String value = inputContentEditText.getText().toString();

				// Purchase price: the label shows the text as typed, the bean stores the
				// numBerUnit form, and the total is refreshed.
				if (type == 0) {
					if (TextUtils.isEmpty(value)) {
						priceText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,"0"));
						goods.setPurchaseprice("0");
					} else {
						priceText.setText(ResourceUtil.getStringById(
								R.string.RMB_unit_s, value));
						goods.setPurchaseprice(NumberUtil.numBerUnit(value));
					}
					updateTotalCost();
				} else if (type == 1) {// 售价
					if (TextUtils.isEmpty(value)) {
						priceText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,"0"));
						goods.setUnitprice("0");

					} else {
						// Sale price: the label shows the formatted value, the bean stores the raw
						// text, and the error set by validation is cleared.
						priceText.setText(ResourceUtil.getStringById(
								R.string.RMB_unit_s,
								NumberUtil.numBerUnit(value)));
						goods.setUnitprice(value);
						priceText.setError(null);
					}
					// Both commission amounts are recomputed from their stored percentages so they
					// follow the new price.
					String unitPriceString = goods.getUnitprice();

					String dynamicCommissionPercentString = goods
							.getCommissionscale();

					// A missing percentage is stored as "0" first, so its amount becomes 0.
					if (TextUtils.isEmpty(dynamicCommissionPercentString)) {
						goods.setCommissionscale("0");
						dynamicCommissionPercentString = goods
								.getCommissionscale();
					}
					float dynamicCommissionPercent = Float
							.valueOf(dynamicCommissionPercentString);

					// For a price of 80 and a sales percentage of 10 the amount is 8, stored
					// through String.valueOf as "8.0".
					float dynamicCommissionPrice = Float
							.valueOf(unitPriceString) * dynamicCommissionPercent
							/ 100;

					goods.setCommissions(String.valueOf(dynamicCommissionPrice));

					String myCommissionPercentString = goods.getHcommissionscale();
					
					if (TextUtils.isEmpty(myCommissionPercentString)) {
						goods.setHcommissionscale("0");
						myCommissionPercentString = goods.getHcommissionscale();
					}
					// The manual commission is recomputed in the same way from its own percentage.
					float myCommissionPercent = Float.valueOf(myCommissionPercentString);

					float myCommissionPrice = Float.valueOf(unitPriceString)
							* myCommissionPercent / 100;

					goods.setHcommissions(String.valueOf(myCommissionPrice));
					// Rerunning both commission sections redraws their labels from the recomputed
					// bean values.
					initSalesCommission();
					initManualCommission();
					updateTotalCost();
				} else if (type == 2) {// 左边规格数量
					// Specification amounts only change the label; validateGoods reads them back
					// when building the specifications string.
					if (TextUtils.isEmpty(value)) {
						priceText.setText("0");
					} else {
						priceText.setText(value);
					}
				} else if (type == 3) {
					if (TextUtils.isEmpty(value)) {
						priceText.setText("0");
					} else {
						priceText.setText(value);
					}
				}

				addDialog.dismiss();
			}
		});
		addDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(getActivity(), inputContentEditText);
			}
		});
		addDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				inputContentEditText.postDelayed(new Runnable() {
					@Override
					public void run() {
						ViewUtil.showInputMethod(getActivity(),
								inputContentEditText);
					}
				}, 300);
			}
		});
		addDialog.show();
	}

	private void updateTotalCost() {
		// Without authority entry 307 the total row and its line are hidden; the total is still
		// computed and stored.
		AuthorityBean myAuthorityBean = AuthorityManager.getInstance()
				.getMyAuthorityBean(307);
		if (myAuthorityBean == null) {
			ViewUtil.hide(totalCostLayout);
			ViewUtil.hide(totalCostLine);
		}

		// Each part counts as 0 when empty. Non-numeric text would make Float.valueOf throw.
		String purchasePriceString = goods.getPurchaseprice();
		String commissionString = goods.getCommissions();
		String myCommissionString = goods.getHcommissions();

		float purchasePrice = 0;
		float commissionAmount = 0;
		float hCommissionAmount = 0;
		if (!TextUtils.isEmpty(purchasePriceString)) {
			purchasePrice = Float.valueOf(purchasePriceString);
		}

		if (!TextUtils.isEmpty(commissionString)) {
			commissionAmount = Float.valueOf(commissionString);
		}
		if (!TextUtils.isEmpty(myCommissionString)) {
			hCommissionAmount = Float.valueOf(myCommissionString);
		}

		// Total = purchase price + sales commission + manual commission. For 50, 8 and 4 the
		// labels show ¥50, ¥12 (both commissions together) and ¥62.
		float total = purchasePrice + commissionAmount + hCommissionAmount;

		// All three figures are wrapped in the same font colour for Html.fromHtml.
		String font = "<font color='" + Color.parseColor("#FF39b4de") + "'>";
		purchasePriceString = font + "\u00a5" + NumberUtil.numBerUnit(purchasePrice)
				+ "</font>";
		commissionString = font
				+ "\u00a5"
				+ NumberUtil.numBerUnit(commissionAmount + hCommissionAmount)
				+ "</font>";
		String totalString = font + "\u00a5" + NumberUtil.numBerUnit(total)
				+ "</font>";

		// total_cost_text receives the purchase price, the combined commissions and the total, in
		// that order.
		String totalCostString = ResourceUtil.getStringById(
				R.string.total_cost_text, purchasePriceString, commissionString,
				totalString);
		totalCostText.setText(Html.fromHtml(totalCostString));
		// The total is stored as the bean's cost via String.valueOf(float), for example "62.0".
		goods.setCost(String.valueOf(total));
	}

	// 隐藏提醒服务
	private void hideServiceTimes() {
		// The service reminder row and its divider are always hidden on this screen.
		hintSeverLine.setVisibility(View.GONE);
		needSeverTimeHint.setVisibility(View.GONE);
	}

	private void loadEnterpriseDuties() {
		// The duty list is fetched for the company with a single call.
		Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectEnterpriseDutyByCid(company.getCid(),
				false, new IInterFace.IselectEnterpriseDutyByCidListener() {
					@Override
					public void getResult(List<EnterpriseDutyBean> list) {
						// A null result becomes an empty list, so readers never see null after the
						// callback.
						if (list != null) {
							enterpriseDuties = list;
						} else {
							enterpriseDuties = new ArrayList<EnterpriseDutyBean>();
						}
					}
				});
		addHttpHandler(cancelable);
	}

	/**
	 *  价值券
	 */
	private void initWorthVoucher() {
		// Builds the two voucher options: id "0" enables vouchers and shows its value through
		// enable_worth, and id "1" disables them.
		final List<RadioItemBean> list = new ArrayList<RadioItemBean>();
		RadioItemBean worthBean = new RadioItemBean();
		worthBean.setId("0");
		worthBean.setHighlight("0");
		worthBean.setName(ResourceUtil.getStringById(
				R.string.enable_worth, worthBean.highlight));
		worthBean.object=ResourceUtil.getStringById(R.string.enable_worth);
		list.add(worthBean);
		// The disabled option keeps no value of its own; choosing it stores "0" in the bean.
		final RadioItemBean unWorthBean = new RadioItemBean();
		unWorthBean.setName(ResourceUtil
				.getStringById(R.string.unenable_worth));
		unWorthBean.setId("1");
		unWorthBean.object=ResourceUtil.getStringById(R.string.unenable_worth);
		list.add(unWorthBean);
		worthGoldCoinType.setList(list);

	

		// 优先使用goods里面的券值保存
		if (!TextUtils.isEmpty(goods.getVouchers())
				&& !"0".equals(goods.getVouchers())) {
			// Any non-empty voucher value other than "0" checks the enabled option; otherwise the
			// disabled one is checked.
			worthGoldCoinType.setCheck(worthBean);
		} else {
			worthGoldCoinType.setCheck(unWorthBean);
		}

		// Choosing enabled writes the option's current value into the bean and opens the value
		// dialog; choosing disabled writes "0".
		worthGoldCoinType.setSelectLisenter(new FlowRadioItemView.ISelectLisenter() {
			@Override
			public void getSelect(RadioItemBean bean) {
				// Options are told apart by id, not by label.
				if (bean.id.equals("0")) {
					goods.setVouchers(bean.highlight);
					showVoucherDialog(bean, list);
				} else if (bean.id.equals("1")) {
					goods.setVouchers("0");
				}
			}
		});
	}

	/**
	 * Edits the voucher value for the enabled option. It accepts 0 to 100 inclusive and refreshes
	 * both the option label and the bean on confirm.
	 */
	public void showVoucherDialog(final RadioItemBean worthBean,
			final List<RadioItemBean> list) {
		// Uses the shared bottom dialog layout.
		final Dialog addDialog = new Dialog(getActivity(), R.style.MapShowDialog);
		addDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);

		LinearLayout layout = (LinearLayout) addDialog.findViewById(com.zenralia.phone.R.id.layout);
		int widthPixels = CustomViewUtil.getScreenWidth(getActivity());

		FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(widthPixels * 9 / 10,FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
		layout.setLayoutParams(layoutParams2);
		addDialog.getWindow().setGravity(Gravity.BOTTOM);
		final EditText inputContentEditText = (EditText) addDialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
		// Prefilled with the option's current value, with the cursor at the end.
		inputContentEditText.setText(worthBean.getHighlight());
		Editable text = inputContentEditText.getText();
		Selection.setSelection(text, text.length());

		TextView leftButton = (TextView) addDialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
		TextView rightButton = (TextView) addDialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);

		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addDialog.dismiss();
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty value is refused and the dialog stays open.
				if (TextUtils.isEmpty(inputContentEditText.getText().toString())) {
					inputContentEditText.setError(ResourceUtil.getStringById(R.string.input_empty));
					return;
				}
				// Values outside 0 to 100 get input_err3: 120 is refused, 15 is accepted.
				// Non-numeric text would make Float.valueOf throw.
				if (Float.valueOf(inputContentEditText.getText()
						.toString()) < 0
						|| Float.valueOf(inputContentEditText.getText()
								.toString()) > 100) {
					inputContentEditText.setError(ResourceUtil
							.getStringById(R.string.input_err3));
					return;
				}
				// The option keeps the new value, so reopening the dialog starts from it, and its
				// label is rebuilt from it.
				worthBean.setHighlight(inputContentEditText.getText().toString());
				String enable_worth = ResourceUtil.getStringById(
						R.string.enable_worth, worthBean.highlight);
				worthBean.setName(enable_worth);
				worthGoldCoinType.setList(list);
				worthGoldCoinType.setCheck(worthBean);
				// On cancel the bean keeps the value written when the option was selected.
				goods.setVouchers(inputContentEditText.getText().toString());
				addDialog.dismiss();
			}
		});

		addDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(getActivity(), inputContentEditText);
			}
		});
		addDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				inputContentEditText.postDelayed(new Runnable() {
					@Override
					public void run() {
						ViewUtil.showInputMethod(getActivity(),
								inputContentEditText);
					}
				}, 300);
			}
		});
		addDialog.show();
	}

	/**
	 * Without authority entry 312 the discount rows are hidden, but the rebates are still loaded.
	 */
	private void initCustomerDiscount() {
		AuthorityBean myAuthorityBean = AuthorityManager.getInstance()
				.getMyAuthorityBean(312);
		if (myAuthorityBean == null) {
			ViewUtil.hide(customerSetDiscountLayout);
			ViewUtil.hide(discountLine);
		}
		loadCustomerRebates();
	}

	/**
	 * Fills the producer field and offers earlier producer names for this store from local
	 * preferences.
	 */
	private void initProducerField() {
		if (!TextUtils.isEmpty(goods.getProducer())) {
			producerEdit.setText(goods.getProducer());
		}
		// Saved names live under the key sid + "producters" as one comma-separated string.
		final String producters = SystemPreferences.getString(sid
				+ "producters");
		// Split once at setup, so names saved while this screen is open do not join the
		// suggestions until the next visit.
		final List<String> producerList = splitToList(producters, ",");
		// The watcher shows suggestions and saves the typed name on every text change.
		producerEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any non-blank text opens the full suggestion list; the list is not filtered by
				// what was typed.
				if (!TextUtils.isEmpty(s.toString().trim())) {
					showSuggestionMenu(producerEdit,
							producerList);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The saved string is a contains check on the whole text, so a name that is part
				// of an existing one, such as "ab" inside "abc", is not added.
				if (!TextUtils.isEmpty(s.toString().trim())
						&& !producters.contains(s.toString().trim())) {
					// The new name is appended to the string captured at setup, so each save
					// replaces the previous one: starting from "x", typing "ab" ends with "x,ab".
					SystemPreferences.save(sid + "producters", producters + ","
							+ s.toString().trim());
				}
			}
		});
	}

	private void initStockNumber() {
		// The stock unit label starts at the first default unit and switches to the bean's unit
		// below when it has one.
		sizeCompany.setText(unitArray[0]);
		// In edit mode the stock row is hidden but keeps the stored value for validateGoods to
		// send.
		if (isEditMode) {
			stockNumberEdit.setText(goods.getStocksize() + "");
			ViewUtil.hide(stockNumberLayout);
		}
		if (!TextUtils.isEmpty(goods.getUnit())) {
			sizeCompany.setText(goods.getUnit());
		}
	}

	private void initSafeStock() {
		// Marks the safe-stock label as required; validateGoods itself does not insist on a value.
		String star = "<font color='" + Color.parseColor("#FFFF3824") + "'>*"
				+ "</font>";
		String hint = star
				+ ResourceUtil.getStringById(R.string.safe_stock_number_star);
		safeStockStar.setText(Html.fromHtml(hint));// * 最小安全库存量

		safeStockUnit.setText(unitArray[0]);
		// Appending "" turns the stored int into text, so a record with 0 shows "0".
		if (isEditMode) {
			safeStockNumberEdit.setText(goods.getStocklesslimit() + "");
		}
		if (!TextUtils.isEmpty(goods.getUnit())) {
			safeStockUnit.setText(goods.getUnit());
		}
	}

	// 功效简介
	private void initIntroduce() {
		// Fills the description text and sets up the voice clip beside it.
		if (!TextUtils.isEmpty(goods.getDescription())) {
			introduceEdit.setText(goods.getDescription());
		}
		// Only a value starting with http counts as a voice clip; "0" from a delete or an empty
		// value shows the empty recorder.
		if (!TextUtils.isEmpty(goods.getSummaryvoice())
				&& goods.getSummaryvoice().startsWith("http")) {
			introduceVoiceView.init(getActivity(), goods.getSummaryvoice());
		} else {
			introduceVoiceView.init(getActivity(), null);
		}
		// Recording uses the member's username and stores the returned server path in the bean.
		introduceVoiceView.setRecordListener(new PlayVoiceView.IRecordListener() {
			@Override
			public void onRecord() {
				MemberBean bean = PersonInfoManager.getInstance()
						.getMemberBean();
				RecordVoiceUtil.StartRecord(getActivity(),
						bean.getUsername(), new RecordDiallog.RecordAudioLisenter() {
							@Override
							public void getServerPath(String path) {
								goods.setSummaryvoice(path);
								introduceVoiceView.init(getActivity(), path);
							}
						});
			}
		});
		// A long press opens the replace and delete menu in voice mode.
		introduceVoiceView
				.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
					@Override
					public void onLongClick(View v) {
						showMediaMenu(v, true);

					}
				});
	}

	// 显示启用
	private void initCardItemSwitch() {
		// Without authority entry 317 the enable row is hidden; its switch state is still saved.
		AuthorityBean myAuthorityBean = AuthorityManager.getInstance()
				.getMyAuthorityBean(317);
		if (myAuthorityBean == null) {
			ViewUtil.hide(cardItemEnableLayout);
		}
		cardItemEnableSwitch.setTrackDrawable(ResourceUtil
				.getDrawableById(R.drawable.wc_widget_switch_track_selector));
		// An existing record shows its stored state, where only "1" counts as enabled.
		if (isEditMode) {
			if ("1".equals(goods.getEnabled())) {
				cardItemEnableSwitch.setChecked(true);
			} else {
				cardItemEnableSwitch.setChecked(false);
			}
		} else {
			// A new record starts enabled only when the user holds the authority entry.
			if (myAuthorityBean != null) {
				cardItemEnableSwitch.setChecked(true);
			} else {
				cardItemEnableSwitch.setChecked(false);
			}
		}
		// The listener keeps the bean in step; validateGoods also writes the switch state at save
		// time.
		cardItemEnableSwitch
				.setOnCheckedChangeListener(new CommonSwitch.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CommonSwitch cs,
							boolean isChecked) {
						if (isChecked) {
							goods.setEnabled("1");
						} else {
							goods.setEnabled("0");
						}
					}
				});
	}

	/**
	 * 加载默认的门店名称
	 */
	private void loadStoreName() {
		// Runs when no store, or a store without a name, was passed in. The name of the first store
		// returned is shown.
		Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectStore(company.getCid(), sid, null,
				null, null, null, false, new IInterFace.QueryStoresListener() {

					@Override
					public void getResult(List<StoreBean> items) {
						// An empty or null list leaves the label unchanged.
						if (items != null && items.size() > 0) {
							if (storeName != null) {
								storeName.setText(items.get(0).getName());
							}
						}
					}
				});
		addHttpHandler(cancelable);
	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, including cancelled pickers.
		if (resultCode == Activity.RESULT_OK) {
			// Request 1002 is a picked customer, which becomes a new per-customer rebate row.
			if (requestCode == 1002 && data != null) {
				CustomerBean mebmerBean =(CustomerBean) data
						.getSerializableExtra("CustomerBean");
				// The username is the consumer key; the display name falls back to the username
				// when the name is empty. The rebate starts empty for the user to fill in.
				ConsumerRebateBean bean = new ConsumerRebateBean();
				bean.setConsumer(mebmerBean.getUsername());
				if (TextUtils.isEmpty(mebmerBean.getName())) {
					bean.setConsumername(mebmerBean.getUsername());
				} else {
					bean.setConsumername(mebmerBean.getName());
				}
				bean.setRebate("");
				customRebates.add(bean);
				refreshCustomRebates();
			} else if (requestCode == 1001
					&& data != null) {
				// Request 1001 is a picked store: the bean, sid and label switch to it, and its
				// default warehouse is loaded.
				StoreBean item = (StoreBean) data
						.getSerializableExtra("store_bean");
				goods.setSid(item.getSid());
				sid = item.getSid();
				storeName.setText(item.getName());
				// The first warehouse of the new store becomes the bean's default warehouse.
				Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).queryAllWarehouse(null,
						item.getSid(), null, false,
						new IInterFace.QueryAllWarehouseLisenter() {

							@Override
							public void getResult(List<WarehouseBean> list) {
								if (list != null && list.size() > 0) {
									goods.setDeProtId(list.get(0).getDid());
									warehouseAddText.setText(list.get(0)
											.getName());
								}
							}
						});
				addHttpHandler(cancelable);
			} else if (requestCode != 1003) {
				// 1003 不在这里处理
				if (requestCode == 1000 && data != null) {
					// Request 1000 imports stock. isGoods chooses between a goods source and a
					// card item source, both read from the stock_bean extra.
					boolean isGoods = data.getBooleanExtra("isGoods", false);
					if (isGoods) {
						// A new bean is built from the source, so fields not copied here, such as
						// the goods id and prices other than the sale price, start empty.
						GoodsBean goodsBean = (GoodsBean) data
								.getSerializableExtra("stock_bean");
						if (goodsBean != null) {
							goods = new GoodsBean();
							goods.setName(goodsBean.getName());
							goods.setPhotos(goodsBean.getPhotos());
							goods.setProducer(goodsBean.getProducer());
							goods.setStocksize(goodsBean.getStocksize());
							goods.setStocklesslimit(goodsBean.getStocklesslimit());
							goods.setDescription(goodsBean.getDescription());
							goods.setDeProtId(goodsBean.getDeProtId());
							goods.setSid(sid);
							// gcid links to the source goods id; status "1" marks a goods source.
							goods.setGcid(goodsBean.getGoodsid());
							goods.setStatus("1");
							goods.setUnitprice(goodsBean.getUnitprice());
							// The whole form is rebuilt from the new bean.
							initSections();
						}
					} else {
						// A card item source fills fewer fields, links gcid to its ctid, sets
						// status "0" and uses the card's in-price as the sale price.
						CardItemBean cardItemBean = (CardItemBean) data
								.getSerializableExtra("stock_bean");
						if (cardItemBean != null) {
							goods = new GoodsBean();
							goods.setName(cardItemBean.getName());
							goods.setPhotos(cardItemBean.getPhotos());
							goods.setGcid(cardItemBean.getCtid());
							goods.setStatus("0");
							goods.setSid(sid);
							goods.setUnitprice(cardItemBean.getInprice());
							initSections();
						}
					}
				} else if (requestCode == 1004
						&& data != null) {
					// Request 1004 carries the chosen function types, which are turned into
					// details for this company and store.
					List<GoodsFunctionTypeBean> list = (List<GoodsFunctionTypeBean>) data
							.getSerializableExtra("goods_functions_bean");
					if (list != null && list.size() > 0) {
						boolean fisrt = true;
						StringBuffer sb = new StringBuffer();
						// Each type becomes a detail with its id and name; the label uses the same
						// 【name】 format and count as initFunctionType.
						List<GoodsFunctionDetailsBean> details = new ArrayList<GoodsFunctionDetailsBean>();
						for (GoodsFunctionTypeBean bean : list) {
							if (fisrt) {
								fisrt = false;
							} else {
								sb.append(",");
							}
							sb.append("【" + bean.getFunctionname() + "】");
							GoodsFunctionDetailsBean item = new GoodsFunctionDetailsBean();
							item.setFunctiontypeid(bean.getFunctionid());
							item.setFunctiontypename(bean.getFunctionname());
							item.setCid(company.getCid());
							item.setSid(sid);
							details.add(item);
						}
						// The new details replace any loaded from the server.
						functionDetails = details;
						functionTypeText.setText(ResourceUtil.getStringById(
								R.string.function_hint, list.size(), sb.toString()));
						functionTypeText.setTextColor(ResourceUtil
								.getColorById(com.zenralia.phone.R.color.font_color_M));
					} else {
						functionTypeText.setText("+");
						functionTypeText.setTextColor(ResourceUtil
								.getColorById(com.zenralia.phone.R.color.font_color_orange));
					}
				} else {
					// Any other code is treated as media: ChoiceImageUtil resolves the file path
					// from the result first.
					String picturePath = ChoiceImageUtil.getInstance().getPath(
							getActivity(), requestCode, data);
					// Code 3100 is handled as video; every other code falls to the picture branch.
					if (requestCode == 3100) {// 导入视频
						if (!TextUtils.isEmpty(picturePath)) {
							Log.d(ChoiceImageUtil.class.getSimpleName(),
									"path--->" + picturePath);
							// The video is uploaded for the company with the uploading message
							// shown.
							ServerInterfaceUtil.upload(getActivity(),
									picturePath, company.getCid(),
									new ServerInterfaceUtil.uploadFileLisenter() {
										@Override	
										public void getServerPath(String path) {
											if (path != null) {
												// The server path has the same "video;thumbnail"
												// form initVideo reads, so part 1, when present, is
												// loaded as the thumbnail.
												String url[] = path.split(";");
												if(url!=null&&url.length>0){
													String origin=url[0];
													String name=origin.substring(origin.lastIndexOf("/")+1);
													ViewUtil.show(videoPlayerLayout);
													ViewUtil.hide(videoLayout);
												}
												if (url != null && url.length > 1) {
													String image=url[1];
													String name=image.substring(image.lastIndexOf("/"));
													ImageOptions options=SingleBitmapUtils.getSingleOptions(getActivity(), false);
													x.image().bind(videoPlayerView, image, options);
													ViewUtil.show(videoPlayerLayout);
													ViewUtil.hide(videoLayout);
												} 
												// The full returned path is stored, so the player
												// and initVideo can split it again later.
												goods.setVedio(path);
											}
										}
									}, true, ResourceUtil.getStringById(R.string.uploading));
						}
					} else {// 图片
						if (!TextUtils.isEmpty(picturePath)) {
							// Each uploaded picture URL is appended to photoUrls and the grid is
							// rebuilt from that list.
							ServerInterfaceUtil.uploadImage(getActivity(),
									picturePath, company.getCid(),
									new ServerInterfaceUtil.uploadFileLisenter() {
										@Override
										public void getServerPath(String path) {
											if (path != null) {
												photoUrls.add(path);
												refreshPhotos();
											}
										}
									}, true, 30);
						}
					}
				}
			}
		}
	}

	// 刷新图片列表
	protected void refreshPhotos() {
		// Rebuilds the grid from photoUrls, skipping blank entries, so the grid always mirrors the
		// list used when saving.
		ArrayList<ItemBean> items = new ArrayList<ItemBean>();
		for (String url : photoUrls) {
			if (TextUtils.isEmpty(url)) {
				continue;
			}
			ItemBean item = new ItemBean();
			item.object = url;
			item.url = url;

			items.add(item);
		}
		pictureViews.setData(items, 4, true);
	}

	
	/**
	 * Redraws one row per custom rebate; each row's text edits write straight into its bean.
	 */
	protected void refreshCustomRebates() {
		// All rows are removed first, so each call rebuilds the section from customRebates.
		consumerSpecialLayout.removeAllViews();
		for (int ii = 0; ii < customRebates.size(); ii++) {
			final ConsumerRebateBean realBean = customRebates.get(ii);
			ConsumerBebateItem item = new ConsumerBebateItem(getActivity());
			item.setType(1);
			item.setItemName(realBean.getConsumername());
			item.setRebate(realBean.getRebate());
			// The watcher writes into the bean held by the list, so no extra copying is needed
			// when saving.
			item.geEditText().addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
                 }
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}
				@Override
				public void afterTextChanged(Editable s) {
					realBean.setRebate(s.toString());
				}
			});
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each row is added at its list index so the view order matches the list.
			consumerSpecialLayout.addView(item, ii, p);
			// The delete icon's view id holds the row's index, which the click handler uses to
			// find both the view and the bean.
			item.getImageView().setId(ii);
			item.getImageView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int id = v.getId();
					// The view and the list entry at that index are removed together. With rows 0,
					// 1 and 2, deleting 1 leaves two entries, and the rebuild renumbers them 0 and
					// 1.
					consumerSpecialLayout.removeViewAt(id);
					customRebates.remove(id);
					// 重建列表，使剩余条目的下标与id一致
					refreshCustomRebates();
				}
			});
		}
	}

	/**
	 * 加载商品类型
	 */
	private void loadGoodsTypes(final boolean isClick) {
		// The cache is refreshed in place. isClick opens the picker once the result arrives, as
		// needed for a tap on an empty cache.
		Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).QueryGoodsType(company.getCid(), null, null,
				new IInterFace.QueryGoodsTypeListener() {
					@Override
					public void getResult(List<GoodsTypeBean> list) {
						if (list != null) {
							// A null result leaves the cache untouched and opens no picker.
							goodsTypes.clear();
							goodsTypes.addAll(list);
							// In edit mode the label switches to the name of the type whose id
							// matches the bean's type id; the first match wins.
							if (isEditMode) {
								for (GoodsTypeBean goodsTypeBean : list) {
									if ((goodsTypeBean.getId() == goods
											.getTypeid())) {
										typeNameText.setText(goodsTypeBean
												.getName());
										break;
									}
								}
							}
							// Opens the picker only for tap-driven loads, not the preload in
							// initTypeField.
							if (isClick) {
								showTypePicker(goodsTypes);
							}
						}
					}
				});
		addHttpHandler(cancelable);
	}

	// 加载用户折扣
	private void loadCustomerRebates() {
		// Loads the customer levels, then fills the level and customer rebate sections. New
		// records use defaults, while edits load the stored rebates first.
		Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).qureyCustomerLevelByCid(company.getCid(),
				false, new IInterFace.ICustomerGroupListener() {
					@Override
					public void getResult(final List<CustomerTypeBean> list) {
						// With no level list, neither section is drawn.
						if (list == null) {
							return;
						}
						// 新增时为每个客户等级生成默认折扣
						for (CustomerTypeBean bean : list) {
							// A new record gets a "0" rebate for every level, keyed by level id.
							if (!isEditMode) {
								ConsumerRebateBean rebateBean = new ConsumerRebateBean();
								rebateBean.setConsumerlevelid(bean.getId());
								rebateBean.setRebate("0");
								rebateByLevel.put(bean.getId(), rebateBean);
							}
						}
						// A new record draws its sections at once; there are no stored rebates to
						// wait for.
						if (!isEditMode) {
							consumerLevelLayout.removeAllViews();
							addRebateItems(list);
							refreshCustomRebates();
						} else {
							// An edit asks the server for this record's rebates and draws the
							// sections in that callback.
							Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectConsumerRebate(
									company.getCid(), goods.getSid(),
									goods.getGoodsid(), false,
									new IInterFace.ICustomerRebateIsSuccessListener() {
										@Override
										public void getResult(boolean isSuccess,
												List<ConsumerRebateBean> items) {
											// Rows with a level id fill rebateByLevel, and the
											// first row per level wins; rows without one are
											// per-customer rebates.
											if (items != null
													&& items.size() > 0) {// 有折扣
												for (ConsumerRebateBean bean : items) {
													if (StringUtil
															.isNotEmpty(bean
																	.getConsumerlevelid())) {
														if (!rebateByLevel
																.containsKey(bean
																		.getConsumerlevelid())) {
															rebateByLevel
																	.put(bean
																			.getConsumerlevelid(),
																			bean);
														}
													} else {// 其他类型
														customRebates
																.add(bean);
													}
												}

											} else if (isSuccess) {
												// A successful query with no rows gives every level
												// a "0" rebate.
												for (CustomerTypeBean bean : list) {
													ConsumerRebateBean rebateBean = new ConsumerRebateBean();
													rebateBean
															.setConsumerlevelid(bean
																	.getId());
													rebateBean.setRebate("0");
													rebateByLevel.put(bean
															.getId(), rebateBean);
												}
												allCustomerRebate = true;
											} else {
												// A failed query leaves rebateByLevel empty, so the
												// level inputs start blank.
												rebateEnabled = false;
											}
											// Both sections are redrawn in every outcome.
											consumerLevelLayout.removeAllViews();
											addRebateItems(list);
											refreshCustomRebates();
										}
									});
							addHttpHandler(cancelable);
						}

					}

				});
		addHttpHandler(cancelable);
	}

	/**
	 * Adds one input row per customer level. Each row starts from rebateByLevel and writes back
	 * into it on every edit.
	 */
	private void addRebateItems(List<CustomerTypeBean> list) {
		for (final CustomerTypeBean bean : list) {
			// Levels with neither a type id nor an id are skipped.
			if (bean.getTypeId() == null && bean.getId() == null) {
				continue;
			}
			ConsumerBebateItem item = new ConsumerBebateItem(getActivity());
			item.setType(0);
			item.setItemName(bean.getName());
			// A level without a stored rebate shows an empty input.
			if (rebateByLevel.containsKey(bean.getId())) {
				item.setRebate(rebateByLevel.get(bean.getId()).getRebate());
			}
			item.geEditText().addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

                  }
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// An edit updates the existing bean for the level, or creates one keyed by the
					// level's id that carries its level id as the consumer type.
					ConsumerRebateBean rebateBean2 = null;
					if (rebateByLevel.containsKey(bean.getId())) {
						rebateBean2 = rebateByLevel.get(bean.getId());
						rebateByLevel.remove(bean.getId());
						rebateBean2.setRebate(s.toString());
					} else {
						rebateBean2 = new ConsumerRebateBean();
						rebateBean2.setConsumertypeid(bean.getLevelId());
						rebateBean2.setConsumerlevelid(bean.getId());
						rebateBean2.setRebate(s.toString());

					}
					rebateByLevel.put(bean.getId(), rebateBean2);

				}
			});
			// Rows are appended in the order the server returned the levels.
			consumerLevelLayout.addView(item);
		}
	}

	/**
	 * Saves a new custom unit for the store and company on the server. On success it updates the
	 * labels in the same way a picker choice would.
	 */
	private void saveUnit(final String unit, final Dialog dialog,
			final int type) {
		// The unit_string text is sent as the remark, with the same "N" flag that
		// showCustomerPicker queries with.
		String remark = ResourceUtil.getStringById(R.string.unit_string);
		Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).insertCustom(sid, company.getCid(), unit,
				"N", remark, true, new IInterFace.IOkOrFailureLisenter() {

					@Override
					public void getResult(boolean sucess) {
						// On failure the dialog stays open and no message is shown.
						if (!sucess) {
							return;
						}
						String unitResult = ResourceUtil.getStringById(
								R.string.unit_hint_s, unit);

						// type 1 changes only the right-hand label; any other type changes the
						// bean's unit and all the main unit labels.
						if (type == 1) {
							rightSpecCompany.setText(unitResult);
						} else {
							goods.setUnit(unit);
							leftSpecCompany.setText(unitResult);
							purchasePriceCompany.setText(unitResult);
							unitPriceType.setText(unitResult);
							sizeCompany.setText(unit);
							safeStockUnit.setText(unit);
						}
						dialog.dismiss();
					}
				});
		addHttpHandler(cancelable);
	}

	
	// 显示生产者建议菜单
	private void showSuggestionMenu(final EditText view,
			final List<String> suggestions) {
		// With no saved producers the menu is not shown.
		if (suggestions == null) {
			return;
		}
		// The menu is anchored to the producer field and shows every saved name.
		final PopupMenu pm = new PopupMenu(getActivity());
		pm.setView(view);
		pm.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

			@Override
			public void registerMenu(Menu menu) {
				super.registerMenu(menu);
				// Item ids are the list index plus one, and the selection handler maps them back
				// the same way.
				for (int i = 0; i < suggestions.size(); i++) {
					menu.add(0, i + 1, 0, suggestions.get(i));
				}
			}
			@Override
			public boolean onMenuItemSelected(MenuItem parentItem,
					MenuItem childItem) {
				// Choosing a name replaces the field text, which runs the field's watcher again.
				int itemId = parentItem.getItemId();
				for (int i = 0; i < suggestions.size(); i++) {
					if (itemId == i + 1) {
						view.setText(suggestions.get(i));
					}
				}
				return true;
			}
		});

		// Arrow to the upper right, plain theme, and setAutoPopup(false) before showing.
		pm.setOrangeTheme(false);
		pm.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Up);
		pm.setAutoPopup(false);
		pm.show();
	}
}
