package com.ralrimex.inoutstock.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.CommonSwitch;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.ConsumerRebateBean;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.beans.GoodsFunctionDetailsBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.gcRemindSet;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for adding, copying or editing one goods item. isModify selects editing; isCopy starts a
 * new item from an existing bean's values; isWechat switches which fields are required and which
 * defaults are forced.
 */
public class EditGoodsFragment extends BaseFragment implements IFragmentRequestPermission {

    private View mBottomView;

    private EditText mGoodsName;
    private TextView mSpecificationsLeftTextView;
    private TextView mSpecificationsLeftCompanyTextView;
    private TextView mSpecificationsRightTextView;
    private TextView mSpecificationsRightCompanyTextView;
    private TextView mGoodsUnitprice;
    private EditText mIntegralEdit;
    private TextView mPurchaseEditText;
    private EditText mSafeStockEditView;
    private TextView mTypeView;

    private TextView mStoreTextView;
    private TextView mStoreTextViewIm;
    private TextView mGoodsNameIm;
    private EditText mBarCodeView;

    private TextView mCommissionAmountTextView, mCommissionPerTextView;
    private TextView mManualCommissionAmountTextView, mManualCommissionPerTextView;

    private List<String> mPhotos;

    private CompanyBean mCompanyBean;
    private StoreBean mStoreBean;
    private GoodsBean mGoodsBean;

    private boolean isModify;
    private boolean isCopy;
    private CommonSwitch mEnableCommonSwitch;
    private gcRemindSet mRemindSetBean;
    private EditText mProducerName;
    private EditText mStockEditView;
    private EditText mProfileEditText;
    private int typeId = 0;
    private String goodsId;
    private String mSid;
    private boolean isWechat;
    private boolean isInsertConsumerBebate;
    private View mWTagsLayout,mWTagsLine;

    private View mCangkuLayout,mCangkuLine;

    private boolean isUpdateConsumerBebate = true;

    private Button mLeftBottomView, mRightBottomView;

    private String wctype,wctpname;

    private Map<String,ConsumerRebateBean> reBateMap = new HashMap<>();

    private List<ConsumerRebateBean> specialMap = new ArrayList<>();

    private String wcattribute = "";
    private String wcatname = "";
    private String wcatprice = "";
    private String wctag;

    private String wctgname;

    private List<GoodsFunctionDetailsBean> mFunctionDetailsBeans;

    private void showHintDialog(){
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_add_store_hint_dialog_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView mHintView = (TextView) dialog.findViewById(R.id.hint_content);
        TextView mLeftView = (TextView) dialog.findViewById(R.id.dialog_left);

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
        mWTagsLayout.setVisibility(View.GONE);
        mWTagsLine.setVisibility(View.GONE);
    }

    /**
     * Editing shows Cancel / Done, where Cancel finishes without saving. Adding shows Done / Done
     * and add, and both buttons save.
     */
    private void initBottomView() {
        mBottomView = getActivity().getLayoutInflater().inflate(R.layout.wc_bottom_button_layout,null);
        mLeftBottomView = (Button) mBottomView.findViewById(R.id.bottom_left_btn);
        mRightBottomView = (Button) mBottomView.findViewById(R.id.bottom_right_btn);

        mLeftBottomView.setText(R.string.cancel);
        mRightBottomView.setText(R.string.done);

        if (!isModify){
            mLeftBottomView.setText(R.string.done);
            mRightBottomView.setText(R.string.done_and_add);
        }

        mLeftBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                if (isModify){
                    save(false);
                }else {
                    save(true);
                }
            }
        });

        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(mBottomView);
        getBottomBar().show();
    }

    /**
     * isCheck both validates and copies the form into mGoodsBean, so it must run before any
     * request is built. Any failed check aborts with nothing sent.
     */
    protected void save(final boolean isNeedAddMore) {

        if (!isCheck()) { // 检测合法性
            return;
        }
        if (!isModify) {
            mGoodsBean.setCid(mCompanyBean.getCid());
            // A copy keeps the source's values but drops its goodsid and productid, so the server
            // creates a new record instead of overwriting the source.
            if (isCopy) {
                mGoodsBean.setGoodsid(null);
                mGoodsBean.setProductid(null);
            }

                addHttpHandler(IInOutStockImpl.getInstance(getActivity()).addGoods(mCompanyBean.getCid(), mGoodsBean, true, new IInOutStockImpl.IGoodsLisenter() {
                    @Override
                    public void getResult(GoodsBean bean) {
                        if (bean != null) {
                            String goodsId = bean.getGoodsid();
                            EditGoodsFragment.this.goodsId = goodsId;
                            mGoodsBean.setGoodsid(goodsId);
                            // The new goodsid is stored and the screen flips to modify mode, so
                            // later rebate and detail writes target the created item.
                            isModify = true;
                            if (!isWechat){
                                // The add path skips an empty detail list. isCheck already demands
                                // at least one detail when not isWechat.
                                if (mFunctionDetailsBeans.size() > 0){
                                    insertGoodsFuntionDetails(goodsId,true);
                                }
                                submitConsumerRebate(goodsId,true);
                            }

                            EventBus.getDefault().post(new EventBusBean(1000));
                            // Adding posts events 1000 and 1013; updating posts only 1000.
                            EventBus.getDefault().post(new EventBusBean(1013));

                            if (isNeedAddMore) {
                                // The next add screen is started before this one finishes, so Done
                                // and add leads straight to a fresh form for the same store.
                                NavigateUtil.startGoodsAddActivity(getActivity(), mStoreBean);
                            }

                            Intent mIntent = new Intent();
                            mIntent.putExtra("goods_bean",bean);
                            getActivity().setResult(Activity.RESULT_OK, mIntent);

                            getActivity().finish();
                        }else {
                            showToast(R.string.add_failure, false);
                        }
                    }
                }));

        }else {
            // 设置值
            mGoodsBean.setCid(mCompanyBean.getCid());
            addHttpHandler(IInOutStockImpl.getInstance(getActivity()).updateGoods(mCompanyBean.getCid(), mGoodsBean, true, new IInOutStockImpl.IOkOrFailureLisenter() {
                @Override
                public void getResult(boolean isOk) {
                    // The screen closes only when both the update succeeded and
                    // isUpdateConsumerBebate is still true. Otherwise it stays open, and both
                    // toasts can appear together.
                    if (isOk && isUpdateConsumerBebate){
                        //更新消费返现
                            if (!isWechat){
                                // Uses the goodsId field, not the bean, so that field must hold
                                // the edited item's id here. The detail list is sent even when
                                // empty.
                                insertGoodsFuntionDetails(goodsId,false);
                                submitConsumerRebate(goodsId,false);
                            }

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
       // Each detail is stamped with the current store, goods and company ids before the batch is
       // sent. The list is changed in place.
       for (GoodsFunctionDetailsBean goodsFunctionDetailsBean : mFunctionDetailsBeans){
           goodsFunctionDetailsBean.setSid(mSid);
           goodsFunctionDetailsBean.setGoodsid(goodsId);
           goodsFunctionDetailsBean.setCid(mCompanyBean.getCid());
       }
        IInOutStockImpl.getInstance(getActivity()).insertGoodFunctiondetails(mFunctionDetailsBeans, true, new IInOutStockImpl.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean isOk) {
                if (!isOk){
                    showToast(R.string.functiontype_insert_failure, false);
                }
            }
        });
    }

    /**
     * Merges every value of reBateMap with every entry of specialMap into one batch, stamping
     * goodsid and sid on the shared beans in place. An empty batch sends nothing.
     */
    private void submitConsumerRebate(String goodsId, boolean isInsert) {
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

        if (rebateBeans.size() == 0){
            return;
        }
        // 修改
        if (!isInsert && !isInsertConsumerBebate){
            IInOutStockImpl.getInstance(getActivity()).updateConsumerRebate(rebateBeans,true,new IInOutStockImpl.IOkOrFailureLisenter() {
                @Override
                public void getResult(boolean isOk) {
                    if(!isOk){
                        showToast(R.string.consumer_discount_update_failure,false);
                    }
                }
            });
        }else{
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
        // This checks the sid already on the bean. mSid is copied onto it only after every check
        // passes.
        if (TextUtils.isEmpty(mGoodsBean.getSid())) {
            showToast(R.string.choice_store_hint, false);
            return false;
        }

        if (TextUtils.isEmpty(mGoodsName.getText().toString())) {
            mGoodsName.setError(ResourceUtil.getStringById(R.string.please_input_goods_name));
            showToast(R.string.please_input_goods_name, false);
            return false;
        }
        if(isWechat){
            if(mPhotos == null || mPhotos.size() == 0){
                showToast("请选择商品图片",false);
                return false;
            }
        }
        if (TextUtils.isEmpty(mGoodsBean.getUnitprice())) {
            mGoodsUnitprice.setError(ResourceUtil.getStringById(R.string.input_empty));
            showToast(R.string.please_input_goods_sale_price, false);
            return false;
        }
        if (!isWechat && TextUtils.isEmpty(mSafeStockEditView.getText().toString())){
            mSafeStockEditView.setError(ResourceUtil.getStringById(R.string.input_empty));
            showToast(R.string.please_input_goods_sale_stock, false);
            return false;
        }

        // "+" is the placeholder text shown while no type is chosen, so it counts as empty.
        if (mTypeView.getText().toString().equals("+") || TextUtils.isEmpty(mTypeView.getText().toString())){
            showToast(ResourceUtil.getStringById(R.string.please_select_good_type), false);
            return false;
        }

        if (isWechat && TextUtils.isEmpty(mGoodsBean.getFunctions())){
            showToast("请输入功能分类",false);
            return false;
        }else if (!isWechat && (mFunctionDetailsBeans == null || mFunctionDetailsBeans.size() == 0)){
            showToast("请输入功能分类",false);
            return false;
        }

        //判断采购价
        if(AuthorityManager.getInstance().getMyAuthorityBean(307) != null){
            if(TextUtils.isEmpty(mGoodsBean.getPurchaseprice())){
                mPurchaseEditText.setError(ResourceUtil.getStringById(R.string.input_empty));
                return false;
            }else if(Float.valueOf(mGoodsBean.getPurchaseprice()) < 0){
                mPurchaseEditText.setError(ResourceUtil.getStringById(R.string.input_err1));
                return false;
            }
        }

        // From here on the form is written into mGoodsBean. Calling isCheck therefore always
        // changes the bean once validation passes.
        mGoodsBean.setSid(mSid);

        mGoodsBean.setClassName("Goods");

        String goodsName = mGoodsName.getText().toString();
        mGoodsBean.setName(goodsName);

        // The four spec fields are joined with commas, empty parts included. For example 500, g,
        // 20, box gives "500,g,20,box"; all four empty gives ",,,".
        String specifications = mSpecificationsLeftTextView.getText().toString() +","
                + mSpecificationsLeftCompanyTextView.getText().toString() +","
                + mSpecificationsRightTextView.getText().toString() +","
                + mSpecificationsRightCompanyTextView.getText().toString();
        mGoodsBean.setSpecifications(specifications);
        String unitprice = mGoodsBean.getUnitprice();
        mGoodsBean.setUnitprice(unitprice);

        String purchaseprice = mGoodsBean.getPurchaseprice();
        mGoodsBean.setPurchaseprice(purchaseprice);

        // typeId 0 means no new type was picked, so the bean keeps its existing typeid.
        if (typeId != 0){
            mGoodsBean.setTypeid(typeId);
        }
        mGoodsBean.setWctypeid(wctype);
        mGoodsBean.setWctpname(wctpname);
        mGoodsBean.setWcattributeid(wcattribute);
        mGoodsBean.setWcatname(wcatname);
        mGoodsBean.setWcatprice(wcatprice);

        mGoodsBean.setWctagid(wctag);
        mGoodsBean.setWctgname(wctgname);

        mGoodsBean.setTypename(mTypeView.getText().toString());

        // 佣金比例
        String commissions = mCommissionAmountTextView.getText()
                .toString();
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
        mGoodsBean.setProducer(producer);

        // A new item gets the current time in milliseconds as its identifier. An edit keeps the
        // old one.
        if (!isModify) {
            // 生成标识
            String identifier = String.valueOf(System.currentTimeMillis());
            mGoodsBean.setIdentifier(identifier);
        }

        String profile = mProfileEditText.getText().toString();
        mGoodsBean.setDescription(profile);

        String photos = StringUtil.join(",", mPhotos);
        mGoodsBean.setPhotos(photos);

        String barcode = mBarCodeView.getText().toString();
        mGoodsBean.setBarcode(barcode);

        String stockText = mStockEditView.getText().toString();
        // An empty stock field counts as 1.
        if (TextUtils.isEmpty(stockText)) {
            stockText = "1";
        }

        // New isWechat goods always start with stock 1. Edited isWechat goods keep their stored
        // stock.
        if (isWechat && !isModify){
            mGoodsBean.setStocksize(1);
        }else if(!isWechat){
            mGoodsBean.setStocksize(Integer.valueOf(stockText));
        }
        if (isWechat && !isModify){
            mGoodsBean.setEnabled("1");
            mGoodsBean.setIntegralisuse("0");
        }else if(!isWechat){
            // integralisuse is the inverse of the enable switch: enabled gives "0", disabled gives
            // "1".
            mGoodsBean.setEnabled(mEnableCommonSwitch.isChecked() ? "1" : "0");
            mGoodsBean.setIntegralisuse(mEnableCommonSwitch.isChecked() ? "0" : "1");
        }
        String safeStock = mSafeStockEditView.getText().toString();
        if (isWechat && !isModify){
            mGoodsBean.setStocklesslimit(1);
        }else if(!isWechat && !TextUtils.isEmpty(safeStock)){
            mGoodsBean.setStocklesslimit(Integer.valueOf(safeStock));
        }
        //默认为10
        mGoodsBean.setRebate(10f);

        mGoodsBean.setGcRemindSet(mRemindSetBean);

        // 积分
        if (TextUtils.isEmpty(wctgname) || !wctgname.equals("积分兑换")) {
            String integralText = mIntegralEdit.getText().toString();
            String integral = TextUtils.isEmpty(integralText) ? "0" : integralText;
            mGoodsBean.setIntegral(integral);
        }

        return true;
    }

    /**
     * The warehouse row is hidden in every mode.
     */
    private void setWareHouseView(){
        mCangkuLayout.setVisibility(View.GONE);
        mCangkuLine.setVisibility(View.GONE);
        if(isWechat){
            mCangkuLayout.setVisibility(View.GONE);
            mCangkuLine.setVisibility(View.GONE);
        }
    }

    private void setBarCodeView() {
        if (!TextUtils.isEmpty(mGoodsBean.getBarcode())) {
            mBarCodeView.setText(mGoodsBean.getBarcode());
        }
    }

    private void setStoreView() {
        // A red asterisk in front of the label marks the store as required.
        String  stores = "<font color='"
                + Color.parseColor("#FFFF3824") + "'>" + "*" + "</font>"+ResourceUtil.getStringById(R.string.store_star);
        mStoreTextViewIm.setText(Html.fromHtml(stores));
        // Without a passed-in store that has a sid, queryStore is used instead. mSid is set here
        // only from a passed-in store.
        if (mStoreBean != null && !TextUtils.isEmpty(mStoreBean.getSid())){
            mStoreTextView.setText(mStoreBean.getName());
            mSid = mStoreBean.getSid();
        }else{
            queryStore();
        }
    }

    private void setGoodsNameView() {
        String goodsName = "<font color='"
                + Color.parseColor("#FFFF3824") + "'>" + "*" + "</font>"+ResourceUtil.getStringById(R.string.goods_is_name);
        mGoodsNameIm.setText(Html.fromHtml(goodsName));

        if (!TextUtils.isEmpty(mGoodsBean.getName())) {
            mGoodsName.setText(mGoodsBean.getName());
        }
        // The keyboard opens automatically only for brand-new isWechat goods, not for edits or
        // copies. The request is posted to the main looper and runs 100 ms later.
        if (!isModify && !isCopy && isWechat) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    getBaseActivity().showInputMethod(mGoodsName);
                }
            }, 100);
        }
    }

}
