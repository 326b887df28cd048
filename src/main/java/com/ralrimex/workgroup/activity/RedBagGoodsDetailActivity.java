/*
 * Shows a read-only detail screen for one red-bag goods record, with extra data loaded over HTTP.
 * onCreate reads the goods bean, store bean and ids from the launching Intent. loadGoods then
 * either uses the passed GoodsBean or fetches the first match by goods id, and fillViews writes
 * each field into the views bound once by initViews. Several fill steps start their own requests
 * (store name, function details, warehouse), whose callbacks update views later, and each request
 * handle goes to addHttpHandler. An EventBus event with id 1012 swaps in a new goods id and
 * reloads, and AuthorityManager lookups decide which price, commission and cost rows and which
 * bottom-bar buttons appear.
 */
package com.ralrimex.workgroup.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.CommonSwitch;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsFunctionDetailsBean;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WarehouseBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.beans.ConsumerRebateBean;
import com.ralrimex.workgroup.beans.EnterpriseDutyBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 红包商品详情
 */
public class RedBagGoodsDetailActivity extends BaseActivity {

    /**
     * The record on display. Null means it must be fetched by goodsId, and the reload event sets
     * it back to null before loading again.
     */
    private GoodsBean goods;
    /**
     * Starts as the "sid" extra, is replaced by the store bean's sid in loadGoods when a store was
     * passed, and is sent with the store, goods, function and warehouse queries.
     */
    private String storeId;
    /**
     * Taken from PersonInfoManager in onCreate. Its cid goes into every request made here, so it
     * must be set before loadGoods runs.
     */
    private CompanyBean company;
    private String goodsId;
    /**
     * May be null when the caller passed only an id. fillStoreName then falls back to loadStore.
     */
    private StoreBean store;
    /**
     * The inflated body returned by setBodyLayout. Its bottom padding is set in initBody and
     * dropped to zero by fillBottomBar when no bar is shown.
     */
    private View bodyView;
    /**
     * These three buttons exist only after fillBottomBar inflates the bar, and stay null when the
     * user holds neither authority it checks.
     */
    private Button leftButton;
    private Button rightButton;
    private Button middleButton;
    private TextView storeNameText;
    private TextView goodsNameText;
    private HeadImageManagerView pictureView;
    /**
     * Built in fillPictures in the same order as the grid items, so a tapped grid position indexes
     * the right URL. Stays null when the goods has no photos string.
     */
    private List<String> photoUrls;
    private TextView functionTypeText;
    private TextView typeNameText;
    private TextView descriptionText;
    private TextView descriptionEditText;
    private TextView specificationsText;
    private TextView videoNameText;
    private ImageView videoImageView;
    private FrameLayout videoLayout;
    private TextView purchasePriceText;
    private TextView unitPriceText;
    private TextView salesCommissionText;
    private TextView manualCommissionText;
    private TextView totalCostText;
    private TextView serviceTimeText;
    private TextView barCodeText;
    private TextView worthGoldCoinText;
    private TextView producerText;
    private View hintSeverLine;
    private TextView visitTimeText;
    private TextView severTimeText;
    private LinearLayout visitTimeHintLayout;
    private LinearLayout severTimeHintLayout;
    private TextView stockNumberText;
    private TextView safeStockNumberText;
    private TextView introduceText;
    private PlayVoiceView introduceVoiceView;
    private TextView warehouseAddText;
    private View warehouseLayout;
    private CommonSwitch enableSwitch;
    private View safeStockNumberLayout;
    private View stockNumberLayout;
    private View stockNumberLine;
    private LinearLayout customerSetDiscountLayout;
    private View customerDiscountLine;
    private LinearLayout consumerLevelLayout;
    private LinearLayout consumerSpecialLayout;
    private TextView specialText;
    //优惠信息
    private Map<String, ConsumerRebateBean> consumerRebateMap = new HashMap<String, ConsumerRebateBean>();
    //优惠信息列表
    private List<ConsumerRebateBean> consumerRebateList = new ArrayList<ConsumerRebateBean>();


    private LinearLayout purchasePriceLayout;
    private View purchasePriceLine;
    private LinearLayout salesCommissionLayout;
    private View commissionLine;
    private LinearLayout manualCommissionLayout;
    private View manualCommissionLine;
    private LinearLayout totalCostLayout;
    private View costLine;
    private View bottomBarView;
    /**
     * Set by the loadEnterpriseDuty callback. A null response becomes an empty list, so after the
     * callback this is never null.
     */
    private List<EnterpriseDutyBean> dutyList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The first-launch check closes the screen before any view is bound or EventBus
        // registration happens. Otherwise views are bound first, because every fill step writes
        // into them. Registration also comes before the load, so a reload event is received while
        // a fetch is still running.
        super.onCreate(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        initBody();
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        company = PersonInfoManager.getInstance().getCompanyBean();
        goods = (GoodsBean) intent.getSerializableExtra("goods_bean");
        store =(StoreBean) intent.getSerializableExtra("store_bean");
        goodsId = intent.getStringExtra("goods_id");
        storeId = intent.getStringExtra("sid");
        loadGoods();
    }

    /**
     * 按事件中的商品id重新加载商品
     *
     * @param eventBusBean
     */
    public void onEventMainThread(EventBusBean eventBusBean) {
        // Only event id 1012 is handled. Its payload is cast to String, so a non-String object
        // would throw ClassCastException. Clearing goods forces loadGoods down the fetch path
        // instead of refilling the old bean; for example, an event carrying "g42" sets goodsId to
        // "g42" and calls selectRbGoods.
        if (eventBusBean.getId() == 1012) {
            goods = null;
            String stringGoodsId = (String) eventBusBean.getObject();
            goodsId = stringGoodsId;
            loadGoods();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }


    private void initBody() {
        // The layout is set and views are bound before padding is applied. The padding reserves
        // both the top bar and bottom bar height; fillBottomBar removes the bottom part when no
        // bar appears.
        bodyView = setBodyLayout(com.ralrimex.wq.message.R.layout.wc_redbag_goods_detail_layout);
        getTopBar().setTopBarTitle(com.ralrimex.wq.message.R.string.goods_detail);
        initViews();
        bodyView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
    }


    /**
     * 加载商品信息
     */
    private void loadGoods() {
        // A passed store bean takes priority over the "sid" extra for every later request.
        if (store != null) {
            storeId = store.getSid();
        }
        // The fetch path runs only when no bean was passed and a goods id is present; otherwise
        // the passed bean is filled straight away.
        if (goods == null && ! TextUtils.isEmpty(goodsId)) {
            // Only the first GoodsBean of the result is used. A null or empty result shows the
            // failure toast and closes the screen, so nothing is filled.
            Callback.Cancelable cancelable = LogicHttpImpl.create(this).
                    selectRbGoods(company.getCid(), storeId, goodsId, null,
                            null, null, true, new IInterFace.QueryGoodsLisenter() {
                        @Override
                        public void getResult(List<GoodsBean> goodsBeanList) {
                            if (goodsBeanList != null && goodsBeanList.size() > 0) {
                                goods = goodsBeanList.get(0);
                                fillViews();
                                // Duty loading waits until goods is known, in both branches.
                                loadEnterpriseDuty();
                            } else {
                                showToast(com.zenralia.phone.R.string.failure, false);
                                finish();
                            }
                        }
                    });
            // Every request in this class hands its cancelable handle to addHttpHandler in the
            // same way.
            addHttpHandler(cancelable);
        } else {
            fillViews();
            loadEnterpriseDuty();
        }

    }

    private void loadEnterpriseDuty() {
        // Queries duties for the company cid alone and keeps the result in dutyList, substituting
        // an empty list when the response is null.
        Callback.Cancelable cancelable = LogicHttpImpl.create(this).selectEnterpriseDutyByCid(company.getCid(), false, new IInterFace.IselectEnterpriseDutyByCidListener() {
            @Override
            public void getResult(List<EnterpriseDutyBean> enterpriseDutges) {
                if (enterpriseDutges != null) {
                    dutyList = enterpriseDutges;
                } else {
                    dutyList = new ArrayList<EnterpriseDutyBean>();
                }
            }
        });
        addHttpHandler(cancelable);
    }

    /**
     * 填充商品详情
     */
    private void fillViews() {
        // Synchronous fills and asynchronous loads are mixed here. Each load writes its view when
        // its callback arrives, so the order fields appear can differ from this call order. Every
        // step reads goods directly and expects it to be non-null.
        fillStoreName();
        fillGoodsName();
        fillSpecifications();
        fillRemark();
        fillVideo();           // 视频
        fillPictures();
        loadFunctionDetails(); //功能  
        fillType();
        fillPurchasePrice();
        fillUnitPrice();
        fillSalesCommission();
        fillManualCommission();
        fillTotalCost();
        fillServiceTime();
        fillWorth();
        fillProducer();
        fillStock();
        fillSafeStock();
        fillIntroduce();
        fillEnableSwitch();
        fillBarcode();
        loadWarehouse();
        fillBottomBar();
    }

    /**
     * 填充视频
     */
    private void fillVideo() {
        String videoUrl = goods.getVedio();
        if (! TextUtils.isEmpty(videoUrl) && (videoUrl.contains("http://") || videoUrl.contains("https://"))) {
            String[] videoArray = videoUrl.split(";");
            if (videoArray != null && videoArray.length > 0) {
                ViewUtil.show(videoLayout);
                ViewUtil.hide(videoNameText);
            }

            // The preview is bound only when a second segment exists and is non-empty. With one
            // segment the layout is shown without a bound image.
            if (videoArray != null && videoArray.length > 1) {
                String videoViewUrl = videoArray[1];
                if (! TextUtils.isEmpty(videoViewUrl)) {
                    // Loads the preview image asynchronously through xUtils, using the options
                    // built by SingleBitmapUtils.
                    x.image().bind(videoImageView, videoViewUrl, SingleBitmapUtils.getSingleOptions(this, false));
                }
                ViewUtil.show(videoLayout);
                ViewUtil.hide(videoNameText);
            }
        } else {
            // Without a usable URL only the "not video" label is shown, in font_color_D.
            // videoLayout keeps the visibility set by the layout file.
            ViewUtil.show(videoNameText);
            videoNameText.setText(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.not_video));
            videoNameText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        }

        //点击跳转到播放器
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String videoViewUrl = goods.getVedio();
                if (! TextUtils.isEmpty(videoViewUrl) && (videoViewUrl.contains("http://") || videoViewUrl.contains("https://"))) {
                    String[] videoArray = videoViewUrl.split(";");
                    if (videoArray == null) return;

                    if (videoArray != null && videoArray.length > 0) {
                        String videoUrlHttp = videoArray[0];
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // NEW_TASK is added to the viewer intent, so the player starts in a new
                        // task rather than in this activity's task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.parse(videoUrlHttp), "video/*");
                        startActivity(intent);
                    }
                }

            }
        });
    }

    /**
     * 填充描述
     */
    private void fillRemark() {
        descriptionEditText.setText(goods.getRemark());
    }

    /**
     * 填充规格
     */
    private void fillSpecifications() {
        // The specifications field is a comma-separated list that needs at least four non-empty
        // parts; otherwise the text is left unchanged. For example, "500,ml,12,bottle" becomes
        // "500/ml X 12/bottle", and any parts after the fourth are ignored.
        if (! TextUtils.isEmpty(goods.getSpecifications())) {
            List<String> scapegoat = splitNotEmpty(goods.getSpecifications(), ",");
            if (scapegoat.size() < 4) return;
            String specText = scapegoat.get(0) + "/" + scapegoat.get(1) + " X " + scapegoat.get(2) + "/" + scapegoat.get(3);
            specificationsText.setText(specText);
        }
    }

    /**
     * @param text      要分割的文本
     * @param delimiter 分隔符
     * @return 非空的分段，文本为空或分隔符为null时返回null
     */
    public static List<String> splitNotEmpty(String text, String delimiter) {
        // The delimiter is a regular expression because it goes to String.split, so characters
        // such as "." or "|" must be escaped. The method returns null only for empty text or a
        // null delimiter; otherwise it returns a list, possibly empty.
        if (TextUtils.isEmpty(text) || delimiter == null) {
            return null;
        }
        String[] token = text.split(delimiter);
        long[] results = new long[token.length];
        List<String> test = new ArrayList<>();
        for (int i = 0; i < token.length; i ++) {
            // Empty pieces are dropped: "a,,b," splits into ["a","","b"] (split itself drops
            // trailing empties), and the result is [a, b].
            if (TextUtils.isEmpty(token[i])) continue;
            test.add(token[i]);
        }
        return test;
    }

    /**
     * 填充底部bar
     */
    private void fillBottomBar() {

        // Authorities 316 and 315 decide whether the bar exists. With neither, no bar is shown and
        // the body loses its bottom padding. With only 315 the bar shows the exit button alone,
        // and 316 adds the modify button.
        AuthorityBean addGoodsBean = AuthorityManager.getInstance().getMyAuthorityBean(316);
        AuthorityBean modifyGoodsBean = AuthorityManager.getInstance().getMyAuthorityBean(315);

        if (addGoodsBean == null && modifyGoodsBean == null) {
            bodyView.setPadding(0, getTopBarHeight(), 0, 0);
            return;
        }
        // Inflated with a null parent, so the root's layout parameters are not applied by the
        // inflater. The bar receives the view through setBottomBarCustomView below.
        bottomBarView = getLayoutInflater().inflate(com.ralrimex.wq.message.R.layout.wc_bottom_dialog_button_layout, null);
        leftButton = (Button) bottomBarView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        rightButton = (Button) bottomBarView.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        middleButton = (Button) bottomBarView.findViewById(com.ralrimex.wq.message.R.id.bottom_middle_btn);
        middleButton.setText(com.ralrimex.wq.message.R.string.modify);
        leftButton.setText(com.ralrimex.wq.message.R.string.exit);
        rightButton.setText(com.ralrimex.wq.message.R.string.delete);

        View line1 = bottomBarView.findViewById(com.zenralia.phone.R.id.line1);
        View line2 = bottomBarView.findViewById(com.quarefen.zerocode.R.id.line2);
        if (addGoodsBean == null) {
            ViewUtil.hide(middleButton);
            ViewUtil.hide(line1);
        }

        // The delete button and its divider are hidden in every case, whatever authorities the
        // user holds.
        ViewUtil.hide(rightButton);
        ViewUtil.hide(line2);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        middleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the modify screen with the goods bean currently on display.
                NavigateUtil.startRedBagGoodsModifyActivity(RedBagGoodsDetailActivity.this,goods);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除商品
                Callback.Cancelable cancelable = LogicHttpImpl.create(RedBagGoodsDetailActivity.this).deleteRedBagGoods(company.getCid(), storeId, goods.getName(), goods.getGoodsid(), false, new IInterFace.DeleteGoodsListener() {
                    @Override
                    public void getResult(boolean result) {
                        if (result) {
                            //发送EventBus刷新列表
                            EventBusBean eventBusBean = new EventBusBean(1000);
                            EventBus.getDefault().post(eventBusBean);
                            finish();
                        }
                    }
                });
                addHttpHandler(cancelable);
            }
        });
        // The custom style has to be set before the custom view is attached and the bar is shown.
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomBarView);
        getBottomBar().show();
    }

    /**
     * 加载默认仓库
     */
    private void loadWarehouse() {
        // Skipped when storeId is empty. Otherwise the first warehouse returned is treated as the
        // default: its did is written into goods and its name is shown.
        if (! TextUtils.isEmpty(storeId)) {
            Callback.Cancelable cancelable = LogicHttpImpl.create(this).queryAllWarehouse(null, storeId, null, false, new IInterFace.QueryAllWarehouseLisenter() {
                @Override
                public void getResult(List<WarehouseBean> list) {
                    if (list != null && list.size() > 0) {
                        // goods can be null here if a reload event cleared it while this request
                        // was still pending, so the write is guarded.
                        if (goods != null) {
                            goods.setDeProtId(list.get(0).getDid());
                        }
                        if (warehouseAddText != null) {
                            warehouseAddText.setText(list.get(0).getName());
                        }
                    }
                }
            });
            addHttpHandler(cancelable);
        }
    }


    /**
     * 填充条码
     */
    private void fillBarcode() {
        if (! TextUtils.isEmpty(goods.getBarcode())) {
            barCodeText.setText(goods.getBarcode());
        }
    }

    /**
     * 填充门店名字
     */
    private void fillStoreName() {
        // A passed store bean gives the name directly. Otherwise the store is queried by cid and
        // storeId, and the first result's name is used.
        if (store != null) {
            storeNameText.setText(store.getName());
        } else {
            loadStore();
        }
    }

    /**
     * 如果没有指定门店时
     */
    private void loadStore() {
        Callback.Cancelable cancelable = LogicHttpImpl.create(this).selectStore(company.getCid(), storeId, null, null, null, null, false, new IInterFace.QueryStoresListener() {
            @Override
            public void getResult(List<StoreBean> storeBeanList) {
                if (storeBeanList != null && storeBeanList.size() > 0 && storeNameText != null) {
                    storeNameText.setText(storeBeanList.get(0).getName());
                }
            }
        });
        addHttpHandler(cancelable);
    }

    private void fillGoodsName() {
        if (! TextUtils.isEmpty(goods.getName())) {
            goodsNameText.setText(goods.getName());
        }
    }

    /**
     * 填充商品图片
     */
    private void fillPictures() {
        // The header text and both divider lines are hidden. Adding and removing do nothing, so
        // the grid only displays photos and opens them.
        pictureView.getHeadTextView().setVisibility(View.GONE);
        pictureView.getBottomLineView().setVisibility(View.GONE);
        pictureView.getMidLineView().setVisibility(View.GONE);
        pictureView.setHeadOnItemClickListener(new HeadImageManagerView.IHeadOnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the image viewer on photoUrls at the tapped position. This relies on
                // photoUrls and the grid items being built together in the same order.
                NavigateUtil.startMsgDetailImageActivity(RedBagGoodsDetailActivity.this, photoUrls, position, false);
            }

            @Override
            public void addItemClick() {

            }

            @Override
            public void removeItemClick(HeadImageManagerView.ImageAdapter adapter, int index, ItemBean itemBean) {

            }
        });
        ArrayList<ItemBean> photos = new ArrayList<ItemBean>();

        // The photos field is a comma-joined list of URLs. For example, "u1,,u2" gives photoUrls
        // [u1, u2] and two ItemBeans, each holding its URL as both url and object.
        String photoString = goods.getPhotos();       //  图片是链接拼接在一起
        if (! TextUtils.isEmpty(photoString)) {
            String[] photoArray = photoString.split(",");
            photoUrls = new ArrayList<String>();
            if (photoArray.length > 0) {
                for (String url : photoArray) {
                    if (! TextUtils.isEmpty(url)) {
                        photoUrls.add(url);
                        ItemBean item = new ItemBean();
                        item.url = url;
                        item.object = url;
                        photos.add(item);
                    }
                }
                Log.d(RedBagGoodsDetailActivity.class.getSimpleName(), photoUrls.toString());
            }
        }
        // Runs even when photos is empty, so the grid is always given a list.
        pictureView.setData(photos, 3, false);
    }

    /**
     * 加载商品功能
     */
    private void loadFunctionDetails() {
        // Skipped when the goods has no id. Each returned function type name is wrapped in 【】, the
        // names are joined with commas, and the count and joined text are passed to function_hint.
        // For example, types A and B give 2 and "【A】,【B】". A null or empty response leaves the
        // text unchanged.
        if (! TextUtils.isEmpty(goods.getGoodsid())) {
            Callback.Cancelable cancelable = LogicHttpImpl.create(this).selectGoodFunctiondetails(company.getCid(), storeId, goods.getGoodsid(), false, new IInterFace.ISelectGoodsFunctionDetailsLisenter() {
                @Override
                public void getResult(List<GoodsFunctionDetailsBean> list) {
                    if (list != null && list.size() > 0) {
                        StringBuffer stringBuffer = new StringBuffer("");
                        boolean first = true;
                        for (GoodsFunctionDetailsBean functionDetailsBean : list) {
                            if (first) {
                                first = false;
                            } else {
                                stringBuffer.append(",");
                            }
                            stringBuffer.append("【" + functionDetailsBean.getFunctiontypename() + "】");
                        }
                        functionTypeText.setText(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.function_hint, list.size(), stringBuffer.toString()));
                    }
                }
            });
            addHttpHandler(cancelable);
        }
    }

    /**
     * 填充分类
     */
    private void fillType() {
        if (! TextUtils.isEmpty(goods.getTypename())) {
            typeNameText.setText(goods.getTypename());
        }
        typeNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 填充进货价
     */
    private void fillPurchasePrice() {
        // Authority 307 controls whether the row is visible, but the price text is still filled
        // either way. The format is the numBerUnit value inside RMB_unit_s, followed by "/" and
        // the unit.
        if (AuthorityManager.getInstance().getMyAuthorityBean(307) == null) {
            ViewUtil.hide(purchasePriceLayout);
            ViewUtil.hide(purchasePriceLine);
        }
        if (! TextUtils.isEmpty(goods.getPurchaseprice())) {
            purchasePriceText.setText(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.RMB_unit_s, NumberUtil.numBerUnit(goods.getPurchaseprice())) + "/" + goods.getUnit());
        }
    }

    /**
     * 填充最低售价
     */
    private void fillUnitPrice() {
        if (! TextUtils.isEmpty(goods.getUnitprice())) {
            unitPriceText.setText(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.RMB_unit_s, NumberUtil.numBerUnit(goods.getUnitprice())) + "/" + goods.getUnit());
        }
    }

    /**
     * 填充销售佣金
     */
    private void fillSalesCommission() {

        // The sales and manual commission rows both depend on authority 313. Empty values default
        // to "0" before formatting, and the hint receives the scale first and the money second.
        if (AuthorityManager.getInstance().getMyAuthorityBean(313) == null) {
            ViewUtil.hide(salesCommissionLayout);
            ViewUtil.hide(commissionLine);
        }
        String commissionsMoney = TextUtils.isEmpty(goods.getCommissions()) ? "0" : goods.getCommissions();
        String commissionsScale = TextUtils.isEmpty(goods.getCommissionscale()) ? "0" : goods.getCommissionscale();
        salesCommissionText.setText(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.commision_monery_hint, NumberUtil.numBerUnit(commissionsScale), NumberUtil.numBerUnit(commissionsMoney)));
    }

    /**
     * 填充手工佣金
     */
    private void fillManualCommission() {
        if (AuthorityManager.getInstance().getMyAuthorityBean(313) == null) {
            ViewUtil.hide(manualCommissionLayout);
            ViewUtil.hide(manualCommissionLine);
        }
        // Same defaults and argument order as the sales commission, taken from the
        // manual-commission fields.
        String hCommitionMoney = TextUtils.isEmpty(goods.getHcommissions()) ? "0" : goods.getHcommissions();
        String hCommitionScale = TextUtils.isEmpty(goods.getHcommissionscale()) ? "0" : goods.getHcommissionscale();
        manualCommissionText.setText(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.commision_monery_hint, NumberUtil.numBerUnit(hCommitionScale), NumberUtil.numBerUnit(hCommitionMoney)));
    }

    /**
     * 填充总成本字段
     */
    private void fillTotalCost() {
        // The total cost row depends on authority 307, but the sum is computed regardless. Empty
        // strings count as 0, and a non-numeric value makes Float.valueOf throw
        // NumberFormatException.
        if (AuthorityManager.getInstance().getMyAuthorityBean(307) == null) {
            ViewUtil.hide(totalCostLayout);
            ViewUtil.hide(costLine);
        }
        String purchaseprice = goods.getPurchaseprice();
        String commissions = goods.getCommissions();                //销售佣金
        String hcommissions = goods.getHcommissions();               //手工佣金
        float purchasepriceFloat = TextUtils.isEmpty(purchaseprice) ? 0 : Float.valueOf(purchaseprice);
        float commissionsFloat = TextUtils.isEmpty(commissions) ? 0 : Float.valueOf(commissions);
        float hcommissionsFloat = TextUtils.isEmpty(hcommissions) ? 0 : Float.valueOf(hcommissions);
        // For example, purchase "10.5", commissions "2" and hcommissions "" give 10.5 + 2 + 0 =
        // 12.5. The hint then shows ¥10.5 for purchase, ¥2 for both commissions together, and
        // ¥12.5 in total, each formatted by numBerUnit.
        float total_cost = purchasepriceFloat + commissionsFloat + hcommissionsFloat;

        // Each amount is wrapped in a font tag coloured font_color_Y, and the combined string is
        // rendered through Html.fromHtml so the colours take effect.
        String costHintString = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.total_cost_text,
                "<font color='" + ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y) + "'>\u00a5" + NumberUtil.numBerUnit(purchasepriceFloat) + "</font>",
                "<font color='" + ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y) + "'>\u00a5" + NumberUtil.numBerUnit(commissionsFloat + hcommissionsFloat) + "</font>",
                "<font color='" + ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y) + "'>\u00a5" + NumberUtil.numBerUnit(total_cost) + "</font>");
        totalCostText.setText(Html.fromHtml(costHintString));
    }

    /**
     * 填充服务次数（该项被隐藏）
     */
    private void fillServiceTime() {
        String serviceString = goods.getServicetimes();
        // An empty value or the exact string "0" means no service. Any other string goes into
        // enable_service_time as the count. The text is set and then hidden together with its
        // divider.
        if (TextUtils.isEmpty(serviceString) || serviceString.equals("0")) {
            serviceTimeText.setText(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.unenable_service));
        } else {
            serviceString = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.enable_service_time, serviceString);
            serviceTimeText.setText(serviceString);
        }
        ViewUtil.hide(serviceTimeText);
        ViewUtil.hide(hintSeverLine);
    }

    private void fillWorth() {
        String vouchers = goods.getVouchers();
        // The check is string equality, so only an empty value or exactly "0" gives the disabled
        // text. A value such as "0.0" counts as enabled and is passed into enable_worth.
        if (TextUtils.isEmpty(vouchers) || vouchers.equals("0")) {
            worthGoldCoinText.setText(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.unenable_worth));
        } else {
            vouchers = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.enable_worth, vouchers);
            worthGoldCoinText.setText(vouchers);
        }
    }

    /**
     * 填充生产商
     */
    private void fillProducer() {
        if (! TextUtils.isEmpty(goods.getProducer())) {
            producerText.setText(goods.getProducer());
        }
    }

    /**
     * 填充当前库存
     */
    private void fillStock() {
        // Shows the stock count with the unit appended, then hides the row and its divider.
        stockNumberText.setText(goods.getStocksize() + goods.getUnit());
        ViewUtil.hide(stockNumberLayout);
        ViewUtil.hide(stockNumberLine);
    }

    /**
     * 填充安全库存
     */
    private void fillSafeStock() {
        // Safe stock uses the same count-plus-unit format, but its row stays visible.
        safeStockNumberText.setText(goods.getStocklesslimit() + goods.getUnit());
    }

    /**
     * 填充介绍
     */
    private void fillIntroduce() {
        if (! TextUtils.isEmpty(goods.getDescription())) {
            introduceText.setText(goods.getDescription());
        }
        // The voice view is initialised with the summary voice and plays on tap. Without a voice
        // the view is hidden.
        if (! TextUtils.isEmpty(goods.getSummaryvoice())) {
            introduceVoiceView.init(this, goods.getSummaryvoice());
            introduceVoiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    introduceVoiceView.play();
                }
            });
        } else {
            ViewUtil.hide(introduceVoiceView);
        }
    }

    /**
     * 填充启用开关
     */
    private void fillEnableSwitch() {
        enableSwitch.setTrackDrawable(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.drawable.wc_widget_switch_track_selector));
        // Only the exact value "1" checks the switch; any other value, null included, leaves it
        // unchecked. Disabling it afterwards makes it display-only.
        if ("1".equals(goods.getEnabled())) {
            enableSwitch.setChecked(true);
        } else {
            enableSwitch.setChecked(false);
        }
        enableSwitch.setEnabled(false);
    }

    private void initViews() {
        // Binds every view by id, with ids taken from several R classes. This must run after
        // setBodyLayout has inflated the body, which initBody guarantees, because findViewById
        // searches the inflated content.
        producerText = (TextView) findViewById(com.ralrimex.wq.message.R.id.add_producer);
        barCodeText = (TextView) findViewById(com.ralrimex.wq.message.R.id.bar_code_view);
        stockNumberText = (TextView) findViewById(com.ralrimex.wq.message.R.id.stock_number_editview);  //  当前库存
        storeNameText = (TextView) findViewById(com.ralrimex.wq.message.R.id.store_name);
        goodsNameText = (TextView) findViewById(com.ralrimex.wq.message.R.id.goods_name);
        pictureView = (HeadImageManagerView) findViewById(com.ralrimex.wq.message.R.id.picture_views);
        functionTypeText = (TextView) findViewById(com.ralrimex.wq.message.R.id.function_type);
        typeNameText = (TextView) findViewById(com.zenralia.phone.R.id.type_name);
        descriptionText = (TextView) findViewById(com.ralrimex.wq.message.R.id.description_textview);
        descriptionEditText = (TextView) findViewById(com.ralrimex.wq.message.R.id.description_edit);
        specificationsText = (TextView) findViewById(com.ralrimex.wq.message.R.id.specifications_text);
        videoNameText = (TextView) findViewById(com.ralrimex.wq.message.R.id.video_name);
        videoImageView = (ImageView) findViewById(com.ralrimex.wq.message.R.id.video_player_view);
        videoLayout = (FrameLayout) findViewById(com.ralrimex.wq.message.R.id.video_palyer_layout);
        purchasePriceText = (TextView) findViewById(com.ralrimex.wq.message.R.id.purchase_price_textview);
        purchasePriceLayout = (LinearLayout) findViewById(com.ralrimex.wq.message.R.id.purchase_price_layout);
        purchasePriceLine = findViewById(com.ralrimex.wq.message.R.id.purchase_price_line);
        unitPriceText = (TextView) findViewById(com.ralrimex.wq.message.R.id.add_goods_unitprice);
        salesCommissionText = (TextView) findViewById(com.ralrimex.wq.message.R.id.sales_commission_textview);
        salesCommissionLayout = (LinearLayout) findViewById(com.ralrimex.wq.message.R.id.sales_commission_layout);
        commissionLine = findViewById(com.ralrimex.wq.message.R.id.commision_line);
        manualCommissionText = (TextView) findViewById(com.ralrimex.wq.message.R.id.manual_commission_textview);
        manualCommissionLayout = (LinearLayout) findViewById(com.ralrimex.wq.message.R.id.manul_commission_layout);
        manualCommissionLine = findViewById(com.ralrimex.wq.message.R.id.manual_commision_line);
        totalCostText = (TextView) findViewById(com.ralrimex.wq.message.R.id.goods_totalcost_text);
        totalCostLayout = (LinearLayout) findViewById(com.ralrimex.wq.message.R.id.goods_totalcost_layout);
        costLine = findViewById(com.ralrimex.wq.message.R.id.cost_line);
        serviceTimeText = (TextView) findViewById(com.ralrimex.wq.message.R.id.service_time_type);
        severTimeHintLayout = (LinearLayout) findViewById(com.ralrimex.wq.message.R.id.need_sever_time_hint);
        severTimeText = (TextView) findViewById(com.ralrimex.wq.message.R.id.need_sever_time_tv);
        visitTimeHintLayout = (LinearLayout) findViewById(com.ralrimex.wq.message.R.id.need_visit_time_hint);
        visitTimeText = (TextView) findViewById(com.ralrimex.wq.message.R.id.need_visit_time_tv);
        hintSeverLine = findViewById(com.ralrimex.wq.message.R.id.hint_sever_line);
        worthGoldCoinText = (TextView) findViewById(com.ralrimex.wq.message.R.id.worth_gold_coin_type);
        safeStockNumberText = (TextView) findViewById(com.ralrimex.wq.message.R.id.safe_stock_number_editview);
        introduceText = (TextView) findViewById(com.ralrimex.wq.message.R.id.introduce_edit);
        introduceVoiceView = (PlayVoiceView) findViewById(com.ralrimex.wq.message.R.id.introduce_voice);
        warehouseAddText = (TextView) findViewById(com.ralrimex.wq.message.R.id.cangku_add);
        warehouseLayout = findViewById(com.ralrimex.wq.message.R.id.cangku_layout);
        enableSwitch = (CommonSwitch) findViewById(com.ralrimex.wq.message.R.id.goods_enable_button);
        safeStockNumberLayout = findViewById(com.ralrimex.wq.message.R.id.safe_stock_number_layout);
        stockNumberLayout = findViewById(com.ralrimex.wq.message.R.id.stock_number_layout);
        stockNumberLine = findViewById(com.ralrimex.wq.message.R.id.stock_number_line);
        customerSetDiscountLayout = (LinearLayout) findViewById(com.ralrimex.wq.message.R.id.customer_set_discount_layout);
        customerDiscountLine = findViewById(com.ralrimex.wq.message.R.id.customer_discount_line);
        consumerLevelLayout = (LinearLayout) findViewById(com.ralrimex.wq.message.R.id.consumer_lever_layout);
        consumerSpecialLayout = (LinearLayout) findViewById(com.ralrimex.wq.message.R.id.consumer_special_layout);
        specialText = (TextView) findViewById(com.ralrimex.wq.message.R.id.add_special);
    }
}
