package com.ralrimex.inoutstock.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.IntentSendBean;
import com.ralrimex.inoutstock.beans.VenditionAccountBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class SaleProductConfirmFragment extends BaseFragment {
    private static final int ADD_SALE_PRODUCT_CODE = 1200;
    private static final int APPROVAL_CHOOSE = 1005;
    private static final String BASE_01 = "1";
    private static final int GOODS_COMMISSION_REQUESTCODE = 1003;
    private static final int CARDS_COMMISSION_REQUESTCODE = 1004;
    private static final int CHOICE_CUSTOMER = 1000;
    private static final int INTRODUCTION_REQUESTCODE = 1001;
    private static final int SALESMAN_REQUESTCODE = 1002;
    private View mView;
    private View mBottomView;

    private EditText mRemarkEditText;
    private HashSet<ChooseBean> productBeans;
    private TextView mRemarkTextview;
    private TextView mStatisticsTextview;
    private LinearLayout mBottomLayout;
    private String Sid;
    private CustomerBean mCustomerBean;
    private LinearLayout mHeadViewLayout;
    private LinearLayout mProductLayout;
    private IntentSendBean sendBean;
    private StringBuffer mutilGoodsid;
    private StringBuffer mutilCardsid;
    private VenditionAccountBean venditionAccountBean;
    private boolean isQueryGoodsGenerated;
    private boolean isQueryCardsGenerated;
    private String goodsCommissionId;
    private String cardsCommissionId;

    /**
     * These shared formatters are combined to build the order code in initData.
     */
    public static SimpleDateFormat ID_ACCOUNT_PX_SDF = new SimpleDateFormat("MMddHHmmssSSS");
    public static SimpleDateFormat ID_ACCOUNT_EX_SDF = new SimpleDateFormat("yy");
    private TextView mApprovaerAuditPersonView;
    private boolean mConsumerBeanIsNotNull = false;
    private CompanyBean companyBean;
    private String arraas;
    private String usedCardTotal;
    private String crash;
    private SingleCheckView cardPay;
    private SingleCheckView carshPay;
    private SingleCheckView arrearsPay;
    private SingleCheckView payCard;
    private float price = 0.0f;
    private float difference;
    private float secDifference;
    private String payType = ResourceUtil.getStringById(R.string.carsh);
    private TextView mAuditPersonView;
    private TextView mOriginatorTextView;
    private LinearLayout mPayWayLayout;
    private ImageView mSalesmanImg;
    private TextView mLeftView;
    private LinearLayout mAddImag;
    private TextView mSalesmanTextView;
    private TextView mIntroductionTextView;
    private ImageView mIntrodutionImg;
    private String mRole;
    private MemberBean salerBean;
    private TextView mApprovaerView;
    private String mApproval;
    private EditText mArrearsTextView;
    private TextView mCustomerReminderView;
    private TextView mCustomerView;
    private Dialog mDialog;
    private String mRemarkUrl;
    private PlayVoiceView mRemarkVoice;
    private String mStoreName;
    private boolean setCommissioned;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        sendBean = (IntentSendBean) bundle.getSerializable("sale_detail_bean");
        Sid = bundle.getString("sid");
        mStoreName = bundle.getString("storename");
        mCustomerBean = (CustomerBean) bundle.getSerializable("CustomerBean");
        if (mCustomerBean != null) {
            mConsumerBeanIsNotNull = true;
            // A sid passed in the arguments takes precedence. The customer's sid is used only when
            // none was given.
            if (TextUtils.isEmpty(Sid))
                Sid = mCustomerBean.getSid();
        }
        mutilGoodsid = new StringBuffer();
        mutilCardsid = new StringBuffer();
        venditionAccountBean = new VenditionAccountBean();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_sale_product_confirm_layout, container, false);
        // The padding keeps the content from being covered by the top and bottom bars.
        mView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        return mView;
    }

    private String oname;
    private String operator;
    private String mGiveCoin;
    private String sellcode;
    private String introducer;
    private String iname;
    private String sname;
    private String productid;
    private String salesperson;
    private TextView mGiewCoinEt;
    private TextView mOrderTextView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When this returns true, no views, data or bottom bar are set up.
        if (BaseApplication.f().a())
            return;
        initView();
        initData();
        initBottomView();
        // Pan mode moves the window so that the focused input stays visible above the keyboard
        // instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void initBottomView() {
        mBottomView = getActivity().getLayoutInflater().inflate(R.layout.wc_sale_confirm_bottom_button_layout, null);
        RelativeLayout leftLayout = (RelativeLayout) mBottomView.findViewById(R.id.left_layout);
        mLeftView = (TextView) mBottomView.findViewById(R.id.bottom_left_btn);
        TextView mCenterTextView = (TextView) mBottomView.findViewById(R.id.nomal_send);
        // Role "1" addresses the shop owner and "0" addresses the boss. Any other value leaves the
        // layout's default text.
        if ("1".equals(mRole)) {
            mCenterTextView.setText(ResourceUtil.getStringById(R.string.nomal_send_to_who, ResourceUtil.getStringById(R.string.shop_owner)));
        } else if ("0".equals(mRole)) {
            mCenterTextView.setText(ResourceUtil.getStringById(R.string.nomal_send_to_who, "BOSS"));
        }
        mLeftView.setText(ResourceUtil.getStringById(R.string.cancel));

        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        final TextView mRightTextView = (TextView) mBottomView.findViewById(R.id.bottom_right_btn);
        final RelativeLayout rightLayout = (RelativeLayout) mBottomView.findViewById(R.id.right_layout);
        ViewUtil.setTextViewSize(getActivity(), mRightTextView, R.dimen.BASIC_FONT_SIZE_C);
        mRightTextView.setText("请客户语音确认");
        rightLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewUtil.avoidViewDoubleClick(rightLayout);//防止狂点
                // The three payment amounts are checked only when card payment is not ticked. They
                // must all hold parseable numbers here, and their sum must match the total
                // exactly.
                if (!cardPay.getCheckBoxEx().isChecked()) {
                    float everyPay = Float.valueOf(crash) + Float.valueOf(arraas) + Float.valueOf(usedCardTotal);
                    // The order of these checks decides the message. An all-zero sum asks for a
                    // payment method instead of reporting that the sum is too small.
                    if (everyPay > price) {
                        showToast("您选择的付款总价大于商品总价", false);
                        return;
                    }
                    if (everyPay == 0) {
                        showToast("请先选择付款方式", false);
                        return;
                    }
                    if (everyPay < price) {
                        showToast("您选择的付款总价小于商品总价", false);
                        return;
                    }
                }
                // A salesperson is required. It is filled from the logged-in member's username in
                // initData.
                if (TextUtils.isEmpty(salesperson)) {
                    showToast("请先设置销售人", false);
                    return;
                }
                venditionAccountBean = getVenditionAccountBean();
                venditionAccountBean.getVenditions();
                venditionAccountBean.setAuditperson(mApproval);//设置审核人
                // Without a store name, the first store returned for this company and sid is used.
                // An empty or null list ends here and nothing is submitted.
                if (mStoreName == null) {
                    IInOutStockImpl.getInstance(getActivity()).selectStore(companyBean.getCid(), Sid, null, null, null, "1", true, new IInOutStockImpl.QueryStoresListener() {
                        @Override
                        public void getResult(List<StoreBean> list) {
                            if (list != null && list.size() > 0) {
                                StoreBean storeBean = list.get(0);
                                mStoreName = storeBean.getName();
                                venditionAccountBean.setStorename(mStoreName);
                                // A sale needs a confirmation voice before it is sent. If none is
                                // recorded yet, the customer is asked to read the hint text aloud
                                // first.
                                if (TextUtils.isEmpty(venditionAccountBean.getConfirmvoice())) {
                                    String name = "";
                                    for (ChooseBean product : productBeans) {
                                        // Each item adds its count, "次" and its name, followed by
                                        // a comma. So two items read "2次A,1次B," before the total
                                        // is appended.
                                        name += product.getCardItemBean().getChooseCount() + "次" + product.getCardItemBean().getName() + ",";
                                    }
                                    String namecount = "我今天购买了" + name + "共消费" + NumberUtil.numBerUnit(price);
                                    RecordVoiceUtil.StartRecordForHintText(getActivity(), mCustomerBean.getUsername(), namecount, new RecordDiallog.RecordLisenter() {
                                        @Override
                                        public void getResult(String VoicePath, long duration) {
                                            // A cancelled or failed recording gives no path, so
                                            // the sale is not submitted and the button can be
                                            // pressed again.
                                            if (!TextUtils.isEmpty(VoicePath)) {
                                                venditionAccountBean.setConfirmvoice(VoicePath);
                                                submitVendition();
                                            }
                                        }
                                    });
                                } else {
                                    submitVendition();
                                }
                            }
                        }
                    });
                } else {
                    if (TextUtils.isEmpty(venditionAccountBean.getConfirmvoice())) {
                        String name = "";
                        for (ChooseBean product : productBeans) {
                            name += product.getCardItemBean().getChooseCount() + "次" + product.getCardItemBean().getName() + ",";
                        }
                        String namecount = "我今天购买了" + name + "共消费" + NumberUtil.numBerUnit(price);
                        RecordVoiceUtil.StartRecordForHintText(getActivity(), mCustomerBean.getUsername(), namecount, new RecordDiallog.RecordLisenter() {
                            @Override
                            public void getResult(String VoicePath, long duration) {
                                if (!TextUtils.isEmpty(VoicePath)) {
                                    venditionAccountBean.setConfirmvoice(VoicePath);
                                    submitVendition();
                                }
                            }
                        });
                    } else {
                        submitVendition();
                    }
                }

            }
        });
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(mBottomView);
        getBottomBar().show();

    }

    private void submitVendition() {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).insertVenditionAccount(venditionAccountBean, true, new IInOutStockImpl.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean isSucess) {
                // On success, the sale list and customer list listeners are told to refresh before
                // the screen closes. On failure the screen stays open so the user can retry.
                if (isSucess) {
                    showToast("成功", false);
                    EventBus.getDefault().post("refresh_sale_list");
                    EventBus.getDefault().post("refresh_customer_list");
                    getActivity().finish();
                } else {
                    showToast("失败", false);
                }
            }
        }));
    }

    private void initData() {
        if (sendBean != null) {
            productBeans = sendBean.getChooseBeans();
            price = 0.0f;
            boolean fristAdd = true;
            boolean fristcardAdd = true;
            // Goods ids and card ids go into separate comma-joined lists, for example "12,15",
            // with no leading or trailing comma.
            for (ChooseBean product : productBeans) {
                if (product.isStockBean()) {
                    if (fristAdd) {
                        fristAdd = false;
                    } else {
                        mutilGoodsid.append(",");
                    }
                    mutilGoodsid.append(product.getStockBean().getGoodsid());
                } else {
                    if (fristcardAdd) {
                        fristcardAdd = false;
                    } else {
                        mutilCardsid.append(",");
                    }
                    mutilCardsid.append(product.getCardItemBean().getCtid());
                }
                if (product.isStockBean()) {
                    StockBean stockBean = product.getStockBean();
                    // In this first pass the rebate is always forced to 10, whatever it held
                    // before. Only the customer rebate keeps a stored nonzero value.
                    stockBean.setRebate(String.valueOf(10));
                    // An empty or zero customer rebate is replaced with 10, so the factor stays at
                    // full price instead of pricing the item at zero.
                    if (TextUtils.isEmpty(stockBean.getCustomerRebate()) || Float.valueOf(stockBean.getCustomerRebate()) == 0) {
                        stockBean.setCustomerRebate(String.valueOf(10));
                    }
                    float unitPrize = 0;
                    // A stock unit price that cannot be parsed counts as 0, so that item adds
                    // nothing to the total.
                    try {
                        unitPrize = Float.valueOf(stockBean.getUnitprice());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // The price factor is rebate × customer rebate / 100, so 10 and 10 give 1
                    // (full price). A customer rebate of 8.5 gives 0.85, so a unit price of 200
                    // becomes 170 and a count of 3 adds 510.
                    float realityPrice = (Float.valueOf(stockBean.getRebate()) * Float.valueOf(stockBean.getCustomerRebate()) / 100f) * unitPrize;
                    float consume = realityPrice * product.getStockBean().getChooseCount();
                    price += consume;
                } else if (!product.isStockBean()) {
                    CardItemBean cardItemBean = product.getCardItemBean();
                    cardItemBean.setRebate(String.valueOf(10));
                    if (TextUtils.isEmpty(cardItemBean.getCustomerRebate()) || Float.valueOf(cardItemBean.getCustomerRebate()).floatValue() == 0) {
                        cardItemBean.setCustomerRebate(String.valueOf(10));
                    }
                    // Card unit prices are parsed without a fallback, so they must be numeric.
                    float unitPrize = Float.valueOf(cardItemBean.getUnitprice());
                    float realityPrice = (Float.valueOf(cardItemBean.getRebate()) * Float.valueOf(cardItemBean.getCustomerRebate()) / 100f) * unitPrize;
                    float consume = realityPrice * product.getCardItemBean().getChooseCount();
                    price += consume;
                }
            }
            // Clears product rows left from an earlier pass before the lookups above add new ones.
            if (mProductLayout != null && mProductLayout.getChildCount() > 0) {
                mProductLayout.removeAllViews();
            }

            // With a customer, that customer's rebates are looked up for each list. Without one,
            // the base commission scheme is queried instead. A list is sent only when it is not
            // empty.
            if (mCustomerBean != null) {
                if (!TextUtils.isEmpty(mutilGoodsid.toString())) {
                    selectConsumerRebateFromSever(mutilGoodsid.toString(), null, mCustomerBean.getUsername());
                }
                if (!TextUtils.isEmpty(mutilCardsid.toString())) {
                    selectConsumerRebateFromSever(null, mutilCardsid.toString(), mCustomerBean.getUsername());
                }
            } else {
                if (!TextUtils.isEmpty(mutilCardsid.toString())) {
                    queryCommisionBaseSchemeFromSever("1", null, mutilCardsid.toString());
                }
                if (!TextUtils.isEmpty(mutilGoodsid.toString())) {
                    queryCommisionBaseSchemeFromSever("1", mutilGoodsid.toString(), null);
                }
            }
        }
        mStatisticsTextview.setText(Html.fromHtml(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(price))));
        Date nowDate = new Date();
        // The order code is the two-digit year followed by month, day, hour, minute, second and
        // millisecond, 15 digits in all. Codes made in the same millisecond are equal.
        sellcode = ID_ACCOUNT_EX_SDF.format(nowDate)
                + ID_ACCOUNT_PX_SDF.format(nowDate);
        mOrderTextView.setText(sellcode);
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        salerBean = memberBean;
        String name = memberBean.getName();
        String username = memberBean.getUsername();
        if (!TextUtils.isEmpty(name)) {
            sname = name;
            mSalesmanTextView.setText(name);
            ViewUtil.show(mSalesmanTextView);
            ViewUtil.hide(mSalesmanImg);
        } else {
            mSalesmanTextView.setText(username);
            ViewUtil.show(mSalesmanTextView);
            ViewUtil.hide(mSalesmanImg);
        }
        // The salesperson key is the member's username, even when the display shows the name. If
        // it is empty, submission is refused until a salesperson is set.
        if (!TextUtils.isEmpty(username)) {
            salesperson = username;
        }
    }

    /**
     * Recomputes the total from the rebates now stored on each item. Unlike the first pass,
     * nonzero rebates are kept, and only zero or empty ones fall back to 10.
     */
    private void conculateTotalPrice() {
        price = 0f;
        for (ChooseBean bean : productBeans) {
            if (bean.isStockBean() && bean.getStockBean() != null) {
                StockBean stockBean = bean.getStockBean();
                if (Float.valueOf(stockBean.getRebate()) == 0 || TextUtils.isEmpty(stockBean.getRebate())) {
                    stockBean.setRebate(String.valueOf(10));
                }
                if (Float.valueOf(stockBean.getCustomerRebate()) == 0 || TextUtils.isEmpty(stockBean.getCustomerRebate())) {
                    stockBean.setCustomerRebate(String.valueOf(10));
                }
                float unitPrize = Float.valueOf(stockBean.getUnitprice());
                float realityPrice = (Float.valueOf(stockBean.getRebate()) * Float.valueOf(stockBean.getCustomerRebate()) / 100f) * Float.valueOf(unitPrize);
                float consume = realityPrice * bean.getStockBean().getChooseCount();
                price += consume;
            } else if (!bean.isStockBean() && bean.getCardItemBean() != null) {
                CardItemBean cardItemBean = bean.getCardItemBean();
                if (Float.valueOf(cardItemBean.getRebate()) == 0 || TextUtils.isEmpty(cardItemBean.getRebate())) {
                    cardItemBean.setRebate(String.valueOf(10));
                }
                if (Float.valueOf(cardItemBean.getCustomerRebate()) == 0 || TextUtils.isEmpty(cardItemBean.getRebate())) {
                    cardItemBean.setCustomerRebate(String.valueOf(10));
                }
                float unitPrize = Float.valueOf(cardItemBean.getUnitprice());
                float realityPrice = (Float.valueOf(cardItemBean.getRebate()) * Float.valueOf(cardItemBean.getCustomerRebate()) / 100f) * Float.valueOf(unitPrize);
                float consume = realityPrice * bean.getCardItemBean().getChooseCount();
                price += consume;
            }
        }
        mStatisticsTextview.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(price)));
    }

}
