/*
 * Shows a read-only detail screen for one goods record. initData either takes the GoodsBean from
 * the launching Intent or fetches it by goods id. initView then runs one setter per section in a
 * fixed order, and selectDuty loads enterprise duties so the reminder hint can be redrawn with
 * role names. Some setters start their own requests for the store name, function types and
 * warehouse, and fill views when those answer. Authority codes hide price, cost and commission
 * rows and decide whether a bottom bar appears, while an EventBus event with id 1012 swaps in a
 * new goods id and repeats the load.
 */
package com.ralrimex.inoutstock.activity;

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
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.ConsumerRebateBean;
import com.ralrimex.inoutstock.beans.EnterpriseDutyBean;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.beans.GoodsFunctionDetailsBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.inoutstock.view.ConsumerBebateItemTextView;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WarehouseBean;
import com.ralrimex.workgroup.baselibrary.beans.gcRemindSet;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 商品详情页
 */
public class RedBagGoodsDetailActivity extends BaseActivity {
    /**
     * 商品查看视频图片
     */
    private List<String> mPhotos;


    private TextView mStoreTextView;
    private TextView mGoodsName;
    private HeadImageManagerView mPhotoManagerView;
    private TextView mFunctionTypeView;
    private TextView mTypeView;
    private TextView mDescriptionEditText;
    private TextView mSpecificationsText;
    private TextView mVideoView;
    private ImageView mVideoPlayerView;
    private View mCostLineView;
    private View mCommisionLine;
    private View mManualCommisionLine;
    private TextView mTotalCostTextView;
    private LinearLayout mTotalCostLinearLayout;
    private TextView mCommissionTextView;
    private TextView mManualCommissionTextView;
    private TextView mCoinTextView;
    private TextView mProducerName;
    private TextView mBarCodeView;
    private TextView mStockEditView;
    private TextView mSafeStockEditView;
    private TextView mProfileEditText;
    private TextView mPurchaseEditText;
    private LinearLayout mPurchaseLayout;
    private View mPurchaseLineView;
    private PlayVoiceView mProfileVoiceView;
    private TextView mGoodsUnitprice;
    private LinearLayout mCommissionLayout;
    private LinearLayout mManualCommissionLayout;
    private Button mLeftBottomView;
    private Button mRightBottomView;
    private Button mMidBottomView;
    private View mBottomView;
    private LinearLayout mSpecialConsumerLayout;
    private TextView mGoodCangKu;
    private View mCangKuLayout;
    private CommonSwitch mEnableCommonSwitch;
    private View mSafeStockView;
    private View mStockView;
    private View mStockLineView;
    private LinearLayout mCustomerDiscountLinearLayout;
    private View mCustomerDiscountLineView;

    /**
     * Company of the signed-in user. Its cid is the first argument of every request made here, so
     * it must be set before initData runs.
     */
    private CompanyBean mCompanyBean;

    private TextView mDescriptionTextView;

    private FrameLayout mVideoPlayerLayout;
    private View mView;

    private TextView mServiceTextView;
    private View mServerLine;

    private LinearLayout mHintServiceTimeLayout;
    private TextView mHintServiceTimeView;
    private LinearLayout mVisitTimeLayout;
    private TextView mVisitTimeView;
    private LinearLayout mGoodConsumerLeverLayout;
    /**
     * Duties from selectEnterpriseDutyByCid, used only to turn gcRemindSet.getDuty() into a role
     * name. It stays null until that request answers, and until then the hint setters fall back to
     * a default role.
     */
    private List<EnterpriseDutyBean> mEnterpriseDutyBeans;
    /**
     * The goods being shown. Every set...View method reads it without a null check, so it must be
     * non-null whenever initView or setServiceTimeView runs.
     */
    private GoodsBean mGoodsBean;
    private StoreBean mStoreBean;
    /**
     * Store id used by the goods, store, function-type and warehouse queries. It comes from the
     * "sid" extra, but initData replaces it with the StoreBean's sid when a store bean was passed.
     */
    private String mSid;
    /**
     * Goods id used to fetch the bean when none was passed; the payload of event 1012 replaces it.
     */
    private String mGoodsId;


    /**
     * Splits str with String.split, so separator is a regular expression, and drops empty tokens:
     * "1,,box" with "," gives [1, box]. Returns null for an empty or null str or a null separator.
     * Otherwise it returns a list that may be empty, as for ",,", where split yields no tokens.
     */
    public static List<String> splitToStringArray(String str, String separator) {
        if (TextUtils.isEmpty(str) || separator == null) {
            return null;
        }
        String tokens[] = str.split(separator);
        long value[] = new long[tokens.length];
        List<String> list = new ArrayList<>();
        for (int i = 0; i < tokens.length; i++) {
            if (!TextUtils.isEmpty(tokens[i])) {
                list.add(tokens[i]);
            }
        }
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When BaseApplication reports a first launch, the activity closes at once, before the
        // layout is set, EventBus registration happens or any extra is read.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        // The layout must be inflated first, because findViewByID fills the view fields that the
        // setters reached from initData write into.
        initContentView();
        // Registration lets onEventMainThread receive reload events; onDestroy removes it again.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // The company and all extras are read before initData, which needs the cid, the sid and
        // either the bean or the goods id.
        mCompanyBean = PersonInfoManager.getInstance().getCompanyBean();
        mGoodsBean = (GoodsBean) intent.getSerializableExtra("goods_bean");
        mStoreBean = (StoreBean) intent.getSerializableExtra("store_bean");
        mGoodsId = intent.getStringExtra("goods_id");
        mSid = intent.getStringExtra("sid");
        initData();
    }

    /**
     * EventBus calls this on the main thread for every posted EventBusBean, and only id 1012 is
     * handled. Its object becomes the new goods id, and clearing mGoodsBean makes initData fetch
     * that goods with selectRbGoods instead of redrawing the old one. mStoreBean is kept, so the
     * sid stays the same. The cast throws ClassCastException if the payload is not a String.
     */
    public void onEventMainThread(EventBusBean object) {
        if (object.getId() == 1012) {
            mGoodsBean = null;
            mGoodsId = (String) object.getObject();
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in onCreate, so the bus stops delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void initContentView() {
        // setBodyLayout returns the body root. It is kept in mView because findViewByID looks up
        // every child from it.
        mView = setBodyLayout(R.layout.wc_redbag_goods_detail_layout);
        getTopBar().setTopBarTitle(R.string.goods_detail);
        findViewByID();
        // Top and bottom padding keep the content clear of the top bar and the bottom bar.
        // initBottomView sets the bottom padding back to 0 when no bottom bar is shown.
        mView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
    }

    /**
     * Looks up every view this screen writes to, so it must run before any set...View method. The
     * id description_textview is bound to mDescriptionEditText and description_edit to
     * mDescriptionTextView; setDescription writes to the latter.
     */
    private void findViewByID() {
        mStoreTextView = (TextView) mView.findViewById(R.id.store_name);
        mGoodsName = (TextView) mView.findViewById(R.id.goods_name);
        mPhotoManagerView = (HeadImageManagerView) mView.findViewById(R.id.picture_views);
        mFunctionTypeView = (TextView) mView.findViewById(R.id.function_type);
        mTypeView = (TextView) mView.findViewById(R.id.type_name);
        mDescriptionEditText = (TextView) mView.findViewById(R.id.description_textview);
        mDescriptionTextView = (TextView) mView.findViewById(R.id.description_edit);
        mSpecificationsText = (TextView) mView.findViewById(R.id.specifications_text);
        mVideoView = (TextView) mView.findViewById(R.id.video_name);
        mVideoPlayerView = (ImageView) mView.findViewById(R.id.video_player_view);
        mVideoPlayerLayout = (FrameLayout) mView.findViewById(R.id.video_palyer_layout);
        mPurchaseEditText = (TextView) mView.findViewById(R.id.purchase_price_textview);
        mPurchaseLayout = (LinearLayout) mView.findViewById(R.id.purchase_price_layout);
        mPurchaseLineView = mView.findViewById(R.id.purchase_price_line);
        mGoodsUnitprice = (TextView) mView.findViewById(R.id.add_goods_unitprice);
        mCommissionTextView = (TextView) mView.findViewById(R.id.sales_commission_textview);
        mCommissionLayout = (LinearLayout) mView.findViewById(R.id.sales_commission_layout);
        mCommisionLine = mView.findViewById(R.id.commision_line);
        mManualCommissionTextView = (TextView) mView.findViewById(R.id.manual_commission_textview);
        mManualCommissionLayout = (LinearLayout) mView.findViewById(R.id.manul_commission_layout);
        mManualCommisionLine = mView.findViewById(R.id.manual_commision_line);
        mTotalCostTextView = (TextView) mView.findViewById(R.id.goods_totalcost_text);
        mTotalCostLinearLayout = (LinearLayout) mView.findViewById(R.id.goods_totalcost_layout);
        mCostLineView = mView.findViewById(R.id.cost_line);

        mServiceTextView = (TextView) mView.findViewById(R.id.service_time_type);

        mHintServiceTimeLayout = (LinearLayout) mView.findViewById(R.id.need_sever_time_hint);
        mHintServiceTimeView = (TextView) mView.findViewById(R.id.need_sever_time_tv);
        mVisitTimeLayout = (LinearLayout) mView.findViewById(R.id.need_visit_time_hint);
        mVisitTimeView = (TextView) mView.findViewById(R.id.need_visit_time_tv);
        mServerLine = mView.findViewById(R.id.hint_sever_line);

        mCoinTextView = (TextView) mView.findViewById(R.id.worth_gold_coin_type);
        mProducerName = (TextView) mView.findViewById(R.id.add_producer);
        mBarCodeView = (TextView) mView.findViewById(R.id.bar_code_view);
        mStockEditView = (TextView) mView.findViewById(R.id.stock_number_editview);
        mSafeStockEditView = (TextView) mView.findViewById(R.id.safe_stock_number_editview);
        mProfileEditText = (TextView) mView.findViewById(R.id.introduce_edit);
        mProfileVoiceView = (PlayVoiceView) mView.findViewById(R.id.introduce_voice);
        mGoodCangKu = (TextView) mView.findViewById(R.id.cangku_add);
        mCangKuLayout = mView.findViewById(R.id.cangku_layout);
        mEnableCommonSwitch = (CommonSwitch) mView.findViewById(R.id.goods_enable_button);
        mSafeStockView = mView.findViewById(R.id.safe_stock_number_layout);
        mStockView = mView.findViewById(R.id.stock_number_layout);
        mStockLineView = mView.findViewById(R.id.stock_number_line);

        mCustomerDiscountLinearLayout = (LinearLayout) mView.findViewById(R.id.customer_set_discount_layout);
        mCustomerDiscountLineView = mView.findViewById(R.id.customer_discount_line);
        mGoodConsumerLeverLayout = (LinearLayout) mView.findViewById(R.id.consumer_lever_layout);
        mSpecialConsumerLayout = (LinearLayout) mView.findViewById(R.id.consumer_special_layout);
        mAddSpecialConsumer = (TextView) mView.findViewById(R.id.add_special);
    }

    /**
     * Chooses where the goods come from. A passed StoreBean overrides the sid first. With no bean
     * but a goods id, the goods is fetched: the first result is shown, and an empty or null result
     * shows a failure toast and closes the screen. Otherwise the bean already held is shown at
     * once. In both paths initView runs before selectDuty, so the first hint text is built before
     * the duties are known.
     */
    private void initData() {
        if (mStoreBean != null) {
            mSid = mStoreBean.getSid();
        }
        if (mGoodsBean == null && !TextUtils.isEmpty(mGoodsId)) {
            IInOutStockImpl.getInstance(this).selectRbGoods(mCompanyBean.getCid(), mSid, mGoodsId, null, null, null, true
                    , new IInOutStockImpl.QueryGoodsLisenter() {
                        @Override
                        public void getResult(List<GoodsBean> goodsBeans) {
                            // Only the first element is used when several goods come back.
                            if (goodsBeans != null && goodsBeans.size() > 0) {
                                mGoodsBean = goodsBeans.get(0);
                                initView();
                                selectDuty();
                            } else {
                                showToast(R.string.failure, false);
                                finish();
                            }
                        }
                    });
        } else {
            initView();
            selectDuty();
        }
    }

    /**
     * Loads the enterprise duties used to turn gcRemindSet.getDuty() into a role name. On success
     * setServiceTimeView runs again, so the hint chosen by ishome is shown with the loaded roles.
     */
    private void selectDuty() {
        addHttpHandler(IInOutStockImpl.getInstance(this).selectEnterpriseDutyByCid(mCompanyBean.getCid(), false, new
                IInOutStockImpl.IselectEnterpriseDutyByCidListener() {
                    @Override
                    public void getResult(List<EnterpriseDutyBean> enterpriseDutyBeens) {
                        // On success the hint is redrawn with the loaded roles. The mGoodsBean
                        // check skips the redraw while a reload is still fetching the goods.
                        if (enterpriseDutyBeens != null) {
                            mEnterpriseDutyBeans = enterpriseDutyBeens;
                            if (mGoodsBean != null) {
                                setServiceTimeView();
                            }
                        } else {
                            // A null result becomes an empty list, which the hint setters treat
                            // like having no duties, so they show the default role.
                            mEnterpriseDutyBeans = new ArrayList<>();
                        }
                    }
                }));
    }

    /**
     * Fills each section from mGoodsBean in this order. setStoreView, setFunctionTypeView and
     * setWareHouseView may start requests, so their text can arrive after this method returns.
     * initBottomView runs last and may change the bottom padding set in initContentView.
     */
    private void initView() {
        setStoreView();
        setGoodsNameView();
        setSpecifications();
        setDescription();
        setVideoView();
        setGoodsPicturesView();
        setFunctionTypeView();
        setTypeView();
        setPurchaseView();
        setGoodsSalePriceView();
        setCommissionView();
        setManulCommissionView();
        setTotalCostView();
        setServiceTimeView();
        setCoinView();
        setProducerView();
        setStockView();
        setSafeStockView();
        setProfileView();
        setGoodsOpenView();
        setBarCodeView();
        setWareHouseView();
        initBottomView();
    }

    private void setVideoView() {
        String videos = mGoodsBean.getVedio();
        if (!TextUtils.isEmpty(videos) && (videos.contains("http://") || videos.contains("https://"))) {
            String video[] = videos.split(";");
            if (video != null && video.length > 0) {
                ViewUtil.show(mVideoPlayerLayout);
                ViewUtil.hide(mVideoView);
            }
            if (video != null && video.length > 1) {
                String img = video[1];
                if (!TextUtils.isEmpty(img)) {
                    x.image().bind(mVideoPlayerView, img);
                }

                ViewUtil.show(mVideoPlayerLayout);
                ViewUtil.hide(mVideoView);
            }

        } else {
            ViewUtil.show(mVideoView);
            mVideoView.setText(ResourceUtil.getStringById(R.string.not_video));
            mVideoView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        }
        mVideoPlayerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String videos = mGoodsBean.getVedio();
                if (TextUtils.isEmpty(videos)) {
                    return;
                }
                if (!TextUtils.isEmpty(videos) && (videos.contains("http://") || videos.contains("https://"))) {
                    String video[] = videos.split(";");
                    if (video == null || video.length <= 0) {
                        return;
                    }
                    String videoUri = video[0];
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.parse(videoUri), "video/*");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The remark is set even when it is null or empty, which clears any earlier text.
     */
    private void setDescription() {
        String description = mGoodsBean.getRemark();
            mDescriptionTextView.setText(description);
    }

    /**
     * Expects specifications as four comma-separated parts and shows them as "a/b X c/d":
     * "1,box,12,bottle" shows "1/box X 12/bottle". Empty parts are dropped before counting, so
     * "1,,box,12,bottle" gives the same result. Fewer than four parts leave the text as it was,
     * and parts after the fourth are ignored.
     */
    private void setSpecifications() {

        if (!TextUtils.isEmpty(mGoodsBean.getSpecifications())) {
            String sequence = mGoodsBean.getSpecifications();
            // splitToStringArray returns non-null here, because the string was checked as
            // non-empty above.
            List<String> sequences = splitToStringArray(sequence, ",");
            if (sequences.size() < 4) {
                return;
            }
            String str = sequences.get(0) + "/" + sequences.get(1) + " X " + sequences.get(2)
                    + "/" + sequences.get(3);
            mSpecificationsText.setText(str);
        }
    }

    /**
     * Builds the custom bottom bar from authority codes 316 and 315. With neither code, no bar is
     * added and the bottom padding is removed. With either code, the middle exit button is shown
     * only when 316 is held. The right modify button is always hidden, though its listener would
     * open the modify screen for mGoodsBean.
     */
    private void initBottomView() {
        AuthorityBean authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(316);
        AuthorityBean buyAuthorityBean = AuthorityManager.getInstance().getMyAuthorityBean(315);
        if (authorityBean == null && buyAuthorityBean == null) {
            mView.setPadding(0, getTopBarHeight(), 0, 0);
            return;
        }

        // Inflated with a null parent, so it is attached only by setBottomBarCustomView below.
        mBottomView = getLayoutInflater().inflate(R.layout.wc_bottom_dialog_button_layout, null);
        mLeftBottomView = (Button) mBottomView.findViewById(R.id.bottom_left_btn);
        mRightBottomView = (Button) mBottomView.findViewById(R.id.bottom_right_btn);
        mMidBottomView = (Button) mBottomView.findViewById(R.id.bottom_middle_btn);
        mMidBottomView.setText(R.string.exit);
        mLeftBottomView.setText("预览");
        mRightBottomView.setText(R.string.modify);
        if (authorityBean == null) {
            ViewUtil.hide(mMidBottomView);
        }
        ViewUtil.hide(mRightBottomView);
        mLeftBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mMidBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRightBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startRedBagGoodsModifyActivity(RedBagGoodsDetailActivity.this, mGoodsBean);
            }
        });
        // The custom style is set before the custom view is handed over and the bar is shown.
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(mBottomView);
        getBottomBar().show();
    }

    /**
     * Looks up the warehouses of the current store and takes the first one: its did is stored in
     * mGoodsBean as deProtId and its name fills the warehouse label. Nothing happens for an empty
     * sid or an empty result. The null checks guard the callback, which can return after event
     * 1012 has cleared mGoodsBean.
     */
    private void setWareHouseView() {
        if (!TextUtils.isEmpty(mSid)) {
            IInOutStockImpl.getInstance(this).queryAllWarehouse(null, mSid, null, false, new
                    IInOutStockImpl.QueryAllWarehouseLisenter() {
                        @Override
                        public void getResult(List<WarehouseBean> warehouseBeen) {
                            if (warehouseBeen != null && warehouseBeen.size() > 0) {
                                if (mGoodsBean != null)
                                    mGoodsBean.setDeProtId(warehouseBeen.get(0).getDid());
                                if (mGoodCangKu != null)
                                    mGoodCangKu.setText(warehouseBeen.get(0).getName());
                            }
                        }
                    });
        }
    }

    private void setBarCodeView() {
        if (!TextUtils.isEmpty(mGoodsBean.getBarcode())) {
            mBarCodeView.setText(mGoodsBean.getBarcode());
        }
    }

    /**
     * A passed StoreBean gives the store name at once; otherwise the name comes from queryStore.
     */
    private void setStoreView() {
        if (mStoreBean != null) {
            mStoreTextView.setText(mStoreBean.getName());
        } else {
            queryStore();
        }
    }

    /**
     * Fetches stores for the company and mSid and shows the first store's name. The mStoreTextView
     * check guards the late callback, and an empty result leaves the label unchanged.
     */
    private void queryStore() {
        addHttpHandler(IInOutStockImpl.getInstance(this).selectStore(mCompanyBean.getCid(), mSid, null, null, null,
                null, false, new IInOutStockImpl.QueryStoresListener() {
                    @Override
                    public void getResult(List<StoreBean> storeBeans) {
                        if (storeBeans != null && storeBeans.size() > 0 && mStoreTextView != null) {
                            mStoreTextView.setText(storeBeans.get(0).getName());
                        }
                    }
                }));
    }

    private void setGoodsNameView() {
        if (!TextUtils.isEmpty(mGoodsBean.getName())) {
            mGoodsName.setText(mGoodsBean.getName());
        }
    }

    /**
     * Hides the header and divider lines of the image grid, wires taps to the full-screen viewer
     * and loads the comma-separated photo URLs. Empty entries are skipped in both mPhotos and the
     * grid data, so a grid position is also the right index into mPhotos. For "a,,b" the grid
     * shows two images, and tapping the second opens index 1, which is b. With no photos the grid
     * gets an empty list.
     */
    private void setGoodsPicturesView() {
        mPhotoManagerView.getHeadTextView().setVisibility(View.GONE);
        mPhotoManagerView.getBottomLineView().setVisibility(View.GONE);
        mPhotoManagerView.getMidLineView().setVisibility(View.GONE);

        mPhotoManagerView.setHeadOnItemClickListener(new HeadImageManagerView.IHeadOnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //九宫格图片点击事件
                NavigateUtil.startMsgDetailImageActivity(RedBagGoodsDetailActivity.this, mPhotos, position, false);
            }

            @Override
            public void removeItemClick(HeadImageManagerView.ImageAdapter imageAdapter, int index, ItemBean item) {

            }

            @Override
            public void addItemClick() {

            }
        });
        ArrayList<ItemBean> data = new ArrayList<>();
        String photos = mGoodsBean.getPhotos();
        if (!TextUtils.isEmpty(photos)) {
            String photo[] = photos.split(",");
            mPhotos = new ArrayList<>();
            if (photo.length > 0) {
                for (String str : photo) {
                    if (!TextUtils.isEmpty(str)) {
                        mPhotos.add(str);
                        ItemBean itemBean = new ItemBean();
                        itemBean.url = str;
                        itemBean.object = str;
                        data.add(itemBean);
                    }
                }
                Log.d(RedBagGoodsDetailActivity.class.getSimpleName(), mPhotos.toString());
            }
        }
        mPhotoManagerView.setData(data, 3, false);
    }

    /**
     * Fetches the function types of this goods and shows them with their count through
     * function_hint. For entries named A and B, the list text is "【A】,【B】" and the count is 2. A
     * comma goes before every name except the first. An empty or null result leaves the view
     * unchanged.
     */
    private void setFunctionTypeView() {
        if (!TextUtils.isEmpty(mGoodsBean.getGoodsid())) {
            IInOutStockImpl.getInstance(this).selectGoodFunctiondetails(mCompanyBean.getCid(), mSid, mGoodsBean.getGoodsid(),
                    false, new IInOutStockImpl.ISelectGoodsFunctionDetailsLisenter() {
                        @Override
                        public void getResult(List<GoodsFunctionDetailsBean> functionDetailsBeens) {
                            if (functionDetailsBeens != null && functionDetailsBeens.size() > 0) {
                                StringBuffer buffer = new StringBuffer();
                                boolean isFirst = true;
                                for (GoodsFunctionDetailsBean entity : functionDetailsBeens) {
                                    if (isFirst) {
                                        isFirst = false;
                                    } else {
                                        buffer.append(",");
                                    }
                                    buffer.append("【" + entity.getFunctiontypename() + "】");
                                }
                                mFunctionTypeView.setText(ResourceUtil.getStringById(R.string.function_hint, functionDetailsBeens.size(), buffer.toString()));
                            }
                        }
                    });
        }
    }

    private void setTypeView() {
        if (!TextUtils.isEmpty(mGoodsBean.getTypename())) {
            mTypeView.setText(mGoodsBean.getTypename());
        }
        mTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Authority code 307 controls whether the purchase price row and its line are visible; the
     * text is still filled when they are hidden. The price goes through NumberUtil.numBerUnit and
     * RMB_unit_s, followed by "/" and the unit, so a unit of "box" ends the text with "/box".
     */
    private void setPurchaseView() {
        if (AuthorityManager.getInstance().getMyAuthorityBean(307) == null) {
            ViewUtil.hide(mPurchaseLayout);
            ViewUtil.hide(mPurchaseLineView);
        }
        if (!TextUtils.isEmpty(mGoodsBean.getPurchaseprice())) {
            mPurchaseEditText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
                    NumberUtil.numBerUnit(mGoodsBean.getPurchaseprice())) + "/" + mGoodsBean.getUnit());
        }
    }

    /**
     * Uses the same format as the purchase price, but for the unit price and with no authority
     * check.
     */
    private void setGoodsSalePriceView() {
        if (!TextUtils.isEmpty(mGoodsBean.getUnitprice())) {
            mGoodsUnitprice.setText(ResourceUtil.getStringById(R.string.RMB_unit_s
                    , NumberUtil.numBerUnit(mGoodsBean.getUnitprice())) + "/" + mGoodsBean.getUnit());
        }
    }

    /**
     * Authority code 313 hides the commission row. An empty commission amount or scale counts as
     * "0", so the format string always receives two numbers, the scale first and the amount
     * second.
     */
    private void setCommissionView() {
        if (AuthorityManager.getInstance().getMyAuthorityBean(313) == null) {
            ViewUtil.hide(mCommissionLayout);
            ViewUtil.hide(mCommisionLine);
        }
        String commissionMonery = TextUtils.isEmpty(mGoodsBean.getCommissions()) ? "0" : mGoodsBean.getCommissions();
        String commissionScal = TextUtils.isEmpty(mGoodsBean.getCommissionscale()) ? "0" : mGoodsBean.getCommissionscale();
        mCommissionTextView.setText(ResourceUtil.getStringById(R.string.commision_monery_hint,
                NumberUtil.numBerUnit(commissionScal), NumberUtil.numBerUnit(commissionMonery)));
    }

    /**
     * Works like setCommissionView but reads the Hcommissions and Hcommissionscale fields; the
     * same authority code 313 hides it.
     */
    private void setManulCommissionView() {
        if (AuthorityManager.getInstance().getMyAuthorityBean(313) ==
                null) {
            ViewUtil.hide(mManualCommissionLayout);
            ViewUtil.hide(mManualCommisionLine);
        }
        String mManualCommissionMonery = TextUtils.isEmpty(mGoodsBean.getHcommissions()) ? "0" :
                mGoodsBean.getHcommissions();
        String mManualCommissionScal = TextUtils.isEmpty(mGoodsBean.getHcommissionscale()) ? "0" :
                mGoodsBean.getHcommissionscale();
        mManualCommissionTextView.setText(ResourceUtil.getStringById(R.string.commision_monery_hint,
                NumberUtil.numBerUnit(mManualCommissionScal), NumberUtil.numBerUnit(mManualCommissionMonery)));
    }

    /**
     * Adds purchase price, commission and manual commission as floats, counting empty ones as 0.
     * total_cost_text then shows three coloured parts: the purchase price, the two commissions
     * together and the total. For purchase 10, commission 2 and manual commission 1.5, the parts
     * are 10, 3.5 and 13.5 before numBerUnit formatting. Non-numeric text throws
     * NumberFormatException from Float.valueOf. Authority 307 hides the row, but the text is still
     * built.
     */
    private void setTotalCostView() {
        if (AuthorityManager.getInstance().getMyAuthorityBean(307) == null) {
            ViewUtil.hide(mTotalCostLinearLayout);
            ViewUtil.hide(mCostLineView);
        }

        String purchasePrice = mGoodsBean.getPurchaseprice();
        String commissions = mGoodsBean.getCommissions();
        String manualCommissions = mGoodsBean.getHcommissions();
        float purchasePriceF = 0, commissionsF = 0, manualCommissionsF = 0, totalCostF;
        if (!TextUtils.isEmpty(purchasePrice)) {
            purchasePriceF = Float.valueOf(purchasePrice);
        }
        if (!TextUtils.isEmpty(commissions)) {
            commissionsF = Float.valueOf(commissions);
        }
        if (!TextUtils.isEmpty(manualCommissions)) {
            manualCommissionsF = Float.valueOf(manualCommissions);

        }
        totalCostF = (purchasePriceF + commissionsF + +manualCommissionsF);
        String totalCost = ResourceUtil.getStringById(R.string.total_cost_text,
                "<font color='" + ResourceUtil.getColorById(R.color.font_color_Y) + "'>" + "¥"
                        + NumberUtil.numBerUnit(purchasePriceF) + "</font>",
                "<font color='" + ResourceUtil.getColorById(R.color.font_color_Y) + "'>" + "¥"
                        + NumberUtil.numBerUnit((commissionsF + manualCommissionsF)) + "</font>",
                "<font color='" + ResourceUtil.getColorById(R.color.font_color_Y) + "'>" + "¥"
                        + NumberUtil.numBerUnit(totalCostF) + "</font>");
        // Html.fromHtml turns the font tags inserted above into coloured spans.
        mTotalCostTextView.setText(Html.fromHtml(totalCost));
    }

    /**
     * Shows the service-time text and one of two reminder hints. An empty or "0" service time
     * shows unenable_service; otherwise the value goes into enable_service_time. getIshome() "0"
     * shows the visit hint and "1" the service hint; any other value leaves both layouts as they
     * were and the divider hidden. This runs once from initView and again when duties arrive, so
     * role names can change after the first draw.
     */
    private void setServiceTimeView() {
        String serviceTime = mGoodsBean.getServicetimes();
        if (!TextUtils.isEmpty(serviceTime) && !serviceTime.equals("0")) {
            String serTime = ResourceUtil.getStringById(R.string.enable_service_time, serviceTime);
            mServiceTextView.setText(serTime);
        } else {

            mServiceTextView.setText(ResourceUtil.getStringById(R.string.unenable_service));
        }
        // The divider is hidden first, so only the hint setter that is chosen shows it again.
        ViewUtil.hide(mServerLine);
        if (mGoodsBean.getIshome().equals("0")) {
            setHintVisitTime();
        } else if (mGoodsBean.getIshome().equals("1")) {
            setHintServiceTime();
        }
    }

    /**
     * Shows the service reminder and hides the visit reminder. The role is the name of the duty
     * whose id equals gcRemindSet.getDuty(), and the last match wins. With no duty id or no loaded
     * duties the role is the beautician string; with duties loaded but no match it stays empty. A
     * missing interval becomes "0" and a missing time "10:00", so interval 3 with no time gives 3,
     * "10:00" and the role. Without a gcRemindSet all three defaults are used.
     */
    private void setHintServiceTime() {
        ViewUtil.show(mHintServiceTimeLayout);
        ViewUtil.show(mServerLine);
        ViewUtil.hide(mVisitTimeLayout);
        String remindContent;
        gcRemindSet gcRemindSet = mGoodsBean.getGcRemindSet();
        if (gcRemindSet != null) {
            String goodsRole = "";
            if (!TextUtils.isEmpty(gcRemindSet.getDuty()) && mEnterpriseDutyBeans != null &&
                    mEnterpriseDutyBeans.size() > 0) {
                for (EnterpriseDutyBean bean : mEnterpriseDutyBeans) {
                    if (bean.getId().equals(gcRemindSet.getDuty())) {
                        goodsRole = bean.getName();
                    }
                }
            } else {
                goodsRole = ResourceUtil.getStringById(R.string.beautician);
            }
            String endDayCount = TextUtils.isEmpty(gcRemindSet.getInterval()) ? "0" : gcRemindSet.getInterval();
            String endDaytime = TextUtils.isEmpty(gcRemindSet.getTime()) ? "10:00" : gcRemindSet.getTime();
            remindContent = ResourceUtil.getStringById(R.string.hint_server_content, endDayCount, endDaytime, goodsRole);
        } else {
            remindContent = ResourceUtil.getStringById(R.string.hint_server_content, 0, "10:00",
                    ResourceUtil.getStringById(R.string.beautician));
        }
        mHintServiceTimeView.setText(remindContent);
    }

    /**
     * Follows the rules of setHintServiceTime, but fills the visit reminder, hides the service
     * reminder and uses the adviser string as the default role.
     */
    private void setHintVisitTime() {
        ViewUtil.show(mVisitTimeLayout);
        ViewUtil.show(mServerLine);
        ViewUtil.hide(mHintServiceTimeLayout);
        String ishome = mGoodsBean.getIshome();
        gcRemindSet gcRemindSet = mGoodsBean.getGcRemindSet();
        String remindContent = "";
        if (gcRemindSet != null) {
            String goodsRole = "";
            if (!TextUtils.isEmpty(gcRemindSet.getDuty()) && mEnterpriseDutyBeans != null &&
                    mEnterpriseDutyBeans.size() > 0) {
                for (EnterpriseDutyBean bean : mEnterpriseDutyBeans) {
                    if (bean.getId().equals(gcRemindSet.getDuty())) {
                        goodsRole = bean.getName();
                    }
                }
            } else {
                goodsRole = ResourceUtil.getStringById(R.string.adviser);
            }
            String endDayCount = TextUtils.isEmpty(gcRemindSet.getInterval()) ? "0" : gcRemindSet.getInterval();
            String endDaytime = TextUtils.isEmpty(gcRemindSet.getTime()) ? "10:00" : gcRemindSet.getTime();
            remindContent = ResourceUtil.getStringById(R.string.hint_server_content, endDayCount, endDaytime, goodsRole);
        } else {
            remindContent = ResourceUtil.getStringById(R.string.hint_server_content, 0, "10:00",
                    ResourceUtil.getStringById(R.string.adviser));
        }
        mVisitTimeView.setText(remindContent);
    }

    /**
     * An empty or "0" voucher value shows unenable_worth; any other value is passed into
     * enable_worth.
     */
    private void setCoinView() {
        String coin = mGoodsBean.getVouchers();
        if (!TextUtils.isEmpty(coin) && !coin.equals("0")) {
            String unWorth = ResourceUtil.getStringById(R.string.enable_worth, coin);
            mCoinTextView.setText(unWorth);
        } else {
            mCoinTextView.setText(ResourceUtil.getStringById(R.string.unenable_worth));
        }
    }

    /**
     * Authority code 312 hides the customer discount layout and its line, but the rebate query
     * still runs and fills the level and special rows.
     */
    private void setRebateView() {
        if (AuthorityManager.getInstance().getMyAuthorityBean(312) ==
                null) {
            ViewUtil.hide(mCustomerDiscountLinearLayout);
            ViewUtil.hide(mCustomerDiscountLineView);
        }
        queryConsumerType();
    }

    /**
     * An empty producer leaves the layout's own text in place, as setGoodsNameView and
     * setBarCodeView also do.
     */
    private void setProducerView() {
        if (!TextUtils.isEmpty(mGoodsBean.getProducer())) {
            mProducerName.setText(mGoodsBean.getProducer());
        }
    }

    /**
     * Writes the stock amount followed by the unit with no separator, so 20 and "box" become
     * "20box". It then hides the row and its line, so the value is not visible on this screen.
     */
    private void setStockView() {
        mStockEditView.setText(mGoodsBean.getStocksize() + mGoodsBean.getUnit());
        ViewUtil.hide(mStockView);
        ViewUtil.hide(mStockLineView);

    }

    /**
     * Uses the same amount-plus-unit format for the safety stock limit, and this row stays
     * visible.
     */
    private void setSafeStockView() {
        mSafeStockEditView.setText(mGoodsBean.getStocklesslimit() + mGoodsBean.getUnit());
    }

    /**
     * A non-empty summary voice is loaded into the PlayVoiceView and played on tap; without one
     * the voice view is hidden.
     */
    private void setProfileView() {
        if (!TextUtils.isEmpty(mGoodsBean.getDescription())) {
            mProfileEditText.setText(mGoodsBean.getDescription());
        }
        if (!TextUtils.isEmpty(mGoodsBean.getSummaryvoice())) {
            mProfileVoiceView.init(this, mGoodsBean.getSummaryvoice());
            mProfileVoiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProfileVoiceView.play();
                }
            });
        } else {
            ViewUtil.hide(mProfileVoiceView);
        }
    }

    /**
     * Shows the enabled flag read-only. Only "1" checks the switch; any other value, null
     * included, unchecks it, and setEnabled(false) stops the user from changing it.
     */
    private void setGoodsOpenView() {
        mEnableCommonSwitch.setTrackDrawable(ResourceUtil.getDrawableById(R.drawable.wc_widget_switch_track_selector));
        if ("1".equals(mGoodsBean.getEnabled())) {
            mEnableCommonSwitch.setChecked(true);
        } else {
            mEnableCommonSwitch.setChecked(false);
        }
        mEnableCommonSwitch.setEnabled(false);
    }

    /**
     * Rebates keyed by consumer level id. Only the first rebate seen for a level is stored, and
     * entries stay between queries because nothing here clears the map.
     */
    private Map<String, ConsumerRebateBean> reBateMap = new HashMap<String, ConsumerRebateBean>();
    /**
     * Rebates that carry no consumer level id. Despite the name it is a list, and each query
     * appends to it.
     */
    private List<ConsumerRebateBean> specialMap = new ArrayList<ConsumerRebateBean>();

    private TextView mAddSpecialConsumer;

    /**
     * Rebuilds the special consumer rows from specialMap. Each entry becomes a type-1 item with
     * the consumer name and rebate, and its image view gets the row index as id and is hidden.
     * Removing all views first keeps rows from doubling on a rerun, though specialMap still holds
     * every entry added so far.
     */
    protected void initSpecialItem() {
        mSpecialConsumerLayout.removeAllViews();
        for (int i = 0; i < specialMap.size(); i++) {
            ConsumerRebateBean rebate = specialMap.get(i);
            ConsumerBebateItemTextView bebateView = new ConsumerBebateItemTextView(this);
            bebateView.setType(1);
            bebateView.setItemName(rebate.getConsumername());
            bebateView.setRebate(rebate.getRebate());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            mSpecialConsumerLayout.addView(bebateView, i, lp);
            bebateView.getImageView().setId(i);
            bebateView.getImageView().setVisibility(View.GONE);
        }
    }

    /**
     * Loads the customer levels, then the rebates for this goods, and also registers the inner
     * request with addHttpHandler. Rebates with a level id go into reBateMap and the rest into
     * specialMap. When the rebate list is null but the call succeeded, each level gets a rebate of
     * "0". The level rows are then rebuilt from levelBeans and the special rows from specialMap.
     */
    private void queryConsumerType() {
        addHttpHandler(IInOutStockImpl.getInstance(this).qureyCustomerLevelByCid(
                mCompanyBean.getCid(), false, new IInOutStockImpl.ICustomerGroupListener() {
                    @Override
                    public void getResult(final List<CustomerTypeBean> levelBeans) {
                        // The store and goods ids for this request come from mGoodsBean, not from
                        // mSid.
                        Callback.Cancelable handler = IInOutStockImpl.getInstance(RedBagGoodsDetailActivity.this)
                                .selectConsumerRebate(mCompanyBean.getCid(), mGoodsBean.getSid(), mGoodsBean.getGoodsid(),
                                        false, new IInOutStockImpl.ICustomerRebateIsSuccessListener() {
                                            @Override
                                            public void getResult(boolean isSuccess,
                                                                  List<ConsumerRebateBean> consumerRebateBeens) {
                                                if (consumerRebateBeens != null) {
                                                    for (ConsumerRebateBean bean : consumerRebateBeens) {
                                                        if (StringUtil.isNotEmpty(bean.getConsumerlevelid())) {
                                                            if (!reBateMap.containsKey(bean.getConsumerlevelid())) {
                                                                reBateMap.put(bean.getConsumerlevelid(), bean);
                                                            }
                                                        } else {
                                                            specialMap.add(bean);
                                                        }
                                                    }
                                                } else if (isSuccess) {
                                                    for (CustomerTypeBean typeBean : levelBeans) {
                                                        ConsumerRebateBean consumerRebateBean = new ConsumerRebateBean();
                                                        consumerRebateBean.setConsumerlevelid(typeBean.getId());
                                                        consumerRebateBean.setRebate("0");
                                                        reBateMap.put(typeBean.getId(), consumerRebateBean);
                                                    }
                                                }
                                                mGoodConsumerLeverLayout.removeAllViews();
                                                initRebateItemView(levelBeans);
                                                initSpecialItem();
                                            }
                                        });
                        addHttpHandler(handler);
                    }
                }));
    }

    /**
     * Adds one type-0 row per level, skipping any level whose typeId and id are both null. The
     * rebate is set only when reBateMap holds the level's id, so a level without a rebate keeps
     * the row's default. The caller clears the layout first, so rows are not added twice.
     */
    private void initRebateItemView(List<CustomerTypeBean> levelBeans) {
        for (CustomerTypeBean bean : levelBeans) {
            if (bean.getTypeId() == null && bean.getId() == null) {
                continue;
            }
            ConsumerBebateItemTextView bebateView = new ConsumerBebateItemTextView(this);
            bebateView.setType(0);
            bebateView.setItemName(bean.getName());
            if (reBateMap.containsKey(bean.getId())) {
                bebateView.setRebate(reBateMap.get(bean.getId()).getRebate());
            }
            mGoodConsumerLeverLayout.addView(bebateView);
        }
    }

}
