package com.ralrimex.inoutstock.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralrimex.apkplug.common.view.CommonSwitch;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CardItemGoodsBean;
import com.ralrimex.inoutstock.beans.ConsumerRebateBean;
import com.ralrimex.inoutstock.beans.GoodsFunctionDetailsBean;
import com.ralrimex.inoutstock.beans.GoodsFunctionTypeBean;
import com.ralrimex.inoutstock.beans.WeChatGoodsAttributes;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.util.CallExtern;
import com.ralrimex.workgroup.baselibrary.util.ChoiceImageUtil;
import com.ralrimex.workgroup.baselibrary.util.FileCacheUtils;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Edits or creates a card item: enable switch, card type, function types, valid time, store,
 * special customers, rebates, goods, WeChat attributes and photos. Most choices come back through
 * onActivityResult and are written into mCardItemBean.
 */
public class EditCardItemFragment extends BaseFragment implements IFragmentRequestPermission {

    /**
     * 页面UI
     */
    private LinearLayout mCarditemEnableLayout;// 启动/禁止布局
    private TextView mTypeTextView;// 卡名称
    private LinearLayout mTypeLayout;// 卡名称布局(已选择时只显示mTypeTextView) .

    private TextView mFunctionTypeView;// 功能类型名称
    private LinearLayout mFunctionTypeLayout;// 功能类型名称布局(已选择时只显示mFunctionTypeView) .

    private SingleCheckView mTimeCheckView1;
    private SingleCheckView mTimeCheckView2;
    private SingleCheckView mTimeCheckView3;
    private SingleCheckView mTimeCheckView4;
    private TextView mStoreTextView;//适用门店TextView
    private CommonSwitch mEnableCommonSwitch;// 启动/禁止
    private TextView mConsumerRebateDetail;// 消费者卡返点详情
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;// 线性布局
    ChoiceAttributeRecycleAdapter recycleAdapter;
    private View mInCludeHeadHintView;

    private View mIncludCardView;// 有几个商品
    private LinearLayout mGoodsOtherLayout;//计划进价布局
    private LinearLayout mGoodsLinearLayout;// 商品列表.

    private File mImageFile;// 照片文件.
    private String mCroppedPhotoPath;
    /**
     * 数据库 isModify 是否是修改的卡项信息 , isHasMap 是否有返点信息 , isCommoditySelect 选中的是否为商品
     */
    private boolean isModify = false, isHasMap = true, isCommoditySelect = false;
    /**
     * 微信 isWechat 是否是微信的卡项
     */
    private boolean isWechat;
    /**
     * 数据库
     */
    private CardItemBean mCardItemBean;
    private CompanyBean mCompanyBean;
    private String mCtid, mSid;
    private List<String> mPhotos;
    /**
     * Replaced wholesale by the map returned from request 1014.
     */
    private Map<String, ConsumerRebateBean> reBateMap = new HashMap<>();
    /**
     * Customers picked through request 1012, one entry per pick.
     */
    private List<ConsumerRebateBean> specialMap = new ArrayList<>();
    private List<CardItemGoodsBean> mCardItemGoodsBeans;
    /**
     * 微信
     */
    private String wctype;
    /**
     * Filled by queryWcGoodsAttribute. Used to detect goods already present when WeChat goods are
     * picked.
     */
    private List<WeChatGoodsAttributes> mWechatAttributesList = new ArrayList<>();

    private void setEnableView() {
        // WeChat cards hide the switch, and cardopen is never touched here.
        if (isWechat) {
            ViewUtil.hide(mCarditemEnableLayout);
        } else {
            // New cards start enabled only when the user holds authority 317. Edited cards follow
            // their stored cardopen.
            AuthorityBean wxAuthority = AuthorityManager.getInstance().getMyAuthorityBean(317);
            mEnableCommonSwitch.setTrackDrawable(ResourceUtil.getDrawableById(R.drawable.wc_widget_switch_track_selector));
            if (isModify) {
                // Only the exact string "1" counts as enabled; null or any other value shows the
                // switch off.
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
            // Registered after the initial setChecked calls, so those calls never reach this
            // listener. A new card's cardopen is written only when the user toggles.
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
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectWechatGoodsAttributes(mCompanyBean.getCid(),
                mSid, wctype, false, new IInOutStockImpl.IGetWechatGoodsAttributesLisenter() {
                    @Override
                    public void getResult(List<WeChatGoodsAttributes> wechatGoodsAttributes) {
                        // The list is replaced, not merged; a null result leaves it empty. The
                        // dialog opens only when isShowDate is true, even for an empty list.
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
        // Any non-OK result, including a cancelled crop, is ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0 && data != null) {
                ViewUtil.show(mTypeTextView);
                ViewUtil.hide(mTypeLayout);
                mTypeTextView.setText(data.getStringExtra("itemName"));
                // A missing itemId is stored as "0".
                mCardItemBean.setCiaid(data.getIntExtra("itemId", 0) + "");
                mTypeTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
            } else if (requestCode == 1004 && data != null) {
                List<GoodsFunctionTypeBean> mGoodsFunctionBeans = (List<GoodsFunctionTypeBean>) data.getSerializableExtra("goods_functions_bean");
                // An empty selection clears functions and shows the picker layout again.
                if (mGoodsFunctionBeans == null || mGoodsFunctionBeans.size() <= 0) {
                    mCardItemBean.setFunctions("");
                    ViewUtil.hide(mFunctionTypeView);
                    ViewUtil.show(mFunctionTypeLayout);
                } else {
                    // Names are joined as "【A】,【B】", and this same string is stored in functions.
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
                // A custom time from request 1 checks only the fourth option and unchecks the
                // other three.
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
                StoreBean storeBean = (StoreBean) data.getSerializableExtra("store_bean");
                // mSid is set before re-querying. Goods rows and WeChat attributes created later
                // in this fragment take this mSid.
                this.mSid = storeBean.getSid();
                mCardItemBean.setSid(storeBean.getSid());
                mStoreTextView.setText(storeBean.getName());
                queryCardType(false);// 门店变化，重新查询卡类型.
                queryCardTime(2);// 门店变化，重新查询有效时间.
            } else if (requestCode == 1012 && data != null) { // 选中的客户(卡生效对象)
                CustomerBean customerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
                ConsumerRebateBean rebateBean = new ConsumerRebateBean();
                rebateBean.setConsumer(customerBean.getUsername());
                if (TextUtils.isEmpty(customerBean.getName())) {
                    rebateBean.setConsumername(customerBean.getUsername());
                } else {
                    rebateBean.setConsumername(customerBean.getName());
                }
                rebateBean.setRebate("");
                // Each pick appends, with no check for a customer already in the list. The rebate
                // starts as an empty string.
                specialMap.add(rebateBean);
                initSpecialItem();
            } else if (requestCode == 1013 && data != null) { // 选中的商品和库存.
                List<ChooseBean> stockBeans = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
                if (stockBeans == null) {
                    showToast(R.string.failure, false);
                    return;
                }
                // Index for the next new row, starting after the rows already shown; it only
                // advances for newly added goods.
                int count = mCardItemGoodsBeans.size();
                float allCost = 0;
                for (ChooseBean bean : stockBeans) {
                    // Entries that are not stock are skipped in both goods paths.
                    if (!bean.isStockBean()) {// 不是库存
                        continue;
                    }
                    boolean isExist = false;// 判断是否已经存在此商品
                    for (CardItemGoodsBean goodsBean : mCardItemGoodsBeans) {
                        // Rows match by goodsid. A new row is appended to mCardItemGoodsBeans
                        // inside this loop, so a later ChooseBean with the same goodsid in the
                        // same result merges into it instead of adding a second row.
                        if (bean.getStockBean().getGoodsid().equals(goodsBean.getGoodsid())) {
                            isExist = true;
                            int amount = TextUtils.isEmpty(goodsBean.getAmount()) ? 0 : Integer.valueOf(goodsBean.getAmount());
                            amount = amount + Integer.valueOf(bean.getStockBean().getChooseCount());
                            goodsBean.setAmount(amount + "");
                            // Cost is recomputed from the merged amount, not added to the old
                            // cost. Old amount 2 plus 3 chosen at cost 5.0 gives amount 5 and cost
                            // 25.0.
                            float cost = TextUtils.isEmpty(bean.getStockBean().getCost()) ? 0 : amount * Float.valueOf(bean.getStockBean().getCost());
                            goodsBean.setCost(cost + "");
                            View includGoodsView = mGoodsLinearLayout.findViewWithTag(goodsBean.getGoodsid());
                            refreshIncludGoodsView(includGoodsView, goodsBean, mCardItemGoodsBeans);
                        }
                    }
                    if (isExist) {
                        continue;
                    }
                    CardItemGoodsBean itemGoodsBean = new CardItemGoodsBean();
                    itemGoodsBean.setGoodsname(bean.getStockBean().getGoodsname());
                    itemGoodsBean.setAmount(String.valueOf(bean.getStockBean().getChooseCount()));
                    itemGoodsBean.setGoodsid(bean.getStockBean().getGoodsid());
                    itemGoodsBean.setSid(mSid);
                    itemGoodsBean.setCtid(mCtid);
                    itemGoodsBean.setCid(mCompanyBean.getCid());
                    // New row cost is chooseCount times unit cost, e.g. 3 × 5.0 = 15.0. An empty
                    // cost gives 0.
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
                // The total is summed over every row, old and new, so inprice always reflects the
                // whole list. Rows of 25.0 and 15.0 give "40.0".
                for (CardItemGoodsBean bean : mCardItemGoodsBeans) {
                    if (!TextUtils.isEmpty(bean.getCost())) {
                        allCost = allCost + Float.valueOf(bean.getCost());
                    }
                }
                ViewUtil.show(mGoodsOtherLayout);
                mCardItemBean.setInprice(allCost + "");
                setTotalCostView();
                // The goods list and its header show only when at least one row exists.
                if (mCardItemGoodsBeans.size() > 0) {
                    ViewUtil.show(mIncludCardView);
                    ViewUtil.show(mInCludeHeadHintView);
                } else {
                    ViewUtil.hide(mIncludCardView);
                    ViewUtil.hide(mInCludeHeadHintView);
                }
            } else if (requestCode == 1015 && data != null) { // 微信卡项选中的商品
                List<ChooseBean> stockBeans = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
                if (stockBeans == null) {
                    showToast(R.string.failure, false);
                    return;
                }
                mCardItemGoodsBeans.size();
                List<WeChatGoodsAttributes> attributesList = new ArrayList<>();
                // Declared outside the loop, so once any chosen goods id matches an existing
                // attribute, the flag stays true for the rest of the loop and the whole batch is
                // dropped below.
                boolean isExist = false;// 判断是否已经存在此商品
                for (ChooseBean bean : stockBeans) {
                    if (!bean.isStockBean()) {// 不是库存
                        continue;
                    }
                    for (WeChatGoodsAttributes existAttributes : mWechatAttributesList) {
                        if (bean.getStockBean().getGoodsid().equals(existAttributes.getGoodsid())) {
                            // Scrolls to the existing row so the user can change its quantity
                            // there.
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
                // The returned map replaces the previous one entirely. isHasMap is false when a
                // map came back and true when none did.
                reBateMap = (Map<String, ConsumerRebateBean>) data.getSerializableExtra("customer_rebate_map");
                if (reBateMap != null) {
                    ViewUtil.show(mConsumerRebateDetail);
                    isHasMap = false;
                } else {
                    ViewUtil.hide(mConsumerRebateDetail);
                    isHasMap = true;
                }
            } else if (requestCode == 3021) {// 裁剪完成，上传图片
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
                                    // A null URL adds nothing and leaves the cropped file on disk.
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
                if (mImageFile != null) {
                    if (mImageFile.exists()) {
                        mImageFile.delete();
                    }
                }
                if (!TextUtils.isEmpty(mCroppedPhotoPath)) {
                    initPhotosView(mCroppedPhotoPath);
                }
            } else if (requestCode == 23) {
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
                if (!TextUtils.isEmpty(mCroppedPhotoPath)) {
                    initPhotosView(mCroppedPhotoPath);
                }
            } else {
                // 获取图片路径
                String imagePath = ChoiceImageUtil.getInstance().getPath(this.getActivity(), requestCode, data);
                try {
                    // 裁剪结果返回时使用的请求码
                    int encodingHandler = 3021;
                    if (isCommoditySelect) {
                        encodingHandler = 3022;
                    }
                    if (requestCode == 1178) {
                        if (isCommoditySelect) {
                            encodingHandler = 24;
                        } else {
                            encodingHandler = 23;
                        }
                    }
                    createCroppedPhotoFile();
                    mImageFile = new File(imagePath);
                    // The crop only starts when the picked file exists.
                    if (mImageFile != null && mImageFile.exists()) {
                        int sreenWidth = CustomViewUtil.getScreenWidth(getActivity());
                        CallExtern.doCropPhoto(getActivity(), mImageFile, encodingHandler, sreenWidth, sreenWidth,
                                false, mCroppedPhotoPath);
                    }
                } catch (Exception e) {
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
        File newFile = new File(dir);
        if (!newFile.exists()) {
            newFile.mkdirs();
        }
        // Every crop writes to the same file name, so each new crop overwrites the previous one.
        // The file is deleted only after a successful upload.
        mCroppedPhotoPath = new File(newFile, "cache.jpg").getAbsolutePath();
    }

}
