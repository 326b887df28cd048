/*
 * Shows a read-only detail screen for one goods record and, depending on the user's authorities,
 * offers modify and delete buttons in a custom bottom bar. onCreate lays out the views, then
 * loadGoodsData takes the goods from the intent or fetches it by id. After that, bindGoodsData
 * fills each section and loadEnterpriseDuties fetches the duty names used to label the reminder
 * hints. Most sections branch on the goods' iswechat flag: the value "1" hides the stock,
 * warehouse, supplier, introduction, service and discount rows. The goods, storeId, companyBean
 * and dutyList fields are shared by the show methods and by asynchronous callbacks, so goods must
 * be set before bindGoodsData runs; a modify screen returning RESULT_OK, or a successful delete,
 * closes this screen with RESULT_OK.
 */
package com.ralrimex.workgroup.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.CommonSwitch;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsFunctionDetailsBean;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WarehouseBean;
import com.ralrimex.workgroup.baselibrary.beans.gcRemindSet;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ChoiceImageUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.beans.ConsumerRebateBean;
import com.ralrimex.workgroup.beans.EnterpriseDutyBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace.ICustomerGroupListener;
import com.ralrimex.workgroup.httplogic.IInterFace.ICustomerRebateIsSuccessListener;
import com.ralrimex.workgroup.httplogic.IInterFace.IOkOrFailureLisenter;
import com.ralrimex.workgroup.httplogic.IInterFace.ISelectGoodsFunctionDetailsLisenter;
import com.ralrimex.workgroup.httplogic.IInterFace.IselectEnterpriseDutyByCidListener;
import com.ralrimex.workgroup.httplogic.IInterFace.QueryAllWarehouseLisenter;
import com.ralrimex.workgroup.httplogic.IInterFace.QueryGoodsLisenter;
import com.ralrimex.workgroup.httplogic.IInterFace.QueryStoresListener;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.xutils.common.Callback.Cancelable;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsDetailActivity extends BaseActivity {
	private LinearLayout needVisitTimeHint;
	private TextView needVisitTimeText;
	private View hintSeverLine;
	private TextView worthGoldCoinType;
	private TextView producerText;
	private View supplierLayout;
	private View supplierLine;
	private TextView barCodeText;
	private TextView stockNumberText;
	private TextView safeStockNumberText;
	private TextView introduceText;
	private View introduceLayout;
	private View introduceLine;
	private PlayVoiceView introduceVoice;
	private TextView warehouseText;
	private View warehouseLayout;
	private View warehouseLine;
	private CommonSwitch enableSwitch;
	private View enableLayout;
	private View safeStockNumberLayout;
	private View stockNumberLayout;
	private View stockNumberLine;
	private View safeStockNumberLine;
	private LinearLayout customerDiscountLayout;
	private View customerDiscountLine;
	private LinearLayout consumerLevelLayout;// 经济等级
	private LinearLayout consumerSpecialLayout;// 特定顾客
	private TextView addSpecialText;
	private TextView attributeNameText;
	private View attributeLayout;
	private View attributeLine;
	private View tagsLayout;
	private View tagsLine;
	private TextView tagsText;
	private TextView integralText;
	private View integralLayout;
	private View integralLine;

	private View bodyView;
	private String goodsId;
	private String storeId;
	private GoodsBean goods;
	private StoreBean store;
	private List<String> photoUrls;// 商品图片列表
	private CompanyBean companyBean;
	private View bottomButtonsView;
	private Button rightButton;// 右
	private Button leftButton;// 左
	private Button middleButton;
	private TextView storeName;
	private TextView goodsName;
	private HeadImageManagerView pictureViews;
	private TextView functionType;
	private TextView typeName;
	private TextView purchasePriceText;
	private LinearLayout purchasePriceLayout;
	private View purchasePriceLine;
	private TextView unitPriceText;
	private TextView profitView;
	private TextView handlingCostText;
	private TextView commissionText;
	private LinearLayout commissionLayout;
	private View commissionLine;
	private TextView manualCommissionText;
	private LinearLayout manualCommissionLayout;
	private View manualCommissionLine;
	private TextView totalCostText;
	private LinearLayout totalCostLayout;
	private View costLine;
	private TextView serviceTimeType;
	private View serviceLayout;
	private View serviceLine;
	private LinearLayout needSeverTimeHint;
	private TextView needSeverTimeText;
	/**
	 * Request code for the modify screen; onActivityResult matches it to close this screen after a
	 * modify succeeds.
	 */
	private final int requestCode = 1000;
	/**
	 * Set by loadEnterpriseDuties; it is null until that response arrives, so a reminder hint
	 * drawn earlier falls back to the default role name.
	 */
	private List<EnterpriseDutyBean> dutyList;
    
	/**
	 * Rebates keyed by consumer level id; only the first entry per level id is kept, and the map
	 * is not cleared in this class, so entries accumulate over repeated taps.
	 */
	private Map<String, ConsumerRebateBean> rebateMap = new HashMap<String, ConsumerRebateBean>();
	private List<ConsumerRebateBean> consumerRebateList = new ArrayList<ConsumerRebateBean>();//特定顾客返点

	/**
	 * setupLayout calls this right after setBodyLayout, so the lookups run against that body
	 * layout; every later show method relies on these fields being bound.
	 */
	private void initViews() {
		enableSwitch = (CommonSwitch) findViewById(R.id.goods_enable_button);
		storeName = (TextView) findViewById(R.id.store_name);
		profitView = (TextView) findViewById(R.id.profit_view);
		goodsName = (TextView) findViewById(R.id.goods_name);
		pictureViews = (HeadImageManagerView) findViewById(R.id.picture_views);//图片详情
		functionType = (TextView) findViewById(R.id.function_type);//功能分类
		typeName = (TextView) findViewById(com.zenralia.phone.R.id.type_name);//商品分类
		purchasePriceText = (TextView) findViewById(R.id.purchase_price_textview);//进货价
		purchasePriceLayout = (LinearLayout) findViewById(R.id.purchase_price_layout);//进货价父布局
		purchasePriceLine = findViewById(R.id.purchase_price_line);
		unitPriceText = (TextView) findViewById(R.id.add_goods_unitprice);
		handlingCostText = (TextView) findViewById(R.id.manual_service);
		commissionText = (TextView) findViewById(R.id.commission_textview);
		commissionLayout = (LinearLayout) findViewById(R.id.commission_layout);
		commissionLine = findViewById(R.id.commision_line);
		manualCommissionText = (TextView) findViewById(R.id.manual_commission_textview);
		manualCommissionLayout = (LinearLayout) findViewById(R.id.manul_commission_layout);
		manualCommissionLine = findViewById(R.id.manual_commision_line);
		totalCostText = (TextView) findViewById(R.id.goods_totalcost_text);
		totalCostLayout = (LinearLayout) findViewById(R.id.goods_totalcost_layout);
		costLine = findViewById(R.id.cost_line);
		serviceTimeType = (TextView) findViewById(R.id.service_time_type);
		serviceLayout = findViewById(R.id.service_layout);
		serviceLine = findViewById(R.id.service_line);
		needSeverTimeHint = (LinearLayout) findViewById(R.id.need_sever_time_hint);//建议服务时间
		needSeverTimeText = (TextView) findViewById(R.id.need_sever_time_tv);
		needVisitTimeHint = (LinearLayout) findViewById(R.id.need_visit_time_hint);//建议回访时间
		needVisitTimeText = (TextView) findViewById(R.id.need_visit_time_tv);
		hintSeverLine = findViewById(R.id.hint_sever_line);

		worthGoldCoinType = (TextView) findViewById(R.id.worth_gold_coin_type);
		producerText = (TextView) findViewById(R.id.add_producer);
		supplierLayout = findViewById(R.id.supplier_layout);
		supplierLine = findViewById(R.id.supplier_line);
		barCodeText = (TextView) findViewById(R.id.bar_code_view);
		stockNumberText = (TextView) findViewById(R.id.stock_number_editview);
		safeStockNumberText = (TextView) findViewById(R.id.safe_stock_number_editview);
		introduceText = (TextView) findViewById(R.id.introduce_edit);
		introduceLayout = findViewById(R.id.goods_introduce);
		introduceLine = findViewById(R.id.introduce_line);
		introduceVoice = (PlayVoiceView) findViewById(R.id.introduce_voice);
		warehouseText = (TextView) findViewById(R.id.cangku_add);
		warehouseLayout = findViewById(R.id.cangku_layout);
		warehouseLine = findViewById(R.id.cangku_line);
		enableLayout = findViewById(R.id.carditem_enable_layout);
		safeStockNumberLayout = findViewById(R.id.safe_stock_number_layout);
		stockNumberLayout = findViewById(R.id.stock_number_layout);
		stockNumberLine = findViewById(R.id.stock_number_line);
		safeStockNumberLine = findViewById(com.zenralia.phone.R.id.view1);
		customerDiscountLayout = (LinearLayout) findViewById(R.id.customer_set_discount_layout);
		customerDiscountLine = findViewById(R.id.customer_discount_line);
		consumerLevelLayout = (LinearLayout) findViewById(R.id.consumer_lever_layout);
		consumerSpecialLayout = (LinearLayout) findViewById(R.id.consumer_special_layout);
		addSpecialText = (TextView) findViewById(R.id.add_special);
		attributeNameText = (TextView) findViewById(R.id.w_attribute_name);
		attributeLayout = findViewById(R.id.w_attribute_layout);
		attributeLine = findViewById(R.id.w_attribute_line);
		tagsLayout = findViewById(R.id.w_tags_layout);
		tagsLine = findViewById(R.id.w_tags_line);
		tagsText = (TextView) findViewById(R.id.w_tags_content);
		integralText = (TextView) findViewById(R.id.integral_text);
		integralLayout = findViewById(R.id.integral_layout);
		integralLine = findViewById(R.id.integral_line);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returning here skips layout and data loading, so no view field or goods data is touched
		// on this path.
		if(BaseApplication.getInstance().isFirstLaunch()){//重启进程
			finish();
			return;
		}
		// The layout must be set first, because loadGoodsData binds views at once when the goods
		// bean came in the intent.
		setupLayout();
		loadGoodsData();
	}

	/**
	 * Pads the body by both bar heights; setupBottomBar later drops the bottom padding when no
	 * buttons are shown.
	 */
	private void setupLayout() {
		bodyView = setBodyLayout(R.layout.wc_goods_detail_layout);
		getTopBar().setTopBarTitle(R.string.goods_detail);
		initViews();
		bodyView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
	}

	/**
	 * 获取数据
	 */
	private  void loadGoodsData(){
		Intent data = getIntent();
		companyBean = PersonInfoManager.getInstance().getCompanyBean();
		goods = (GoodsBean) data.getSerializableExtra("goods_bean");// 商品信息
		store = (StoreBean) data.getSerializableExtra("store_bean");// 店面信息
		goodsId = data.getStringExtra("goods_id");
		storeId = data.getStringExtra("sid");
		// A store bean in the intent overrides the sid extra, so storeId follows the bean when
		// both are present.
		if (store != null) {
			storeId = store.getSid();
		}

		// The goods is fetched only when no bean was passed and an id is present. The first result
		// is used; a null or empty result shows a failure toast and closes the screen.
		if (goods == null && !TextUtils.isEmpty(goodsId)) {
			Cancelable cancelable = LogicHttpImpl.create(this).queryGoods(companyBean.getCid(),
					storeId, goodsId, null, null, null, null,null,null,true, new QueryGoodsLisenter() {
						@Override
						public void getResult(List<GoodsBean> goodsBeans) {
							if(goodsBeans != null && goodsBeans.size() > 0){
								goods = goodsBeans.get(0);	
								bindGoodsData();
								loadEnterpriseDuties();
							}else{
								showToast(com.zenralia.phone.R.string.failure,false);
								finish();
							}
						}
					});
			addHttpHandler(cancelable);
		}else{
			// With the bean already in hand, binding and the duty query start right away instead
			// of waiting for a response.
			bindGoodsData();
			loadEnterpriseDuties();
		}
	}

	/**
	 * 绑定数据
	 */
	private void bindGoodsData(){
		// Every step reads the goods field. The store name, functions and warehouse steps may
		// finish later in network callbacks, so their rows can fill after this method returns.
		showStoreName();
		showGoodsName();
		setupPhotos();
		showFunctions();//功能分类
		showCategory();//商品分类
		showPurchasePrice();//进货价
		showHandlingCost();//操作费
		showUnitPrice();//品牌价
		showCommission();//导客佣金
		showManualCommission();//手工佣金
		showTotalCost();//总成本
		showServiceTime();
		showVoucherWorth();
		setupCustomerDiscount();//特定顾客返点
		showProducer();
		showStockNumber();//库存
		showSafeStockNumber();//安全库存
		showIntroduce();//介绍
		showEnableSwitch();
		showBarcode();//条形码
		loadWarehouse();//仓库
		setupBottomBar();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the modify request finishing with RESULT_OK closes this screen, and it passes
		// RESULT_OK on with the original intent; other results are ignored.
		if ( this.requestCode == requestCode && resultCode == RESULT_OK) {
			setResult(RESULT_OK,getIntent());
			finish();
		}
	}
	
	/**
	 * Without either authority 316 or 315, no bar is built and the body's bottom padding is
	 * removed. If 316 is missing, the modify button and its divider are hidden; if 315 is missing,
	 * the delete button and its divider are hidden. The exit button always stays.
	 */
	private void setupBottomBar(){
		AuthorityBean appiontAuth = AuthorityManager.getInstance().getMyAuthorityBean(316);
		AuthorityBean workAuth = AuthorityManager.getInstance().getMyAuthorityBean(315);
		if(appiontAuth == null && workAuth == null){
			bodyView.setPadding(0, getTopBarHeight(), 0, 0);
			return ;
		}
		bottomButtonsView = getLayoutInflater().inflate(R.layout.wc_bottom_dialog_button_layout, null);
		leftButton = (Button) bottomButtonsView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
		rightButton = (Button) bottomButtonsView.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
		middleButton = (Button) bottomButtonsView.findViewById(R.id.bottom_middle_btn);
		// The middle button modifies, the right one deletes and the left one only closes the
		// screen.
		middleButton.setText(R.string.modify);
		leftButton.setText(R.string.exit);
		rightButton.setText(R.string.delete);
		View middleLine = bottomButtonsView.findViewById(com.zenralia.phone.R.id.line1);
		View rightLine = bottomButtonsView.findViewById(com.quarefen.zerocode.R.id.line2);
		if(appiontAuth == null ){
			ViewUtil.hide(middleButton);
			ViewUtil.hide(middleLine);
		}
		if(workAuth == null){
			ViewUtil.hide(rightButton);
			ViewUtil.hide(rightLine);
		}
		leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		middleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the requestCode field (1000) so onActivityResult can recognise the result
				// of this launch.
				NavigateUtil.startGoodsModifyActivity(GoodsDetailActivity.this, goods, requestCode);
			}
		});
		rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletion is sent with the goods' current name and id and the screen's storeId.
				Cancelable cancelable = LogicHttpImpl.create(GoodsDetailActivity.this).deleteGoods(
						companyBean.getCid(), storeId, goods.getName(), goods.getGoodsid(), false,
						new IOkOrFailureLisenter() {

							@Override
							public void getResult(boolean result) {
								// On success, other subscribers get an EventBusBean with code 1000
								// before this screen closes with RESULT_OK; on failure the screen
								// stays open and only a toast appears.
								if (result) {
									EventBusBean eventBusBean = new EventBusBean(1000);
									EventBus.getDefault().post(eventBusBean);
									showToast(R.string.detele_sucess, false);
									setResult(RESULT_OK, getIntent());
									finish();
								} else {
									showToast(R.string.detele_failure, false);
								}
							}
						});
				addHttpHandler(cancelable);
			}
		});

		getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
		getBottomBar().setBottomBarCustomView(bottomButtonsView);
		getBottomBar().show();
	}

	/**
	 * A null duty list is replaced by an empty one, and the hint drawn by showServiceTime is kept.
	 */
	private void loadEnterpriseDuties() {
		// 获取本企业的职务类型
		Cancelable cancelable = LogicHttpImpl.create(this).selectEnterpriseDutyByCid(companyBean.getCid(), false,
				new IselectEnterpriseDutyByCidListener() {
					@Override
					public void getResult(List<EnterpriseDutyBean> list) {
						if (list != null) {
							dutyList = list;
							//加载巡检、服务
							if("0".equals(goods.getIswechat())){//管家商品
								if (TextUtils.isEmpty(goods.getIshome()) || goods.getIshome().equals("0")) {
									showVisitTimeHint();
								} else if (goods.getIshome().equals("1")) {
									showServerTimeHint();
								}
							}
						}else{
							dutyList = new ArrayList<EnterpriseDutyBean>();
						}
					}
				});
		addHttpHandler(cancelable);
	}

	/*
	 * 加载仓库
	 */
	private void loadWarehouse() {
		// Goods with iswechat "1" have no warehouse row, so no query is sent.
		if(!TextUtils.isEmpty(goods.getIswechat()) && goods.getIswechat().equals("1")){//为个人商品
			warehouseLayout.setVisibility(View.GONE);
			warehouseLine.setVisibility(View.GONE);
			return;
		}

		// Without a store id no query is sent, and the warehouse row keeps its layout text.
		if (!TextUtils.isEmpty(storeId)) {
			Cancelable cancelable = LogicHttpImpl.create(GoodsDetailActivity.this).queryAllWarehouse(null,
					storeId, null, false, new QueryAllWarehouseLisenter() {
						@Override
						public void getResult(List<WarehouseBean> warehouses) {
							// Only the store's first warehouse is used: its id is stored on goods
							// through setDeProtId and its name is shown. A null or empty list
							// changes nothing.
							if (warehouses != null && warehouses.size() > 0) {
								if (goods != null) {
									goods.setDeProtId(warehouses.get(0).getDid());
								}
								if (warehouseText != null)
									warehouseText.setText(warehouses.get(0).getName());
							}
						}
					});
			addHttpHandler(cancelable);
		}

	}

	private void showBarcode() {
		if (!TextUtils.isEmpty(goods.getBarcode())) {// 商品条码
			barCodeText.setText(goods.getBarcode());
		}
	}

	/**
	 * Uses the intent's store bean when present; otherwise loadStoreName queries by storeId and
	 * shows the first match's name when the response arrives.
	 */
	private void showStoreName() {
		if (store != null) {
			storeName.setText(store.getName());
		}else{
			loadStoreName();
		}
	}
	
	private void loadStoreName(){
		Cancelable cancelable = LogicHttpImpl.create(this).selectStore(companyBean.getCid(),
				storeId, null, null, null, null, false, new QueryStoresListener() {
					@Override
					public void getResult(List<StoreBean> stores) {
						// An empty or null store list leaves the name row as laid out.
						if(stores != null && stores.size() > 0 && storeName != null){
							storeName.setText(stores.get(0).getName());
						}
					}
				});
		addHttpHandler(cancelable);
	}

	private void showGoodsName() {
		if (!TextUtils.isEmpty(goods.getName())) {// 商品名
			goodsName.setText(goods.getName());
		}
	}

	/**
	 * Shows the goods photos in the image grid with its header and divider lines hidden.
	 */
	private void setupPhotos() {
		pictureViews.getHeadTextView().setVisibility(View.GONE);
		pictureViews.getBottomLineView().setVisibility(View.GONE);
		pictureViews.getMidLineView().setVisibility(View.GONE);
		pictureViews.setHeadOnItemClickListener(new HeadImageManagerView.IHeadOnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the image viewer over photoUrls at the tapped position, so photoUrls must
				// stay in the same order as the grid items.
				NavigateUtil.startMsgDetailImageActivity(GoodsDetailActivity.this, photoUrls, position, false);
			}

			@Override
			public void removeItemClick(HeadImageManagerView.ImageAdapter adapter, int position, ItemBean data) {
				// Removal drops the item from the adapter and its URL from photoUrls, so both
				// lists keep the same entries.
				if (data != null) {
					adapter.remove(position);
					String imgPath = (String) data.object;// 获取图片路径
					photoUrls.remove(imgPath);
				}
			}

			@Override
			public void addItemClick() {
				ChoiceImageUtil.getInstance().init(GoodsDetailActivity.this);
			}
		});

		ArrayList<ItemBean> datas = new ArrayList<ItemBean>();
		String resourceUrl = goods.getPhotos();
		// photos is a comma-separated URL list and empty pieces are skipped, so "a,,b" yields two
		// items. When photos is empty, photoUrls stays null and the grid gets an empty list.
		if (!TextUtils.isEmpty(resourceUrl)) {
			String[] resourceArray = resourceUrl.split(",");
			photoUrls = new ArrayList<String>();
			if (resourceArray.length > 0) {
				for (String url : resourceArray) {
					if (!TextUtils.isEmpty(url)) {
						photoUrls.add(url);
						ItemBean bean = new ItemBean();
						bean.url = url;
						bean.object = url;
						datas.add(bean);
					}
				}
			}
		}
		pictureViews.setData(datas, 4, false);
	}

	/**
	 * Goods with iswechat "1" show the stored functions string under a count of its
	 * comma-separated parts; for example, "a,b,c" gives 3. Other goods fetch function details and
	 * show each type name.
	 */
	private void showFunctions() {
		if(!TextUtils.isEmpty(goods.getIswechat()) && goods.getIswechat().equals("1")){//为个人商品
			if(!TextUtils.isEmpty(goods.getFunctions())){
				int hintCounts = goods.getFunctions().split(",").length;
				functionType.setText(ResourceUtil.getStringById(R.string.function_hints,hintCounts)+"\n"+goods.getFunctions());
			}
			return;
		}
		
		// With no goods id no request is made, and the function row keeps its layout text.
		if (!TextUtils.isEmpty(goods.getGoodsid())) {
			LogicHttpImpl.create(this).selectGoodFunctiondetails(companyBean.getCid(), storeId,
					goods.getGoodsid(), false, new ISelectGoodsFunctionDetailsLisenter() {
						@Override
						public void getResult(List<GoodsFunctionDetailsBean> goodsFunctionDetailsBeans) {
							if (goodsFunctionDetailsBeans != null && goodsFunctionDetailsBeans.size() > 0) {
								StringBuffer names = new StringBuffer();
								// isFirst puts commas only between names, so two details give
								// "【A】,【B】" under a count of 2.
								boolean isFirst = true;
								for (GoodsFunctionDetailsBean bean : goodsFunctionDetailsBeans) {
									if(isFirst){
										isFirst = false;
									}else{
										names.append(",");
									}
									names.append("【"+bean.getFunctiontypename()+"】");
								}
								functionType.setText(ResourceUtil.getStringById(R.string.function_hints,goodsFunctionDetailsBeans.size())+"\n"+names.toString());
							}
						}
					});
		}
	}

	private void showCategory() {
		// For iswechat "1", the attribute and tag texts are set on rows that are hidden just
		// after, so only the type row stays visible. Other goods show the type name and integral
		// and hide the attribute and tag rows.
		if(!TextUtils.isEmpty(goods.getIswechat()) && goods.getIswechat().equals("1")){//为个人商品
			if (!TextUtils.isEmpty(goods.getWctpname())) {
				typeName.setText(goods.getWctpname());
			}
			if(!TextUtils.isEmpty(goods.getWcatname())){
				attributeNameText.setText(goods.getWcatname());
			}
			if(!TextUtils.isEmpty(goods.getWctgname())){
				tagsText.setText(goods.getWctgname());
			}
			integralLayout.setVisibility(View.GONE);
			integralLine.setVisibility(View.GONE);
			tagsLayout.setVisibility(View.GONE);
			tagsLine.setVisibility(View.GONE);
			attributeLayout.setVisibility(View.GONE);
			attributeLine.setVisibility(View.GONE);
		}else{
			if (!TextUtils.isEmpty(goods.getTypename())) {
				typeName.setText(goods.getTypename());
			}
			attributeLayout.setVisibility(View.GONE);
			attributeLine.setVisibility(View.GONE);
			tagsLayout.setVisibility(View.GONE);
			tagsLine.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(goods.getIntegral())){
				integralText.setText(goods.getIntegral());
			}
		}
		
		
		typeName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	// 进货价
	private void showPurchasePrice() {
		// Without authority 307 the row and its line are hidden, but the text below is still
		// filled.
		if (AuthorityManager.getInstance().getMyAuthorityBean(307) == null) {
			ViewUtil.hide(purchasePriceLayout);
			ViewUtil.hide(purchasePriceLine);
		}
		if (!TextUtils.isEmpty(goods.getPurchaseprice())) {
			// Formats the numBerUnit-formatted price with the RMB_unit_s string, then appends "/"
			// and the unit, in the same way as the unit price row.
			purchasePriceText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(goods.getPurchaseprice()))
					+ "/" + goods.getUnit());
		}

	}

	// 价格
	private void showUnitPrice() {
		if (!TextUtils.isEmpty(goods.getUnitprice())) {
			unitPriceText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(goods.getUnitprice())) + "/"
					+ goods.getUnit());
		}
	}

	// 操作费
	private void showHandlingCost() {
		if (!TextUtils.isEmpty(goods.getHandingcost())) {
			handlingCostText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(goods.getHandingcost())));
		}
	}
	
	// 导客佣金
	private void showCommission() {
		// Authority 313 controls this row; missing commission values fall back to "0", so the row
		// shows a zero rate and amount rather than a blank.
		if (AuthorityManager.getInstance().getMyAuthorityBean(313) == null) {
			ViewUtil.hide(commissionLayout);
			ViewUtil.hide(commissionLine);
		}
        String commision = goods.getCommissions();
        if(TextUtils.isEmpty(commision)){
        	commision = "0";
        }
        String rate = goods.getCommissionscale();
        if(TextUtils.isEmpty(rate)){
        	rate = "0";
        }
        // The rate is passed as stored while the amount goes through numBerUnit.
        commissionText.setText(ResourceUtil.getStringById(R.string.commision_monery_hint, rate, NumberUtil.numBerUnit(commision)));
	}

	// 手工佣金
	private void showManualCommission() {
		// Shares authority 313 with showCommission, so both commission rows show or hide together.
		if (AuthorityManager.getInstance().getMyAuthorityBean(313) == null) {
			ViewUtil.hide(manualCommissionLayout);
			ViewUtil.hide(manualCommissionLine);
		}
		String commision = goods.getHcommissions();
		if(TextUtils.isEmpty(commision)){
			commision = "0";
		}
		String rate = goods.getHcommissionscale();
		if(TextUtils.isEmpty(rate)){
			rate = "0";
		}
        // Unlike the guide commission row, both the rate and the amount go through numBerUnit
        // here.
        manualCommissionText.setText(ResourceUtil.getStringById(R.string.commision_monery_hint, NumberUtil.numBerUnit(rate), NumberUtil.numBerUnit(commision)));
	}

	// 总成本
	@SuppressWarnings("deprecation")
	private void showTotalCost() {
		// Authority 307 also guards the purchase price row, so cost figures show or hide together.
		if (AuthorityManager.getInstance().getMyAuthorityBean(307) == null) {
			ViewUtil.hide(totalCostLayout);
			ViewUtil.hide(costLine);
		}
		String purchasePrice = goods.getPurchaseprice();
		String commisionPrice = goods.getCommissions();
		String manaulcommisionPrice = goods.getHcommissions();

		// Empty strings count as 0; a non-numeric value makes Float.valueOf throw
		// NumberFormatException.
		float purchase = TextUtils.isEmpty(purchasePrice) ? 0 : Float.valueOf(purchasePrice);
		float commisionMonery = TextUtils.isEmpty(commisionPrice) ? 0 : Float.valueOf(commisionPrice);
		float manualcommisionMonery = TextUtils.isEmpty(manaulcommisionPrice) ? 0 : Float.valueOf(manaulcommisionPrice);
		// Total cost is the purchase price plus both commissions; for example, 50 + 10 + 5 = 65.
		// The hint shows the purchase price (50), the combined commission (15) and the total (65),
		// each wrapped in a font tag that Html.fromHtml renders.
		float totalmonery = purchase + commisionMonery + manualcommisionMonery;
		String hint  = ResourceUtil.getStringById(R.string.total_cost_text, "<font color='"+Color.parseColor("#FF764e3a") +"'>¥" +  NumberUtil.numBerUnit(purchase) + "</font>","<font color='"+Color.parseColor("#FF764e3a") +"'>¥" + NumberUtil.numBerUnit(commisionMonery + manualcommisionMonery)+"</font>","<font color='"+Color.parseColor("#FF764e3a") +"'>¥" +   NumberUtil.numBerUnit(totalmonery)+ "</font>");
		totalCostText.setText(Html.fromHtml(hint));
		
		if(!TextUtils.isEmpty(goods.getUnitprice())){
			float price = Float.valueOf(goods.getUnitprice());
			// A zero or empty unit price leaves the profit text unset and avoids dividing by zero.
			// Otherwise the rate is (price - total) / price, so a price of 100 and a total of 65
			// give 0.35, and the string of that times 100 is trimmed by subZeroAndDot before the
			// percent sign is added.
			if (price != 0) {
				float profitRate = (price - totalmonery)/price;
				profitView.setText("利润率"+NumberUtil.subZeroAndDot(profitRate * 100+"")+"%");
			}
		}
	}

	// 服务时间
	private void showServiceTime() {
		// Goods with iswechat "1" hide every service and reminder row and skip the rest.
		if(!TextUtils.isEmpty(goods.getIswechat()) && goods.getIswechat().equals("1")){//为个人商品
			serviceLayout.setVisibility(View.GONE);
			hintSeverLine.setVisibility(View.GONE);
			needSeverTimeHint.setVisibility(View.GONE);
			needVisitTimeHint.setVisibility(View.GONE);
			needVisitTimeText.setVisibility(View.GONE);
			return;
		}
		
		String serviceDays = goods.getServicetimes();
		// An empty or "0" servicetimes shows the disabled text; any other value goes into the
		// enabled hint unchanged.
		if (!TextUtils.isEmpty(serviceDays) && !serviceDays.equals("0")) {
			String hint = ResourceUtil.getStringById(R.string.enable_service_time, serviceDays);
			serviceTimeType.setText(hint);
		} else {
			serviceTimeType.setText(ResourceUtil.getStringById(R.string.unenable_service));
		}
        // The separator is hidden first, and the chosen hint method shows it again. An ishome
        // other than empty, "0" or "1" shows neither reminder row and leaves the separator hidden.
        ViewUtil.hide(hintSeverLine);
		// 建议服务提醒
		if (TextUtils.isEmpty(goods.getIshome()) || goods.getIshome().equals("0")) {
			//不需要跟进服务提醒，直接显示回访提醒数据
			showVisitTimeHint();
		} else if (goods.getIshome().equals("1")) {
			//显示服务提醒数据
			showServerTimeHint();
		}
	}

	/**
	 * 显示服务提醒数据
	 */
	private void showServerTimeHint(){
		// The service row replaces the visit row. Interval defaults to "0" and time to "10:00".
		// The role name is found by matching the reminder's duty id in dutyList; if no duty is set
		// or the list is missing or empty, the beautician string is used instead.
		ViewUtil.show(needSeverTimeHint);
		ViewUtil.show(hintSeverLine);
		ViewUtil.hide(needVisitTimeHint);
		String hint = "";
		String dutyName = "";
		gcRemindSet remindBean = goods.getGcRemindSet();
		if (remindBean != null) {
			if (!TextUtils.isEmpty(remindBean.getDuty()) && dutyList != null && dutyList.size() >0) {
				for (EnterpriseDutyBean bean : dutyList) {
					// If a duty id is set but nothing matches, dutyName stays empty; if several
					// match, the last one wins.
					if (bean.getId().equals(remindBean.getDuty())) {
						dutyName = bean.getName();
					}
				}
			}else{
				dutyName = ResourceUtil.getStringById(R.string.beautician);
			}
			hint = ResourceUtil.getStringById(R.string.hint_server_content,
					TextUtils.isEmpty(remindBean.getInterval())?"0":remindBean.getInterval(),
					TextUtils.isEmpty(remindBean.getTime())?"10:00":remindBean.getTime(),dutyName
					);
		}else{
			// Without reminder settings, the same defaults are used as for empty fields.
			hint = ResourceUtil.getStringById(R.string.hint_server_content,0,"10:00",ResourceUtil.getStringById(R.string.beautician));
		}
		needSeverTimeText.setText(hint);
	}
	
	
	/**
	 * 显示回访提醒的数据
	 */
	private void showVisitTimeHint(){
		// Same logic as showServerTimeHint, but for the visit row, with the adviser string as the
		// fallback role name.
		ViewUtil.show(needVisitTimeHint);
		ViewUtil.show(hintSeverLine);
		ViewUtil.hide(needSeverTimeHint);
		String hint = "";
		String dutyName = "";
		gcRemindSet remindBean = goods.getGcRemindSet();
		if (remindBean != null) {
			if (!TextUtils.isEmpty(remindBean.getDuty()) && dutyList != null && dutyList.size() >0) {
				for (EnterpriseDutyBean bean : dutyList) {
					if (bean.getId().equals(remindBean.getDuty())) {
						dutyName = bean.getName();
					}
				}
			}else{
				dutyName = ResourceUtil.getStringById(R.string.adviser);
			}
			hint = ResourceUtil.getStringById(R.string.hint_server_content,
					TextUtils.isEmpty(remindBean.getInterval())?"0":remindBean.getInterval(),
					TextUtils.isEmpty(remindBean.getTime())?"10:00":remindBean.getTime(),dutyName
					);
		}else{
			hint = ResourceUtil.getStringById(R.string.hint_server_content,"0","10:00",ResourceUtil.getStringById(R.string.adviser));
		}
		needVisitTimeText.setText(hint);
	}

	// 代币券
	private void showVoucherWorth() {
		String enableWorth = goods.getVouchers();
		// An empty or "0" vouchers value shows the disabled text; any other value, such as "20",
		// goes into the enabled hint unchanged.
		if (!TextUtils.isEmpty(enableWorth) && !enableWorth.equals("0")) {
			String hint = ResourceUtil.getStringById(R.string.enable_worth, enableWorth);
			worthGoldCoinType.setText(hint);
		} else {
			worthGoldCoinType.setText(ResourceUtil.getStringById(R.string.unenable_worth));
		}
	}


	private void setupCustomerDiscount() {
		// Goods with iswechat "1" lose the discount row and get no click handler.
		if(!TextUtils.isEmpty(goods.getIswechat()) && goods.getIswechat().equals("1")){//为个人商品
			ViewUtil.hide(customerDiscountLayout);
			ViewUtil.hide(customerDiscountLine);
			return;
		}
		
		//权限不足
		if(AuthorityManager.getInstance().getMyAuthorityBean(312) == null){
			ViewUtil.hide(customerDiscountLayout);
			ViewUtil.hide(customerDiscountLine);
		}

		customerDiscountLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openCustomerRebate();
			}
		});
	}

	private void showProducer() {
		// Goods with iswechat "1" have no supplier row; other goods show the producer only when it
		// is non-empty.
		if(!TextUtils.isEmpty(goods.getIswechat()) && goods.getIswechat().equals("1")){//为个人商品
			supplierLayout.setVisibility(View.GONE);
			supplierLine.setVisibility(View.GONE);
			return;
		}
		if (!TextUtils.isEmpty(goods.getProducer())) {// 厂商
			producerText.setText(goods.getProducer());
		}
	}

	private void showStockNumber() {
		if(!TextUtils.isEmpty(goods.getIswechat()) && goods.getIswechat().equals("1")){//为个人商品
			ViewUtil.hide(stockNumberLayout);
			ViewUtil.hide(stockNumberLine);
			return;
		}
		
		// 库存
		stockNumberText.setText(goods.getStocksize() + goods.getUnit());
	}

	private void showSafeStockNumber() {
		if(!TextUtils.isEmpty(goods.getIswechat()) && goods.getIswechat().equals("1")){//为个人商品
			safeStockNumberLayout.setVisibility(View.GONE);
			safeStockNumberLine.setVisibility(View.GONE);
			return;
		}
		// 安全库存
		safeStockNumberText.setText(goods.getStocklesslimit() + goods.getUnit());
	}

	private void showIntroduce() {
		if(!TextUtils.isEmpty(goods.getIswechat()) && goods.getIswechat().equals("1")){//为个人商品
			introduceLayout.setVisibility(View.GONE);
			introduceLine.setVisibility(View.GONE);
			return;
		}
		
		if (!TextUtils.isEmpty(goods.getDescription())) {
			introduceText.setText(goods.getDescription());
		}
		// A non-empty summary voice sets up the voice view and plays it on tap; without one, the
		// voice view is left as laid out.
		if (!TextUtils.isEmpty(goods.getSummaryvoice())) {
			introduceVoice.init(this, goods.getSummaryvoice());
			introduceVoice.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					introduceVoice.play();
				}
			});
		}
	}

	private void showEnableSwitch() {
		if(!TextUtils.isEmpty(goods.getIswechat()) && goods.getIswechat().equals("1")){//为个人商品
			enableLayout.setVisibility(View.GONE);
			return;
		}
		
		enableSwitch.setTrackDrawable(ResourceUtil.getDrawableById(R.drawable.wc_widget_switch_track_selector));
		// The switch mirrors enabled == "1", and any other value, including null, shows it off; it
		// is then disabled, so it only displays the state.
		if ("1".equals(goods.getEnabled())) {
			enableSwitch.setChecked(true);
		} else {
			enableSwitch.setChecked(false);
		}
		enableSwitch.setEnabled(false);
	}

	// 查询会员经济等级
	private void openCustomerRebate() {

		// Chains two requests: first the consumer levels, then the existing rebates for this
		// goods' sid and id. The rebate response fills rebateMap by level id and
		// consumerRebateList with entries that name a consumer but no level.
		Cancelable cancelable = LogicHttpImpl.create(this).qureyCustomerLevelByCid(companyBean.getCid(), false,
				new ICustomerGroupListener() {
					@Override
					public void getResult(final List<CustomerTypeBean> customerTypeBeans) {
						Cancelable cancelable = LogicHttpImpl.create(GoodsDetailActivity.this).selectConsumerRebate(
								companyBean.getCid(), goods.getSid(), goods.getGoodsid(), false,
								new ICustomerRebateIsSuccessListener() {
									@Override
									public void getResult(boolean result, List<ConsumerRebateBean> rebateBeans) {
										if (rebateBeans != null) {
											for (ConsumerRebateBean bean : rebateBeans) {
												if (StringUtil.isNotEmpty(bean.getConsumerlevelid())) {
													// containsKey keeps the first rebate per level, both
													// within one response and across repeated taps.
													if (!rebateMap.containsKey(bean.getConsumerlevelid())) {// 避免重复传递
														rebateMap.put(bean.getConsumerlevelid(), bean);
													}
												} else {
													if (!TextUtils.isEmpty(bean.getConsumer())) {
														consumerRebateList.add(bean);
													}
												}
											}
										} else {
											// With no rebate list, a successful result seeds every
											// level with a rebate of "0"; a failed result adds
											// nothing.
											if (result && customerTypeBeans != null) {// 无数据表示返点为0
												for (CustomerTypeBean bean : customerTypeBeans) {
													ConsumerRebateBean consumerRebateBean = new ConsumerRebateBean();
													consumerRebateBean.setConsumerlevelid(bean.getId());
													consumerRebateBean.setRebate("0");
													rebateMap.put(bean.getId(), consumerRebateBean);
												}
											}
										}
										// Runs on every response, including failures;
										// openRebateDialog decides whether anything is shown.
										openRebateDialog(customerTypeBeans);
									}
								});
						addHttpHandler(cancelable);
					}
				});
		addHttpHandler(cancelable);
	}

	/**
	 * 经济等级
	 */
	private void openRebateDialog(List<CustomerTypeBean> customerTypeBeans) {

		// Opens the rebate dialog with the levels and the map only when both exist and the map has
		// entries; otherwise the tap has no visible effect.
		if (rebateMap != null && rebateMap.size() > 0 && customerTypeBeans != null) {
			NavigateUtil.startCustomerRebateDialogActivity(this, customerTypeBeans, rebateMap);
		}
	}
	
	/**
	 * Request code 4 links this handler to the proxy's dispatch for denials; it shows the
	 * permission dialog naming camera access.
	 */
	@PermissionDenied(4)
	public void onCameraPermissionDenied() {
		showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问相机"));
	}
	
	@PermissionGrant(4)
	public void onCameraPermissionGranted(){
	}
}
