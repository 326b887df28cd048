/*
 * Shows the details of one goods item. initData resolves the goods bean, either from the launch
 * intent or, when only an id is passed, from the first result of queryGoods. initView then fills
 * every row, and selectDuty loads duty names that re-render the reminder hints. When getIswechat
 * is "1", rows such as stock, supplier, warehouse, service time, profile and the enable switch are
 * hidden. Authority beans decide which price, cost and commission rows and which bottom buttons
 * appear. Modify and delete both close this screen with RESULT_OK so the caller can react.
 */
package com.ralrimex.inoutstock.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.ralrimex.workgroup.baselibrary.util.ChoiceImageUtil;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.zhy.m.permission.PermissionGrant;

import org.xutils.common.Callback;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情界面
 */
public class GoodsDetailActivity extends BaseActivity {
    private TextView mStoreTextView; //店名
    private TextView mGoodsName; //商品名
    private HeadImageManagerView mPhotoManagerView; //商品相册
    private TextView mFunctionTypeView; //服务类型
    private TextView mTypeView; //分类
    private TextView mPurchaseEditText; //进价
    private LinearLayout mPurchaseLayout; //进价
    private View mPurchaseLineView;
    private TextView mProfitView; //利润率
    private TextView mGoodsUnitprice; //单价
    private TextView mManualService; //人工服务费
    private TextView mCommissionTextView; //佣金
    private LinearLayout mCommissionLayout; //佣金
    private View mCommisionLine;
    private TextView mManualCommissionTextView; //人工佣金
    private LinearLayout mManualCommissionLayout; //人工佣金
    private View mManualCommisionLine;
    private TextView mTotalCostTextView; //总成本
    private LinearLayout mTotalCostLinearLayout; //总成本
    private View mCostLineView;
    private TextView mServiceTextView; //服务
    private View mServiceLayout; //服务布局
    private View mServerLine;
    private TextView mCoinTextView; //值金币
    private LinearLayout mCustomerDiscountLinearLayout; //不同级别客户不同折扣
    private View mCustomerDiscountLineView;
    private LinearLayout mGoodConsumerLeverLayout; //商品适用的消费者级别
    private LinearLayout mSpecialConsumerLayout; //某些特定消费者
    private TextView mAddSpecialConsumer;
    private TextView mProducerName; //供应商
    private View mSupplierLayout; //供应商
    private View mSupplierLine;
    private TextView mBarCodeView; //商品条码
    private TextView mStockEditView; //库存编辑
    private TextView mSafeStockEditView; //安全库存编辑
    private TextView mProfileEditText; //简介
    private View mIntroduceLayout; //简介
    private View mIntroduceLine;
    private PlayVoiceView mProfileVoiceView; //简介语音按钮
    private TextView mGoodCangKu; //仓库选择
    private View mCangKuLayout; // 仓库
    private View mCangkuLine;
    private CommonSwitch mEnableCommonSwitch; //开启与否
    private View mEnableLayout;
    private View mSafeStockView; //安全库存布局
    private View mStockView; //库存
    private View mStockLineView;
    private View mSafeStockLine;
    private TextView mAttribute; //属性
    private View mwAttributeLayout;//属性布局
    private View mwAttributeLine;
    private TextView mIntegralText; //积分
    private View mIntegralLayout;
    private View mIntegralLine;
    private TextView mTagsview; //标签
    private View mWTagsLayout;//标签布局
    private View mWTagsLine;
    private LinearLayout mHintServiceTimeLayout; //请服务提示
    private TextView mHintServiceTimeView;
    private LinearLayout mVisitTimeLayout; //回访提示
    private TextView mVisitTimeView;
    /**
     * Company of the signed-in user; its cid goes into most requests made from this screen.
     */
    private CompanyBean mCompanyBean;
    /**
     * Non-empty photo URLs split from getPhotos, in grid order; stays null when the goods has no
     * photos, and is the list handed to the image viewer on item click.
     */
    private List<String> mPhotos; //商品相册
    /**
     * Goods being shown; the set*View methods read it without a null check, so initView may only
     * run once it is set.
     */
    private GoodsBean mGoodsBean;
    private StoreBean mStoreBean;
    /**
     * Rebates keyed by consumer level id, filled by queryConsumerType and handed to the rebate
     * dialog.
     */
    private Map<String, ConsumerRebateBean> reBateMap = new HashMap<String, ConsumerRebateBean>();
    private Button mLeftBottomView; //左
    private Button mRightBottomView; //右
    private Button mMidBottomView;
    private View mView;
    /**
     * Rebates tied to a single consumer instead of a level; initSpecialItem draws one row per
     * entry.
     */
    private List<ConsumerRebateBean> specialMap = new ArrayList<ConsumerRebateBean>(); //特定消费者
    private View mBottomView;
    /**
     * Null until selectDuty answers; the hint methods look up duty names in it, and an empty list
     * is stored when the request returns null.
     */
    private List<EnterpriseDutyBean> mEnterpriseDutyBeans;
    /**
     * Store id resolved in initData; used by the goods, store, warehouse, function-detail and
     * delete requests.
     */
    private String mSid;
    private String mGoodsId;

    /**
     * Request code for the modify screen, matched in onActivityResult.
     */
    private final int MODIFY_GOODS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first launch of the application the screen closes before any view is built or any
        // data is requested.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }

        // The layout must exist before initData, because initView and the request callbacks write
        // into the views found there.
        initContentView();
        initData();
    }

    /**
     * 获得录音权限成功
     */
    @PermissionGrant(3)
    public void requestRecordAudioSuccess() {
        // Reached through the permission proxy when request 3 is granted; the rest of the
        // recording flow is handed to RecordVoiceUtil.
        RecordVoiceUtil.requestRecordSuccess();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the modify screen closes this one; it passes RESULT_OK
        // back with its own launch intent, so the caller also sees a change.
        if (requestCode == MODIFY_GOODS) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, getIntent());
                finish();
            }
        }
    }

    /**
     * 初始化xml布局
     */
    private void initContentView() {
        mView = setBodyLayout(R.layout.wc_goods_detail_layout);
        getTopBar().setTopBarTitle(R.string.goods_detail);
        // findViewByID reads from mView, so it has to follow setBodyLayout.
        findViewByID();

        // Insets the body by both bar heights; initBottomView removes the bottom inset again when
        // the user may neither modify nor delete.
        mView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
    }

    /**
     * 实例化view
     */
    private void findViewByID() {
        // Each cast assumes the view type used in wc_goods_detail_layout; a different type there
        // throws ClassCastException here.
        mStoreTextView = (TextView) mView.findViewById(R.id.store_name);
        mGoodsName = (TextView) mView.findViewById(R.id.goods_name);
        mPhotoManagerView = (HeadImageManagerView) mView.findViewById(R.id.picture_views);
        mFunctionTypeView = (TextView) mView.findViewById(R.id.function_type);
        mTypeView = (TextView) mView.findViewById(R.id.type_name);
        mPurchaseEditText = (TextView) mView.findViewById(R.id.purchase_price_textview);
        mPurchaseLayout = (LinearLayout) mView.findViewById(R.id.purchase_price_layout);
        mPurchaseLineView = mView.findViewById(R.id.purchase_price_line);
        mProfitView = (TextView) mView.findViewById(R.id.profit_view);
        mGoodsUnitprice = (TextView) mView.findViewById(R.id.add_goods_unitprice);
        mManualService = (TextView) mView.findViewById(R.id.manual_service);
        mCommissionTextView = (TextView) mView.findViewById(R.id.commission_textview);
        mCommissionLayout = (LinearLayout) mView.findViewById(R.id.commission_layout);
        mCommisionLine = mView.findViewById(R.id.commision_line);
        mManualCommissionTextView = (TextView) mView.findViewById(R.id.manual_commission_textview);
        mManualCommissionLayout = (LinearLayout) mView.findViewById(R.id.manul_commission_layout);
        mManualCommisionLine = mView.findViewById(R.id.manual_commision_line);
        mTotalCostTextView = (TextView) mView.findViewById(R.id.goods_totalcost_text);
        mTotalCostLinearLayout = (LinearLayout) mView.findViewById(R.id.goods_totalcost_layout);
        mCostLineView = mView.findViewById(R.id.cost_line);
        mServiceTextView = (TextView) mView.findViewById(R.id.service_time_type);
        mServiceLayout = mView.findViewById(R.id.service_layout);
        mHintServiceTimeLayout = (LinearLayout) mView.findViewById(R.id.need_sever_time_hint);
        mHintServiceTimeView = (TextView) mView.findViewById(R.id.need_sever_time_tv);
        mVisitTimeLayout = (LinearLayout) mView.findViewById(R.id.need_visit_time_hint);
        mVisitTimeView = (TextView) mView.findViewById(R.id.need_visit_time_tv);
        mServerLine = mView.findViewById(R.id.hint_sever_line);
        mCoinTextView = (TextView) mView.findViewById(R.id.worth_gold_coin_type);
        mProducerName = (TextView) mView.findViewById(R.id.add_producer);
        mSupplierLayout = mView.findViewById(R.id.supplier_layout);
        mSupplierLine = mView.findViewById(R.id.supplier_line);
        mBarCodeView = (TextView) mView.findViewById(R.id.bar_code_view);
        mStockEditView = (TextView) mView.findViewById(R.id.stock_number_editview);
        mSafeStockEditView = (TextView) mView.findViewById(R.id.safe_stock_number_editview);
        mProfileEditText = (TextView) mView.findViewById(R.id.introduce_edit);
        mIntroduceLayout = mView.findViewById(R.id.goods_introduce);
        mIntroduceLine = mView.findViewById(R.id.introduce_line);
        mProfileVoiceView = (PlayVoiceView) mView.findViewById(R.id.introduce_voice);
        mGoodCangKu = (TextView) mView.findViewById(R.id.cangku_add);
        mCangKuLayout = mView.findViewById(R.id.cangku_layout);
        mCangkuLine = mView.findViewById(R.id.cangku_line);
        mEnableCommonSwitch = (CommonSwitch) mView.findViewById(R.id.goods_enable_button);
        mEnableLayout = mView.findViewById(R.id.carditem_enable_layout);
        mSafeStockView = mView.findViewById(R.id.safe_stock_number_layout);
        mStockView = mView.findViewById(R.id.stock_number_layout);
        mStockLineView = mView.findViewById(R.id.stock_number_line);
        mSafeStockLine = mView.findViewById(R.id.view1);
        mCustomerDiscountLinearLayout = (LinearLayout) mView.findViewById(R.id.customer_set_discount_layout);
        mCustomerDiscountLineView = mView.findViewById(R.id.customer_discount_line);
        mGoodConsumerLeverLayout = (LinearLayout) mView.findViewById(R.id.consumer_lever_layout);
        mSpecialConsumerLayout = (LinearLayout) mView.findViewById(R.id.consumer_special_layout);
        mAddSpecialConsumer = (TextView) mView.findViewById(R.id.add_special);
        mAttribute = (TextView) mView.findViewById(R.id.w_attribute_name);
        mwAttributeLayout = mView.findViewById(R.id.w_attribute_layout);
        mwAttributeLine = mView.findViewById(R.id.w_attribute_line);
        mWTagsLayout = mView.findViewById(R.id.w_tags_layout);
        mWTagsLine = mView.findViewById(R.id.w_tags_line);
        mTagsview = (TextView) mView.findViewById(R.id.w_tags_content);
        mIntegralText = (TextView) mView.findViewById(R.id.integral_text);
        mIntegralLayout = mView.findViewById(R.id.integral_layout);
        mIntegralLine = mView.findViewById(R.id.integral_line);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        mCompanyBean = PersonInfoManager.getInstance().getCompanyBean();
        // goods_bean, store_bean and goods_id are all optional extras; a goods id without a bean
        // triggers the server lookup below.
        mGoodsBean = (GoodsBean) intent.getSerializableExtra("goods_bean");
        mStoreBean = (StoreBean) intent.getSerializableExtra("store_bean");
        mGoodsId = intent.getStringExtra("goods_id");

        mSid = intent.getStringExtra("sid");
        // Sid priority is the sid extra, then the store bean, then the goods bean; each later
        // source fills in only while the id is still empty.
        if (mStoreBean != null && TextUtils.isEmpty(mSid)) {
            mSid = mStoreBean.getSid();
        }
        if (TextUtils.isEmpty(mSid) && mGoodsBean != null) {
            mSid = mGoodsBean.getSid();
        }

        // With no bean but an id, the goods is fetched first and the screen is filled only in the
        // callback. An empty or null result shows a failure toast and closes the screen.
        if (mGoodsBean == null
                && !TextUtils.isEmpty(mGoodsId)) {
            IInOutStockImpl.getInstance(this).queryGoods(mCompanyBean.getCid(), mSid,
                    mGoodsId, null, null, null, null, null, null, true,
                    new IInOutStockImpl.QueryGoodsLisenter() {
                        @Override
                        public void getResult(List<GoodsBean> list) {
                            // Only the first returned goods is used.
                            if (list != null && list.size() > 0) {
                                mGoodsBean = list.get(0);
                                initView();
                                selectDuty(); //查询有没有职务
                            } else {
                                showToast(R.string.failure, false);
                                finish();
                            }
                        }
                    });
        } else {
            // A passed-in bean is rendered at once; initView runs before selectDuty, so the hint
            // text first uses fallback duty names until the duty list arrives.
            initView();
            selectDuty(); //查询有没有职务
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Rows are filled in layout order. setServiceTimeView writes the service hint before any
        // duty list is known, and initBottomView comes last, once the goods bean is set.
        setStoreView();
        setGoodsNameView();
        setGoodsPicturesView();
        setFunctionTypeView();
        setTypeView();
        setPurchaseView();
        setManualServiceView();
        setGoodsSalePriceView();
        setCommissionView();
        setManulCommissionView();
        setTotalCostView();
        setServiceTimeView();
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
    }

    private void initBottomView() {
        // Authority 316 gates the Modify button and 315 the Delete button; a null bean hides the
        // matching button.
        AuthorityBean modifyGoods = AuthorityManager.getInstance().getMyAuthorityBean(316);
        AuthorityBean deleteGoods = AuthorityManager.getInstance().getMyAuthorityBean(315);

        // With neither bean, no bottom bar is shown and the bottom padding set in initContentView
        // is removed.
        if (modifyGoods == null && deleteGoods == null) {
            mView.setPadding(0, getTopBarHeight(), 0, 0);
            return;
        }
        mBottomView = getLayoutInflater().inflate(R.layout.wc_bottom_dialog_button_layout, null);
        mLeftBottomView = (Button) mBottomView.findViewById(R.id.bottom_left_btn);
        mRightBottomView = (Button) mBottomView.findViewById(R.id.bottom_right_btn);
        mMidBottomView = (Button) mBottomView.findViewById(R.id.bottom_middle_btn);

        // The left button exits, the middle modifies and the right deletes; hiding a button also
        // hides the divider next to it (line1 for modify, line2 for delete).
        mMidBottomView.setText(R.string.modify);
        mLeftBottomView.setText(R.string.exit);
        mRightBottomView.setText(R.string.delete);

        View line1 = mBottomView.findViewById(R.id.line1);
        View line2 = mBottomView.findViewById(R.id.line2);

        {
            if (modifyGoods == null) {
                ViewUtil.hide(mMidBottomView);
                ViewUtil.hide(line1);
            }
        }
        {
            if (deleteGoods == null) {
                ViewUtil.hide(mRightBottomView);
                ViewUtil.hide(line2);
            }
        }
        mLeftBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMidBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for result with MODIFY_GOODS; a RESULT_OK from it closes this screen
                // through onActivityResult.
                NavigateUtil.startGoodsModifyActivity(GoodsDetailActivity.this, mGoodsBean, MODIFY_GOODS);
            }
        });
        mRightBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes by cid, sid, name and goods id. On success it posts an EventBusBean with
                // code 1000 on the default bus, sets RESULT_OK and closes the screen; on failure
                // it only shows a toast.
                Callback.Cancelable cancelable = IInOutStockImpl.getInstance(GoodsDetailActivity.this).deleteGoods(mCompanyBean.getCid(), mSid,
                        mGoodsBean.getName(), mGoodsBean.getGoodsid(), false, new IInOutStockImpl.DeleteGoodsListener() {
                            @Override
                            public void getResult(boolean isSuccess) {
                                if (isSuccess) {
                                    EventBusBean bean = new EventBusBean(1000);
                                    EventBus.getDefault().post(bean);
                                    showToast(R.string.detele_sucess, false);
                                    setResult(RESULT_OK, getIntent());
                                    finish();
                                } else {
                                    showToast(R.string.detele_failure, false);
                                }
                            }
                        });

                // The cancelable request is handed to BaseActivity's addHttpHandler, as the store,
                // duty and rebate requests are.
                addHttpHandler(cancelable);
            }
        });
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE); //底部自定义样式
        getBottomBar().setBottomBarCustomView(mBottomView);
        getBottomBar().show();
    }

    /**
     * 查询有没有职务
     */
    private void selectDuty() {
        // Loads duties for the company. Hints are re-rendered only when getIswechat is exactly
        // "0". Because setHintVisitTime runs second and hides the service hint layout, the visit
        // hint is the one left showing. For any other value except "1", the service hint keeps the
        // fallback duty name written during initView.
        Callback.Cancelable cancelable = IInOutStockImpl.getInstance(this).selectEnterpriseDutyByCid(mCompanyBean.getCid()
                , false, new IInOutStockImpl.IselectEnterpriseDutyByCidListener() {
                    @Override
                    public void getResult(List<EnterpriseDutyBean> enterpriseDutyBeens) {
                        if (enterpriseDutyBeens != null) {
                            mEnterpriseDutyBeans = enterpriseDutyBeens;
                            if ("0".equals(mGoodsBean.getIswechat())) {
                                setHintServiceTime(); //提示服务
                                setHintVisitTime();
                            }
                        } else {
                            // A null reply stores an empty list, so any later hint rendering falls
                            // back to the default duty label.
                            mEnterpriseDutyBeans = new ArrayList<EnterpriseDutyBean>();
                        }
                    }
                });

        addHttpHandler(cancelable);
    }

    /**
     * 设置仓库
     */
    private void setWareHouseView() {
        // For getIswechat "1" the warehouse row is hidden and nothing is requested; otherwise the
        // lookup runs only when a store id is known.
        if (!TextUtils.isEmpty(mGoodsBean.getIswechat())
                && mGoodsBean.getIswechat().equals("1")) {
            mCangKuLayout.setVisibility(View.GONE);
            mCangkuLine.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(mSid)) {
                // The first warehouse returned for the store is shown, and its did is written into
                // mGoodsBean through setDeProtId. The bean later handed to the modify screen
                // therefore carries it.
                IInOutStockImpl.getInstance(this).queryAllWarehouse(null, mSid, null,
                        false, new IInOutStockImpl.QueryAllWarehouseLisenter() {
                            @Override
                            public void getResult(List<WarehouseBean> list) {
                                if (list != null && list.size() > 0) {
                                    if (mGoodsBean != null) {
                                        mGoodsBean.setDeProtId(list.get(0).getDid());
                                    }
                                    if (mGoodCangKu != null) {
                                        mGoodCangKu.setText(list.get(0).getName());
                                    }
                                }
                            }
                        }

                );
            }
        }
    }

    /**
     * 设置商品条码
     */
    private void setBarCodeView() {
        // An empty barcode leaves the row's layout text unchanged.
        if (!TextUtils.isEmpty(mGoodsBean.getBarcode())) {
            mBarCodeView.setText(mGoodsBean.getBarcode());
        }
    }

    /**
     * 设置店铺名称
     */
    private void setStoreView() {
        // A store name from the intent is used directly; otherwise the name is fetched by cid and
        // sid, and the first store returned is taken.
        if (mStoreBean != null && !TextUtils.isEmpty(mStoreBean.getName())) {
            mStoreTextView.setText(mStoreBean.getName());
        } else {
            queryStore();
        }
    }

    /**
     * 查询店铺名称
     */
    private void queryStore() {
        Callback.Cancelable cancelable = IInOutStockImpl.getInstance(this).selectStore(mCompanyBean.getCid(), mSid, null,
                null, null, null, false, new IInOutStockImpl.QueryStoresListener() {
                    @Override
                    public void getResult(List<StoreBean> list) {
                        if (list != null && list.size() > 0 && mStoreTextView != null) {
                            mStoreTextView.setText(list.get(0).getName());
                        }
                    }
                });
        addHttpHandler(cancelable);
    }

    /**
     * 设置商品名
     */
    private void setGoodsNameView() {
        if (!TextUtils.isEmpty(mGoodsBean.getName())) {
            mGoodsName.setText(mGoodsBean.getName());
        }
    }

    /**
     * 设置商品相册
     */
    private void setGoodsPicturesView() {
        // The manager view's header text and divider lines are hidden, so only the image grid
        // shows.
        mPhotoManagerView.getHeadTextView().setVisibility(View.GONE);
        mPhotoManagerView.getBottomLineView().setVisibility(View.GONE);
        mPhotoManagerView.getMidLineView().setVisibility(View.GONE);
        mPhotoManagerView.setHeadOnItemClickListener(new HeadImageManagerView.IHeadOnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the image viewer on mPhotos at the tapped position; indexes line up
                // because the grid items and mPhotos are filled in the same loop.
                NavigateUtil.startMsgDetailImageActivity(GoodsDetailActivity.this, mPhotos, position, false);
            }

            @Override
            public void addItemClick() {
                ChoiceImageUtil.getInstance().init(GoodsDetailActivity.this);
            }

            @Override
            public void removeItemClick(HeadImageManagerView.ImageAdapter adapter, int position, ItemBean bean) {
                // Removal drops the item from the adapter and its URL, kept in bean.object, from
                // mPhotos, so the two lists stay in step.
                if (bean != null) {
                    adapter.remove(position);
                    String s = (String) bean.object;
                    mPhotos.remove(s);
                }
            }
        });
        ArrayList<ItemBean> list = new ArrayList();
        String s = mGoodsBean.getPhotos();
        if (!TextUtils.isEmpty(s)) {
            // Example: "a.jpg,,b.jpg" splits into three parts, and the empty middle part is
            // skipped, giving two photos and two grid items. String.split also drops trailing
            // empty parts.
            String[] strings = s.split(",");

            mPhotos = new ArrayList<>();
            if (strings.length > 0) {
                for (String string : strings) {
                    if (!TextUtils.isEmpty(string)) {
                        mPhotos.add(string);

                        ItemBean bean = new ItemBean();
                        bean.url = string;
                        bean.object = string;
                        list.add(bean);
                    }
                }
            }
        }
        mPhotoManagerView.setData(list, 4, false);
    }

    /**
     * 设置服务方式类型
     */
    private void setFunctionTypeView() {
        // The text has two sources. For getIswechat "1", the comma-separated getFunctions string
        // is counted and shown as is. Otherwise function details are fetched, and each type name
        // is wrapped in 【】.
        if (!TextUtils.isEmpty(mGoodsBean.getIswechat())
                && mGoodsBean.getIswechat().equals("1")) {
            if (!TextUtils.isEmpty(mGoodsBean.getFunctions())) {
                // Example: "wash,cut,dye" gives a count of 3 for the function_hints prefix,
                // followed by the raw string on the next line.
                int count = mGoodsBean.getFunctions().split(",").length;
                mFunctionTypeView.setText(ResourceUtil.getStringById(R.string.function_hints, count) + "\n" + mGoodsBean
                        .getFunctions());
            }
        } else {
            if (!TextUtils.isEmpty(mGoodsBean.getGoodsid())) {
                IInOutStockImpl.getInstance(this).selectGoodFunctiondetails(mCompanyBean.getCid(), mSid, mGoodsBean
                        .getGoodsid(), false, new IInOutStockImpl.ISelectGoodsFunctionDetailsLisenter() {
                    @Override
                    public void getResult(List<GoodsFunctionDetailsBean> list) {
                        if (list != null && list.size() > 0) {
                            StringBuffer buffer = new StringBuffer();
                            int i = 0;
                            // The counter only marks the first pass, so commas fall between
                            // entries. Names X and Y become 【X】,【Y】, and the hint count is
                            // list.size(), here 2.
                            for (GoodsFunctionDetailsBean bean : list) {
                                if (i == 0) {
                                    i++;
                                } else {
                                    buffer.append(",");
                                }
                                buffer.append("【" + bean.getFunctiontypename() + "】");
                            }
                            mFunctionTypeView.setText(ResourceUtil.getStringById(R.string.function_hints, list.size())+ "\n" + buffer.toString());

                        }
                    }
                });
            }
        }
    }

    /**
     * 设置分类
     */
    private void setTypeView() {
        // For "1", the type, attribute and tag names come from the wc* fields and the integral row
        // is hidden. Any other value shows typename and integral and hides the attribute row. The
        // tags row is hidden in both branches, so its text is set but not seen.
        if (!TextUtils.isEmpty(mGoodsBean.getIswechat())
                && mGoodsBean.getIswechat().equals("1")) {
            if (!TextUtils.isEmpty(mGoodsBean.getWctpname())) {
                mTypeView.setText(mGoodsBean.getWctpname());
            }
            if (!TextUtils.isEmpty(mGoodsBean.getWcatname())) {
                mAttribute.setText(mGoodsBean.getWcatname());
            }

            if (!TextUtils.isEmpty(mGoodsBean.getWctgname())) {
                mTagsview.setText(mGoodsBean.getWctgname());
            }

            mIntegralLayout.setVisibility(View.GONE);
            mIntegralLine.setVisibility(View.GONE);
            mWTagsLayout.setVisibility(View.GONE);
            mWTagsLine.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(mGoodsBean.getTypename())) {
                mTypeView.setText(mGoodsBean.getTypename());
            }

            mwAttributeLayout.setVisibility(View.GONE);
            mwAttributeLine.setVisibility(View.GONE);
            mWTagsLayout.setVisibility(View.GONE);
            mWTagsLine.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(mGoodsBean.getIntegral())) {
                mIntegralText.setText(mGoodsBean.getIntegral());
            }
        }

        mTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 设置进价
     */
    private void setPurchaseView() {
        // Authority 307 hides the purchase row, but the text is still filled in: the RMB_unit_s
        // string of numBerUnit(price), then "/" and the unit.
        AuthorityBean myAuthorityBean = AuthorityManager.getInstance().getMyAuthorityBean(307);
        if (myAuthorityBean == null) {
            ViewUtil.hide(mPurchaseLayout);
            ViewUtil.hide(mPurchaseLineView);
        }
        if (!TextUtils.isEmpty(mGoodsBean.getPurchaseprice())) {
            mPurchaseEditText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(mGoodsBean.getPurchaseprice())) + "/" + mGoodsBean.getUnit());
        }
    }

    /**
     * 设置单价
     */
    private void setGoodsSalePriceView() {
        // Same format as the purchase price: the RMB_unit_s string, then "/" and the unit; an
        // empty price leaves the field unchanged.
        if (!TextUtils.isEmpty(mGoodsBean.getUnitprice())) {
            mGoodsUnitprice.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(mGoodsBean.getUnitprice()))
                    + "/" + mGoodsBean.getUnit());
        }
    }

    /**
     * 设置人工服务费
     */
    private void setManualServiceView() {
        // The manual service fee uses the money format without a unit suffix.
        if (!TextUtils.isEmpty(mGoodsBean.getHandingcost())) {
            mManualService.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
                    NumberUtil.numBerUnit(mGoodsBean.getHandingcost())));
        }
    }

    /**
     * 设置佣金
     */
    private void setCommissionView() {
        // Authority 313 hides this row and also the manual commission row. An empty amount or
        // scale defaults to "0"; the scale goes into commision_monery_hint unchanged and the
        // amount through numBerUnit.
        AuthorityBean myAuthorityBean = AuthorityManager.getInstance().getMyAuthorityBean(313);
        if (myAuthorityBean == null) {
            ViewUtil.hide(mCommissionLayout);
            ViewUtil.hide(mCommisionLine);
        }
        String value = "0";
        if (TextUtils.isEmpty(mGoodsBean.getCommissions())) {
            value = "0";
        } else {
            value = mGoodsBean.getCommissions();
        }
        String s = "0";
        if (TextUtils.isEmpty(mGoodsBean.getCommissionscale())) {
            s = "0";
        } else {
            s = mGoodsBean.getCommissionscale();
        }
        mCommissionTextView.setText(ResourceUtil.getStringById(R.string.commision_monery_hint, s,
                NumberUtil.numBerUnit(value)));
    }

    /**
     * 设置人工佣金
     */
    private void setManulCommissionView() {
        AuthorityBean myAuthorityBean = AuthorityManager.getInstance().getMyAuthorityBean(313);
        if (myAuthorityBean == null) {
            ViewUtil.hide(mManualCommissionLayout);
            ViewUtil.hide(mManualCommisionLine);
        }
        String value = "0";
        if (TextUtils.isEmpty(mGoodsBean.getHcommissions())) {
            value = "0";
        } else {
            value = mGoodsBean.getHcommissions();
        }
        String s = "0";
        if (TextUtils.isEmpty(mGoodsBean.getHcommissionscale())) {
            s = "0";
        } else {
            s = mGoodsBean.getHcommissionscale();
        }

        // Unlike setCommissionView, both the scale and the amount pass through numBerUnit here.
        mManualCommissionTextView.setText(ResourceUtil.getStringById(R.string.commision_monery_hint,
               NumberUtil.numBerUnit(s),NumberUtil.numBerUnit(value)));
    }

    /**
     * 设置总成本
     */
    private void setTotalCostView() {
        // Shares authority 307 with the purchase row. Empty fields count as 0, but a non-numeric
        // string makes Float.valueOf throw NumberFormatException.
        AuthorityBean myAuthorityBean = AuthorityManager.getInstance().getMyAuthorityBean(307);
        if (myAuthorityBean == null) {
            ViewUtil.hide(mTotalCostLinearLayout);
            ViewUtil.hide(mCostLineView);
        }
        String purchaseString = mGoodsBean.getPurchaseprice();
        String commision = mGoodsBean.getCommissions();
        String manulCommision = mGoodsBean.getHcommissions();

        float purchase = 0;
        float commis = 0;
        float manulCommis = 0;
        if (!TextUtils.isEmpty(purchaseString)) {
            purchase = Float.valueOf(purchaseString);
        }
        if (!TextUtils.isEmpty(commision)) {
            commis = Float.valueOf(commision);
        }
        if (!TextUtils.isEmpty(manulCommision)) {
            manulCommis = Float.valueOf(manulCommision);
        }
        // Example: purchase "10", commission "2" and manual commission "3" give a total of 15. The
        // coloured amounts are built from 10, the two commissions together (5) and 15.
        float totalCost = purchase + commis + manulCommis;


        // Each amount is wrapped in a font tag built from Color.parseColor, and Html.fromHtml
        // turns the formatted string into styled text.
        String old = ResourceUtil.getStringById(R.string.total_cost_text, "<font color='" + Color.parseColor("#FF764e3a") + "'>"
                + "¥" + NumberUtil.numBerUnit(purchase) + "</font>",
                "<font color='" + Color.parseColor("#FF764e3a") + "'>"
                        + "¥" + NumberUtil.numBerUnit(commis + manulCommis) + "</font>",
                "<font color='" + Color.parseColor("#FF764e3a") + "'>"
                        + "¥" + NumberUtil.numBerUnit(totalCost) + "</font>");
        mTotalCostTextView.setText(Html.fromHtml(old));

        if (!TextUtils.isEmpty(mGoodsBean.getUnitprice())) {
            float price = Float.valueOf(mGoodsBean.getUnitprice());

            // A zero price skips the rate, since float division by zero would give an infinite or
            // NaN value. Example: price 20 and cost 15 give (20 - 15) / 20 = 0.25, sent to
            // subZeroAndDot as "25.0". A cost above the price gives a negative rate, such as price
            // 10 and cost 15 giving "-50.0".
            if (price != 0) {
                float profit = (price - totalCost) / price;

                mProfitView.setText("利润率" + NumberUtil.subZeroAndDot("" + profit * 100) + "%");
            }
        }
    }

    /**
     * 设置服务时限
     */
    private void setServiceTimeView() {
        // The service-time layout and its line end hidden in both branches. In the other branch
        // the text is still set, and setHintServiceTime then shows mServerLine again along with
        // the service hint.
        if (!TextUtils.isEmpty(mGoodsBean.getIswechat())
                && mGoodsBean.getIswechat().equals("1")) {
            mServiceLayout.setVisibility(View.GONE);
            mServerLine.setVisibility(View.GONE);
            mHintServiceTimeLayout.setVisibility(View.GONE);
            mVisitTimeLayout.setVisibility(View.GONE);
            mVisitTimeView.setVisibility(View.GONE);
        } else {
            mServiceLayout.setVisibility(View.GONE);
            mServerLine.setVisibility(View.GONE);
            String time = mGoodsBean.getServicetimes();
            // An empty or "0" service time counts as disabled.
            if (!TextUtils.isEmpty(time) && !time.equals("0")) {
                String serverTime = ResourceUtil.getStringById(R.string.enable_service_time, time);
                mServiceTextView.setText(serverTime);
            } else {
                mServiceTextView.setText(ResourceUtil.getStringById(R.string.unenable_service));
            }
            ViewUtil.hide(mServerLine);
            setHintServiceTime();
        }
    }

    /**
     * 设置服务提示
     */
    private void setHintServiceTime() {
        // mServerLine is also switched by setServiceTimeView and the visit hint, so whichever runs
        // last decides whether it shows.
        ViewUtil.show(mHintServiceTimeLayout);
        ViewUtil.show(mServerLine);
        ViewUtil.hide(mVisitTimeLayout);
        // Interval defaults to "0" and time to "10:00"; with no remind set, both defaults are used
        // with the beautician label. A set duty id takes the name of the last matching duty and
        // stays empty when none matches. An empty duty id, or a missing or empty duty list, falls
        // back to beautician.
        gcRemindSet gcRemindSet = mGoodsBean.getGcRemindSet();
        String content = "";
        if (gcRemindSet != null) {
            String dutyName = "";
            if (!TextUtils.isEmpty(gcRemindSet.getDuty()) && mEnterpriseDutyBeans != null && mEnterpriseDutyBeans.size() > 0) {
                for (EnterpriseDutyBean bean : mEnterpriseDutyBeans) {
                    if (bean.getId().equals(gcRemindSet.getDuty())) {
                        dutyName = bean.getName();
                    }
                }
            } else {
                dutyName = ResourceUtil.getStringById(R.string.beautician);
            }
            String time;
            String tiem;
            if (TextUtils.isEmpty(gcRemindSet.getInterval())) {
                time = "0";
            } else {
                time = gcRemindSet.getInterval();
            }

            if (TextUtils.isEmpty(gcRemindSet.getTime())) {
                tiem = "10:00";
            } else {
                tiem = gcRemindSet.getTime();
            }
            content = ResourceUtil.getStringById(R.string.hint_server_content, time, tiem, dutyName);
        } else {
            content = ResourceUtil.getStringById(R.string.hint_server_content, 0, "10:00", ResourceUtil.getStringById(R.string.beautician));
        }
        mHintServiceTimeView.setText(content);
    }

    /**
     * 设置回访提示
     */
    private void setHintVisitTime() {
        // Works like setHintServiceTime but for the visit hint: it shows the visit layout and
        // hides the service one, so whichever of the two runs later is seen. Its fallback label is
        // adviser instead of beautician, and both fill hint_server_content with interval, time and
        // duty name.
        ViewUtil.show(mVisitTimeLayout);
        ViewUtil.show(mServerLine);
        ViewUtil.hide(mHintServiceTimeLayout);
        gcRemindSet gcRemindSet = mGoodsBean.getGcRemindSet();
        String dutyName = "";
        String content = "";
        if (gcRemindSet != null) {
            if (!TextUtils.isEmpty(gcRemindSet.getDuty()) && mEnterpriseDutyBeans != null && mEnterpriseDutyBeans.size() > 0) {
                for (EnterpriseDutyBean bean : mEnterpriseDutyBeans) {
                    if (bean.getId().equals(gcRemindSet.getDuty())) {
                        dutyName = bean.getName();
                    }
                }
            } else {
                dutyName = ResourceUtil.getStringById(R.string.adviser);
            }
            String time;
            String tiem;
            if (TextUtils.isEmpty(gcRemindSet.getInterval())) {
                time = "0";
            } else {
                time = gcRemindSet.getInterval();
            }
            if (TextUtils.isEmpty(gcRemindSet.getTime())) {
                tiem = "10:00";
            } else {
                tiem = gcRemindSet.getTime();
            }
            content = ResourceUtil.getStringById(R.string.hint_server_content, time, tiem, dutyName);
        } else {
            content = ResourceUtil.getStringById(R.string.hint_server_content, "0", "10:00", ResourceUtil.getStringById(R.string.adviser));
        }
        mVisitTimeView.setText(content);
    }

    /**
     * 设置值金币
     */
    private void setCoinView() {
        // An empty or "0" voucher value shows the disabled text; any other value goes into
        // enable_worth.
        String value = mGoodsBean.getVouchers();

        if (!TextUtils.isEmpty(value) && !value.equals("0")) {
            String serverTime = ResourceUtil.getStringById(R.string.enable_worth, value);
            mCoinTextView.setText(serverTime);
        } else {
            mCoinTextView.setText(ResourceUtil.getStringById(R.string.unenable_worth));
        }
    }

    /**
     * 设置客户折扣
     */
    private void setRebateView() {
        // For "1" the discount row is simply hidden. Otherwise a click handler that runs
        // queryConsumerType is attached, and the two hide calls that follow leave the row and its
        // line hidden whatever authority 312 returned.
        if (!TextUtils.isEmpty(mGoodsBean.getIswechat())
                && mGoodsBean.getIswechat().equals("1")) {
            ViewUtil.hide(mCustomerDiscountLinearLayout);
            ViewUtil.hide(mCustomerDiscountLineView);
        } else {
            AuthorityBean myAuthorityBean = AuthorityManager.getInstance().getMyAuthorityBean(312);
            if (myAuthorityBean == null) {
                ViewUtil.hide(mCustomerDiscountLinearLayout);
                ViewUtil.hide(mCustomerDiscountLineView);
            }
            mCustomerDiscountLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    queryConsumerType();
                }
            });
            ViewUtil.hide(mCustomerDiscountLinearLayout);
            ViewUtil.hide(mCustomerDiscountLineView);
        }
    }

    /**
     * 设置供应商
     */
    private void setProducerView() {
        if (!TextUtils.isEmpty(mGoodsBean.getIswechat())
                && mGoodsBean.getIswechat().equals("1")) {
            // Supplier row and line are hidden for "1"; otherwise an empty producer leaves the
            // field unchanged.
            mSupplierLayout.setVisibility(View.GONE);
            mSupplierLine.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(mGoodsBean.getProducer())) {
                mProducerName.setText(mGoodsBean.getProducer());
            }
        }
    }

    /**
     * 设置库存
     */
    private void setStockView() {
        if (!TextUtils.isEmpty(mGoodsBean.getIswechat())
                && mGoodsBean.getIswechat().equals("1")) {
            ViewUtil.hide(mStockView);
            ViewUtil.hide(mStockLineView);
        } else {
            // Stock size and unit are joined with no separator; the safe-stock row below does the
            // same with getStocklesslimit.
            mStockEditView.setText(mGoodsBean.getStocksize() + mGoodsBean.getUnit());
        }
    }

    /**
     * 设置安全库存
     */
    private void setSafeStockView() {
        if (!TextUtils.isEmpty(mGoodsBean.getIswechat())
                && mGoodsBean.getIswechat().equals("1")) {
            mSafeStockView.setVisibility(View.GONE);
            mSafeStockLine.setVisibility(View.GONE);
        } else {
            mSafeStockEditView.setText(mGoodsBean.getStocklesslimit() + mGoodsBean.getUnit());
        }
    }

    /**
     * 设置简介
     */
    private void setProfileView() {
        if (!TextUtils.isEmpty(mGoodsBean.getIswechat())
                && mGoodsBean.getIswechat().equals("1")) {
            mIntroduceLayout.setVisibility(View.GONE);
            mIntroduceLine.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(mGoodsBean.getDescription())) {
                mProfileEditText.setText(mGoodsBean.getDescription());
            }
            // The voice control is set up and made clickable only when a summary voice exists, and
            // each click calls play.
            if (!TextUtils.isEmpty(mGoodsBean.getSummaryvoice())) {
                mProfileVoiceView.init(GoodsDetailActivity.this, mGoodsBean.getSummaryvoice());
                mProfileVoiceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mProfileVoiceView.play();
                    }
                });
            }
        }
    }

    /**
     * 设置开启
     */
    private void setGoodsOpenView() {
        if (!TextUtils.isEmpty(mGoodsBean.getIswechat())
                && mGoodsBean.getIswechat().equals("1")) {
            mEnableLayout.setVisibility(View.GONE);
        } else {
            // The switch mirrors getEnabled: "1" is on, and anything else, including null, is off.
            // It is then disabled, so it cannot be toggled here.
            mEnableCommonSwitch.setTrackDrawable(ResourceUtil.getDrawableById(R.drawable.wc_widget_switch_track_selector));
            if ("1".equals(mGoodsBean.getEnabled())) {
                mEnableCommonSwitch.setChecked(true);
            } else {
                mEnableCommonSwitch.setChecked(false);
            }
            mEnableCommonSwitch.setEnabled(false);
        }
    }

    /**
     * 查询客户级别
     */
    private void queryConsumerType() {
        // Two chained requests run here: customer levels first, then this goods' rebates. The
        // rebates are queried with the goods bean's own sid, not mSid, and both cancelables are
        // registered with addHttpHandler.
        Callback.Cancelable customerGroup = IInOutStockImpl.getInstance(this).qureyCustomerLevelByCid(mCompanyBean.getCid(), false,
                new IInOutStockImpl.ICustomerGroupListener() {

                    @Override
                    public void getResult(final List<CustomerTypeBean> list) {
                        Callback.Cancelable selectReBate = IInOutStockImpl.getInstance(GoodsDetailActivity.this).selectConsumerRebate(mCompanyBean.getCid(),
                                mGoodsBean.getSid(), mGoodsBean.getGoodsid(), false, new IInOutStockImpl.ICustomerRebateIsSuccessListener() {
                                    @Override
                                    public void getResult(boolean isSuccess, List<ConsumerRebateBean> list2) {
                                        // Rebates with no level id (by StringUtil.isNotEmpty) but
                                        // with a consumer go to specialMap. The rest go into
                                        // reBateMap, where the first bean for a level id wins over
                                        // later duplicates. Neither collection is cleared, so a
                                        // repeated query adds to what earlier ones left.
                                        if (list2 != null) {
                                            for (ConsumerRebateBean bean : list2) {
                                                String consumerLevel = bean.getConsumerlevelid();
                                                if (!StringUtil.isNotEmpty(consumerLevel)) {
                                                    if (!TextUtils.isEmpty(bean.getConsumer())) {
                                                        specialMap.add(bean);
                                                    }
                                                } else {
                                                    if (!reBateMap.containsKey(bean.getConsumerlevelid())) {
                                                        reBateMap.put(bean.getConsumerlevelid(), bean);
                                                    }
                                                }
                                            }
                                        } else {
                                            // With no rebate list but a successful reply, every
                                            // level gets a rebate of "0", overwriting any entry
                                            // already stored for that id.
                                            if (isSuccess) {
                                                for (CustomerTypeBean bean : list) {
                                                    ConsumerRebateBean bean2 = new ConsumerRebateBean();
                                                    bean2.setConsumerlevelid(bean.getId());
                                                    bean2.setRebate("0");
                                                    reBateMap.put(bean.getId(), bean2);
                                                }
                                            }
                                        }

                                        initRebateItemView(list);

                                    }
                                });

                        addHttpHandler(selectReBate);

                    }
                });
        addHttpHandler(customerGroup);
    }

    private void initRebateItemView(List<CustomerTypeBean> list) {
        // The dialog opens only when at least one level rebate exists and the level list is
        // non-null; otherwise nothing visible happens.
        if (reBateMap != null && reBateMap.size() > 0 && list != null) {
            NavigateUtil.startCustomerRebateDialogActivity(this, list, reBateMap);
        }
    }

    /**
     * 初始化特定消费者
     */
    protected void initSpecialItem() {
        // Old rows are removed first, so rebuilding from specialMap twice does not duplicate them.
        mSpecialConsumerLayout.removeAllViews();
        for (int i = 0; i < specialMap.size(); i++) {
            ConsumerRebateBean bean = specialMap.get(i);
            ConsumerBebateItemTextView view = new ConsumerBebateItemTextView(this);
            view.setType(1);
            view.setItemName(bean.getConsumername());
            view.setRebate(bean.getRebate());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mSpecialConsumerLayout.addView(view, i, params);
            // Each row's image view gets its list index as id and is then hidden, so a row shows
            // only the name and rebate.
            view.getImageView().setId(i);
            view.getImageView().setVisibility(View.GONE);
        }
    }
}
