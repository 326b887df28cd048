/*
 * Shows a sale confirmation screen for a set of goods and card items. Staff can adjust discounts,
 * commission shares, the payment split, salesperson, introducer, approver and remarks, then submit
 * the bill. initData prices every item, then chains server calls for customer discounts and
 * commission schemes; their callbacks add the item rows and recompute the total. Shared fields
 * hold that total and three payment amounts, which the payment checkbox handlers keep in step and
 * the submit button checks against the total. Results from started activities update the customer,
 * staff, commission shares or item set, and several of them end in a full rebuild through
 * initData.
 */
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
import android.support.annotation.NonNull;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.inoutstock.beans.CommissionSchemeBean;
import com.ralrimex.inoutstock.beans.ConsumerRebateBean;
import com.ralrimex.inoutstock.beans.SaleCommissionIntentBean;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Selection;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuItem;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import com.ralrimex.inoutstock.beans.VenditionBean;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import java.util.ArrayList;
import android.view.View.OnClickListener;

public class SaleProductConfirmFragment extends BaseFragment {
    /**
     * Request codes for the activities this fragment starts. The calls and onActivityResult use
     * the same numbers as literals: 1000 customer, 1001 introducer, 1002 salesman, 1003 goods
     * commission, 1004 card commission, 1005 approver and 1200 added items.
     */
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
    /**
     * The items on the bill, taken from sendBean in initData. Delete buttons remove from it, the
     * 1200 result adds to it, and every pricing loop, row loop and bill line is driven by
     * iterating over it.
     */
    private HashSet<ChooseBean> productBeans;
    private TextView mRemarkTextview;
    private TextView mStatisticsTextview;
    private LinearLayout mBottomLayout;
    /**
     * Store id sent with every server query and every bill line. It comes from the arguments or,
     * when those give none, from the customer passed in.
     */
    private String Sid;
    /**
     * Customer who pays for the bill; null until it is passed in the arguments or picked through
     * request 1000. The payment handlers, commission buttons, add-item button and submit all stop
     * with a toast while it is null.
     */
    private CustomerBean mCustomerBean;
    private LinearLayout mHeadViewLayout;
    private LinearLayout mProductLayout;
    private IntentSendBean sendBean;
    /**
     * Comma-joined goods ids of the stock items, for example "g1,g2", rebuilt by initData and used
     * as the goods filter for the discount and commission queries. mutilCardsid below holds the
     * ctid values of the card items in the same form.
     */
    private StringBuffer mutilGoodsid;
    private StringBuffer mutilCardsid;
    /**
     * Bill sent by submitVendition. Each submit click replaces it with a fresh one from
     * getVenditionAccountBean, so a value set on the old object, such as the auditperson from
     * request 1005, reaches the server only through mApproval.
     */
    private VenditionAccountBean venditionAccountBean;
    private boolean isQueryGoodsGenerated;
    private boolean isQueryCardsGenerated;
    private String goodsCommissionId;
    private String cardsCommissionId;

    /**
     * sellcode is the two-digit year from ID_ACCOUNT_EX_SDF followed by month, day, hour, minute,
     * second and millisecond from this pattern, giving 15 digits in all.
     */
    public static SimpleDateFormat ID_ACCOUNT_PX_SDF = new SimpleDateFormat("MMddHHmmssSSS");
    public static SimpleDateFormat ID_ACCOUNT_EX_SDF = new SimpleDateFormat("yy");
    private TextView mApprovaerAuditPersonView;
    /**
     * True only when the customer arrived in the arguments. It decides which callback adds the
     * item rows: the commission query when true, the discount query when false. Picking a customer
     * later through request 1000 does not change it.
     */
    private boolean mConsumerBeanIsNotNull = false;
    private CompanyBean companyBean;
    /**
     * arraas, usedCardTotal and crash hold the amounts assigned to the arrearsPay, payCard and
     * carshPay options as number strings. setPayView resets all three to "0", the payment handlers
     * rewrite them, and the submit handler parses and sums them against price.
     */
    private String arraas;
    private String usedCardTotal;
    private String crash;
    /**
     * The four payment options built by setPayView. Ticking cardPay clears the other three and
     * their amounts, and ticking any of the other three unticks cardPay, so cardPay is never left
     * ticked together with another option by these handlers.
     */
    private SingleCheckView cardPay;
    private SingleCheckView carshPay;
    private SingleCheckView arrearsPay;
    private SingleCheckView payCard;
    /**
     * Bill total after discounts, summed over productBeans by initData and conculateTotalPrice.
     * The payment handlers split it among the options, and submit compares the payment sum with it
     * to the cent.
     */
    private float price = 0.0f;
    /**
     * difference is the part of price left open after arrears or the card remainder is taken off;
     * for example price 100 with arrears 40 gives 60. secDifference is what stays open after both
     * arrears and card; for example 60 minus a remainder of 25 gives 35. setPayView does not reset
     * either.
     */
    private float difference;
    private float secDifference;
    /**
     * Starts as the carsh string resource and is copied into the bill's paytype by
     * getVenditionAccountBean.
     */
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
    /**
     * Chooses the centre text of the bottom bar: "1" names the shop owner and "0" names BOSS.
     * qureyApprove sets it from the approver it finds and then rebuilds the bar.
     */
    private String mRole;
    /**
     * Member handed to the commission screens. It comes from the customer's adviser or beautician,
     * from the logged-in member, or from request 1002.
     */
    private MemberBean salerBean;
    private TextView mApprovaerView;
    /**
     * Username of the approver. The submit handler writes it into the bill's auditperson after the
     * bill is built.
     */
    private String mApproval;
    private EditText mArrearsTextView;
    private TextView mCustomerReminderView;
    private TextView mCustomerView;
    private Dialog mDialog;
    /**
     * Path of the recorded voice remark. While it is empty, tapping the voice view records a
     * remark instead of playing one, and getVenditionAccountBean attaches no remark voice.
     */
    private String mRemarkUrl;
    private PlayVoiceView mRemarkVoice;
    private String mStoreName;
    /**
     * Set by getVenditionAccountBean: false when any item lacks a positive commissionPersons
     * count, true otherwise.
     */
    private boolean setCommissioned;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Reads the arguments once: the selected items in sendBean, the store id and name, and an
        // optional customer. The bundle is used without a null check, so arguments must be set
        // before the fragment is created.
        Bundle bundle = getArguments();
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        // sendBean may be null. initData then skips pricing and rows and only sets the total text,
        // the order number and the salesperson.
        sendBean = (IntentSendBean) bundle.getSerializable("sale_detail_bean");
        Sid = bundle.getString("sid");
        mStoreName = bundle.getString("storename");
        mCustomerBean = (CustomerBean) bundle.getSerializable("CustomerBean");
        if (mCustomerBean != null) {
            mConsumerBeanIsNotNull = true;
            // The customer's store id is used only when the arguments gave none.
            if (TextUtils.isEmpty(Sid))
                Sid = mCustomerBean.getSid();
        }
        // The id buffers and the bill start empty; initData fills the buffers and each submit
        // replaces the bill.
        mutilGoodsid = new StringBuffer();
        mutilCardsid = new StringBuffer();
        venditionAccountBean = new VenditionAccountBean();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_sale_product_confirm_layout, container, false);
        // Pads the root by the top and bottom bar heights reported by BaseFragment, so the content
        // sits between the two bars.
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
        // Nothing is built when BaseApplication reports a first launch, so none of the views,
        // checkboxes or the bottom bar exist in that case.
        if (BaseApplication.getInstance().isFirstLaunch())
            return;
        // initView must run first. It creates mStatisticsTextview, mOrderTextView, the salesman
        // views and the payment checkboxes that initData and the submit handler write to or read.
        initView();
        initData();
        initBottomView();
        // SOFT_INPUT_ADJUST_PAN pans the window when a keyboard opens instead of resizing the
        // layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void initBottomView() {
        // Builds the custom bottom bar with cancel, a centre label chosen by mRole, and the submit
        // button. It can run again after qureyApprove; each call inflates a new view and hands it
        // to the bottom bar.
        mBottomView = getActivity().getLayoutInflater().inflate(R.layout.wc_sale_confirm_bottom_button_layout, null);
        RelativeLayout leftLayout = (RelativeLayout) mBottomView.findViewById(R.id.left_layout);
        mLeftView = (TextView) mBottomView.findViewById(R.id.bottom_left_btn);
        TextView mCenterTextView = (TextView) mBottomView.findViewById(R.id.nomal_send);
        // mRole "1" names the shop owner in the centre text and "0" names BOSS; any other value,
        // including null, leaves the layout's own text.
        if ("1".equals(mRole)) {
            mCenterTextView.setText(ResourceUtil.getStringById(R.string.nomal_send_to_who, ResourceUtil.getStringById(R.string.shop_owner)));
        } else if ("0".equals(mRole)) {
            mCenterTextView.setText(ResourceUtil.getStringById(R.string.nomal_send_to_who, "BOSS"));
        }
        mLeftView.setText(ResourceUtil.getStringById(R.string.cancel));

        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the host activity without sending anything.
                getActivity().finish();
            }
        });
        final TextView mRightTextView = (TextView) mBottomView.findViewById(R.id.bottom_right_btn);
        final RelativeLayout rightLayout = (RelativeLayout) mBottomView.findViewById(R.id.right_layout);
        // The right label gets a larger font size resource and the text that asks the customer to
        // confirm by voice.
        ViewUtil.setTextViewSize(getActivity(), mRightTextView, R.dimen.BASIC_FONT_SIZE_C);
        mRightTextView.setText("请客户语音确认");
        rightLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewUtil.avoidViewDoubleClick(rightLayout);//防止狂点
                // The three payment amounts are checked only when card payment is not ticked. They
                // must all hold parseable numbers here, and their sum must match the total
                // to the cent.
                if (!cardPay.getCheckBoxEx().isChecked()) {
                    // Example: price 99.99 is 9999 cents; crash "50", arraas "49.99" and
                    // usedCardTotal "0" also round to 9999 and pass. The greater-than check runs
                    // first, then the zero check, so a bill with price 0 and no payment stops at
                    // the choose-a-payment prompt.
                    float everyPay = Float.valueOf(crash) + Float.valueOf(arraas) + Float.valueOf(usedCardTotal);
                    // Rounding both sides to whole cents keeps float error from failing an exact
                    // match; for instance 0.1f plus 0.2f rounds to 30 cents just as 0.3f does.
                    int everyPayCents = Math.round(everyPay * 100);
                    int priceCents = Math.round(price * 100);
                    if (everyPayCents > priceCents) {
                        showToast("您选择的付款总价大于商品总价", false);
                        return;
                    }
                    if (everyPayCents == 0) {
                        showToast("请先选择付款方式", false);
                        return;
                    }
                    if (everyPayCents < priceCents) {
                        showToast("您选择的付款总价小于商品总价", false);
                        return;
                    }
                }
                // A salesperson and a customer are required before any bill is built. salesperson
                // is filled from the customer's adviser or beautician, the logged-in member, or
                // request 1002.
                if (TextUtils.isEmpty(salesperson)) {
                    showToast("请先设置销售人", false);
                    return;
                }
                if (mCustomerBean == null) {
                    showToast(R.string.choice_consumer_hint, false);
                    return;
                }
                // A fresh bill is built from the current fields on every click, and the approver
                // is applied afterwards because the builder does not set auditperson.
                venditionAccountBean = getVenditionAccountBean();
                venditionAccountBean.getVenditions();
                venditionAccountBean.setAuditperson(mApproval);//设置审核人
                // Without a store name the first store returned for Sid is used. An empty or null
                // list ends the click with nothing submitted and no message.
                if (mStoreName == null) {
                    IInOutStockImpl.getInstance(getActivity()).selectStore(companyBean.getCid(), Sid, null, null, null, "1", true, new IInOutStockImpl.QueryStoresListener() {
                        @Override
                        public void getResult(List<StoreBean> list) {
                            if (list != null && list.size() > 0) {
                                StoreBean storeBean = list.get(0);
                                mStoreName = storeBean.getName();
                                venditionAccountBean.setStorename(mStoreName);
                                if (TextUtils.isEmpty(venditionAccountBean.getConfirmvoice())) {
                                    String name = "";
                                    // The spoken hint is built from each item's card item bean:
                                    // its count, the 次 suffix, its name and a comma, followed by
                                    // the total formatted by NumberUtil.
                                    for (ChooseBean product : productBeans) {
                                        name += product.getCardItemBean().getChooseCount() + "次" + product.getCardItemBean().getName() + ",";
                                    }
                                    String namecount = "我今天购买了" + name + "共消费" + NumberUtil.numBerUnit(price);
                                    // The customer records a confirmation. Only a non-empty path
                                    // stores the voice and submits, so an empty path leaves the
                                    // bill unsent and the screen open.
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
                } else {
                    // Same voice confirmation as in the store callback, run at once because the
                    // store name is already known.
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
        // The bar is switched to the custom style before the view is set and shown.
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(mBottomView);
        getBottomBar().show();

    }

    private void submitVendition() {
        // Sends venditionAccountBean. On success it posts the two refresh strings on the default
        // EventBus and closes the activity. On failure it only shows a toast and leaves the screen
        // open for another try.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).insertVenditionAccount(venditionAccountBean, true, new IInOutStockImpl.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean isSucess) {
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

    /**
     * Rebuilds everything derived from sendBean: the id lists, the total, the item rows and the
     * order number. It runs again after items are added or deleted, so it first resets the buffers
     * and price and clears the rows, and then the server callbacks add the rows again.
     */
    private void initData() {
        if (sendBean != null) {
            productBeans = sendBean.getChooseBeans();
            mutilGoodsid.setLength(0);
            mutilCardsid.setLength(0);
            price = 0.0f;
            boolean fristAdd = true;
            boolean fristcardAdd = true;
            for (ChooseBean product : productBeans) {
                // Goods ids go to mutilGoodsid and card ctids to mutilCardsid. Each list is
                // comma-separated with no leading comma, for example "g1,g2".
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
                    // rebate is forced to 10 for every goods item, and a missing or zero
                    // customerRebate becomes 10. On this scale 10 means no discount.
                    stockBean.setRebate(String.valueOf(10));
                    if (TextUtils.isEmpty(stockBean.getCustomerRebate()) || Float.valueOf(stockBean.getCustomerRebate()) == 0) {
                        stockBean.setCustomerRebate(String.valueOf(10));
                    }
                    float unitPrize = 0;
                    // A goods unit price that fails to parse counts as 0. The card branch below
                    // parses without a catch, so card prices must be number text.
                    try {
                        unitPrize = Float.valueOf(stockBean.getUnitprice());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Example: rebate 10, customerRebate 8 and unit price 50 give 10*8/100*50 = 40
                    // per unit; 3 units add 120 to price.
                    float realityPrice = (Float.valueOf(stockBean.getRebate()) * Float.valueOf(stockBean.getCustomerRebate()) / 100f) * unitPrize;
                    float consume = realityPrice * product.getStockBean().getChooseCount();
                    price += consume;
                } else if (!product.isStockBean()) {
                    CardItemBean cardItemBean = product.getCardItemBean();
                    cardItemBean.setRebate(String.valueOf(10));
                    if (TextUtils.isEmpty(cardItemBean.getCustomerRebate()) || Float.valueOf(cardItemBean.getCustomerRebate()).floatValue() == 0) {
                        cardItemBean.setCustomerRebate(String.valueOf(10));
                    }
                    float unitPrize = Float.valueOf(cardItemBean.getUnitprice());
                    float realityPrice = (Float.valueOf(cardItemBean.getRebate()) * Float.valueOf(cardItemBean.getCustomerRebate()) / 100f) * unitPrize;
                    float consume = realityPrice * product.getCardItemBean().getChooseCount();
                    price += consume;
                }
            }
            // The old rows are dropped here because the query callbacks below add one row per
            // item, and keeping them would show each item twice.
            if (mProductLayout != null && mProductLayout.getChildCount() > 0) {
                mProductLayout.removeAllViews();
            }

            // With a customer, discounts are fetched per kind, and the commission query follows
            // from that callback. Without one, commission schemes are fetched directly. Each query
            // runs only for a kind that has ids, and the order of the callbacks depends on the
            // server.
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
        // Shows the locally computed total at once; the discount callbacks recompute it after the
        // server answers.
        mStatisticsTextview.setText(Html.fromHtml(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(price))));
        Date nowDate = new Date();
        // A new sellcode is generated on every initData call, so adding or deleting items gives
        // the bill a new order number.
        sellcode = ID_ACCOUNT_EX_SDF.format(nowDate)
                + ID_ACCOUNT_PX_SDF.format(nowDate);
        mOrderTextView.setText(sellcode);
        // The logged-in member becomes the salesperson only when setSalerInfo found no adviser or
        // beautician. The name is shown, or the username when the name is empty. sname is set only
        // from a non-empty name.
        if (TextUtils.isEmpty(salesperson)) {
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
            if (!TextUtils.isEmpty(username)) {
                salesperson = username;
            }
        }
    }

    private void conculateTotalPrice() {
        // Recomputes price over productBeans with the same formula as initData and writes it to
        // the total view. Each Float.valueOf runs before the emptiness test beside it, so rebate
        // and customerRebate must already hold number text, as initData ensures for the items it
        // saw.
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
                // Example: a goods item of 3 at 50 with customerRebate 8 gives 120, and a card
                // item of 2 at 100 with customerRebate 10 gives 200, so price becomes 320.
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


    //通过商品ID或卡项ID让服务器给出与该顾客对应的打折信息
    private void selectConsumerRebateFromSever(final String goodsid,final String ctid,String s){
        // Callers pass either goodsid or ctid as a comma-joined list, with null for the other. The
        // third argument is the customer's username, and Sid limits the query to this store.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectConsumerRebate(ctid, goodsid, Sid, null, s, null, false, new IInOutStockImpl.ISelectConsumerRebateListener() {
            @Override
            public void getResult(List<ConsumerRebateBean> result) {
                // Every item of the queried kind first goes back to customerRebate "10", so an
                // item the server omits ends up undiscounted instead of keeping an earlier
                // discount. Entries with an empty rebate are skipped. When several entries match
                // one item, the last one wins.
                for (ChooseBean bean : productBeans) {

                    if (!TextUtils.isEmpty(goodsid) && bean.isStockBean()) {// 有商品时先恢复为不打折
                        bean.getStockBean().setCustomerRebate("10");
                    }
                    if (!TextUtils.isEmpty(ctid) && !bean.isStockBean()) {// 有卡项时先恢复为不打折
                        bean.getCardItemBean().setCustomerRebate("10");
                    }
                    //返回的有数据
                    if (result != null && result.size() > 0) {
                        for (ConsumerRebateBean rebateBean : result) {

                            if (TextUtils.isEmpty(rebateBean.getRebate())) {
                                continue;
                            }

                                if (bean.isStockBean()) {
                                    if (bean.getStockBean().getGoodsid().equals(rebateBean.getGoodsid() ) ) {
                                        bean.getStockBean().setCustomerRebate(rebateBean.getRebate());
                                    }
                                } else {
                                    if (bean.getCardItemBean().getCtid().equals(rebateBean.getCtid() ) ) {
                                        bean.getCardItemBean().setCustomerRebate(rebateBean.getRebate());
                                    }
                                }

                            }
                    }
                        // Rows are added here only when no customer came in the arguments. When
                        // one did, the commission callback below adds the rows instead. goodsid or
                        // ctid limits the new rows to the kind this call queried, so the goods and
                        // card calls do not duplicate each other.
                        if (!mConsumerBeanIsNotNull){
                        if (bean.isStockBean()) {
                           if(goodsid!=null) {
                               setItemView(mProductLayout, bean);
                           }
                        } else {
                            if(ctid!=null) {
                                setItemView(mProductLayout, bean);
                            }
                        }
                    }
                }

                //查询出商品的提成方案
                if(mConsumerBeanIsNotNull){
                    // When the customer came in the arguments, the commission query for the same
                    // kind follows here, and its callback adds the rows.
                    if(!TextUtils.isEmpty(ctid)) {
                        queryCommisionBaseSchemeFromSever("1", null, ctid);
                    }
                    if(!TextUtils.isEmpty(goodsid)) {
                        queryCommisionBaseSchemeFromSever("1", goodsid, null);
                    }

                }

                // The total is recomputed after the new discounts, even when the server returned
                // nothing.
                conculateTotalPrice();
            }
        }));
    }

    //获取提成方案
    private void queryCommisionBaseSchemeFromSever(final String cstype,
                                                   final String id,
                                                   final String ctid) {
        // Fetches commission schemes for the goods ids in id or the card ids in ctid, and gives
        // each item of that kind a scale and a new row. For each item it sums commisionscale over
        // the entries whose id matches and whose cstype equals the sales_commission string. The
        // second argument is passed through as cstype.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).queryCommisionScheme(ResourceUtil.getStringById(R.string.one), cstype, null, Sid, null, null, null, id, ctid, true,
                new IInOutStockImpl.IQueryCommisionSchemeListener() {

                    @Override
                    public void getResult(List<CommissionSchemeBean> result) {
                        for (ChooseBean bean : productBeans) {
                            // commissionCoefficient restarts at 0 for each item. An item with no
                            // matching entry therefore gets scale "0" and still gets a row.
                            float commissionCoefficient = 0.0f;
                            if (result != null && result.size() > 0) {
                                for (CommissionSchemeBean commissionSchemeBean : result) {
                                        if (bean.isStockBean()) {
                                            if (commissionSchemeBean.getGoodsid().equals(bean.getStockBean().getGoodsid()) && commissionSchemeBean
                                                    .getCstype()
                                                    .equals(ResourceUtil.getStringById(R.string.sales_commission))) {
                                                commissionCoefficient += Float.valueOf(commissionSchemeBean.getCommisionscale());
                                            }
                                        } else {
                                            if (commissionSchemeBean.getCtid().equals(bean.getCardItemBean().getCtid()) && commissionSchemeBean.getCstype()
                                                    .equals(ResourceUtil.getStringById(R.string.sales_commission))) {
                                                commissionCoefficient += Float.valueOf(commissionSchemeBean.getCommisionscale());

                                            }
                                        }
                                }
                            }
                        // 提成系数换算为整数百分比
                        int item = Math.round(commissionCoefficient * 1000);
                        // Example of the conversion above: coefficients 0.1 and 0.025 sum to
                        // 0.125, 0.125*1000 rounds to 125, and 125/10 truncates to 12. Only items
                        // of the queried kind, goods when id is set and cards when ctid is set,
                        // get a scale and a row.
                        if (bean.isStockBean()&&id!=null) {
                            bean.getStockBean().setCommisionscale(String.valueOf(item / 10));
                               setItemView(mProductLayout,bean);
                        } else {
                            if(!bean.isStockBean()&&ctid!=null) {
                                bean.getCardItemBean().setCommissionscale(String.valueOf(item / 10));
                                //绑定提成
                               setItemView(mProductLayout,bean);
                            }
                        }
                    }
                    }
                }));
    }
    //刷新商品条目视图
    private void refreashItemView(View itemView, ChooseBean bean) {

        // Rewrites an existing row, found by its tag, after a commission result. The row must
        // exist, because itemView is used without a check. Unlike setItemView, it shows the
        // no-commission text when the scale is 0, does not rebind the name click, and rebuilds the
        // payment section when the discount is tapped.
        TextView productName = (TextView) itemView.findViewById(R.id.item_name);
        ImageView deleteImage = (ImageView) itemView.findViewById(R.id.detele_imag);
        //商品数量
        TextView itemCount = (TextView) itemView.findViewById(R.id.item_count);

        //商品单价
        TextView itemUnitprice = (TextView) itemView.findViewById(R.id.item_goods_price);

        //商品折扣
        TextView itemDisount = (TextView) itemView.findViewById(R.id.item_goods_discount);

        //商品实售价格
        TextView itemSold = (TextView) itemView.findViewById(R.id.item_customer_discount);

        //提成金额
        TextView item_commission = (TextView) itemView.findViewById(R.id.item_commission);

        //提成系数
        final  TextView item_commissioncale=(TextView) itemView.findViewById(R.id.item_commissioncale);

        LinearLayout commission_layout=(LinearLayout)itemView.findViewById(R.id.commission_layout);


        // Discount and commission text use font_color_M and the subtotal uses font_color_Y,
        // matching the colours setItemView applies to new rows.
        itemDisount.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        itemSold.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        item_commission.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));

        itemView.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));

        item_commission.setHint(R.string.add);
        item_commission.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_Z));

        // cbsid stays null unless the item has commission persons. The delete button passes it on,
        // and a null or empty value makes deleteCommisionSchem skip the server and rebuild at
        // once.
        String cbsid=null;

        if (bean.isStockBean()) {
            itemView.setTag(bean.getStockBean().getGoodsid());
            productName.setText(bean.getStockBean().getGoodsname());
            String count = String.valueOf(bean.getStockBean().getChooseCount()) + bean.getStockBean().getUnit();

            String unitrpice = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getStockBean().getUnitprice()));


            itemCount.setText(count);
            itemUnitprice.setText(unitrpice);

            //购买商品数量
            float choolseconut = Float.valueOf(bean.getStockBean().getChooseCount());
            //商品单价
            float goodsmoryprice = Float.valueOf(bean.getStockBean().getUnitprice());
            //消费者享受折扣
            if(TextUtils.isEmpty(bean.getStockBean().getCustomerRebate())||ResourceUtil.getStringById(R.string.zero)
                    .equals(NumberUtil.numBerUnit(bean.getStockBean().getCustomerRebate()))){
                // A missing customerRebate, or one that NumberUtil formats as the zero string, is
                // reset to the ten string before parsing, so the subtotal below never uses a zero
                // discount.
                bean.getStockBean().setCustomerRebate(ResourceUtil.getStringById(R.string.ten));
            }
            float customerRebate = Float.valueOf(bean.getStockBean().getCustomerRebate());
            LogUtil.d("customerRebate ==>",customerRebate+"");
            // Example: 3 units at 50 with customerRebate 8 give sum 150 and a discounted subtotal
            // of 150*8/10 = 120.
            float sum = choolseconut * goodsmoryprice;
            //经过折扣商品总价格
            float sumValue = sum * customerRebate / 10;
            //购买商品折扣
            String item_discount = ResourceUtil.getStringById(R.string.list_item_item_discount,
                    NumberUtil.numBerUnit(bean.getStockBean().getCustomerRebate()));

            String itemSoldStr = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(sumValue));

            itemDisount.setText(item_discount);
            itemSold.setText(itemSoldStr);


            // An empty scale, or an item with no cbsid yet, is displayed as scale 0. A scale
            // stored by the base scheme query therefore shows as 0 until the commission screen
            // sets a cbsid.
            if (TextUtils.isEmpty(bean.getStockBean().getCommisionscale())) {
                bean.getStockBean().setCommisionscale(ResourceUtil.getStringById(R.string.zero));
            }
            if(TextUtils.isEmpty(bean.getStockBean().getCbsid()))
            {
                bean.getStockBean().setCommisionscale(ResourceUtil.getStringById(R.string.zero));
            }
            float commissioncale_value=Float.valueOf(bean.getStockBean().getCommisionscale());

            String commissionstr = bean.getStockBean().getCommissionPersons();

            if (TextUtils.isEmpty(commissionstr)) {
                ViewUtil.hide(item_commissioncale);
            } else {
                cbsid=bean.getStockBean().getCbsid();
                // Example: scale 20 on subtotal 120 shows 20 percent through
                // NumberUtil.getPercent(0.2) and an amount of 120*20/100 = 24. Scale 0 hides the
                // scale text and shows the no-commission string instead.
                if(0.0f!=commissioncale_value) {
                    ViewUtil.show(item_commissioncale);
                    item_commissioncale.setText(ResourceUtil.getStringById(R.string.persons_commissioncale,bean.getStockBean().getCommissionPersons(),NumberUtil.getPercent(commissioncale_value/100)));
                    item_commission.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(sumValue * commissioncale_value / 100)));
                }else{
                    ViewUtil.hide(item_commissioncale);
                    item_commission.setText(ResourceUtil.getStringById(R.string.not_commission));
                }
            }
            // Requires a customer. It records the goodsid in productid so the 1003 result updates
            // only this item, then opens the commission screen in edit mode when a cbsid exists
            // and in create mode otherwise.
            commission_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCustomerBean==null){
                        showToast(R.string.choice_consumer_hint,false);
                        return;
                    }
                    productid=bean.getStockBean().getGoodsid();
                    SaleCommissionIntentBean intentBean=getGoodSaleCommissionIntentBean(bean);
                    if(!TextUtils.isEmpty(bean.getStockBean().getCbsid())){
                        NavigateUtil.startCommissionSetActivity(getActivity(),true,true,bean.getStockBean().getCbsid(),intentBean,null,Sid,null,salerBean,1003);
                    }else {
                        NavigateUtil.startCommissionSetActivity(getActivity(),false,true,null,intentBean,null,Sid,null,salerBean,1003);
                    }
                }
            });
        } else {//卡项
            // Card items use the ctid as tag and the second string resource as the unit. Pricing
            // and commission display follow the goods branch above.
            itemView.setTag(bean.getCardItemBean().getCtid());
            productName.setText(bean.getCardItemBean().getName());
            String count = String.valueOf(bean.getCardItemBean().getChooseCount()) + ResourceUtil.getStringById(R.string.second);
            String unitrpice = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getCardItemBean().getUnitprice()));
            itemCount.setText(count);
            itemUnitprice.setText(unitrpice);
            //购买商品数量
            float choolseconut = Float.valueOf(bean.getCardItemBean().getChooseCount());
            //商品单价
            float goodsmoryprice = Float.valueOf(bean.getCardItemBean().getUnitprice());
            //消费者享受折扣
            if(TextUtils.isEmpty(bean.getCardItemBean().getCustomerRebate())||ResourceUtil.getStringById(R.string.zero)
                    .equals(NumberUtil.numBerUnit(bean.getCardItemBean().getCustomerRebate()))){
                bean.getCardItemBean().setCustomerRebate(ResourceUtil.getStringById(R.string.ten));
            }
            float customerRebate = customerRebate = Float.valueOf(bean.getCardItemBean().getCustomerRebate());
            float sum = choolseconut * goodsmoryprice;
            //经过折扣商品总价格
            float sumValue = sum * customerRebate / 10;
            //购买商品折扣
            String item_discount = ResourceUtil.getStringById(R.string.list_item_item_discount,
                    NumberUtil.numBerUnit(bean.getCardItemBean().getCustomerRebate()));
            String itemSoldStr = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(sumValue));

            itemDisount.setText(item_discount);
            itemSold.setText(itemSoldStr);

            if (TextUtils.isEmpty(bean.getCardItemBean().getCommissionscale())) {
                bean.getCardItemBean().setCommissionscale(ResourceUtil.getStringById(R.string.zero));
            }

            if(TextUtils.isEmpty(bean.getCardItemBean().getCbsid()))
            {
                bean.getCardItemBean().setCommissionscale(ResourceUtil.getStringById(R.string.zero));
            }

            float commissioncale_value=Float.valueOf(bean.getCardItemBean().getCommissionscale());
            String commissionstr = bean.getCardItemBean().getCommissionPersons();

            if (TextUtils.isEmpty(commissionstr)) {
                ViewUtil.hide(item_commissioncale);
            } else {
                cbsid=bean.getCardItemBean().getCbsid();
                if(0.0f!=commissioncale_value) {
                    ViewUtil.show(item_commissioncale);
                    item_commissioncale.setText(ResourceUtil.getStringById(R.string.persons_commissioncale,bean.getCardItemBean().getCommissionPersons(),NumberUtil.getPercent(commissioncale_value/100)));
                    item_commission.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(sumValue * commissioncale_value / 100)));
                }else{
                    ViewUtil.hide(item_commissioncale);
                    item_commission.setText(ResourceUtil.getStringById(R.string.not_commission));
                }
            }

            // Card commissions return with request code 1004. productid records the ctid so
            // onActivityResult gives the totals only to this item.
            commission_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCustomerBean==null){
                        showToast(R.string.choice_consumer_hint,false);
                        return;
                    }
                    productid=bean.getCardItemBean().getCtid();
                    SaleCommissionIntentBean intentBean=getCardSaleCommissionIntentBean(bean);
                    if(!TextUtils.isEmpty(bean.getCardItemBean().getCbsid())){
                        NavigateUtil.startCommissionSetActivity(getActivity(),true,false,bean.getCardItemBean().getCbsid(),null,intentBean,Sid,null,salerBean,1004);
                    }else {
                        NavigateUtil.startCommissionSetActivity(getActivity(),false,false,bean.getCardItemBean().getCbsid(),null,intentBean,Sid,null,salerBean,1004);
                    }
                }
            });


        }

        // Tapping the discount opens the edit dialog and at once rebuilds the payment section
        // through setPayView, which clears crash, arraas and usedCardTotal and unticks every
        // option.
        itemDisount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeDialogView(itemDisount, itemSold, item_commission, bean);
                setPayView(mPayWayLayout);
            }
        });
        // 删除商品
        final String finalCbsid = cbsid;
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the item is removed, deleting its scheme leads to initData, which rebuilds
                // every row and the total without it.
                productBeans.remove(bean);
                //同时删除提成
                deleteCommisionSchem(finalCbsid);
            }
        });

    }

    /**
     * Builds the item summary handed to the card commission screen: the ctid, the name and the
     * discounted line total as a string. rebate is forced to 10 first, as in initData. Example: 2
     * uses at 50 with customerRebate 9 give 10*9/100*50 = 45 each, and price "90.0".
     */
    private SaleCommissionIntentBean getCardSaleCommissionIntentBean(ChooseBean bean) {
        SaleCommissionIntentBean intentBean=new SaleCommissionIntentBean();
        CardItemBean cardItemBean=bean.getCardItemBean();
        cardItemBean.setRebate(String.valueOf(10));
        if(TextUtils.isEmpty(cardItemBean.getCustomerRebate())||Float.valueOf(cardItemBean.getCustomerRebate())==0.0f){
            cardItemBean.setCustomerRebate(String.valueOf(10));
        }
        //商品单价
        float unitPrice=Float.valueOf(cardItemBean.getUnitprice());
        //商品实际售价
        float soldPrice=Float.valueOf(cardItemBean.getRebate())*Float.valueOf(cardItemBean.getCustomerRebate())/100*unitPrice;
        float price=cardItemBean.getChooseCount()*soldPrice;
        intentBean.setId(cardItemBean.getCtid());
        intentBean.setName(cardItemBean.getName());
        intentBean.setPrice(String.valueOf(price));
        return  intentBean;
    }

    @NonNull
    private SaleCommissionIntentBean getGoodSaleCommissionIntentBean(ChooseBean bean) {
        SaleCommissionIntentBean intentBean=new SaleCommissionIntentBean();
        StockBean stockBean=bean.getStockBean();
        if(Float.valueOf(stockBean.getRebate())==0.0f||TextUtils.isEmpty(stockBean.getRebate())){
            stockBean.setRebate(String.valueOf(10));
        }
        if(Float.valueOf(stockBean.getCustomerRebate())==0.0f||TextUtils.isEmpty(stockBean.getCustomerRebate())){
            stockBean.setCustomerRebate(String.valueOf(10));
        }
        //商品单价
        float unitPrice=Float.valueOf(stockBean.getUnitprice());
        //商品实际售价
        float soldPrice=Float.valueOf(stockBean.getRebate())*Float.valueOf(stockBean.getCustomerRebate())/100*Float.valueOf(unitPrice);
        //商品总售价
        float price=bean.getStockBean().getChooseCount()*soldPrice;
        intentBean.setId(stockBean.getGoodsid());
        intentBean.setName(stockBean.getGoodsname());
        intentBean.setPrice(String.valueOf(price));
        return  intentBean;
    }

    /**
     * 添加一条商品或服务的视图
     */
    private void setItemView(LinearLayout goodsItems, final ChooseBean bean) {
        // Appends a new row to goodsItems and binds it to bean. The row's tag is the goodsid or
        // ctid, which refreashItemView and onActivityResult use to find the row again.
        final View itemView = SaleProductConfirmViewUtil.addItemView(goodsItems);
        final TextView textView = (TextView) itemView.findViewById(R.id.item_name);
        ImageView deleteImage = (ImageView) itemView.findViewById(R.id.detele_imag);
        if (textView instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) textView).setControllable(true);
        }
        final TextView countPriceView = (TextView) itemView.findViewById(R.id.item_count);
        final TextView PriceView = (TextView) itemView.findViewById(R.id.item_goods_price);
        final TextView dicountTextView = (TextView) itemView.findViewById(R.id.item_goods_discount);
        final TextView subtotalTextView = (TextView) itemView.findViewById(R.id.item_customer_discount);
        final TextView commissionTextView = (TextView) itemView.findViewById(R.id.item_commission);

        // The commission scale view is cast to MarqueeControllableTextView, so the row layout must
        // declare it as that class.
        final MarqueeControllableTextView commissionCaleView = (MarqueeControllableTextView) itemView.findViewById(R.id.item_commissioncale);
        commissionCaleView.setControllable(true);

        final LinearLayout commissiongLayout = (LinearLayout) itemView.findViewById(R.id.commission_layout);
        //颜色
        dicountTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        subtotalTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        commissionTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        textView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        itemView.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));
        commissionTextView.setHint(R.string.add);
        commissionTextView.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_Z));
        // cbsidTemp is set only when the item has commission persons, and the delete button hands
        // it to deleteCommisionSchem.
        String cbsidTemp = null;
        //当传进来的是商品的时候
        if (bean.isStockBean()) {
            itemView.setTag(bean.getStockBean().getGoodsid());
            textView.setText(bean.getStockBean().getGoodsname());
            // Tapping the name opens the goods detail for this goodsid in the item's own store.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    NavigateUtil.startGoodsDetailActivity(getActivity(), bean.getStockBean().getGoodsid(), bean.getStockBean().getSid());
                }
            });
            String count = bean.getStockBean().getChooseCount() + bean.getStockBean().getUnit();
            String price = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getStockBean().getUnitprice()));

            countPriceView.setText(count);
            PriceView.setText(price);
            //单个goods的购买价格
            float subtotal = 0;
            float count_TV = Float.valueOf(bean.getStockBean().getChooseCount());
            float pice = Float.valueOf(bean.getStockBean().getUnitprice());
            if (TextUtils.isEmpty(bean.getStockBean().getCustomerRebate()) || ResourceUtil.getStringById(R.string.zero).equals(NumberUtil.numBerUnit(bean.getStockBean().getCustomerRebate()))) {
                bean.getStockBean().setCustomerRebate(ResourceUtil.getStringById(R.string.ten));
            }
            float customerRebate = Float.valueOf(bean.getStockBean().getCustomerRebate());
            LogUtil.d("customerRebate ==>", customerRebate + "");
            // Example: 2 units at 30 with customerRebate 7.5 give 2*30*7.5/10 = 45.
            subtotal = count_TV * pice * (customerRebate) / 10;
            dicountTextView.setText(ResourceUtil.getStringById(R.string.list_item_item_discount, NumberUtil.numBerUnit(bean.getStockBean().getCustomerRebate())));
            subtotalTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(subtotal)));

            // Without a cbsid the scale is reset to 0 before display, which overrides the value
            // stored by the base scheme query.
            if (TextUtils.isEmpty(bean.getStockBean().getCbsid())) {
                bean.getStockBean().setCommisionscale(ResourceUtil.getStringById(R.string.zero));
            }

            if (TextUtils.isEmpty(bean.getStockBean().getCommisionscale())) {
                bean.getStockBean().setCommisionscale(ResourceUtil.getStringById(R.string.zero));
            }
            //有提成人员时才显示提成方案
            float commision = Float.valueOf(bean.getStockBean().getCommisionscale());
            String persons = bean.getStockBean().getCommissionPersons();

            // The scale and the commission amount appear whenever commission persons are recorded,
            // even when the scale is 0. refreashItemView instead shows the no-commission text in
            // that case.
            if (TextUtils.isEmpty(persons)) {
                ViewUtil.hide(commissionCaleView);
            } else {
                cbsidTemp = bean.getStockBean().getCbsid();
                ViewUtil.show(commissionCaleView);
                commissionCaleView.setText(ResourceUtil.getStringById(R.string.persons_commissioncale, bean.getStockBean().getCommissionPersons(), NumberUtil.getPercent(commision / 100)));
                commissionTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(subtotal * commision / 100)));
            }
            // Requires a customer. It records productid and opens the goods commission screen with
            // request 1003, in edit mode when a cbsid exists.
            commissiongLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    //提成方案
                    if (mCustomerBean == null) {
                        showToast(R.string.choice_consumer_hint, false);
                        return;
                    }
                    productid = bean.getStockBean().getGoodsid();
                    SaleCommissionIntentBean saleCommissionIntentBean = getGoodSaleCommissionIntentBean(bean);
                    if (!TextUtils.isEmpty(bean.getStockBean().getCbsid())) {
                        NavigateUtil.startCommissionSetActivity(getActivity(), true, true, bean.getStockBean().getCbsid(),
                                saleCommissionIntentBean, null, Sid, null, salerBean,
                                1003);
                    } else {
                        NavigateUtil.startCommissionSetActivity(getActivity(), false, true, null,
                                saleCommissionIntentBean, null, Sid, null, salerBean,
                                1003);
                    }
                }
            });
        } else {
            itemView.setTag(bean.getCardItemBean().getCtid());
            textView.setText(bean.getCardItemBean().getName());
            // Tapping a card name opens the card item detail for its ctid and store.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    NavigateUtil.startCardItemsDetailActivity(getActivity(), bean.getCardItemBean().getCtid(), bean.getCardItemBean().getSid());
                }
            });
            final String count = bean.getCardItemBean().getChooseCount() + ResourceUtil.getStringById(R.string.second);
            String price = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getCardItemBean().getUnitprice()));

            countPriceView.setText(count);
            PriceView.setText(price);
            //单个cardItem的购买价格
            float subtotal = 0;
            float count_TV = Float.valueOf(bean.getCardItemBean().getChooseCount());
            float pice = Float.valueOf(bean.getCardItemBean().getUnitprice());
            if (TextUtils.isEmpty(bean.getCardItemBean().getCustomerRebate()) || ResourceUtil.getStringById(R.string.zero).equals(NumberUtil.numBerUnit(bean.getCardItemBean().getCustomerRebate()))) {
                bean.getCardItemBean().setCustomerRebate(ResourceUtil.getStringById(R.string.ten));
            }
            float customerRebate = Float.valueOf(bean.getCardItemBean().getCustomerRebate());
            subtotal = count_TV * pice * (customerRebate) / 10;
            dicountTextView.setText(ResourceUtil.getStringById(R.string.list_item_item_discount, NumberUtil.numBerUnit(bean.getCardItemBean().getCustomerRebate())));

            subtotalTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(subtotal)));

            if (TextUtils.isEmpty(bean.getCardItemBean().getCommissionscale())) {
                bean.getCardItemBean().setCommissionscale(ResourceUtil.getStringById(R.string.zero));
            }

            if (TextUtils.isEmpty(bean.getCardItemBean().getCbsid())) {
                bean.getCardItemBean().setCommissionscale(ResourceUtil.getStringById(R.string.zero));
            }

            float commision = Float.valueOf(bean.getCardItemBean().getCommissionscale());
            String persons = bean.getCardItemBean().getCommissionPersons();

            if (TextUtils.isEmpty(persons)) {
                ViewUtil.hide(commissionCaleView);
            } else {
                cbsidTemp = bean.getCardItemBean().getCbsid();
                ViewUtil.show(commissionCaleView);
                commissionCaleView.setText(ResourceUtil.getStringById(R.string.persons_commissioncale, bean.getCardItemBean().getCommissionPersons(), NumberUtil.getPercent(commision / 100)));
                commissionTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(subtotal * commision / 100)));
            }
            // Card version of the commission button. It requires a customer, records the ctid in
            // productid and returns through request code 1004.
            commissiongLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    //提成方案
                    if (mCustomerBean == null) {
                        showToast(R.string.choice_consumer_hint, false);
                        return;
                    }
                    productid = bean.getCardItemBean().getCtid();
                    SaleCommissionIntentBean saleCommissionIntentBean = getCardSaleCommissionIntentBean(bean);
                    if (!TextUtils.isEmpty(bean.getCardItemBean().getCbsid())) {
                        NavigateUtil.startCommissionSetActivity(getActivity(), true, false, bean.getCardItemBean().getCbsid(),
                                null, saleCommissionIntentBean, Sid, null, salerBean,
                                1004);
                    } else {
                        NavigateUtil.startCommissionSetActivity(getActivity(), false, false, count,
                                null, saleCommissionIntentBean, Sid, null, salerBean,
                                1004);
                    }
                }
            });
        }

        // Only the discount dialog opens here; unlike refreashItemView, the payment section is not
        // rebuilt.
        dicountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showChangeDialogView(dicountTextView, subtotalTextView, commissionTextView, bean);
            }

        });
        final String finalCbsid = cbsidTemp;
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // After the item is removed, deleteCommisionSchem removes any scheme it had and
                // ends in initData, which redraws the remaining rows.
                productBeans.remove(bean);
                //当有分佣时，删除分佣方案
                deleteCommisionSchem(finalCbsid);
            }
        });
    }


    private void showChangeDialogView(final TextView dicountTextView, final TextView subtotalTextView, final TextView commissionTextView, final ChooseBean bean) {
        // Shows a bottom dialog for a new discount, or for an amount when dicountTextView is the
        // arrears view. A discount must be non-empty and at most 10. For an item with a cbsid, the
        // change goes through the commission scheme calls; otherwise it is applied locally and the
        // total is recomputed. Only one dialog is kept in mDialog, and an open one is dismissed
        // first.
        if (mDialog != null) {
            mDialog.dismiss();
        }

        mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        // The dialog is 90 percent of the screen width and sits at the bottom with a bottom margin
        // of 80 from CustomViewUtil.computeDimension.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        layout.setLayoutParams(params);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);

        final EditText mEditText = (EditText) mDialog.findViewById(R.id.grn_change_dialog_et);
        TextView mTextView1 = (TextView) mDialog.findViewById(R.id.grn_change_dialog_left);
        TextView mTextView2 = (TextView) mDialog.findViewById(R.id.grn_change_dialog_right);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);

        Editable ea = mEditText.getText();
        Selection.setSelection(ea, ea.length());// 光标置于文本末端

        mTextView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mDialog.dismiss();
            }
        });

        mTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String value = "";
                if (!TextUtils.isEmpty(mEditText.getText().toString())) {
                    value = mEditText.getText().toString();
                }

                // The arrears view accepts any non-empty value as a money amount and closes; an
                // empty value shows the input-error toast and keeps the dialog open.
                if (dicountTextView.getId() == R.id.arrears) {
                    if (TextUtils.isEmpty(value)) {
                        Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.input_error), Toast.LENGTH_SHORT).show();
                    } else {
                        //直接设置新的值即可
                        dicountTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(value)));
                        mDialog.dismiss();
                    }
                } else {
                    //折扣不能为空且不能大于10
                    if (TextUtils.isEmpty(value) || Float.valueOf(value) > 10) {
                        Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.input_error), Toast.LENGTH_SHORT).show();
                    } else {
                        // A null bean returns with the dialog still open.
                        if (bean == null) {
                            return;
                        }
                        float subtotal;
                        String Scbsid;
                        // This local Sid shadows the field, so the commission query receives the
                        // item's own sid instead of the screen's store id.
                        String Sid = "";
                        if (dicountTextView.getId() == R.id.item_goods_discount) {
                            //商品和服务是分别处理的
                            if (bean.isStockBean()) {
                                // For an item with a commission scheme, the commission amounts are
                                // rewritten on the server for the new discount. The discount,
                                // subtotal and commission views change only after that insert
                                // reports success.
                                if (!TextUtils.isEmpty(bean.getStockBean().getCbsid())) {
                                    Scbsid = bean.getStockBean().getCbsid();
                                    Sid = bean.getStockBean().getSid();
                                    String goodsid = bean.getStockBean().getGoodsid();
                                    queryCommisionSchemeFromSever(dicountTextView, subtotalTextView, commissionTextView, bean, true, value, Scbsid, Sid, goodsid, null);
                                } else {
                                    bean.getStockBean().setCustomerRebate(value);
                                    float count = Float.valueOf(bean.getStockBean().getChooseCount());
                                    float pice = Float.valueOf(bean.getStockBean().getUnitprice());
                                    float customerRebate = Float.valueOf(bean.getStockBean().getCustomerRebate());
                                    // Example: count 2, unit price 30 and new discount 8 give
                                    // 2*30*8/10 = 48 for the subtotal.
                                    subtotal = count * pice * (customerRebate) / 10;
                                    dicountTextView.setText(ResourceUtil.getStringById(R.string.list_item_item_discount, NumberUtil.numBerUnit(value)));
                                    subtotalTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(subtotal)));
                                    conculateTotalPrice();
                                }
                            } else {
                                if (!TextUtils.isEmpty(bean.getCardItemBean().getCbsid())) {
                                    Scbsid = bean.getCardItemBean().getCbsid();
                                    Sid = bean.getCardItemBean().getSid();
                                    String cardid = bean.getCardItemBean().getCtid();
                                    queryCommisionSchemeFromSever(dicountTextView, subtotalTextView, commissionTextView, bean, true, value, Scbsid, Sid, null, cardid);
                                } else {
                                    bean.getCardItemBean().setCustomerRebate(value);
                                    float count = Float.valueOf(bean.getCardItemBean().getChooseCount());
                                    float pice = Float.valueOf(bean.getCardItemBean().getUnitprice());
                                    float customerRebate = Float.valueOf(bean.getCardItemBean().getCustomerRebate());
                                    subtotal = count * pice * (customerRebate) / 10;
                                    dicountTextView.setText(ResourceUtil.getStringById(R.string.list_item_item_discount, NumberUtil.numBerUnit(value)));
                                    subtotalTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(subtotal)));
                                    conculateTotalPrice();
                                }
                            }

                        }
                        // The dialog closes right after a request is sent, without waiting for the
                        // server, so a failure appears only as a later toast.
                        mDialog.dismiss();
                    }
                }
            }
        });

        // 弹出框关闭时收起键盘，显示时弹出键盘
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });

        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                ViewUtil.showInputMethod(getActivity(), mEditText);
            }
        });
        mDialog.show();
    }

    //查询商品或服务的分佣方案
    private void queryCommisionSchemeFromSever(
            final TextView dicountTextView,
            final TextView subtotalTextView,
            final TextView commissionTextView,
            final ChooseBean chooseBean,
            final boolean isRebate,
            final String number, final String cbsid, String sid, String goodsid, String cardid) {
        // Fetches the schemes under cbsid and recomputes the commision of each entry for this item
        // from the new discount in number, as scale * line total / 100. Example: unit price 30 at
        // discount 8 is 24 per unit, 2 units give 48, and a scale of 5 gives 2.4. An empty or null
        // result sends nothing, and the views keep the old discount.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).queryCommisionScheme(ResourceUtil.getStringById(R.string.one), ResourceUtil.getStringById(R.string.zero), cbsid, sid, null, null, null, goodsid, cardid, true, new IInOutStockImpl.IQueryCommisionSchemeListener() {

            @Override
            public void getResult(List<CommissionSchemeBean> list) {
                if (list != null && list.size() > 0) {
                    if (chooseBean.isStockBean()) {
                        StockBean stockBean = chooseBean.getStockBean();
                        // The item's stored rebates are only normalised here; the recalculation
                        // uses number, not customerRebate.
                        if (TextUtils.isEmpty(stockBean.getRebate()) || (Float.valueOf(stockBean.getRebate()) == 0)) {
                            stockBean.setRebate(String.valueOf(10));
                        }
                        if (TextUtils.isEmpty(stockBean.getCustomerRebate()) || (Float.valueOf(stockBean.getCustomerRebate()) == 0)) {
                            stockBean.setCustomerRebate(String.valueOf(10));
                        }
                        float pice = Float.valueOf(stockBean.getUnitprice());
                        float Rebate = Float.valueOf(number);
                        float subtotal = Rebate / 10 * Float.valueOf(pice);
                        float count = chooseBean.getStockBean().getChooseCount() * subtotal;

                        //按新折扣重新计算对应商品的提成金额
                        for (CommissionSchemeBean bean : list) {
                            if (bean.getGoodsid().equals(chooseBean.getStockBean().getGoodsid())) {
                                bean.setCommision(String.valueOf(Float.valueOf(bean.getCommisionscale()) * count / 100));
                            }
                        }
                    } else {

                        CardItemBean cardItemBean = chooseBean.getCardItemBean();
                        if (TextUtils.isEmpty(cardItemBean.getRebate()) || (Float.valueOf(cardItemBean.getRebate()) == 0)) {
                            cardItemBean.setRebate(String.valueOf(10));
                        }
                        if (TextUtils.isEmpty(cardItemBean.getCustomerRebate()) || (Float.valueOf(cardItemBean.getCustomerRebate()) == 0)) {
                            cardItemBean.setCustomerRebate(String.valueOf(10));
                        }
                        float pice = Float.valueOf(cardItemBean.getUnitprice());
                        float Rebate = Float.valueOf(number);
                        float subtotal = Rebate / 10 * Float.valueOf(pice);
                        float count = cardItemBean.getChooseCount() * subtotal;

                        //按新折扣重新计算对应服务的提成金额
                        for (CommissionSchemeBean bean : list) {
                            if (bean.getCtid().equals(chooseBean.getCardItemBean().getCtid())) {
                                bean.setCommision(String.valueOf(Float.valueOf(bean.getCommisionscale()) * count / 100));
                            }
                        }
                    }
                    // All returned entries are written back; entries that did not match this item
                    // keep their commision unchanged.
                    insertCommisionSchemeToSever(dicountTextView, subtotalTextView, commissionTextView, chooseBean, isRebate, number, list);
                }
            }
        }));
    }

	/**
	 * Saves the recomputed schemes. Status 1 means success: the item's customerRebate becomes
	 * text, its subtotal and commission views update, and the total is recomputed. Any other
	 * status shows a toast and changes nothing.
	 */
	private void insertCommisionSchemeToSever(final TextView dicountTextView,
											  final TextView subtotalTextView,
											  final TextView commissionTextView,
											  final ChooseBean chooseBean, boolean isUseVipPrice,
											  final String text, List<CommissionSchemeBean> list1) {

		final List<CommissionSchemeBean> list = list1;
		addHttpHandler(IInOutStockImpl.getInstance(getActivity())
				.insertCommisionScheme(list, false,
						new IInOutStockImpl.IInsertCommisionSchemeListener() {
							@Override
							public void getResult(int status) {
								if (status == 1) {
									// The item's commission is the sum of commision over every
									// entry in list; for example entries of 2.4 and 1.2 give 3.6,
									// which is stored on the item and shown in commissionTextView.
									float commission = 0f;
									for (CommissionSchemeBean bean : list) {
										commission += Float.valueOf(bean
												.getCommision());
									}
									dicountTextView
											.setText(ResourceUtil
													.getStringById(
															R.string.list_item_item_discount,
															NumberUtil
																	.numBerUnit(text)));

									if (chooseBean.isStockBean()) {

										chooseBean.getStockBean()
												.setCustomerRebate(text);

										// Subtotal is count * unit price * discount / 10; for
										// example 2 * 30 * 8 / 10 = 48.
										float price = Float
												.valueOf(chooseBean
														.getStockBean()
														.getChooseCount())
												* Float.valueOf(chooseBean
														.getStockBean()
														.getUnitprice())
												* Float.valueOf(chooseBean
														.getStockBean()
														.getCustomerRebate())
												/ 10;

										subtotalTextView
												.setText(ResourceUtil
														.getStringById(
																R.string.RMB_unit_s,
																NumberUtil
																		.numBerUnit(price)));

										chooseBean.getStockBean().setCommission(
												"" + commission);
										commissionTextView
												.setText(ResourceUtil
														.getStringById(
																R.string.RMB_unit_s,
																NumberUtil
																		.numBerUnit(chooseBean
																				.getStockBean()
																				.getCommission())));

										conculateTotalPrice();

									} else {
										chooseBean.getCardItemBean()
												.setCustomerRebate(text);

										float price = Float
												.valueOf(chooseBean
														.getCardItemBean()
														.getChooseCount())
												* Float.valueOf(chooseBean
														.getCardItemBean()
														.getUnitprice())
												* Float.valueOf(chooseBean
														.getCardItemBean()
														.getCustomerRebate())
												/ 10;

										subtotalTextView
												.setText(ResourceUtil
														.getStringById(
																R.string.RMB_unit_s,
																NumberUtil
																		.numBerUnit(price)));
										chooseBean.getCardItemBean()
												.setCommissions("" + commission);
										commissionTextView
												.setText(ResourceUtil
														.getStringById(
																R.string.RMB_unit_s,
																NumberUtil
																		.numBerUnit(chooseBean
																				.getCardItemBean()
																				.getCommissions())));

										conculateTotalPrice();
									}

								} else {
									// On failure the item keeps its old discount, subtotal and
									// commission.
									Toast.makeText(getActivity(), "新增失败",
											Toast.LENGTH_SHORT).show();
								}
							}
						}));
	}

	private void initView() {

		// Binds the main layout, builds the header, bottom and payment sections, wires the click
		// handlers, and fills the customer and operator lines. It runs before initData, which
		// depends on the total, order number and salesman views created here.
		mApprovaerAuditPersonView = (TextView) mView
				.findViewById(R.id.approver_audit_person);
		mApprovaerView = (TextView) mView.findViewById(R.id.approver_tv);
		mAuditPersonView = (TextView) mView.findViewById(R.id.audit_person);
		mAuditPersonView.setTextColor(ResourceUtil
				.getColorById(R.color.font_color_orange));
		mCustomerView = (TextView) mView.findViewById(R.id.customer_tv);
		mCustomerReminderView = (TextView) mView
				.findViewById(R.id.customer_level);
		mCustomerReminderView
				.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));

		mAddImag = (LinearLayout) mView.findViewById(R.id.add_imag_layout);
		mGiewCoinEt = (TextView) mView.findViewById(R.id.give_coin_edittext);
		mRemarkTextview = (TextView) mView.findViewById(R.id.remark_textview);
		mRemarkEditText = (EditText) mView.findViewById(R.id.remark_edittext);
		mRemarkVoice = (PlayVoiceView) mView.findViewById(R.id.remark_voice);

		mOriginatorTextView = (TextView) mView
				.findViewById(R.id.originator_name);
		mOrderTextView = (TextView) mView.findViewById(R.id.saler_order_number);
		if (mOrderTextView instanceof MarqueeControllableTextView)
			((MarqueeControllableTextView) mOrderTextView).setControllable(true);
		mStatisticsTextview = (TextView) mView
				.findViewById(R.id.statistics_textview);

		mHeadViewLayout = (LinearLayout) mView
				.findViewById(R.id.head_view_layout);
		mProductLayout = (LinearLayout) mView
				.findViewById(R.id.product_detail_layout);
		mBottomLayout = (LinearLayout) mView
				.findViewById(R.id.saler_and_bottom_layout);
		mPayWayLayout = (LinearLayout) mView.findViewById(R.id.pay_way_lauout);

		mArrearsTextView = (EditText) mView.findViewById(R.id.arrears);

		mRemarkTextview.setText(ResourceUtil.getStringById(R.string.remark_text));
		mApprovaerView.setText(R.string.approvaer_star);
		mCustomerView.setText(R.string.customer);
		mStatisticsTextview
				.setText(Html.fromHtml(ResourceUtil.getStringById(
						R.string.RMB_unit_s,
						ResourceUtil.getStringById(R.string.zero))));

		// setBottomView creates mSalesmanTextView and mIntroductionTextView, and setPayView
		// creates the payment checkboxes that submit reads.
		setHeadView(mHeadViewLayout);
		setBottomView(mBottomLayout);
		setPayView(mPayWayLayout);

		// Tapping the customer line opens that customer's detail; nothing happens while no
		// customer is set.
		mAuditPersonView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCustomerBean != null) {
					NavigateUtil.startCustomerDetailActivity(getActivity(),
							mCustomerBean.getUsername());
				}
			}
		});

		mApprovaerAuditPersonView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Picks an approver for store Sid; the choice returns with request code 1005.
				NavigateUtil.startApprovalMemberChooseFragment(getActivity(),
						Sid, String.valueOf(308), 1005);
			}
		});
		// Tapping the coin field opens editTextDialog, which stores the entered amount in
		// mGiveCoin.
		mGiewCoinEt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editTextDialog();
			}
		});

		// mRemarkUrl is still null here, so the voice view starts with nothing to play.
		mRemarkVoice.init(getActivity(), mRemarkUrl);
		// A tap plays the recorded remark or, when none exists, starts recording for this
		// customer. The server path returned becomes mRemarkUrl and reloads the view. Without a
		// customer, a toast asks for one.
		mRemarkVoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCustomerBean != null) {
					if (!TextUtils.isEmpty(mRemarkUrl)) {
						mRemarkVoice.play();
					} else {
						RecordVoiceUtil
								.StartRecord(
										getActivity(),
										mCustomerBean.getUsername(),
										new RecordDiallog.RecordAudioLisenter() {

											@Override
											public void getServerPath(String path) {
												mRemarkUrl = path;
												mRemarkVoice.init(
														getActivity(), path);
											}
										});
					}
				} else {
					showToast(
							ResourceUtil
									.getStringById(R.string.choice_consumer_hint),
							false);
				}
			}
		});

		// A long press opens the replace or delete menu for the voice remark.
		mRemarkVoice.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {

			@Override
			public void onLongClick(View v) {
				showPopUpMenu(v, true);
			}
		});

		// The customer line shows the name, or the username when the name is empty, with the level
		// in brackets when present, inside a coloured font tag and followed by the
		// consumption_order string. The balance line shows the remainder, or 0 when it is empty.
		if (mCustomerBean != null) {
			String name = mCustomerBean.getName();
			String phone = mCustomerBean.getUsername();
			String str = "";
			if (!TextUtils.isEmpty(name)) {
				if (!TextUtils.isEmpty(mCustomerBean.getLevelname())) {
					str = "<font color='"+Color.parseColor("#39b4de")+"'>" +name + "(" + mCustomerBean.getLevelname()
							+ ")</font>"
							+ ResourceUtil
									.getStringById(R.string.consumption_order);
				}else {
					str = "<font color='"+Color.parseColor("#39b4de")+"'>" +name
							+ ResourceUtil
							.getStringById(R.string.consumption_order);
				}
			} else {
				if (!TextUtils.isEmpty(mCustomerBean.getLevelname())) {
					str= "<font color='"+Color.parseColor("#39b4de")+"'>" +phone + "(" + mCustomerBean.getLevelname()
							+ ")</font>"
							+ ResourceUtil
							.getStringById(R.string.consumption_order);
				}else {
					str= "<font color='"+Color.parseColor("#39b4de")+"'>" +phone
							+ ResourceUtil
							.getStringById(R.string.consumption_order);
				}
				
			}

			mAuditPersonView.setText(Html.fromHtml(str));

			if (!TextUtils.isEmpty(mCustomerBean.getRemainder())) {
				mCustomerReminderView.setText(ResourceUtil.getStringById(R.string.card_balance_s, NumberUtil.numBerUnit(mCustomerBean.getRemainder())));
			} else {
				mCustomerReminderView.setText(ResourceUtil.getStringById(R.string.card_balance_s, "0"));
			}
		}

		// Adding items requires a customer. The chooser, limited to store Sid, returns through
		// request code 1200, where the new picks are merged into productBeans.
		mAddImag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCustomerBean == null) {
					showToast(R.string.choice_consumer_hint, false);
					return;
				}
				StoreBean storeBean = new StoreBean();
				storeBean.setSid(Sid);
				NavigateUtil.startChoiceUnusedCard(getActivity(),
						mCustomerBean.getUsername(), storeBean, 1200);

			}
		});

		// 操作人信息
		MemberBean bean = PersonInfoManager.getInstance().getMemberBean();
		// The logged-in member is recorded on the bill as operator with name oname, and shown as
		// originator.
		operator = bean.getUsername();
		oname = bean.getName();

		mOriginatorTextView.setText(bean.getName());

		// setSalerInfo runs before initData, so the customer's adviser or beautician takes
		// precedence over the logged-in member as salesperson.
		setSalerInfo();

	}

	/**
	 * 弹出菜单
	 */
	protected void showPopUpMenu(View v, final boolean isVoice) {
		// Menu for the voice remark. Replace records a new remark for the customer; delete clears
		// mRemarkUrl, resets the view and sets the tap handler again with the same play-or-record
		// behaviour as initView. Each menu item's id is its string resource id, which
		// onMenuItemSelected compares against.
		PopupMenu menu = new PopupMenu(getActivity());
		menu.setView(v);
		menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

			@Override
			public void registerMenu(Menu menu) {
				super.registerMenu(menu);
				menu.add(1, R.string.replace, 1, R.string.replace);
				menu.add(2, R.string.delete, 2, R.string.delete);
			}

			@Override
			public boolean onMenuItemSelected(MenuItem item, MenuItem menuItem) {
				int itemId = item.getItemId();
				if (itemId == R.string.replace) {
					if (isVoice) {

						if (mCustomerBean == null) {
							showToast(
									ResourceUtil
											.getStringById(R.string.please_select_customer),
									false);
						} else {
							RecordVoiceUtil
									.StartRecord(
											getActivity(),
											mCustomerBean.getUsername(),
											new RecordDiallog.RecordAudioLisenter() {

												@Override
												public void getServerPath(
														String path) {
													mRemarkUrl = path;
													mRemarkVoice
															.init(getActivity(),
																	mRemarkUrl);
												}
											});
						}

					}
				} else if (itemId == R.string.delete) {

					if (isVoice) {
						// Clearing mRemarkUrl stops getVenditionAccountBean from attaching a
						// remark voice to the bill.
						mRemarkUrl = "";
						mRemarkVoice.init(getActivity(), null);
						mRemarkVoice.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (mCustomerBean != null) {
									if (!TextUtils.isEmpty(mRemarkUrl)) {
										mRemarkVoice.play();
									} else {
										RecordVoiceUtil
												.StartRecord(
														getActivity(),
														mCustomerBean
																.getUsername(),
														new RecordDiallog.RecordAudioLisenter() {

															@Override
															public void getServerPath(
																	String path) {
																mRemarkUrl = path;
																mRemarkVoice
																		.init(getActivity(),
																				path);
															}
														});
									}
								} else {
									showToast(
											ResourceUtil
													.getStringById(R.string.choice_consumer_hint),
											false);
								}
							}
						});
					}
				}
				return true;
			}
		});
		menu.setOrangeTheme(false);
		menu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
		menu.showAsDialogNoTitle();
	}

	private void editTextDialog() {
		// Asks for the coin amount granted with the sale. Input that starts or ends with a dot is
		// rejected and the dialog stays open. Empty input or "0" closes it without changing
		// mGiveCoin. setCancelable(false) means only its buttons close it, and the keyboard is
		// requested 300 ms after it shows.
		final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
		dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
		dialog.setCancelable(false);
		int mScreenWidth = CustomViewUtil.getScreenWidth(getActivity());
		LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				mScreenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(
				0,
				0,
				0,
				CustomViewUtil.computeDimension(getActivity(),
						80));
		layout.setLayoutParams(lp);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		TextView confirmDialogTextView = (TextView) dialog
				.findViewById(R.id.grn_change_dialog_right);
		TextView cancelDialogTextView = (TextView) dialog
				.findViewById(R.id.grn_change_dialog_left);
		final EditText editText = (EditText) dialog
				.findViewById(R.id.grn_change_dialog_et);
		dialog.findViewById(R.id.title).setVisibility(View.GONE);

		confirmDialogTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String etString = editText.getText().toString();
				if (etString.startsWith(".") || etString.endsWith(".")) {

					showToast(R.string.input_error, false);
				} else {
					// Only a non-empty value other than "0" is stored and shown with the
					// number_unit suffix; getVenditionAccountBean then sends it as the bill's
					// integral.
					if (!TextUtils.isEmpty(etString) && !"0".equals(etString)) {
						mGiveCoin = etString;
						mGiewCoinEt.setText(etString
								+ ResourceUtil.getStringById(R.string.number_unit));
					}
					dialog.dismiss();
				}
			}
		});

		cancelDialogTextView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// 设置输入法不显示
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

	/**
	 * 根据consumer 数据设置salerInfo
	 **/
	private void setSalerInfo() {

		// The adviser is used when present, otherwise the beautician. With neither, salesperson
		// stays empty and initData falls back to the logged-in member. The salesman text updates
		// only when the chosen staff name is non-empty.
		if (mCustomerBean != null) {

			if (!TextUtils.isEmpty(mCustomerBean.getAdviser())) {
				MemberBean memberBean = new MemberBean();
				memberBean.setName(mCustomerBean.getAdvisername());
				memberBean.setUsername(mCustomerBean.getAdviser());
				salerBean = memberBean;

				String name = salerBean.getName();
				String userName = salerBean.getUsername();

				if (!TextUtils.isEmpty(name)) {
					sname = name;
					mSalesmanTextView.setText(name);
					ViewUtil.show(mSalesmanTextView);
					ViewUtil.hide(mSalesmanImg);
				}
				if (!TextUtils.isEmpty(userName)) {
					salesperson = userName;
				}
			} else if (!TextUtils.isEmpty(mCustomerBean.getBeautician())) {
				MemberBean memberBean = new MemberBean();
				memberBean.setName(mCustomerBean.getBeautyname());
				memberBean.setUsername(mCustomerBean.getBeautician());
				salerBean = memberBean;

				String name = salerBean.getName();
				String userName = salerBean.getUsername();
				if (!TextUtils.isEmpty(name)) {
					sname = name;
					mSalesmanTextView.setText(name);
					ViewUtil.show(mSalesmanTextView);
					ViewUtil.hide(mSalesmanImg);
				}
				if (!TextUtils.isEmpty(userName)) {
					salesperson = userName;
				}
			}
		}
	}

	private void qureyApprove() {
		// Chooses the default approver. A member with rid "1" approves their own bill and mRole
		// becomes "0". Otherwise the members for store Sid are fetched, preferring the first with
		// rid "2" (mRole "1") and then the first with rid "1" (mRole "0"). With no members, the
		// company's responsible person is used. The bottom bar is rebuilt afterwards so its centre
		// text follows mRole.
		MemberBean bean = PersonInfoManager.getInstance().getMemberBean();
		if ("1".equals(bean.getRid())) {
			mApprovaerAuditPersonView.setText(bean.getName());
			mApproval = bean.getUsername();
			mRole = "0";
			initBottomView();
		} else {
			CompanyBean cBean = PersonInfoManager.getInstance()
					.getCompanyBean();
			addHttpHandler(IInOutStockImpl
					.getInstance(getActivity())
					.selectEnterpriseMemberByAid(cBean.getCid(), Sid,
							String.valueOf(308), false,
							new IInOutStockImpl.IQueryMemberBeanLisenter() {

								@Override
								public void getResult(List<MemberBean> us) {

									if (us != null && us.size() > 0) {
										// 优先取 rid 为 2 的成员，否则取 rid 为 1 的成员
										boolean isSchooled = false;
										for (MemberBean mBean : us) {
											// getRid() must be non-null for each member, since
											// equals is called on it.
											if (mBean.getRid().equals("2")) {
												isSchooled = true;
												mRole = "1";
												String name = mBean.getName();
												String phone = mBean
														.getUsername();
												if (TextUtils.isEmpty(name)) {
													name = phone;
												}
												mApproval = phone;
												mApprovaerAuditPersonView
														.setText(name);
												break;
											}
										}

										// If the list has neither rid, mApproval, mRole and the
										// approver text keep their previous values.
										if (!isSchooled) {
											for (MemberBean mBean : us) {
												if (mBean.getRid().equals("1")) {
													isSchooled = true;
													mRole = "0";
													String name = mBean
															.getName();
													String phone = mBean
															.getUsername();
													if (TextUtils
															.isEmpty(name)) {
														name = phone;
													}
													mApproval = phone;
													mApprovaerAuditPersonView
															.setText(name);
													break;
												}
											}
										}

									} else {
										CompanyBean mBean = PersonInfoManager
												.getInstance().getCompanyBean();
										if (mBean != null) {
											mApproval = mBean.getResponsible();
											mApprovaerAuditPersonView
													.setText(mBean
															.getResponsible());
											mRole = "0";
										}
									}
									initBottomView();
								}
							}));
		}
	}
    /**
     * 装配好一个商品类型的账单
     */
    private VenditionAccountBean getVenditionAccountBean()
    {
        // Assembles the bill from the fields and one VenditionBean per item, all sharing sellcode.
        // Each line gets its discounted total and profit, and the profits sum into grossprofit.
        // The cash and arrears amounts are sent only for ticked options and are "0" otherwise. A
        // ticked cardPay sets isfree to "1"; otherwise isfree is left unset.
        VenditionAccountBean venditionAccountBean = new VenditionAccountBean();
        venditionAccountBean.setCid(companyBean.getCid());
        venditionAccountBean.setSid(Sid);
        venditionAccountBean.setStorename(mStoreName);
        venditionAccountBean.setTotal(String.valueOf(price));
        venditionAccountBean.setPaytype(payType);
        if (carshPay.getCheckBoxEx().isChecked())
        {
            venditionAccountBean.setCash(String.valueOf(crash));
            
        }
        else
        {
            venditionAccountBean.setCash("0");
        }
        
        if (arrearsPay.getCheckBoxEx().isChecked())
        {
            venditionAccountBean.setArrears(arraas);
        }
        else
        {
            venditionAccountBean.setArrears("0");
        }
        
        // ispaycard reports only whether the card option is ticked; the card amount in
        // usedCardTotal is not copied into the bill here.
        if (payCard.getCheckBoxEx().isChecked())
        {
            venditionAccountBean.setIspaycard("1");
        }
        else
        {
            venditionAccountBean.setIspaycard("0");
        }
        
        if (cardPay.getCheckBoxEx().isChecked())
        {
            venditionAccountBean.setIsfree("1");
        }
        
        // Customer fields are copied only when a customer is set; submit checks this before
        // building.
        if (null != mCustomerBean)
        {
            venditionAccountBean.setConsumer(mCustomerBean.getUsername());
            venditionAccountBean.setCname(mCustomerBean.getName());
            venditionAccountBean.setRemainder(mCustomerBean.getRemainder());
            
            venditionAccountBean.setConsumername(mCustomerBean.getName());
            
            
        }
        
        venditionAccountBean.setOname(oname);
        
        venditionAccountBean.setOperator(operator);//收银员
        
        venditionAccountBean.setSalesperson(salesperson);//销售员
        venditionAccountBean.setSname(sname);
        
        venditionAccountBean.setStorename(mStoreName);
        venditionAccountBean.setIntroducer(introducer);//推荐人
        venditionAccountBean.setIname(iname);
        // A remark voice is attached only when one is recorded, while the typed remark is always
        // sent, even when empty.
        if (!TextUtils.isEmpty(mRemarkUrl))
        {
            venditionAccountBean.setRemarkvoice(mRemarkUrl);
        }
        venditionAccountBean.setRemark(mRemarkEditText.getText().toString());
        if (!TextUtils.isEmpty(mGiveCoin))
        {
            venditionAccountBean.setIntegral(mGiveCoin);
        }
        float mProfit = 0;
        List<VenditionBean> list = new ArrayList<>();
        // flag starts true and turns false at the first item without a positive commissionPersons
        // count.
        boolean flag = true;
        for (ChooseBean chooseBean : productBeans)
        {
            VenditionBean venditionBean = new VenditionBean();
            venditionBean.setSid(Sid);
            venditionBean.setCid(companyBean.getCid());
            venditionBean.setSellcode(sellcode);
            venditionBean.setClassName("Vendition");
            
            if (chooseBean.isStockBean())
            {
                venditionBean.setGoodsid(chooseBean.getStockBean().getGoodsid());
                venditionBean.setGoodsname(chooseBean.getStockBean().getGoodsname());
                
                // Zero rebates become 10 here as elsewhere. Float.valueOf needs number text, which
                // initData provides for every item.
                if (Float.valueOf(chooseBean.getStockBean().getRebate()) == 0)//如果商品折扣是0 那么，设置
                {
                    chooseBean.getStockBean().setRebate(String.valueOf(10));
                }
                
                if (Float.valueOf(chooseBean.getStockBean().getCustomerRebate()) == 0)//如果顾客折扣是0 那么，设置
                {
                    chooseBean.getStockBean().setCustomerRebate(String.valueOf(10));
                }
                
                float unitPrice = 0;
                try
                {
                    unitPrice = Float.valueOf(chooseBean.getStockBean().getUnitprice());
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
                try
                {
                    Float.valueOf(chooseBean.getStockBean().getPurchaseprice());
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
                float costPrice = 0;
                try
                {
                    costPrice = Float.valueOf(chooseBean.getStockBean().getCost());
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
                
                //真实最后的折扣率
                float removePrice = Float.valueOf(chooseBean.getStockBean().getRebate())
                        * Float.valueOf(chooseBean.getStockBean().getCustomerRebate()) / 10;
                //真实汉率
                float realRate = removePrice / 10;
                //真实收取
                float realyCost = realRate * unitPrice;
                
                // Example: rebate 10 and customerRebate 8 give removePrice 8 and realRate 0.8. At
                // unit price 50 the realised unit price is 40, and removePrice 8 is recorded as
                // both rebate and showrebate.
                venditionBean.setPrice(chooseBean.getStockBean().getUnitprice());
                int amount = chooseBean.getStockBean().getChooseCount();
                
                float commision = TextUtils.isEmpty(chooseBean.getStockBean().getCommission())
                        ? 0
                        : Float.valueOf(chooseBean.getStockBean().getCommission());
                
                // Example: realised unit price 40, cost 30, 3 units and a commission of 6 give
                // (40-30)*3-6 = 24.
                float profit = (realyCost - costPrice) * amount - commision;//利润等实收-减去成本  同时减去提成
                
                mProfit = mProfit + profit;
                venditionBean.setUnit(chooseBean.getStockBean().getUnit());
                venditionBean.setCost(String.valueOf(costPrice));
                venditionBean.setAmount(String.valueOf(amount));
                venditionBean.setProfit(String.valueOf(profit));
                venditionBean.setTotal(String.valueOf(realyCost * amount));//总共花费
                venditionBean.setCbsid(chooseBean.getStockBean().getCbsid());
                venditionBean.setRebate(String.valueOf(removePrice));
                
                venditionBean.setShowrebate(String.valueOf(removePrice));
                venditionBean.setUnitprice(chooseBean.getStockBean().getUnitprice());//单位价格
                venditionBean.setGoodsRebate(chooseBean.getStockBean().getRebate());
                venditionBean.setCustomerRebate(chooseBean.getStockBean().getCustomerRebate());
                venditionBean.setCommisionscale(chooseBean.getStockBean().getCommisionscale());
                venditionBean.setCommision(chooseBean.getStockBean().getCommission());
                String commisionPersons = chooseBean.getStockBean().getCommissionPersons();
                // commissionPersons must be empty or integer text for Integer.valueOf. An item
                // without a positive count clears flag; the others carry their count on the line.
                if (TextUtils.isEmpty(commisionPersons) || Integer.valueOf(commisionPersons) <= 0)
                {
                    //财务提成 为0
                    flag = false;
                }
                else
                {
                    venditionBean.setCommissionPersons(commisionPersons);//设置提成人数
                }
                
            }
            else
            {
                venditionBean.setCtid(chooseBean.getCardItemBean().getCtid());
                venditionBean.setCtname(chooseBean.getCardItemBean().getName());
                
                if (Float.valueOf(chooseBean.getCardItemBean().getRebate()) == 0)//如果商品折扣是0 那么，设置
                {
                    chooseBean.getCardItemBean().setRebate(String.valueOf(10));
                }
                
                if (Float.valueOf(chooseBean.getCardItemBean().getCustomerRebate()) == 0)//如果顾客折扣是0 那么，设置
                {
                    chooseBean.getCardItemBean().setCustomerRebate(String.valueOf(10));
                }
                
                float unitPrice = Float.valueOf(chooseBean.getCardItemBean().getUnitprice());
                
                // In the card branch the roles of the names are swapped: realRate is the 0 to 10
                // discount (10*8/10 = 8) and removePrice the fraction 0.8. Both branches therefore
                // record 8 as the line rebate.
                float realRate = Float.valueOf(chooseBean.getCardItemBean().getRebate())
                        * Float.valueOf(chooseBean.getCardItemBean().getCustomerRebate()) / 10;
                
                float removePrice = realRate / 10;//真实的折扣率
                //真实收取
                float realyCost = removePrice * unitPrice;
                
                int amount = chooseBean.getCardItemBean().getChooseCount();
                
                float commision = TextUtils.isEmpty(chooseBean.getCardItemBean().getCommissions())
                        ? 0
                        : Float.valueOf(chooseBean.getCardItemBean().getCommissions());
                
                // Card lines carry no cost price, so profit is the realised total less commission;
                // for example 2 uses at 100 with fraction 0.8 and commission 16 give 160-16 = 144.
                float profit = realyCost * amount - commision;//利润等于实收减去提成
                
                mProfit = mProfit + profit;
                
                venditionBean.setUnit(ResourceUtil.getStringById(R.string.second));
                venditionBean.setPrice(String.valueOf(unitPrice));
                venditionBean.setAmount(String.valueOf(amount));
                venditionBean.setProfit(String.valueOf(profit));
                venditionBean.setTotal(String.valueOf(realyCost * amount));
                venditionBean.setCbsid(chooseBean.getCardItemBean().getCbsid());
                venditionBean.setRebate(String.valueOf(realRate));
                venditionBean.setShowrebate(String.valueOf(realRate));
                venditionBean.setUnitprice(chooseBean.getCardItemBean().getUnitprice());//单位价格
                venditionBean.setCommisionscale(chooseBean.getCardItemBean().getCommissionscale());//设置佣金的比例
                venditionBean.setGoodsRebate(chooseBean.getCardItemBean().getRebate());
                venditionBean.setCustomerRebate(chooseBean.getCardItemBean().getCustomerRebate());
                venditionBean.setCommision(chooseBean.getCardItemBean().getCommissions());
                String commisionPersons = chooseBean.getCardItemBean().getCommissionPersons();
                
                if (TextUtils.isEmpty(commisionPersons) || Integer.valueOf(commisionPersons) <= 0)
                {
                    //财务提成 为0
                    flag = false;
                }
                else
                {
                    venditionBean.setCommissionPersons(commisionPersons);//设置提成人数
                }
                
            }
            
            list.add(venditionBean);
            
        }
        
        // grossprofit is the sum of the line profits computed above, in the float arithmetic used
        // there.
        venditionAccountBean.setGrossprofit(String.valueOf(mProfit));
        
        venditionAccountBean.setSellcode(sellcode);
        venditionAccountBean.setVenditions(list);
        venditionAccountBean.setClassName("VenditionAccount");
        venditionAccountBean.setStatus("-1");//该值应该是表示将要生成的账单状态
        setCommissioned = flag;
        
        return venditionAccountBean;
    }
    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are dispatched by request code, and each branch runs only for RESULT_OK. Each
        // branch reads its extra without a null check, so the started screen must return it.
        if (1000 == requestCode && resultCode == Activity.RESULT_OK)
        {
            // Picking a customer does not change mConsumerBeanIsNotNull, so which callback re-adds
            // the rows still depends on whether a customer came in the arguments.
            mCustomerBean = (CustomerBean)data.getSerializableExtra("CustomerBean");
            String name = mCustomerBean.getName();
            String phone = mCustomerBean.getUsername();
            String remainder = mCustomerBean.getRemainder();
            if (!TextUtils.isEmpty(name))
            {
                mAuditPersonView.setText(Html
                        .fromHtml("<font color='" + Color.parseColor("#39b4de") + "'>" + name + "("
                                + mCustomerBean.getLevelname() + ")" + "</font>"
                                + ResourceUtil.getStringById(R.string.consumption_order)));
            }
            else
            {
                mAuditPersonView.setText(Html
                        .fromHtml("<font color='" + Color.parseColor("#39b4de") + "'>" + phone + "</font>" + "("
                                + mCustomerBean.getLevelname() + ")" + "</font>"
                                + ResourceUtil.getStringById(R.string.consumption_order)));
                
            }
            // The balance shows the raw remainder, which may be null or empty here, unlike
            // initView, which falls back to 0.
            mCustomerReminderView
                    .setText(ResourceUtil.getStringById(R.string.card_balance_s, remainder));
            
            //            持卡按钮显示
            ViewUtil.show(mPayWayLayout.findViewById(R.id.pay_card));
            //清除中间列表内容
            mProductLayout.removeAllViews();
            // Each kind's discount query runs only when that kind has items, keyed on the new
            // customer's username.
            if (!TextUtils.isEmpty(mutilGoodsid.toString()))
            {
                // 更新商品折扣
                selectConsumerRebateFromSever(mutilGoodsid.toString(), null,phone);
            }
            if (!TextUtils.isEmpty(mutilCardsid.toString()))
            {
                // 更新纯次卡折扣
                selectConsumerRebateFromSever(null, mutilCardsid.toString(),phone);
            }
        }
        else if (requestCode == 1001 && resultCode == Activity.RESULT_OK)
        {
            // The picked introducer's username becomes introducer. The view shows the name, or the
            // username when the name is empty, but iname is set only from a non-empty name.
            CustomerBean customerBean = (CustomerBean)data.getSerializableExtra("CustomerBean");
            String name = customerBean.getName();
            String username = customerBean.getUsername();//会员电话
            if (!TextUtils.isEmpty(name))
            {
                iname = name;
                mIntroductionTextView.setText(name);
                ViewUtil.show(mIntroductionTextView);
                ViewUtil.hide(mIntrodutionImg);
            }
            else
            {
                mIntroductionTextView.setText(username);
                ViewUtil.show(mIntroductionTextView);
                ViewUtil.hide(mIntrodutionImg);
            }
            if (!TextUtils.isEmpty(username))
            {
                introducer = username;
            }
        }
        else if (requestCode == 1002 && resultCode == Activity.RESULT_OK)
        {
            // The picked member also becomes salerBean, which is passed to later commission
            // screens, and its username becomes salesperson.
            MemberBean salerMemberBean = (MemberBean)data.getSerializableExtra("memberbean");
            salerBean = salerMemberBean;
            String name = salerMemberBean.getName();
            String username = salerMemberBean.getUsername();//会员电话
            if (!TextUtils.isEmpty(name))
            {
                sname = name;
                mSalesmanTextView.setText(name);
                ViewUtil.show(mSalesmanTextView);
                ViewUtil.hide(mSalesmanImg);
            }
            else
            {
                mSalesmanTextView.setText(username);
                ViewUtil.show(mSalesmanTextView);
                ViewUtil.hide(mSalesmanImg);
            }
            if (!TextUtils.isEmpty(username))
            {
                salesperson = username;//设置销售员
            }
        }
        else if (requestCode == 1003 && resultCode == Activity.RESULT_OK)
        {
            // 提成 商品
            @SuppressWarnings("unchecked")
            List<CommissionSchemeBean> multiCommission = (List<CommissionSchemeBean>)data
                    .getSerializableExtra("multi_commission_bean");
            // For every goods item, this sums commision and commisionscale over the returned
            // entries with its goodsid, counts the entries that have a username, and keeps the
            // last entry's cbsid. Example: entries with commision 3 and 2 and scales 5 and 3, both
            // with usernames, give commission 5, scale 8 and persons 2.
            boolean isFisrst = true;
            StringBuilder builder = new StringBuilder();
            HashSet<String> goodsids = new HashSet<String>();
            for (ChooseBean chooseBean : productBeans)
            {
                if (!chooseBean.isStockBean())
                {
                    // 这是次卡
                    continue;
                }
                float totalCommision = 0;
                float totalCommisionScale = 0;
                int total = 0;
                // 计算佣金
                if (null != multiCommission && multiCommission.size() > 0)
                {
                    for (CommissionSchemeBean commissionSchemeBean : multiCommission)
                    {
                        if (commissionSchemeBean.getGoodsid().equals(chooseBean.getStockBean().getGoodsid()))
                        {
                            totalCommision += Float.valueOf(commissionSchemeBean.getCommision());
                            totalCommisionScale += Float.valueOf(commissionSchemeBean.getCommisionscale());
                            if (!TextUtils.isEmpty(commissionSchemeBean.getUsername()))
                            {
                                total++;
                            }
                            // Every matching goods item takes a cbsid, but only the item named by
                            // productid receives the totals below. productid must be set, and the
                            // commission button sets it before starting the screen.
                            chooseBean.getStockBean().setCbsid(commissionSchemeBean.getCbsid());
                            
                            if (isFisrst)
                            {
                                isFisrst = false;
                            }
                            else
                            {
                                builder.append(",");
                            }
                            builder.append(commissionSchemeBean.getCbsid());
                            goodsids.add(commissionSchemeBean.getGoodsid());
                        }
                    }
                }
                
                if (productid.equals(chooseBean.getStockBean().getGoodsid()))
                {
                    chooseBean.getStockBean().setCommissionPersons(String.valueOf(total));
                    chooseBean.getStockBean()
                            .setCommission(StringUtil.getDecimalFormatString(totalCommision));
                    chooseBean.getStockBean()
                            .setCommisionscale(StringUtil.getDecimalFormatString(totalCommisionScale));
                    
                }
            }
            // goodsCommissionId holds every matching cbsid across all goods items, comma-separated
            // in iteration order.
            goodsCommissionId = builder.toString();
            
            isQueryGoodsGenerated = true;
            // Rows of goods that had entries are redrawn in place, found by the goodsid tag set by
            // setItemView.
            for (ChooseBean chooseBean : productBeans)
            {
                if (!chooseBean.isStockBean())
                {
                    continue;
                }
                
                for (String id : goodsids)
                {
                    if (chooseBean.getStockBean().getGoodsid().equals(id))
                    {
                        refreashItemView(mProductLayout.findViewWithTag(id), chooseBean);
                    }
                    
                }
                
            }
            
        }
        else if (requestCode == 1004 && resultCode == Activity.RESULT_OK)
        {
            // 提成 次卡
            
            @SuppressWarnings("unchecked")
            List<CommissionSchemeBean> multiCommission = (List<CommissionSchemeBean>)data
                    .getSerializableExtra("multi_commission_bean");
            
            boolean isFisrst = true;
            StringBuilder builder = new StringBuilder();
            HashSet<String> ctids = new HashSet<String>();
            for (ChooseBean chooseBean : productBeans)
            {
                if (chooseBean.isStockBean())
                {
                    // 这是商品
                    continue;
                }
                
                float totalCommision = 0;
                float totalCommisionScale = 0;
                int total = 0;
                // 计算佣金
                if (null != multiCommission && multiCommission.size() > 0)
                {
                    for (CommissionSchemeBean commissionSchemeBean : multiCommission)
                    {
                        // Card entries must also have cstype equal to the sales_commission string,
                        // a filter the goods branch does not apply.
                        if (commissionSchemeBean.getCtid().equals(chooseBean.getCardItemBean().getCtid())
                                && commissionSchemeBean.getCstype()
                                .equals(ResourceUtil.getStringById(R.string.sales_commission)))
                        {
                            totalCommision += Float.valueOf(commissionSchemeBean.getCommision());
                            totalCommisionScale += Float.valueOf(commissionSchemeBean.getCommisionscale());
                            
                            chooseBean.getCardItemBean().setCbsid(commissionSchemeBean.getCbsid());
                            
                            if (!TextUtils.isEmpty(commissionSchemeBean.getUsername()))
                            {
                                total++;
                            }
                            
                            if (isFisrst)
                            {
                                isFisrst = false;
                            }
                            else
                            {
                                builder.append(",");
                            }
                            builder.append(commissionSchemeBean.getCbsid());
                            ctids.add(commissionSchemeBean.getCtid());
                        }
                        
                    }
                }
                
                // As with goods, only the card named by productid takes the summed commission,
                // scale and person count.
                if (productid.equals(chooseBean.getCardItemBean().getCtid()))
                {
                    chooseBean.getCardItemBean().setCommissions(StringUtil.getDecimalFormatString(totalCommision));
                    chooseBean.getCardItemBean()
                            .setCommissionscale(StringUtil.getDecimalFormatString(totalCommisionScale));
                    chooseBean.getCardItemBean().setCommissionPersons(String.valueOf(total));
                    
                }
                
            }
            
            // cardsCommissionId holds every matching cbsid across all card items, comma-separated.
            cardsCommissionId = builder.toString();
            
            isQueryCardsGenerated = true;
            for (ChooseBean chooseBean : productBeans)
            {
                if (chooseBean.isStockBean())
                {
                    // 这是商品
                    continue;
                }
                for (String id : ctids)
                {
                    
                    if (chooseBean.getCardItemBean().getCtid().equals(id))
                    {
                        refreashItemView(mProductLayout.findViewWithTag(id), chooseBean);
                    }
                    
                }
            }
            
        }
        else if (requestCode == 1005 && resultCode == Activity.RESULT_OK)
        {
            MemberBean salerMemberBean = (MemberBean)data.getSerializableExtra("memberbean");
            String name = salerMemberBean.getName();
            String username = salerMemberBean.getUsername();//会员电话
            String approver = TextUtils.isEmpty(name) ? username : name;
            mApprovaerAuditPersonView.setText(approver);
            Log.d("APPROVAL_CHOOSE", username);
            // The bill's auditperson is set here, but submit rebuilds the bill and applies
            // mApproval, so mApproval is the value that is sent.
            venditionAccountBean.setAuditperson(username);
            mApproval = username;
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == 1200)
        {
            //加入新选的商品或次卡，已有的合并数量并重置其提成
            @SuppressWarnings("unchecked")
            List<ChooseBean> dataBeans = (List<ChooseBean>)data.getSerializableExtra("list_stock_bean");
            // New picks whose goodsid or ctid is already on the bill only add their count to the
            // existing item; the rest are appended. Example: an existing goods item with count 2
            // and a new pick of 1 becomes 3. An empty or null result changes nothing.
            List<StockBean> stockBeans = new ArrayList<>();
            List<CardItemBean> cardBeans = new ArrayList<>();
            if (null != dataBeans && dataBeans.size() > 0)
            {
                for (ChooseBean chooseBean : productBeans)
                {
                    if (chooseBean.isStockBean())
                    {
                        stockBeans.add(chooseBean.getStockBean());
                    }
                    else
                    {
                        cardBeans.add(chooseBean.getCardItemBean());
                    }
                }
                //已有的商品或次卡只累加数量，并收集需要删除的提成
                StringBuffer schemIds = new StringBuffer();
                boolean isFirst = true;
                List<ChooseBean> mTempChooseBeans = new ArrayList<>();
                // mTempChooseBeans starts as a copy of the picks, and matched picks are removed
                // from it, so only unmatched picks are added at the end.
                mTempChooseBeans.addAll(dataBeans);
                for (ChooseBean chooseBean : dataBeans)
                {
                    if (chooseBean.isStockBean())
                    {
                        for (StockBean stockBean : stockBeans)
                        {
                            if (chooseBean.getStockBean().getGoodsid().equals(stockBean.getGoodsid()))
                            {
                                mTempChooseBeans.remove(chooseBean);
                                stockBean.setChooseCount(Integer.valueOf(chooseBean.getStockBean().getChooseCount())
                                        + Integer.valueOf(stockBean.getChooseCount()));
                                // A merged item that had commission persons gets its commission,
                                // scale and persons reset to "0", and its cbsid is queued so the
                                // scheme is deleted on the server before the rebuild.
                                if (!TextUtils.isEmpty(stockBean.getCommissionPersons()))
                                {
                                    stockBean.setCommission("0");
                                    stockBean.setCommisionscale("0");
                                    stockBean.setCommissionPersons("0");
                                    if (isFirst)
                                    {
                                        isFirst = false;
                                    }
                                    else
                                    {
                                        schemIds.append(",");
                                    }
                                    schemIds.append(stockBean.getCbsid());
                                }
                            }
                        }
                    }
                    else
                    {
                        for (CardItemBean cardItemBean : cardBeans)
                        {
                            if (chooseBean.getCardItemBean().getCtid().equals(cardItemBean.getCtid()))
                            {
                                mTempChooseBeans.remove(chooseBean);
                                cardItemBean.setChooseCount(
                                        Integer.valueOf(chooseBean.getCardItemBean().getChooseCount())
                                                + Integer.valueOf(cardItemBean.getChooseCount()));
                                if (!TextUtils.isEmpty(cardItemBean.getCommissionPersons()))
                                {
                                    cardItemBean.setCommissions("0");
                                    cardItemBean.setCommissionscale("0");
                                    cardItemBean.setCommissionPersons("0");
                                    if (isFirst)
                                    {
                                        isFirst = false;
                                    }
                                    else
                                    {
                                        schemIds.append(",");
                                    }
                                    schemIds.append(cardItemBean.getCbsid());
                                }
                            }
                        }
                        
                    }
                }
                
                // deleteCommisionSchem ends in initData, which rebuilds the rows, prices and
                // queries for the merged set; with nothing queued it rebuilds at once.
                productBeans.addAll(mTempChooseBeans);
                
                deleteCommisionSchem(schemIds.toString());
                
            }
        }
        
    }
    
    
    private void deleteCommisionSchem(String schemIds)
    {
        // Deletes the comma-separated schemes in schemIds and then rebuilds through initData. An
        // empty or null list skips the server. A failed deletion shows a toast and skips the
        // rebuild.
        if (TextUtils.isEmpty(schemIds))
        {
            initData();
            return;
        }
        addHttpHandler(IInOutStockImpl.getInstance(getActivity())
                .deleteCommisionScheme(schemIds, Sid, null, companyBean.getCid(), null, null,
                        true, new IInOutStockImpl.IOkOrFailureLisenter()
                {
                    @Override
                    public void getResult(boolean isSuccess)
                    {
                        if (isSuccess)
                        {
                            initData();
                        }
                        else
                        {
                            showToast("重置商品提成失败", false);
                        }
                    }
                }));
    }

	private void setPayView(LinearLayout mPatLayout) {
		// Rebuilds the payment section and resets crash, arraas and usedCardTotal to "0". Each
		// option's handler toggles its own box and rebalances the shared amounts against price.
		// The card option uses the customer's remainder, and difference and secDifference track
		// what the other options leave open.
		mPatLayout.removeAllViews();

		crash = "0";
		arraas = "0";
		usedCardTotal = "0";

		View inflate = SaleProductConfirmViewUtil
				.addPayItemView(mPatLayout);

		carshPay = (SingleCheckView) inflate.findViewById(R.id.carsh_pay);
		arrearsPay = (SingleCheckView) inflate.findViewById(R.id.charge_pay);
		payCard = (SingleCheckView) inflate.findViewById(R.id.pay_card);
		cardPay = (SingleCheckView) inflate.findViewById(R.id.free_pay);
		inflate.findViewById(R.id.bottom_line).setVisibility(View.GONE);

		carshPay.getTitleTextView().setText(R.string.carsh);
		arrearsPay.getTitleTextView().setText(R.string.arrears);
		payCard.getTitleTextView().setText(R.string.pay_card);
		cardPay.getTitleTextView().setText(R.string.free_single);

		arrearsPay.getTitleTextView().setTextColor(
				ResourceUtil.getColorById(R.color.font_color_D));
		carshPay.getTitleTextView().setTextColor(
				ResourceUtil.getColorById(R.color.font_color_D));
		payCard.getTitleTextView().setTextColor(
				ResourceUtil.getColorById(R.color.font_color_D));
		cardPay.getTitleTextView().setTextColor(
				ResourceUtil.getColorById(R.color.font_color_D));
		final LinearLayout layout = (LinearLayout) inflate
				.findViewById(R.id.pay_check_layout);

		// Requires a customer. Unticking always ends with crash back at "0" and the plain title,
		// whatever the branch before did. Ticking unticks cardPay and sets crash to the part of
		// price still open, or reverts with a toast when nothing is open.
		carshPay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (mCustomerBean == null) {
					showToast("请先选择客户", false);
					return;
				}
				if (carshPay.getCheckBoxEx().isChecked()) {
					if (!arrearsPay.getCheckBoxEx().isChecked()
							&& !payCard.getCheckBoxEx().isChecked()) {// 两次都没勾选
						/** 其他两种可以点击 */
						arrearsPay.setClickable(true);
						payCard.setClickable(true);
					} else if (payCard.getCheckBoxEx().isChecked()
							&& !arrearsPay.getCheckBoxEx().isChecked()) {
						arrearsPay.setClickable(true);
					} else if (arrearsPay.getCheckBoxEx().isChecked()
							&& !payCard.getCheckBoxEx().isChecked()) {
						float f = Float.valueOf(price)
								- Float.valueOf(arraas);
						carshPay.getTitleTextView().setText(
								ResourceUtil.getStringById(R.string.carsh_money,
										NumberUtil.numBerUnit(f)));
						/** 并且刷新现金ckb 的文本 */
						crash = String.valueOf(f);
					} else if (!payCard.getCheckBoxEx().isChecked()
							&& arrearsPay.getCheckBoxEx().isChecked()) {
						payCard.setClickable(true);
					}

					/** 记录crash为0并且将现金的勾去掉 */
					crash = "0";
					carshPay.getTitleTextView().setTextColor(
							ResourceUtil.getColorById(R.color.font_color_D));
					carshPay.getCheckBoxEx().setChecked(false);
					carshPay.getTitleTextView().setText(R.string.carsh);
				} else {// 未选中的时候
					// Ticking this option unticks cardPay, as the other options do.
					cardPay.getCheckBoxEx().setChecked(false);
					cardPay.getTitleTextView().setTextColor(
							ResourceUtil.getColorById(R.color.font_color_D));
					carshPay.getCheckBoxEx().setChecked(true);
					carshPay.getTitleTextView().setTextColor(
							ResourceUtil.getColorById(R.color.font_color_orange));
					if (!arrearsPay.getCheckBoxEx().isChecked()
							&& !payCard.getCheckBoxEx().isChecked()) {// 两次都没勾选
						/** 首先判断余额为多少 */
						/** 并且刷新文本 */// crash为 全价
						if (TextUtils.isEmpty(mCustomerBean.getRemainder())) {
							mCustomerBean.setRemainder("0");
						}
						// With no other option ticked: a zero remainder puts all of price on
						// crash, a remainder above price offers all cash or all card, and a
						// positive remainder up to price offers all cash or card plus cash for the
						// rest.
						if (Float.valueOf(mCustomerBean.getRemainder()) == 0) {// 当余额为零的时候

							carshPay.getTitleTextView().setText(
									ResourceUtil.getStringById(
											R.string.carsh_money,
											NumberUtil.numBerUnit(price)));

							crash = String.valueOf(price);
						} else if (Float.valueOf(mCustomerBean.getRemainder()) > 0) {
							// Example: remainder 150 and price 100. Choosing card sets
							// usedCardTotal to 100, unticks this box and ticks payCard; choosing
							// cash sets crash to 100 and unticks payCard.
							if (Float.valueOf(mCustomerBean.getRemainder()) > price) {
								final Dialog dialog = new Dialog(getActivity(),
										R.style.MapShowDialog);
								dialog.setContentView(R.layout.wc_choice_pay_style_carsh_or_card_dialog_layout);
								// 适配不同屏幕
								LinearLayout mLinearLayout = (LinearLayout) dialog
										.findViewById(R.id.layout);
								int screenWidth = CustomViewUtil
										.getScreenWidth(getActivity());

								FrameLayout.LayoutParams layoutParms = new FrameLayout.LayoutParams(
										screenWidth * 9 / 10,
										FrameLayout.LayoutParams.WRAP_CONTENT);
								layoutParms.setMargins(0, 0, 0, CustomViewUtil
										.computeDimension(getActivity()
												.getApplicationContext(), 80));
								mLinearLayout.setLayoutParams(layoutParms);
								dialog.getWindow().setGravity(Gravity.BOTTOM);
								dialog.setCancelable(false);
								TextView carsh = (TextView) dialog
										.findViewById(R.id.carsh);
								TextView usedCard = (TextView) dialog
										.findViewById(R.id.used_card);
								carsh.setText("全现金支付");
								usedCard
										.setText(Html
												.fromHtml("从卡余额<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>¥"
														+ NumberUtil
																.numBerUnit(mCustomerBean.getRemainder())
														+ "</font>中减扣本次消费额<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>¥"
														+ NumberUtil
																.numBerUnit(price)
														+ "</font>"));
								carsh.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										carshPay.getTitleTextView().setText(
												ResourceUtil.getStringById(
														R.string.carsh_money,
														NumberUtil.numBerUnit(price)));
										carshPay.getCheckBoxEx().setChecked(
												true);
										payCard.getCheckBoxEx().setChecked(
												false);
										carshPay.getTitleTextView().setTextColor(
												ResourceUtil.getColorById(R.color.font_color_orange));
										payCard.getTitleTextView().setTextColor(
												ResourceUtil.getColorById(R.color.font_color_D));
										crash = String.valueOf(price);
										dialog.dismiss();
									}

								});
								usedCard.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {

										carshPay.getTitleTextView().setTextColor(
												ResourceUtil.getColorById(R.color.font_color_D));
										carshPay.getCheckBoxEx().setChecked(
												false);
										carshPay.getTitleTextView().setText(R.string.carsh);
										payCard.getCheckBoxEx().setChecked(true);
										payCard.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
										usedCardTotal = String.valueOf(price);
										dialog.dismiss();

									}
								});
								dialog.show();
							} else {

								// 值为现金的是总价格减去余额
								final float poor = Float.valueOf(price)
										- Float.valueOf(mCustomerBean.getRemainder());
								// Example: price 100 and remainder 30 give poor 70. Choosing card
								// sets usedCardTotal "30" and crash "70", which sum to price and
								// pass the submit check. A remainder equal to price lands here
								// too, with poor 0.
								final Dialog dialog = new Dialog(getActivity(),
										R.style.MapShowDialog);
								dialog.setContentView(R.layout.wc_choice_pay_style_carsh_or_card_dialog_layout);
								// 适配不同屏幕
								LinearLayout mLinearLayout = (LinearLayout) dialog
										.findViewById(R.id.layout);
								int screenWidth = CustomViewUtil
										.getScreenWidth(getActivity());

								FrameLayout.LayoutParams layoutParms = new FrameLayout.LayoutParams(
										screenWidth * 9 / 10,
										FrameLayout.LayoutParams.WRAP_CONTENT);
								layoutParms.setMargins(0, 0, 0, CustomViewUtil
										.computeDimension(getActivity()
												.getApplicationContext(), 80));
								mLinearLayout.setLayoutParams(layoutParms);
								dialog.getWindow().setGravity(Gravity.BOTTOM);
								dialog.setCancelable(false);
								TextView carsh = (TextView) dialog
										.findViewById(R.id.carsh);
								TextView usedCard = (TextView) dialog
										.findViewById(R.id.used_card);
								carsh.setText("全现金支付");
								usedCard
										.setText(Html
												.fromHtml("从卡余额<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>¥"
														+ NumberUtil
																.numBerUnit(mCustomerBean.getRemainder())
														+ "</font>中减扣本次消费额<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>¥"
														+ NumberUtil
																.numBerUnit(price)
														+ "</font>剩余<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>"
														+ NumberUtil
																.numBerUnit(poor)
														+ "</font>现金支付"));
								carsh.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										crash = String.valueOf(price);

										carshPay.getTitleTextView().setText(
												ResourceUtil.getStringById(
														R.string.carsh_money,
														NumberUtil.numBerUnit(price)));
										carshPay.getCheckBoxEx().setChecked(
												true);
										payCard.getCheckBoxEx().setChecked(
												false);
										carshPay.getTitleTextView().setTextColor(
												ResourceUtil.getColorById(R.color.font_color_orange));
										payCard.getTitleTextView().setTextColor(
												ResourceUtil.getColorById(R.color.font_color_D));

										dialog.dismiss();
									}

								});
								usedCard.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {

										usedCardTotal = mCustomerBean.getRemainder();
										carshPay.getTitleTextView().setText(
												ResourceUtil.getStringById(
														R.string.carsh_money,
														NumberUtil.numBerUnit(poor)));
										crash = String.valueOf(poor);
										payCard.getCheckBoxEx().setChecked(true);
										payCard.getTitleTextView().setTextColor(
												ResourceUtil.getColorById(R.color.font_color_orange));
										carshPay.getTitleTextView().setTextColor(
												ResourceUtil.getColorById(R.color.font_color_orange));
										dialog.dismiss();
									}
								});
								dialog.show();
							}
						}
					} else if (payCard.getCheckBoxEx().isChecked()
							&& !arrearsPay.getCheckBoxEx().isChecked()
							&& difference > 0) {
						// Card already ticked and an amount still open: crash covers it; for
						// example price 100 and remainder 30 leave 70.
						carshPay.getTitleTextView().setText(
								ResourceUtil.getStringById(
										R.string.carsh_money,
										NumberUtil.numBerUnit(difference)));
						crash = String.valueOf(difference);
					} else if (payCard.getCheckBoxEx().isChecked()
							&& arrearsPay.getCheckBoxEx().isChecked()
							&& secDifference > 0) {
						// 现金文本刷新
						carshPay.getTitleTextView().setText(
								ResourceUtil.getStringById(
										R.string.carsh_money,
										NumberUtil.numBerUnit(secDifference)));
						// Card and arrears both ticked: crash takes secDifference, the part left
						// after both.
						crash = String.valueOf(secDifference);
					} else if (!payCard.getCheckBoxEx().isChecked()
							&& arrearsPay.getCheckBoxEx().isChecked()
							&& Float.valueOf(arraas) < price) {
						// Only arrears ticked: crash takes price minus arraas; for example 100 -
						// 40 = 60.
						crash = String.valueOf(price
								- Float.valueOf(arraas));
						carshPay.getTitleTextView().setText(
								ResourceUtil.getStringById(
										R.string.carsh_money,
										NumberUtil.numBerUnit(price
												- Float.valueOf(arraas))));
					} else {
						/** 恢复到之前的状态 */
						crash = "0";
						// Nothing is left to cover, so the box is unticked again and a toast asks
						// the user to remove an option first.
						carshPay.getTitleTextView().setTextColor(
								ResourceUtil.getColorById(R.color.font_color_D));
						carshPay.getCheckBoxEx().setChecked(false);// 显示未被选中的样子
						carshPay.getTitleTextView().setText(R.string.carsh);
						showToast("选择的付款方式已付清！如须重新选择，请先移除之前的付款方式",
								false);
						return;
					}
				}

			}

		});
		// Requires a customer. Unticking moves the card's share back to crash where cash is ticked
		// and sets usedCardTotal to "0". Ticking compares the remainder with the amount still open
		// and offers all-cash or card-first dialogs.
		payCard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCustomerBean == null) {
					showToast("请先选择客户", false);
					return;
				}
				if (payCard.getCheckBoxEx().isChecked()) {// 选中的情况
					if (!carshPay.getCheckBoxEx().isChecked()
							&& !arrearsPay.getCheckBoxEx().isChecked()) {
						/** 让其余两种支付方式都可点击 */
						arrearsPay.setClickable(true);
						carshPay.setClickable(true);// 现金可点击
					} else if (carshPay.getCheckBoxEx().isChecked()
							&& !arrearsPay.getCheckBoxEx().isChecked()) {// 现金已经被勾选,但是欠款没被勾选
						/** 更改现金checkbox的文本 */
						carshPay.getTitleTextView().setText(
								ResourceUtil.getStringById(R.string.carsh_money,
										NumberUtil.numBerUnit(price)));
						// Card removed while cash is ticked and arrears is not: crash goes back to
						// the whole price.
						crash = String.valueOf(price);
					} else if (carshPay.getCheckBoxEx().isChecked()
							&& arrearsPay.getCheckBoxEx().isChecked()) {
						// 现金和欠款都已经被勾选
						/** 更改现金checkbox的文本 */
						/** crash为价格减去欠款 */
						carshPay.getTitleTextView().setText(
								ResourceUtil.getStringById(
										R.string.carsh_money,
										NumberUtil.numBerUnit(price
												- Float.valueOf(arraas))));
						// Card removed while cash and arrears are ticked: crash covers price minus
						// arraas; for example 100 - 40 = 60.
						crash = String.valueOf(price
								- Float.valueOf(arraas));
					}
					usedCardTotal = "0";
					payCard.getCheckBoxEx().setChecked(false);// 使得其变成未被选中的状态
					payCard.getTitleTextView().setTextColor(
							ResourceUtil.getColorById(R.color.font_color_D));
				} else {// 未选中的情况
					// Ticking the card unticks cardPay, and an empty remainder becomes "0" so the
					// parses below succeed.
					cardPay.getCheckBoxEx().setChecked(false);
					cardPay.getTitleTextView().setTextColor(
							ResourceUtil.getColorById(R.color.font_color_D));
					payCard.getCheckBoxEx().setChecked(true);
					payCard.getTitleTextView().setTextColor(
							ResourceUtil.getColorById(R.color.font_color_orange));

					if (TextUtils.isEmpty(mCustomerBean.getRemainder())) {
						mCustomerBean.setRemainder("0");
					}
					if (!carshPay.getCheckBoxEx().isChecked()
							&& !arrearsPay.getCheckBoxEx().isChecked()) {

						// With no other option ticked and a remainder of at least price, the card
						// can take the whole bill.
						if (Float.valueOf(mCustomerBean.getRemainder()) >= Float
								.valueOf(price)) {// 余额大于或者等于的情况

							final Dialog dialog = new Dialog(getActivity(),
									R.style.MapShowDialog);
							dialog.setContentView(R.layout.wc_choice_pay_style_carsh_or_card_dialog_layout);
							// 适配不同屏幕
							LinearLayout mLinearLayout = (LinearLayout) dialog
									.findViewById(R.id.layout);
							int screenWidth = CustomViewUtil
									.getScreenWidth(getActivity());

							FrameLayout.LayoutParams layoutParms = new FrameLayout.LayoutParams(
									screenWidth * 9 / 10,
									FrameLayout.LayoutParams.WRAP_CONTENT);
							layoutParms.setMargins(0, 0, 0, CustomViewUtil
									.computeDimension(getActivity()
											.getApplicationContext(), 80));
							mLinearLayout.setLayoutParams(layoutParms);
							dialog.getWindow().setGravity(Gravity.BOTTOM);
							dialog.setCancelable(false);
							TextView carsh = (TextView) dialog
									.findViewById(R.id.carsh);
							TextView usedCard = (TextView) dialog
									.findViewById(R.id.used_card);
							carsh.setText("全现金支付");
							usedCard
									.setText(Html
											.fromHtml("从卡余额<font color='"
													+ Color.parseColor("#FF3824")
													+ "'>¥"
													+ NumberUtil
															.numBerUnit(mCustomerBean.getRemainder())
													+ "</font>中减扣本次消费额<font color='"
													+ Color.parseColor("#FF3824")
													+ "'>¥"
													+ NumberUtil
															.numBerUnit(price)
													+ "</font>"));
							carsh.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									carshPay.getTitleTextView().setText(
											ResourceUtil.getStringById(
													R.string.carsh_money,
													NumberUtil.numBerUnit(price)));
									carshPay.getCheckBoxEx().setChecked(true);
									payCard.getCheckBoxEx().setChecked(false);
									carshPay.getTitleTextView().setTextColor(
											ResourceUtil.getColorById(R.color.font_color_orange));
									payCard.getTitleTextView().setTextColor(
											ResourceUtil.getColorById(R.color.font_color_D));
									crash = String.valueOf(price);
									dialog.dismiss();
								}
							});
							// Choosing card keeps the payCard box ticked and sets both differences
							// to 0, since nothing is left open.
							usedCard.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 全部从卡余额中扣除
									usedCardTotal = String.valueOf(price);
									difference = 0;
									secDifference = 0;
									dialog.dismiss();
								}
							});
							dialog.show();
						} else { /** 余额小于价格的情况 */
							// A zero remainder cannot pay: the box is unticked, difference takes
							// the whole price, and the click ends.
							if (Float.valueOf(mCustomerBean.getRemainder()) == 0) {
								showToast("该客户的卡余额为零，请重新选择付款方式", false);
								payCard.getCheckBoxEx().setChecked(false);
								payCard.getTitleTextView().setTextColor(
										ResourceUtil.getColorById(R.color.font_color_D));
								difference = price;
								return;
							}
							// difference becomes what the remainder leaves open; for example price
							// 100 and remainder 30 give 70. Card then ticks cash for 70 with
							// usedCardTotal "30"; cash instead puts all 100 on crash and unticks
							// the card.
							if (Float.valueOf(mCustomerBean.getRemainder()) < Float
									.valueOf(price)) {// 余额小于订单价格
								/** 差额为原价格减去余额 */
								difference = Float.valueOf(price)
										- Float.valueOf(mCustomerBean.getRemainder());

								final Dialog dialog = new Dialog(getActivity(),
										R.style.MapShowDialog);
								dialog.setCancelable(false);
								dialog.setContentView(R.layout.wc_choice_pay_style_carsh_or_card_dialog_layout);
								// 适配不同屏幕
								LinearLayout mLinearLayout = (LinearLayout) dialog
										.findViewById(R.id.layout);
								int screenWidth = CustomViewUtil
										.getScreenWidth(getActivity());

								FrameLayout.LayoutParams layoutParms = new FrameLayout.LayoutParams(
										screenWidth * 9 / 10,
										FrameLayout.LayoutParams.WRAP_CONTENT);
								layoutParms.setMargins(0, 0, 0, CustomViewUtil
										.computeDimension(getActivity()
												.getApplicationContext(), 80));
								mLinearLayout.setLayoutParams(layoutParms);
								dialog.getWindow().setGravity(Gravity.BOTTOM);
								TextView carsh = (TextView) dialog
										.findViewById(R.id.carsh);
								TextView usedCard = (TextView) dialog
										.findViewById(R.id.used_card);
								carsh.setText("全现金支付");
								usedCard
										.setText(Html
												.fromHtml("从卡余额<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>¥"
														+ NumberUtil
																.numBerUnit(mCustomerBean.getRemainder())
														+ "</font>中减扣本次消费额<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>¥"
														+ NumberUtil
																.numBerUnit(price)
														+ "</font>剩余<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>"
														+ NumberUtil
																.numBerUnit(difference)
														+ "</font>现金支付"));
								carsh.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										crash = String.valueOf(price);
										carshPay.getTitleTextView().setText(
												ResourceUtil.getStringById(
														R.string.carsh_money,
														NumberUtil.numBerUnit(price)));
										carshPay.getCheckBoxEx().setChecked(
												true);
										payCard.getCheckBoxEx().setChecked(
												false);
										carshPay.getTitleTextView().setTextColor(
												ResourceUtil.getColorById(R.color.font_color_orange));
										payCard.getTitleTextView().setTextColor(
												ResourceUtil.getColorById(R.color.font_color_D));
										dialog.dismiss();
									}

								});
								usedCard.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										/** 减去余额之后还差的部分用现金支付 */
										usedCardTotal = mCustomerBean.getRemainder();
										carshPay.getTitleTextView().setText(
												ResourceUtil.getStringById(
														R.string.carsh_money,
														NumberUtil.numBerUnit(difference)));
										crash = String.valueOf(difference);
										carshPay.getCheckBoxEx()
												.setChecked(true);
										carshPay.getTitleTextView().setTextColor(
												ResourceUtil.getColorById(R.color.font_color_orange));
										dialog.dismiss();

									}
								});
								dialog.show();
							}
						}
					} else if (!carshPay.getCheckBoxEx().isChecked()
							&& arrearsPay.getCheckBoxEx().isChecked()
							&& price - Float.valueOf(arraas) > 0) {

						// Arrears ticked, cash not ticked, and an amount still open. difference,
						// set by the arrears dialog to price minus arrears, is the amount the card
						// would cover. A remainder that covers it lets the card take all of it,
						// and secDifference then becomes 0.
						if (Float.valueOf(mCustomerBean.getRemainder()) >= price
								- Float.valueOf(arraas)) {
							final Dialog dialog = new Dialog(getActivity(),
									R.style.MapShowDialog);
							dialog.setCancelable(false);
							dialog.setContentView(R.layout.wc_choice_pay_style_carsh_or_card_dialog_layout);
							// 适配不同屏幕
							LinearLayout mLinearLayout = (LinearLayout) dialog
									.findViewById(R.id.layout);
							int screenWidth = CustomViewUtil
									.getScreenWidth(getActivity());

							FrameLayout.LayoutParams layoutParms = new FrameLayout.LayoutParams(
									screenWidth * 9 / 10,
									FrameLayout.LayoutParams.WRAP_CONTENT);
							layoutParms.setMargins(0, 0, 0, CustomViewUtil
									.computeDimension(getActivity()
											.getApplicationContext(), 80));
							mLinearLayout.setLayoutParams(layoutParms);
							dialog.getWindow().setGravity(Gravity.BOTTOM);
							TextView carsh = (TextView) dialog
									.findViewById(R.id.carsh);
							TextView usedCard = (TextView) dialog
									.findViewById(R.id.used_card);
							carsh.setText("全现金支付");
							usedCard
									.setText(Html
											.fromHtml("从卡余额<font color='"
													+ Color.parseColor("#FF3824")
													+ "'>¥"
													+ NumberUtil
															.numBerUnit(mCustomerBean.getRemainder())
													+ "</font>中减扣本次消费额<font color='"
													+ Color.parseColor("#FF3824")
													+ "'>¥"
													+ NumberUtil
															.numBerUnit(difference)
													+ "</font>"));
							carsh.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 原价减去欠款是现金要刷新的值
									carshPay.getTitleTextView().setText(
											ResourceUtil.getStringById(
													R.string.carsh_money,
													NumberUtil.numBerUnit(price
															- Float.valueOf(arraas))));
									carshPay.getCheckBoxEx().setChecked(true);
									payCard.getCheckBoxEx().setChecked(false);
									carshPay.getTitleTextView().setTextColor(
											ResourceUtil.getColorById(R.color.font_color_orange));
									payCard.getTitleTextView().setTextColor(
											ResourceUtil.getColorById(R.color.font_color_D));
									crash = String.valueOf(difference);
									dialog.dismiss();
								}
							});
							usedCard.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 则secDifference为0
									usedCardTotal = String.valueOf(difference);
									secDifference = 0;
									dialog.dismiss();

								}
							});
							dialog.show();
						} else {// 当卡余额小于价格的情况

							// Zero remainder: the card is unticked and secDifference takes the
							// whole open difference, so a later cash tick covers it.
							if (Float.valueOf(mCustomerBean.getRemainder()) == 0) {
								showToast("该客户的卡余额为零，请重新选择付款方式", false);
								payCard.getCheckBoxEx().setChecked(false);
								payCard.getTitleTextView().setTextColor(
										ResourceUtil.getColorById(R.color.font_color_D));
								carshPay.setClickable(true);// 现金可点击
								secDifference = difference;// 将差额赋值为欠款的差额
								return;
							}

							if (Float.valueOf(mCustomerBean.getRemainder()) < price
									- Float.valueOf(arraas)) {
								carshPay.setClickable(true);// 现金可点击
								// Example: price 100, arrears 40 and difference 60 with remainder
								// 25 give secDifference 35. Choosing card puts 35 on crash beside
								// usedCardTotal 25 and arrears 40.
								usedCardTotal = mCustomerBean.getRemainder();
								secDifference = Float.valueOf(difference)
										- Float.valueOf(mCustomerBean.getRemainder());

								final Dialog dialog = new Dialog(getActivity(),
										R.style.MapShowDialog);
								dialog.setCancelable(false);
								dialog.setContentView(R.layout.wc_choice_pay_style_carsh_or_card_dialog_layout);
								// 适配不同屏幕
								LinearLayout mLinearLayout = (LinearLayout) dialog
										.findViewById(R.id.layout);
								int screenWidth = CustomViewUtil
										.getScreenWidth(getActivity());

								FrameLayout.LayoutParams layoutParms = new FrameLayout.LayoutParams(
										screenWidth * 9 / 10,
										FrameLayout.LayoutParams.WRAP_CONTENT);
								layoutParms.setMargins(0, 0, 0, CustomViewUtil
										.computeDimension(getActivity()
												.getApplicationContext(), 80));
								mLinearLayout.setLayoutParams(layoutParms);
								dialog.getWindow().setGravity(Gravity.BOTTOM);
								TextView carsh = (TextView) dialog
										.findViewById(R.id.carsh);
								TextView usedCard = (TextView) dialog
										.findViewById(R.id.used_card);
								carsh.setText("全现金支付");

								usedCard
										.setText(Html
												.fromHtml("从卡余额<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>¥"
														+ NumberUtil
																.numBerUnit(mCustomerBean.getRemainder())
														+ "</font>中减扣本次消费额<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>¥"
														+ NumberUtil
																.numBerUnit(difference)
														+ "</font>剩余<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>¥"
														+ NumberUtil
																.numBerUnit(secDifference)
														+ "</font>现金支付"));
								carsh.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										crash = String.valueOf(difference);
										carshPay.getTitleTextView().setText(
												ResourceUtil.getStringById(
														R.string.carsh_money,
														NumberUtil.numBerUnit(difference)));
										carshPay.getCheckBoxEx().setChecked(
												true);
										payCard.getCheckBoxEx().setChecked(
												false);
										carshPay.getTitleTextView().setTextColor(
												ResourceUtil.getColorById(R.color.font_color_orange));
										payCard.getTitleTextView().setTextColor(
												ResourceUtil.getColorById(R.color.font_color_D));
										dialog.dismiss();
									}
								});
								usedCard.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										/** 即为卡余额和现金支付两部分 */
										usedCardTotal = mCustomerBean.getRemainder();
										// 现金为差额减去余额部分
										carshPay.getTitleTextView().setText(
												ResourceUtil.getStringById(
														R.string.carsh_money,
														NumberUtil
																.numBerUnit(secDifference)));
										carshPay.getCheckBoxEx().setChecked(
												true);
										carshPay.getTitleTextView().setTextColor(
												ResourceUtil.getColorById(R.color.font_color_orange));
										crash = String.valueOf(secDifference);
										dialog.dismiss();
									}
								});
								dialog.show();
							}
						}
					} else {
						/** 恢复到之前的状态 */
						usedCardTotal = "0";
						payCard.getCheckBoxEx().setChecked(false);
						payCard.getTitleTextView().setTextColor(
								ResourceUtil.getColorById(R.color.font_color_D));
						showToast("您选择的付款方式已付清！如须重新选择，请先移除之前的付款方式", false);
						return;
					}
				}
			}

		});
		// Requires a customer. Unticking clears the title and arraas and moves the freed amount to
		// crash where cash is ticked. Ticking asks for an amount when no other option is set, or
		// takes the open difference when only the card is ticked.
		arrearsPay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCustomerBean == null) {
					showToast("请先选择客户", false);
					return;
				}
				if (arrearsPay.getCheckBoxEx().isChecked()) {
					arrearsPay.getCheckBoxEx().setChecked(false);
					arrearsPay.getTitleTextView().setTextColor(
							ResourceUtil.getColorById(R.color.font_color_D));
					arrearsPay.getTitleTextView().setText(R.string.arrears);
					// Card ticked and cash not: cash becomes clickable and difference takes the
					// released arrears amount.
					if (payCard.getCheckBoxEx().isChecked()
							&& !carshPay.getCheckBoxEx().isChecked()) {
						carshPay.setClickable(true);// 现金可点击
						/** 并且difference为arraas */
						difference = Float.valueOf(arraas);
					} else if (!carshPay.getCheckBoxEx().isChecked()
							&& !payCard.getCheckBoxEx().isChecked()) {
						if (difference == 0) {// 那么刷卡和现金都是可以选的状态
							carshPay.setClickable(true);
							payCard.setClickable(true);
						} else {
							carshPay.setClickable(true);
							payCard.setClickable(true);
						}
					} else if (!payCard.getCheckBoxEx().isChecked()
							&& carshPay.getCheckBoxEx().isChecked()) {// 刷卡没选中而现金选中
						// Cash ticked and card not: crash returns to the full price.
						carshPay.getTitleTextView().setText(
								ResourceUtil.getStringById(R.string.carsh_money,
										NumberUtil.numBerUnit(price)));
						crash = String.valueOf(price);
					} else if (carshPay.getCheckBoxEx().isChecked()
							&& payCard.getCheckBoxEx().isChecked()) {
						// Cash and card ticked: crash takes difference plus the released arrears.
						carshPay.getTitleTextView().setText(
								ResourceUtil.getStringById(
										R.string.carsh_money,
										NumberUtil.numBerUnit(difference
												+ Float.valueOf(arraas))));
						crash = String.valueOf(difference
								+ Float.valueOf(arraas));
					}
					// arraas is cleared last because the branches above still read it.
					arraas = "0";
				} else {// 未选中的时候
					cardPay.getCheckBoxEx().setChecked(false);
					cardPay.getTitleTextView().setTextColor(
							ResourceUtil.getColorById(R.color.font_color_D));
					arrearsPay.getCheckBoxEx().setChecked(true);
					arrearsPay.getTitleTextView().setTextColor(
							ResourceUtil.getColorById(R.color.font_color_orange));
					if (!carshPay.getCheckBoxEx().isChecked()
							&& !payCard.getCheckBoxEx().isChecked()) {
						// With no other option ticked, the amount comes from showDialog.
						showDialog();
					} else if (payCard.getCheckBoxEx().isChecked()
							&& !carshPay.getCheckBoxEx().isChecked()
							&& difference > 0) {
						// Card ticked, cash not, and an amount still open: arrears takes all of it
						// and secDifference becomes 0; for example 70 when a remainder of 30
						// covered the rest of 100.
						arrearsPay.getTitleTextView().setText(
								ResourceUtil.getStringById(
										R.string.arrears_money,
										NumberUtil.numBerUnit(difference)));
						arraas = String.valueOf(difference);
						secDifference = 0;
					} else {
						// Any other combination has nothing open, so the arrears tick is undone
						// with a toast.
						arrearsPay.getCheckBoxEx().setChecked(false);
						arrearsPay.getTitleTextView().setTextColor(
								ResourceUtil.getColorById(R.color.font_color_D));
						arrearsPay.getTitleTextView().setText(R.string.arrears);
						arraas = "0";
						showToast("您选择的付款方式已付清！如须重新选择，请先移除之前的付款方式",
								false);
						return;
					}
				}
			}

			// Asks for the arrears amount. Input must be non-empty, must not start or end with a
			// dot, and must lie between 0 and price. Errors show on the field and keep the dialog
			// open. Cancel only unticks the arrears box, and arraas keeps its old value.
			private void showDialog() {
				final Dialog dialog = new Dialog(getActivity(),
						R.style.MapShowDialog);
				dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
				// 适配不同屏幕
				LinearLayout mLinearLayout = (LinearLayout) dialog
						.findViewById(R.id.layout);
				int screenWidth = CustomViewUtil.getScreenWidth(getActivity());

				FrameLayout.LayoutParams layoutParms = new FrameLayout.LayoutParams(
						screenWidth * 9 / 10,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				layoutParms.setMargins(0, 0, 0, CustomViewUtil
						.computeDimension(getActivity()
								.getApplicationContext(), 80));
				mLinearLayout.setLayoutParams(layoutParms);
				dialog.getWindow().setGravity(Gravity.BOTTOM);
				dialog.setCancelable(false);
				final TextView staff_no_okBtn = (TextView) dialog
						.findViewById(R.id.grn_change_dialog_right);
				final TextView staff_no_noBtn = (TextView) dialog
						.findViewById(R.id.grn_change_dialog_left);
				final EditText amountEt = (EditText) dialog
						.findViewById(R.id.grn_change_dialog_et);
				dialog.findViewById(R.id.title).setVisibility(View.GONE);
				staff_no_noBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						arrearsPay.getCheckBoxEx().setChecked(false);
						arrearsPay.getTitleTextView().setTextColor(
								ResourceUtil.getColorById(R.color.font_color_D));
						dialog.dismiss();
					}
				});

				staff_no_okBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						/** 检查输入的条件 */
						String amount = amountEt.getText().toString();
						if (TextUtils.isEmpty(amount)
								|| amount.startsWith(".")
								|| amount.endsWith(".")) {
							amountEt.setError(ResourceUtil
									.getStringById(R.string.input_error));
							return;
						} else if (Float.valueOf(amount) < 0) {
							amountEt.setError(ResourceUtil
									.getStringById(R.string.input_error));
							return;
						} else if (Float.valueOf(amount) > Float
								.valueOf(price)) {
							amountEt.setError("您输入的欠款大于商品总价，请重新输入");
							return;
						} else {
							/** 加上欠款的部分 */
							arraas = amount;
							// Arrears equal to price leave nothing open; otherwise difference is
							// the rest, for example 100 - 40 = 60. With a zero remainder the rest
							// goes straight to cash and the card option is made unclickable;
							// otherwise cash and card stay clickable.
							if (Float.valueOf(arraas).floatValue() == price) {
								difference = 0;
								secDifference = 0;
								arrearsPay.getTitleTextView().setText(
										ResourceUtil.getStringById(
												R.string.arrears_money,
												NumberUtil.numBerUnit(amount)));
							} else {
								arrearsPay.getTitleTextView().setText(
										ResourceUtil.getStringById(
												R.string.arrears_money,
												NumberUtil.numBerUnit(amount)));
								difference = Float.valueOf(price)
										- Float.valueOf(amount);
								// The customer's remainder must be number text here, since it is
								// parsed without the empty check the other handlers make.
								if (0 == Float.valueOf(mCustomerBean
										.getRemainder())) {
									// 卡余额为零时剩余部分用现金支付
									carshPay.getCheckBoxEx().setChecked(true);
									carshPay.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
									carshPay.getTitleTextView().setText(
											ResourceUtil.getStringById(
													R.string.carsh_money,
													NumberUtil.numBerUnit(difference)));
									crash = String.valueOf(difference);
									payCard.setClickable(false);
								} else {
									carshPay.setClickable(true);
									payCard.setClickable(true);
								}
							}
							dialog.dismiss();
							return;
						}
					}

				});
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						/** 延迟显示出键盘 */
						amountEt.postDelayed(new Runnable() {
							@Override
							public void run() {
								ViewUtil.showInputMethod(
										getActivity(), amountEt);
							}
						}, 300);

					}
				});
				dialog.show();
			}
		});
		// Unticking makes the other three options clickable again. Ticking clears every amount,
		// difference and secDifference and unticks the others, and a ticked cardPay makes submit
		// skip the payment-sum check.
		cardPay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cardPay.getCheckBoxEx().isChecked()) {// 已选中,点击之后变未选中
					cardPay.getCheckBoxEx().setChecked(false);
					carshPay.setClickable(true);
					payCard.setClickable(true);
					arrearsPay.setClickable(true);
					cardPay.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
				} else {// 未选中, 点击之后变选中

					/** 恢复到未点击之前的状态 */
					crash = "0";
					arraas = "0";
					usedCardTotal = "0";
					difference = 0;
					secDifference = 0;
					arrearsPay.getTitleTextView().setTextColor(
							ResourceUtil.getColorById(R.color.font_color_D));
					carshPay.getTitleTextView().setTextColor(
							ResourceUtil.getColorById(R.color.font_color_D));
					payCard.getTitleTextView().setTextColor(
							ResourceUtil.getColorById(R.color.font_color_D));
					carshPay.getCheckBoxEx().setChecked(false);
					carshPay.getTitleTextView().setText(
							ResourceUtil.getStringById(R.string.carsh));
					payCard.getCheckBoxEx().setChecked(false);
					arrearsPay.getCheckBoxEx().setChecked(false);
					arrearsPay.getTitleTextView().setText(
							ResourceUtil.getStringById(R.string.arrears));
					cardPay.getCheckBoxEx().setChecked(true);
					cardPay.getTitleTextView().setTextColor(
							ResourceUtil.getColorById(R.color.font_color_orange));
				}
			}
		});
	}

    /**
     * 设置头部item
     */
    private void setHeadView(LinearLayout headLayout) {
        // Adds the titles of the five columns shown by every item row: item, count, discount,
        // subtotal and commission.
        View view = SaleProductConfirmViewUtil.addHeadItemView(headLayout);
        TextView item_data1 = (TextView) view.findViewById(R.id.item_data1);
        TextView item_data2 = (TextView) view.findViewById(R.id.item_data2);
        TextView item_data3 = (TextView) view.findViewById(R.id.item_data3);
        TextView item_data4 = (TextView) view.findViewById(R.id.item_data4);
        TextView item_data5 = (TextView) view.findViewById(R.id.item_data5);
        item_data1.setText(R.string.goods);
        item_data2.setText(ResourceUtil.getStringById(R.string.number));
        item_data3.setText(R.string.goods_discount);
        item_data4.setText(R.string.subtotal);
        item_data5.setText(R.string.sale_commission);
        view.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));
    }

    /**
     * 设置底部item
     */
    private void setBottomView(ViewGroup bottomLayout) {

        // Adds the introducer and salesman pickers, whose choices return as request codes 1001 and
        // 1002. It also keeps the name and icon views that those results show and hide.
        View view = SaleProductConfirmViewUtil.addBottomItemView(bottomLayout);
        mIntroductionTextView = (TextView) view.findViewById(R.id.introduction_name);
        mIntrodutionImg = (ImageView) view.findViewById(R.id.introduction_name_img);
        mSalesmanTextView = (TextView) view.findViewById(R.id.salesman_name);
        mSalesmanImg = (ImageView) view.findViewById(R.id.salesman_name_img);
        LinearLayout mSalesmanEDT = (LinearLayout) view.findViewById(R.id.salesman_name_add);
        LinearLayout mIntroEDT = (LinearLayout) view.findViewById(R.id.introduction_name_add);
        mIntroEDT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startSingleChoiceCustomer(getActivity(), 1001, Sid);
            }
        });
        mSalesmanEDT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startSingleChoiceMember(getActivity(), 1002, Sid, null);
            }
        });

    }

    /**
     * Each helper inflates one layout with no parent, appends it to hostView and returns it. With
     * no parent, the inflater ignores the layout root's own layout params, and addView gives the
     * view the host's defaults.
     */
    private static class SaleProductConfirmViewUtil {

        public static View addHeadItemView(ViewGroup hostView) {
            ViewGroup item = (ViewGroup) LayoutInflater.from(hostView.getContext()).inflate(R.layout.wc_head_confir_sale_detail_item_layout, null);
            hostView.addView(item);
            return item;
        }

        public static View addPayItemView(ViewGroup hostView) {
            ViewGroup item = (ViewGroup) LayoutInflater.from(hostView.getContext()).inflate(R.layout.wc_sale_product_pay_choose_item_layout, null);
            hostView.addView(item);
            return item;
        }

        public static View addBottomItemView(ViewGroup hostView) {
            ViewGroup item = (ViewGroup) LayoutInflater.from(hostView.getContext()).inflate(R.layout.wc_sale_product_bottom_item_layout, null);
            hostView.addView(item);
            return item;
        }

        /**
         * Each item row is appended at the end, so rows appear in the order the callbacks add
         * them.
         */
        public static View addItemView(ViewGroup hostView) {
            ViewGroup item = (ViewGroup) LayoutInflater.from(hostView.getContext()).inflate(R.layout.wc_sale_confirm_detail_item_layout, null);
            hostView.addView(item);
            return item;
        }
    }
}
