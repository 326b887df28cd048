/*
 * Drives a form for opening a member (VIP) card order. The screen starts fresh (optionally from a
 * customer or store passed in the intent) or in edit mode from an existing VenditionAccountBean,
 * and all form state lives in the activity's fields. onCreate reads the extras, initView binds
 * every control from that state, and only in fresh mode do network lookups then fill in the card
 * item, approver, beautician and adviser. Input dialogs and picker results recompute the charged
 * total and clear the commission flag. On submit, isCheck validates, getVenditionAccountBean
 * assembles the order, and a bottom button sends it as a new chat message or as a revision of the
 * original message.
 */
package com.ralrimex.inoutstock.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommissionSchemeBean;
import com.ralrimex.inoutstock.beans.ConsumerVipTypeBean;
import com.ralrimex.inoutstock.beans.SaleCommissionIntentBean;
import com.ralrimex.inoutstock.beans.VIPCardDetailBean;
import com.ralrimex.inoutstock.beans.VenditionAccountBean;
import com.ralrimex.inoutstock.beans.VenditionBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.DateUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.xutils.common.Callback;

import debug.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Screen for creating or revising a card opening order. The fields below are the shared state
 * between view setup, dialog callbacks, network callbacks and onActivityResult, so a value written
 * by one path (for example mTotal from the recharge dialog) is what every later path reads.
 */
public class OpenVipCradActivity extends BaseActivity {

    private CompanyBean mCompanyBean;
    private View mView;
    private PlayVoiceView mRemakerVoice;
    private EditText mRemakerEt;
    private TextView mSaler;
    private ImageView mSalerImg;
    /**
     * Path of the recorded remark voice. An empty or null value means no recording, and clicking
     * the voice view then starts recording instead of playing. It is replaced with the path
     * returned by the recording callback and cleared to "" by the delete menu item.
     */
    private String mVoicePath;
    private TextView mUsedMoneyTV;
    /**
     * Shows the recharge amount; clicking it opens editTextDialog with type 0, and a card chosen
     * in onActivityResult also overwrites it with the card's cash value.
     */
    private TextView mRechargeMoneyEt;
    private TextView mGiveMoneyEt;
    private TextView mGiveCoinEt;
    private TextView mCustomerLevel;
    private TextView mBeautician;
    private TextView mConsultant;
    private TextView mTotalTv;
    /**
     * Chosen card definition. It stays null until a card is picked in onActivityResult (isCheck
     * refuses to submit while it is null), and in edit mode onCreate rebuilds it from the account
     * bean's name, type, discount id and eligible id.
     */
    private VIPCardDetailBean mVipCardDetailBean;
    /**
     * Payment option views: setPayType labels the first as cash, the second as arrears and the
     * third as free.
     */
    private SingleCheckView mCheckView1;
    private SingleCheckView mCheckView2;
    private SingleCheckView mCheckView3;
    /**
     * Validity options: the first sets the validity one year ahead, the second six months ahead,
     * and the third opens a date picker; only one is shown as checked at a time.
     */
    private SingleCheckView mTimeCheckView1;
    private SingleCheckView mTimeCheckView2;
    private SingleCheckView mTimeCheckView3;
    /**
     * Selected customer. It is null in fresh mode until chosen, unless passed in as the
     * "CustomerBean" extra, and in edit mode onCreate rebuilds it from the account bean's fields.
     */
    private CustomerBean mCustomerBean;
    /**
     * Request codes for the pickers started from this screen; onActivityResult matches on them to
     * decide which result arrived.
     */
    private static final int CHOICE_CUSTOMER = 1000;
    private static final int CHOICE_SALER = 1001;
    private static final int CHOICE_VIP_CARD = 1002;
    private static final int CARDS_COMMISSION_REQUESTCODE = 1003;
    private static final int APPROVAL_CHOOSE = 1004;
    private TextView mCustomerName;
    private TextView mCustomerRemaind;
    private TextView mOriginator;
    private TextView mOrderNum;
    /**
     * Order numbers are built from ID_TITLE, a two-digit year from ID_ACCOUNT_EX_SDF and month,
     * day, time and milliseconds from ID_ACCOUNT_PX_SDF, giving 2 + 2 + 13 = 17 characters. The
     * formatters are static, so every instance of this screen shares them.
     */
    public static String ID_TITLE = "AC";
    public static SimpleDateFormat ID_ACCOUNT_EX_SDF = new SimpleDateFormat("yy");
    public static SimpleDateFormat ID_ACCOUNT_PX_SDF = new SimpleDateFormat("MMddHHmmssSSS");
    /**
     * Order number: generated in setOrderNum for a new order and taken from the account bean in
     * edit mode; getVenditionAccountBean copies it into both the account and its line item.
     */
    private String sellcode;
    private StoreBean mStoreBean;
    private String mStoreName;
    private TextView mApprovaerView;
    private String mApproval;
    private TextView mApprovaerAuditPersonView;
    /**
     * Validity text produced with R.string.day_top_times_point from a year, month and day;
     * setTimeLimit starts it at one year from today and the option listeners overwrite it.
     */
    private String time;
    /**
     * Commission scheme ids joined with commas, written by the commission result in
     * onActivityResult or read from the line item in edit mode. isCheck refuses to submit while it
     * is empty.
     */
    private String cardsCommissionId;
    /**
     * The single line item of the order. In fresh mode selectACCardItem creates it from the first
     * card item returned; in edit mode it is the first entry of the account's venditions. The
     * commission screen reads its ctid and ctname, and getVenditionAccountBean fills the rest
     * before adding it to the order.
     */
    private VenditionBean mVenditionBean;
    private TextView mSalesCommission;
    private TextView mRebateDetail;
    private TextView mRangeDetail;
    private boolean haveVipCard = false;
    private TextView mDiscountEt;
    /**
     * True when an existing order was passed in; it switches views to prefilled values, skips the
     * startup queries and makes submit send a revision instead of a new message.
     */
    private boolean isModify;
    /**
     * Existing order passed in as "venditionaccountbean"; non-null only in edit mode.
     */
    private VenditionAccountBean mVenditionAccountBean;
    /**
     * SaleName is the salesperson's display name and SaleTel the salesperson's username. isCheck
     * requires SaleTel, and both are copied into the submitted order.
     */
    private String SaleName;
    private String SaleTel;
    /**
     * Amounts kept as the strings the user typed. mDiscount is on a 0 to 10 scale, and mTotal is
     * the charged amount that equals the recharge amount times mDiscount divided by 10.
     */
    private String mDiscount;
    private String mGiveMoney;
    private String mGiveCoin;
    private String mTotal;
    private LinearLayout mBeauticianLayout;
    private View mBeauticianLine;
    private LinearLayout mConsultantLayout;
    private View mConsultantLine;
    /**
     * Cash and arrears parts of the payment as strings, both "0" until a payment option sets them;
     * isCheck requires their sum to match mTotal unless the free option is checked.
     */
    private String carsh = "0";
    private String arrear = "0";
    /**
     * True only while the stored commission still matches the current amount and discount;
     * changing either sets it false and isCheck then blocks submit until commission is set again.
     */
    private boolean isModifyCommission;
    /**
     * "1" or "0" once the approver is known; initBottomView uses it to choose the recipient label
     * shown under the send button.
     */
    private String mRole;
    /**
     * True once commission has been set at least once (or the order is being edited); from then on
     * amount and discount changes warn that commission must be redone.
     */
    private boolean isQueryCardsGenerated;
    /**
     * Chat message the edited order came from; its uid, chat type, packet id and tcid address the
     * revision message sent in edit mode.
     */
    private MessageBean mMessageBean;
    /**
     * Order built at submit time; the network and delayed callbacks read it after the click
     * handler returns.
     */
    private VenditionAccountBean mOpenCardBean;
    /**
     * Store id. onCreate takes it from the "sid" extra, then overrides it from the store bean,
     * then from the customer bean, and in edit mode from the account bean.
     */
    private String mSid;
    private LinearLayout mVipNameLayout;
    private String mRechargeMoney;
    private ImageView mVipCardImg;
    private TextView mVipCardName;
    /**
     * Salesperson passed to the commission screen; set from the saler picker, from the adviser or
     * beautician lookup, or from the account's sales name in edit mode.
     */
    private MemberBean salerBean;


    /**
     * Reads the intent extras into fields, then builds the views from them; the fetches for card
     * item, approver and customer staff run only for a new order because an edited order already
     * carries those values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the application reports a first launch the screen closes before any layout is set,
        // so none of the fields below are initialized.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        mView = setBodyLayout(R.layout.wc_open_vip_crad_activity_layout);
        // Pads the body by the top and bottom bar heights so the form is not covered by either
        // bar.
        mView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        getTopBar().setTopBarTitle(R.string.new_card);

        Intent intent = getIntent();
        mCompanyBean = PersonInfoManager.getInstance().getCompanyBean();
        mCustomerBean = (CustomerBean) intent.getSerializableExtra("CustomerBean");
        mStoreBean = (StoreBean) intent.getSerializableExtra("store_bean");
        mSid = intent.getStringExtra("sid");
        // Store id precedence: the plain "sid" extra is overridden by the store bean's id, which
        // is overridden by the customer's store id when a customer was passed.
        if (mStoreBean != null) {
            mSid = mStoreBean.getSid();
            mStoreName = mStoreBean.getName();
        }
        if (mCustomerBean != null) {
            mSid = mCustomerBean.getSid();
        }
        // Only a store id is known, so the store bean is fetched asynchronously; until it arrives
        // mStoreBean stays null.
        if (!TextUtils.isEmpty(mSid) && mStoreBean == null) {
            selectStoreBean();
        }

        mMessageBean = (MessageBean) intent.getSerializableExtra("message_bean");
        mVenditionAccountBean = (VenditionAccountBean) intent.getSerializableExtra("venditionaccountbean");
        // Edit mode: the existing order supplies the customer, staff, amounts, card and store, so
        // the form can be shown and resubmitted without repeating any picker.
        if (mVenditionAccountBean != null) {
            isModify = true;
            mSid = mVenditionAccountBean.getSid();
            sellcode = mVenditionAccountBean.getSellcode();
            // A new CustomerBean is assembled from the order fields because the order carries only
            // these customer attributes, not the full customer record.
            mCustomerBean = new CustomerBean();
            mCustomerBean.setUsername(mVenditionAccountBean.getConsumer());
            mCustomerBean.setName(mVenditionAccountBean.getConsumername());
            mCustomerBean.setBeautician(mVenditionAccountBean.getBeautician());
            mCustomerBean.setBeautyname(mVenditionAccountBean.getBeauticianName());
            mCustomerBean.setAdviser(mVenditionAccountBean.getAdviser());
            mCustomerBean.setAdvisername(mVenditionAccountBean.getAdviserName());
            mCustomerBean.setLevelname(mVenditionAccountBean.getConsumerLevel());
            /***
             * 审核人
             */
            mApproval = mVenditionAccountBean.getAuditperson();
            SaleTel = mVenditionAccountBean.getSalesperson();
            SaleName = mVenditionAccountBean.getSname();

            mVoicePath = mVenditionAccountBean.getRemarkvoice();

            // The saler bean uses the sales name for both name and username because the order only
            // stores that name.
            salerBean = new MemberBean();
            salerBean.setName(mVenditionAccountBean.getSname());
            salerBean.setUsername(mVenditionAccountBean.getSname());
            /***
             * 充值
             */
            if (TextUtils.isEmpty(mVenditionAccountBean.getRcmoney())) {
                mVenditionAccountBean.setRcmoney("0");
            }
            mRechargeMoney = mVenditionAccountBean.getRcmoney();
            mGiveMoney = mVenditionAccountBean.getGmoney();
            mGiveCoin = mVenditionAccountBean.getIntegral();
            mDiscount = mVenditionAccountBean.getShowrebate();

            // An empty stored total becomes "0" so the payment and commission code can parse
            // mTotal as a float.
            if (!TextUtils.isEmpty(mVenditionAccountBean.getTotal())) {
                mTotal = mVenditionAccountBean.getTotal();
            } else {
                mTotal = "0";
            }

            // Edit mode expects the order to hold at least one line item; the first one becomes
            // the line whose commission id is reused.
            mVenditionBean = mVenditionAccountBean.getVenditions().get(0);
            if (mVenditionBean != null) {
                cardsCommissionId = mVenditionBean.getCbsid();
            }
            // Rebuilding the card definition from the order lets isCheck pass without reselecting
            // a card and gives the rebate and range detail links their ids.
            mVipCardDetailBean = new VIPCardDetailBean();
            mVipCardDetailBean.setVipname(mVenditionAccountBean.getVipcardname());
            mVipCardDetailBean.setViptype(mVenditionAccountBean.getViptype());
            mVipCardDetailBean.setDiscountid(mVenditionAccountBean.getDiscountid());
            mVipCardDetailBean.setEligibleid(mVenditionAccountBean.getEligibleid());
            // The store bean is rebuilt from the order's store id and name plus the company id,
            // replacing any store bean read from the intent.
            mStoreBean = new StoreBean();
            mStoreBean.setCid(mCompanyBean.getCid());
            mStoreBean.setSid(mVenditionAccountBean.getSid());
            mStoreBean.setName((mVenditionAccountBean.getStorename()));
        }

        // Views must be bound before the queries start, because their callbacks write straight
        // into views such as the approver and beautician text.
        initView();
        if (!isModify) {
            selectACCardItem();
            qureyApprove();
            getCustomerInfo();
        }
        // Pan mode keeps the window size fixed when the keyboard opens, so the focused input
        // scrolls into view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /***
     * 显示各控件视图
     */
    private void initView() {
        // Binds every form section in turn. initBottomView runs last here and again after the
        // approver query finishes, because the send button's recipient label depends on mRole.
        setApprovaerView();
        setCustomerName();
        setOriginator();
        setOrderNum();
        setSaler();
        setVipCardName();
        setRechargeMoney();
        setGiveMoney();
        setGiveCoin();
        setRebateDetail();
        setRangeDetail();
        setCustomerLevel();
        setDiscount();
        setSalesCommission();
        setTimeLimit();
        setBeautician();
        setConsultant();
        setRemaker();
        setPayType();
        setTotalTv();
        initBottomView();
    }

    /**
     * Looks up the customer's beautician and adviser by username. Each result shows that staff
     * row, and the adviser result always becomes the default salesperson, while the beautician
     * becomes it only when the customer has no adviser, so the adviser wins whichever reply
     * arrives first.
     */
    private void getCustomerInfo() {
        if (mCustomerBean == null) {
            return;
        }
        //美容师
        if (!TextUtils.isEmpty(mCustomerBean.getBeautician())) {
            addHttpHandler(IInOutStockImpl.getInstance(this).QueryWorkGroupUserInfo(mCustomerBean.getBeautician(),
                    mCustomerBean.getCid(),
                    false,
                    new IInOutStockImpl.IQueryMemberBeanLisenter() {
                        @Override
                        public void getResult(List<MemberBean> beanList) {
                            // Only the first matching member is used; an empty or null reply
                            // leaves the row as setBeautician left it.
                            if (beanList != null && beanList.size() > 0) {
                                MemberBean bean = beanList.get(0);
                                mBeautician.setText(bean.getName());
                                ViewUtil.show(mBeauticianLayout);
                                ViewUtil.show(mBeauticianLine);
                                // With no adviser the beautician is the fallback salesperson; the
                                // display name falls back to the username when the name is empty.
                                if(TextUtils.isEmpty(mCustomerBean.getAdviser())){
                                    ViewUtil.show(mSaler);
                                    ViewUtil.hide(mSalerImg);
                                    salerBean = bean;
                                    mSaler.setError(null);
                                    if (!TextUtils.isEmpty(bean.getName())) {
                                        mSaler.setText(bean.getName());
                                        SaleName = bean.getName();
                                    } else {
                                        mSaler.setText(bean.getUsername());
                                        SaleName = bean.getUsername();
                                    }
                                    mSaler.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                                    SaleTel = bean.getUsername();
                                }
                            }
                        }
                    }));
        }
        // The adviser lookup runs independently of the beautician lookup and sets the salesperson
        // unconditionally.
        if(!TextUtils.isEmpty(mCustomerBean.getAdviser())){
            addHttpHandler(IInOutStockImpl.getInstance(this).QueryWorkGroupUserInfo(mCustomerBean.getAdviser(),
                    mCustomerBean.getCid(),
                    false,
                    new IInOutStockImpl.IQueryMemberBeanLisenter() {
                        @Override
                        public void getResult(List<MemberBean> beanList) {
                            if (beanList != null && beanList.size() > 0) {
                                MemberBean bean = beanList.get(0);
                                mConsultant.setText(bean.getName());
                                ViewUtil.show(mConsultantLayout);
                                ViewUtil.show(mConsultantLine);
                                ViewUtil.show(mSaler);
                                ViewUtil.hide(mSalerImg);
                                salerBean = bean;
                                mSaler .setError(null);
                                if (!TextUtils.isEmpty(bean.getName())) {
                                    mSaler.setText(bean.getName());
                                    SaleName = bean.getName();
                                } else {
                                    mSaler.setText(bean.getUsername());
                                    SaleName = bean.getUsername();
                                }
                                mSaler.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
                                SaleTel = bean.getUsername();
                            }
                        }
                    }));
        }
    }

    /**
     * Fetches the store by id and keeps the first result as mStoreBean. mStoreName is not set
     * here, so the submit buttons still query the store again to obtain its name.
     */
    private void selectStoreBean() {
        IInOutStockImpl.getInstance(this).selectStore(mCompanyBean.getCid(),
                mSid,
                null,
                null,
                null,
                "1",
                false,
                new IInOutStockImpl.QueryStoresListener() {
                    @Override
                    public void getResult(List<StoreBean>DataList) {
                        if (DataList != null && DataList.size() > 0) {
                            StoreBean bean = DataList.get(0);
                            mStoreBean = bean;
                        }
                    }
                });
    }

    /***
     * 审批人
     */
    private void setApprovaerView() {
        // Both approver views are looked up here; qureyApprove and the approval result later write
        // the approver's name into mApprovaerAuditPersonView.
        mApprovaerAuditPersonView = (TextView) mView.findViewById(R.id.approver_audit_person);
        mApprovaerView = (TextView) mView.findViewById(R.id.approver_tv);
        mApprovaerView.setText(R.string.order_approval);
    }

    /**
     * 加载顾客名字
     */
    private void setCustomerName() {
        // Shows the customer line. With a customer it shows the name or username, optionally with
        // the level, plus the card balance, and tapping opens the customer detail; without one it
        // shows a prompt and tapping opens the customer picker.
        mCustomerName = (TextView) findViewById(R.id.customer_name);
        mCustomerRemaind = (TextView) findViewById(R.id.customer_remaind);
        if (mCustomerBean != null) {
            ViewUtil.show(mCustomerRemaind);
            mCustomerName.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
            mCustomerRemaind.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            // Name and level both present: the string resource is filled with both and the whole
            // result is wrapped in one coloured font tag before Html.fromHtml renders it.
            if (!TextUtils.isEmpty(mCustomerBean.getName()) && !TextUtils.isEmpty(mCustomerBean.getLevelname())) {
                String colorStr = "<font color='" + Color.parseColor("#FF39b4de") + "'>";
                String desc = ResourceUtil.getStringById(R.string.open_vip_card_customer_name_and_lever, mCustomerBean.getName(),mCustomerBean.getLevelname());
                String customerName = colorStr + desc + "</font>";
                mCustomerName.setText(Html.fromHtml(customerName));
            } else if(!TextUtils.isEmpty(mCustomerBean.getName()) && TextUtils.isEmpty(mCustomerBean.getLevelname()))    {
                String name = ResourceUtil.getStringById(R.string.open_vip_card_customer_name, "<font color='" + Color.parseColor("#FF39b4de") + "'>" + mCustomerBean.getName() + "</font>");
                mCustomerName.setText(Html.fromHtml(name));
            } else if(TextUtils.isEmpty(mCustomerBean.getName()) && !TextUtils.isEmpty(mCustomerBean.getLevelname())){
                String colorStr = "<font color='" + Color.parseColor("#FF39b4de") + "'>";
                String desc = ResourceUtil.getStringById(R.string.open_vip_card_customer_name_and_lever, mCustomerBean.getUsername(),mCustomerBean.getLevelname());
                String customerName = colorStr + desc + "</font>";
                mCustomerName.setText(Html.fromHtml(customerName));
            } else{
                String name = ResourceUtil.getStringById(R.string.open_vip_card_customer_name, "<font color='" + Color.parseColor("#FF39b4de") + "'>" + mCustomerBean.getUsername() + "</font>");
                mCustomerName.setText(Html.fromHtml(name));
            }
            // The balance is formatted with NumberUtil.numBerUnit; an empty remainder shows a
            // balance of 0.
            if (!TextUtils.isEmpty(mCustomerBean.getRemainder())) {
                String cardRemainderColorStr = ResourceUtil.getStringById(R.string.card_balance_s, NumberUtil.numBerUnit(mCustomerBean.getRemainder()));
                mCustomerRemaind.setText(cardRemainderColorStr);
            }else {
                String cardRemainderColorStr = ResourceUtil.getStringById(R.string.card_balance_s, 0);
                mCustomerRemaind.setText(cardRemainderColorStr);
            }
            // The customer line opens the customer detail by username when a customer is already
            // set.
            mCustomerName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtil.startCustomerDetailActivity(OpenVipCradActivity.this, mCustomerBean.getUsername());
                }
            });
        } else {
            ViewUtil.hide(mCustomerRemaind);
            String str = ResourceUtil.getStringById(R.string.customer_) + "<font color='" + Color.parseColor("#f36d2e") + "'>" + ResourceUtil.getStringById(
                    R.string.click_add) + "</font>";
            mCustomerName.setText(Html.fromHtml(str));
            mCustomerName.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
            // Without a customer the line opens the single customer picker for this store; its
            // result arrives in onActivityResult under CHOICE_CUSTOMER.
            mCustomerName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtil.startSingleChoiceCustomer(OpenVipCradActivity.this, CHOICE_CUSTOMER, mSid);
                }
            });
        }
    }

    /**
     * Bottom dialog shown when the picked customer already holds a card. The negative button just
     * closes it; the other button opens recharge for that customer in this store and finishes this
     * screen, so no card order is created.
     */
    private void setHaveVipDialog(final CustomerBean bean) {
        final Dialog dialog = new Dialog(this, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_open_card_hint_have_crad_dialog_layout);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
        // The dialog is 9/10 of the screen width; on a 1080 px wide screen that is 972 px, raised
        // 80 dimension units above the bottom.
        int width = CustomViewUtil.getScreenWidth(getApplicationContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        layout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Not cancelable, so back or outside touches do not close it; one of the two buttons must
        // be used.
        dialog.setCancelable(false);
        TextView content = (TextView) dialog.findViewById(R.id.content);
        TextView nagetive = (TextView) dialog.findViewById(R.id.nagetive);
        TextView go_to_recharge = (TextView) dialog.findViewById(R.id.go_to_recharge);
        content.setText(ResourceUtil.getStringById(R.string.have_vip_crad_hint));
        nagetive.setText(ResourceUtil.getStringById(R.string.no));
        go_to_recharge.setText(ResourceUtil.getStringById(R.string.go_to_recharge));
        nagetive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        go_to_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startRechargeActivity(OpenVipCradActivity.this, mStoreBean, bean);
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /***
     * Originator (拟定人)
     */
    private void setOriginator() {
        // The originator is always the signed-in member from PersonInfoManager; nothing is shown
        // when no member is stored.
        mOriginator = (TextView) findViewById(R.id.originator);//拟定人
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        if (memberBean != null) {
            mOriginator.setText(memberBean.getName());
        }
    }

    /***
     * 单号
     */
    private void setOrderNum() {
        // In edit mode the existing order number is shown; otherwise a new one is generated from
        // the current time and kept in sellcode for submission.
        mOrderNum = (TextView) findViewById(R.id.order_num);
        if (mOrderNum instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) mOrderNum).setControllable(true);
        }
        if (isModify) {
            mOrderNum.setText(sellcode);
        } else {
            Date date = new Date();
            // The number is "AC", then the two-digit year, then month, day, hours, minutes,
            // seconds and milliseconds, 17 characters in all, so orders made at different
            // milliseconds get different numbers.
            sellcode = ID_TITLE + ID_ACCOUNT_EX_SDF.format(date) + ID_ACCOUNT_PX_SDF.format(date);
            mOrderNum.setText(sellcode);
        }
    }

    /***
     * 销售人员
     */
    private void setSaler() {
        // Both the name text and the add icon open the same member picker for this store; the
        // result comes back under CHOICE_SALER.
        mSaler = (TextView) findViewById(R.id.saler);
        mSalerImg = (ImageView) findViewById(R.id.add_saler_img);
        mSaler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startSingleChoiceMember(OpenVipCradActivity.this, CHOICE_SALER,mSid, null);
            }
        });
        mSalerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startSingleChoiceMember(OpenVipCradActivity.this, CHOICE_SALER, mSid, null);
            }
        });
        // In edit mode with a stored sales name the add icon is hidden and the name shown
        // right-aligned.
        if (isModify && !TextUtils.isEmpty(mVenditionAccountBean.getSname())) {
            ViewUtil.show(mSaler);
            ViewUtil.hide(mSalerImg);
            mSaler.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            mSaler.setText(mVenditionAccountBean.getSname());
        }
    }

    /**
     * vip卡名字
     */
    private void setVipCardName() {
        // The whole row and the add icon both open the card chooser for the current store; the
        // result arrives under CHOICE_VIP_CARD.
        mVipNameLayout = (LinearLayout) findViewById(R.id.vip_name_layout);//VIP卡类型
        mVipCardName = (TextView) findViewById(R.id.vip_card_name);
        mVipCardImg = (ImageView) findViewById(R.id.add_vip_card_img);
        mVipNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startChooseVIPCardActivity(OpenVipCradActivity.this, mStoreBean, true, CHOICE_VIP_CARD);
            }
        });
        mVipCardImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startChooseVIPCardActivity(OpenVipCradActivity.this, mStoreBean, true, CHOICE_VIP_CARD);
            }
        });
        // In edit mode the stored card name replaces the add icon.
        if (isModify && !TextUtils.isEmpty(mVenditionAccountBean.getVipcardname())) {
            ViewUtil.hide(mVipCardImg);
            ViewUtil.show(mVipCardName);
            mVipCardName.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            mVipCardName.setText(mVenditionAccountBean.getVipcardname());
        }
    }

    /**
     * Binds the recharge amount row. The usable total starts at 0, and tapping opens the amount
     * dialog as type 0.
     */
    private void setRechargeMoney() {
        mRechargeMoneyEt = (TextView) findViewById(R.id.recharge_money_et);
        mUsedMoneyTV = (TextView) findViewById(R.id.used_money);
        mRechargeMoneyEt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mUsedMoneyTV.setText(ResourceUtil.getStringById(R.string.can_used_total, NumberUtil.numBerUnit(0f)));
        mRechargeMoneyEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextDialog(0);
            }
        });
        // In edit mode the raw stored recharge amount is shown without the currency formatting the
        // dialog applies.
        if (isModify && !TextUtils.isEmpty(mVenditionAccountBean.getRcmoney())) {
            mRechargeMoneyEt.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            mRechargeMoneyEt.setText(mVenditionAccountBean.getRcmoney());
        }
    }

    /**
     * Binds the gift amount row; tapping opens the amount dialog as type 1, and edit mode shows
     * the stored gift amount.
     */
    private void setGiveMoney() {
        mGiveMoneyEt = (TextView) findViewById(R.id.give_money_et);//赠送金额
        mGiveMoneyEt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mGiveMoneyEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextDialog(1);
            }
        });
        if (isModify && !TextUtils.isEmpty(mVenditionAccountBean.getGmoney())) {
            mGiveMoneyEt.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            mGiveMoneyEt.setText(mVenditionAccountBean.getGmoney());
        }
    }

    /**
     * Binds the gift coin row; tapping opens the amount dialog as type 2, and edit mode shows the
     * stored integral value.
     */
    private void setGiveCoin() {
        mGiveCoinEt = (TextView) findViewById(R.id.give_coin_et);//赠送金币
        mGiveCoinEt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mGiveCoinEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextDialog(2);
            }
        });
        if (isModify && !TextUtils.isEmpty(mVenditionAccountBean.getIntegral())) {
            mGiveCoinEt.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            mGiveCoinEt.setText(mVenditionAccountBean.getIntegral());
        }
    }

    /**
     * Bottom input dialog shared by four fields: type 0 recharge amount, 1 gift money, 2 gift
     * coins, 3 discount. Confirming validates the text, stores it in the matching field and
     * refreshes the dependent totals; cancelling changes nothing.
     */
    private void editTextDialog(final int type) {
        final Dialog dialog = new Dialog(this, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        dialog.setCancelable(false);
        int width = CustomViewUtil.getScreenWidth(getApplicationContext());
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
        // Same layout rule as the other bottom dialogs: 9/10 of the screen width, offset 80 units
        // from the bottom.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        layout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView right = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);
        TextView left = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
        final EditText editText = (EditText) dialog.findViewById(R.id.grn_change_dialog_et);
        dialog.findViewById(R.id.title).setVisibility(View.GONE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String moneyStr = editText.getText().toString();
                // Text starting or ending with a dot is rejected and the dialog stays open so the
                // user can correct it.
                if (moneyStr.startsWith(".") || moneyStr.endsWith(".")) {
                    showToast(R.string.input_error, false);
                    return;
                }
                // Empty text or exactly "0" closes the dialog without changing anything; other
                // zero spellings such as "0.0" pass through.
                if (!TextUtils.isEmpty(moneyStr)) {
                    if (!"0".equals(moneyStr)) {
                        // Recharge: the charged total is the recharge times the discount over 10,
                        // or the recharge itself without a discount. For 1000 at discount 8 the
                        // total is 800. The usable amount shown adds any gift money, for example
                        // 1000 + 200 = 1200.
                        if (type == 0) {
                            mRechargeMoneyEt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                            mRechargeMoneyEt.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(moneyStr)));
                            mRechargeMoneyEt.setError(null);
                            mRechargeMoney = moneyStr;
                            float usedFloat = 0;
                            if (TextUtils.isEmpty(mDiscount)) {
                                usedFloat = Float.valueOf(moneyStr);
                            } else {
                                usedFloat = Float.valueOf(moneyStr) * Float.valueOf(mDiscount) / 10;
                            }
                            float used = Float.valueOf(moneyStr);
                            if (!TextUtils.isEmpty(mGiveMoney)) {
                                used = used + Float.valueOf(mGiveMoney);
                            }
                            mUsedMoneyTV.setText(ResourceUtil.getStringById(R.string.can_used_total, NumberUtil.numBerUnit(used)));
                            mTotal = String.valueOf(usedFloat);
                            String arrStr = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(usedFloat));
                            mTotalTv.setText(arrStr);
                            // Once commission has been set, a changed amount invalidates it and
                            // isCheck blocks submit until commission is set again.
                            if (isQueryCardsGenerated) {
                                showToast(ResourceUtil.getStringById(R.string.set_commission_amount_hint), false);
                                isModifyCommission = false;
                            }
                        } else if (type == 1) {
                            mGiveMoneyEt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                            mGiveMoney = moneyStr;
                            mGiveMoneyEt.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(moneyStr)));
                            if (TextUtils.isEmpty(mRechargeMoney)) {
                                mUsedMoneyTV.setText(ResourceUtil.getStringById(R.string.can_used_total, NumberUtil.numBerUnit(moneyStr)));
                            } else {
                                float used = Float.valueOf(mRechargeMoney) + Float.valueOf(moneyStr);
                                mUsedMoneyTV.setText(ResourceUtil.getStringById(R.string.can_used_total, NumberUtil.numBerUnit(used)));
                            }
                        } else if (type == 2) {
                            mGiveCoinEt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                            mGiveCoin = moneyStr;
                            mGiveCoinEt.setText(moneyStr + ResourceUtil.getStringById(R.string.number_unit));
                        } else if (type == 3) {
                            if (TextUtils.isEmpty(mRechargeMoney)) {
                                showToast(ResourceUtil.getStringById(R.string.input_recharge_money), false);
                                return;
                            } else if ((Float.valueOf(moneyStr) > 10) || (Float.valueOf(moneyStr) < 0)) {
                                showToast(ResourceUtil.getStringById(R.string.input_err2), false);
                                return;
                            }
                            mDiscountEt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                            mDiscountEt.setText(ResourceUtil.getStringById(R.string.discount_unit, moneyStr));
                            mDiscount = moneyStr;
                            mDiscountEt.setError(null);
                            float usedFloat = Float.valueOf(mRechargeMoney) * Float.valueOf(moneyStr) / 10;
                            mTotal = String.valueOf(usedFloat);
                            String arrStr = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(usedFloat));
                            mTotalTv.setText(arrStr);
                            if (isQueryCardsGenerated) {
                                showToast(ResourceUtil.getStringById(R.string.set_commission_discount_hint), false);
                                isModifyCommission = false;
                            }
                        }
                    }
                }
                // Reached after a valid entry or an empty or "0" entry; the early returns above
                // keep the dialog open instead.
                dialog.dismiss();
            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The keyboard is hidden whenever the dialog closes, by either button.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(OpenVipCradActivity.this, editText);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //延迟弹出软键盘
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(OpenVipCradActivity.this, editText);
                    }
                }, 300);
            }
        });
        dialog.show();
    }

    /***
     * 折购详情
     */
    private void setRebateDetail() {
        // Until a card is chosen the rebate detail is blank and tapping it only asks for a card;
        // choosing a card in onActivityResult replaces this listener. In edit mode the card
        // already exists, so the stored type decides between a detail link and a no-rebate text.
        mRebateDetail = (TextView) findViewById(R.id.rebate_detail);//折购详情
        if (mVipCardDetailBean == null) {
            mRebateDetail.setText("");
            mRebateDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showToast(ResourceUtil.getStringById(R.string.please_choose_vip_card), false);
                }
            });
        }
        if (isModify) {
            if (!TextUtils.isEmpty(mVenditionAccountBean.getViptype())) {
                mRebateDetail.setText(ResourceUtil.getStringById(R.string.detail));
                mRebateDetail.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                mRebateDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigateUtil.startVIPCradRebateActivity(OpenVipCradActivity.this, mStoreBean, mVenditionAccountBean.getDiscountid(), mVenditionAccountBean.getViptype(), true);
                    }
                });
            } else {
                mRebateDetail.setText(ResourceUtil.getStringById(R.string.vip_crad_no_goods_rebates));
                mRebateDetail.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            }
        }
    }

    /***
     * 范围详情
     */
    private void setRangeDetail() {
        // Same pattern as the rebate detail but keyed on the eligible id: blank with a prompt
        // until a card is chosen, a detail link when an id exists, a no-range text otherwise.
        mRangeDetail = (TextView) findViewById(R.id.range_detail);//范围详情
        if (mVipCardDetailBean == null) {
            mRangeDetail.setText("");
            mRangeDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showToast(ResourceUtil.getStringById(R.string.please_choose_vip_card), false);
                }
            });
        }
        if (isModify) {
            if (!TextUtils.isEmpty(mVenditionAccountBean.getEligibleid())) {
                mRangeDetail.setText(ResourceUtil.getStringById(R.string.detail));
                mRangeDetail.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                mRangeDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigateUtil.startVIPCradPartRangeDialogActivity(OpenVipCradActivity.this, mStoreBean, mVenditionAccountBean.getEligibleid(), mVenditionAccountBean.getViptype(), true);
                    }
                });
            } else {
                mRangeDetail.setText(ResourceUtil.getStringById(R.string.vip_crad_no_goods_range));
                mRangeDetail.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            }
        }
    }

    /***
     * Customer level(顾客等级)
     */
    private void setCustomerLevel() {
        // Shows the level name only when the customer has one; otherwise the view keeps its layout
        // text.
        mCustomerLevel = (TextView) findViewById(R.id.customer_level);//顾客等级
        if (mCustomerBean != null) {
            if (!TextUtils.isEmpty(mCustomerBean.getLevelname())) {
                mCustomerLevel.setText(mCustomerBean.getLevelname());
            }
        }
    }

    /***
     * Discount(折扣)
     */
    private void setDiscount() {
        // Binds the discount row; tapping opens the amount dialog as type 3, and edit mode shows
        // the stored discount text without the unit string.
        mDiscountEt = (TextView) findViewById(R.id.aoc_discount);//折扣
        mDiscountEt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mDiscountEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextDialog(3);
            }
        });
        if (isModify && !TextUtils.isEmpty(mVenditionAccountBean.getShowrebate())) {
            mDiscountEt.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            mDiscountEt.setText(mVenditionAccountBean.getShowrebate());
        }
    }

    /***
     * Sales commission(销售提成)
     */
    private void setSalesCommission() {
        // Commission can be set only after a non-zero recharge and a discount are entered. The
        // line item id and name plus mTotal as price are passed to the commission screen, whose
        // reply is handled under CARDS_COMMISSION_REQUESTCODE.
        mSalesCommission = (TextView) findViewById(R.id.sales_commission);//销售提成
        mSalesCommission.getPaint().setAntiAlias(true);
        mSalesCommission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mRechargeMoney) || "0".equals(mRechargeMoney)) {
                    showToast(ResourceUtil.getStringById(R.string.please_input_open_card_money), false);
                    return;
                }
                if (TextUtils.isEmpty(mDiscount)) {
                    showToast(ResourceUtil.getStringById(R.string.please_input_discount), false);
                    return;
                }
                mRechargeMoneyEt.setError(null);
                mDiscountEt.setError(null);
                // mTotal was written together with the recharge amount checked above; a total of 0
                // or less shows a toast instead of opening the screen.
                float price = Float.valueOf(mTotal);
                if (price > 0) {
                    SaleCommissionIntentBean intentBean = new SaleCommissionIntentBean();
                    intentBean.setId(mVenditionBean.getCtid());
                    intentBean.setPrice(String.valueOf(mTotal));
                    intentBean.setName(mVenditionBean.getCtname());
                    // After the first commission setup the previous scheme ids are passed back so
                    // the commission screen opens with them.
                    if (isQueryCardsGenerated) {
                        NavigateUtil.startCommissionSetActivity(OpenVipCradActivity.this, isQueryCardsGenerated, false, cardsCommissionId, null, intentBean, mSid, null, salerBean, CARDS_COMMISSION_REQUESTCODE);
                    } else {
                        NavigateUtil.startCommissionSetActivity(OpenVipCradActivity.this, isQueryCardsGenerated, false, null, null, intentBean, mSid, null, salerBean, CARDS_COMMISSION_REQUESTCODE);
                    }
                } else {
                    Toast.makeText(OpenVipCradActivity.this, "请先输入金额", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // In edit mode the stored commission scale is treated as a percentage, so "15" is shown
        // via getPercent(0.15). Both flags are set so the stored commission counts as valid.
        if (isModify && !TextUtils.isEmpty(mVenditionBean.getCommisionscale())) {
            float commisionScale = Float.valueOf(mVenditionBean.getCommisionscale());
            mSalesCommission.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            mSalesCommission.setText(NumberUtil.getPercent(commisionScale / 100));
            isQueryCardsGenerated = true;
            isModifyCommission = true;
        }
    }

    /***
     * Time limit (时限)
     */
    private void setTimeLimit() {
        // Today's year, month and day are captured once; every option listener below computes from
        // these captured values, not from the time of the click.
        Date date = new Date();
        final int yearNow = DateUtil.getYearOfNow(date);
        final int monthNow = DateUtil.getMonthOfNow(date);
        final int dayNow = DateUtil.getDayOfMonth(date);
        mTimeCheckView1 = (SingleCheckView) findViewById(R.id.single_check1);//一年
        mTimeCheckView2 = (SingleCheckView) findViewById(R.id.single_check2);//半年
        mTimeCheckView3 = (SingleCheckView) findViewById(R.id.single_check3);//其他
        mTimeCheckView1.getTitleTextView().setText("一年");
        mTimeCheckView1.getCheckBoxEx().setChecked(true);
        mTimeCheckView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
        // Default validity: the same month and day one year ahead.
        time = ResourceUtil.getStringById(R.string.day_top_times_point, yearNow + 1, monthNow, dayNow);
        mTimeCheckView2.getTitleTextView().setText("半年");
        mTimeCheckView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        mTimeCheckView3.getTitleTextView().setText(ResourceUtil.getStringById(R.string.other));
        mTimeCheckView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        mTimeCheckView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimeCheckView1.getTitleTextView().setText("一年");
                mTimeCheckView1.getCheckBoxEx().setChecked(true);
                mTimeCheckView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                mTimeCheckView2.getTitleTextView().setText("半年");
                mTimeCheckView2.getCheckBoxEx().setChecked(false);
                mTimeCheckView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                mTimeCheckView3.getTitleTextView().setText(ResourceUtil.getStringById(R.string.other));
                mTimeCheckView3.getCheckBoxEx().setChecked(false);
                mTimeCheckView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                time = ResourceUtil.getStringById(R.string.day_top_times_point, yearNow + 1, monthNow, dayNow);
            }
        });
        mTimeCheckView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimeCheckView1.getTitleTextView().setText("一年");
                mTimeCheckView1.getCheckBoxEx().setChecked(false);
                mTimeCheckView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                mTimeCheckView2.getTitleTextView().setText("半年");
                mTimeCheckView2.getCheckBoxEx().setChecked(true);
                mTimeCheckView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                mTimeCheckView3.getTitleTextView().setText(ResourceUtil.getStringById(R.string.other));
                mTimeCheckView3.getCheckBoxEx().setChecked(false);
                mTimeCheckView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                // Half a year ahead: months past 12 roll into the next year. From month 9 the
                // result is month 3 of the next year; from month 6 it is month 12 of the same
                // year.
                if ((monthNow + 6) > 12) {
                    time = ResourceUtil.getStringById(R.string.day_top_times_point, yearNow + 1, monthNow + 6 - 12, dayNow);
                } else {
                    time = ResourceUtil.getStringById(R.string.day_top_times_point, yearNow, monthNow + 6, dayNow);
                }
            }
        });
        mTimeCheckView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date picker receives monthNow - 1 and its results are shown with month + 1,
                // so its month values run from 0 while monthNow runs from 1.
                LunarCalendarPickerDialog dialog = new LunarCalendarPickerDialog(OpenVipCradActivity.this, 3, new LunarCalendarPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(LunarCalendarPicker view, int year, int month, int day, boolean isSolar, boolean isUserSet) {
                        // Only dates strictly after today are accepted: a later year, a later
                        // month in this year, or a later day in this month. With today on month 5
                        // day 10, picking month 5 day 11 is accepted and day 10 is rejected with a
                        // toast.
                        boolean flag = false;
                        if (year > yearNow) {
                            flag = true;
                        } else if ((year == yearNow) && ((month + 1) > monthNow)) {
                            flag = true;
                        } else if (((year == yearNow) && ((month + 1) == monthNow)) && day > dayNow) {
                            flag = true;
                        }
                        if (flag) {
                            // An accepted date becomes the third option's label and the validity,
                            // and the other two options are unchecked.
                            mTimeCheckView3.getTitleTextView().setText(ResourceUtil.getStringById(R.string.day_top_times_point, year, month + 1, day));
                            mTimeCheckView3.getCheckBoxEx().setChecked(true);
                            mTimeCheckView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                            mTimeCheckView1.getCheckBoxEx().setChecked(false);
                            mTimeCheckView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                            mTimeCheckView2.getCheckBoxEx().setChecked(false);
                            mTimeCheckView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                            time = ResourceUtil.getStringById(R.string.day_top_times_point, year, month + 1, day);
                            initTime(year, (month + 1), day);
                        } else {
                            Toast.makeText(OpenVipCradActivity.this, ResourceUtil.getStringById(R.string.toast_hint1), Toast.LENGTH_LONG).show();
                        }
                    }
                }, yearNow, monthNow - 1, dayNow, false, true, true, true, 1);
                dialog.setOrangeTheme(true);
                dialog.show();
            }
        });
    }


    /**
     * 对要传送的日期进行整理
     */
    private String initTime(int y, int m, int d) {
        // Joins year, month and day with two-digit month and day; for year y, month 3 and day 7 it
        // returns y followed by "0307".
        StringBuffer sb = new StringBuffer();
        sb.append(y);
        if (m < 10) {
            sb.append("0");
            sb.append(m);
        } else {
            sb.append(m);
        }
        if (d < 10) {
            sb.append("0");
            sb.append(d);
        } else {
            sb.append(d);
        }
        return sb.toString();
    }

    /***
     * 美容师
     */
    private void setBeautician() {
        // The beautician row is shown only when the customer has a beautician name;
        // getCustomerInfo may show it later from the lookup.
        mBeauticianLayout = (LinearLayout) findViewById(R.id.beatution_layout);
        mBeauticianLine = findViewById(R.id.beaution_line);
        mBeautician = (TextView) findViewById(R.id.beautician);//美容师
        if (mCustomerBean != null && !TextUtils.isEmpty(mCustomerBean.getBeautyname())) {
            mBeautician.setText(mCustomerBean.getBeautyname());
            ViewUtil.show(mBeauticianLayout);
            ViewUtil.show(mBeauticianLine);
        } else {
            ViewUtil.hide(mBeauticianLayout);
            ViewUtil.hide(mBeauticianLine);
        }
    }

    /***
     * 顾问
     */
    private void setConsultant() {
        // The adviser row follows the same rule as the beautician row, keyed on the adviser name.
        mConsultantLayout = (LinearLayout) findViewById(R.id.consultant_layout);
        mConsultantLine = findViewById(R.id.consultant_line);
        mConsultant = (TextView) findViewById(R.id.consultant);//顾问
        if (mCustomerBean != null && !TextUtils.isEmpty(mCustomerBean.getAdvisername())) {
            mConsultant.setText(mCustomerBean.getAdvisername());
            ViewUtil.show(mConsultantLayout);
            ViewUtil.show(mConsultantLine);
        } else {
            ViewUtil.hide(mConsultantLayout);
            ViewUtil.hide(mConsultantLine);
        }
    }

    /**
     * Sets up the remark voice and text. Tapping plays an existing recording or, when there is
     * none, records a new one under the customer's username, so a customer must be chosen first; a
     * long press opens the replace/delete menu.
     */
    private void setRemaker() {
        mRemakerVoice = (PlayVoiceView) findViewById(R.id.remaker_voice);
        mRemakerEt = (EditText) findViewById(R.id.remaker_et);
        mRemakerVoice.init(this, mVoicePath);
        mRemakerVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mVoicePath)) {
                    mRemakerVoice.play();
                } else {
                    if (mCustomerBean != null) {
                        RecordVoiceUtil.StartRecord(OpenVipCradActivity.this, mCustomerBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                            @Override
                            public void getServerPath(String filePath) {
                                mVoicePath = filePath;
                                mRemakerVoice.init(OpenVipCradActivity.this, filePath);
                            }
                        });
                    } else {
                        showToast("请先选择客户", false);
                    }
                }
            }
        });
        // In edit mode the stored text remark is restored; the stored voice path was already set
        // in onCreate.
        if (isModify && !TextUtils.isEmpty(mVenditionAccountBean.getRemark())) {
            mRemakerEt.setText(mVenditionAccountBean.getRemark());
        }
        mRemakerVoice.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View view) {
                showPopUpMenu(view, true);
            }
        });
    }

    /**
     * 显示弹出菜单
     */
    protected void showPopUpMenu(View view, final boolean isVoice) {
        // Menu with replace and delete items, both acting only on the voice remark. Replace
        // records again for the current customer; delete clears mVoicePath, resets the player and
        // reinstalls a tap listener with the same play-or-record behaviour as setRemaker.
        PopupMenu popupMenu = new PopupMenu(OpenVipCradActivity.this);
        popupMenu.setView(view);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                // The string ids double as menu item ids, which is why onMenuItemSelected compares
                // itemId against R.string values.
                menu.add(1, R.string.replace, 1,
                        R.string.replace);
                menu.add(2, R.string.delete, 2,
                        R.string.delete);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menu, MenuItem oldMenu) {
                int itemId = menu.getItemId();
                if (itemId == R.string.replace) {
                    if (isVoice) {
                        if (mCustomerBean == null) {
                            showToast(ResourceUtil.getStringById(R.string.please_select_customer), false);
                        } else {
                            RecordVoiceUtil.StartRecord(OpenVipCradActivity.this, mCustomerBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                                @Override
                                public void getServerPath(String filePath) {
                                    mVoicePath = filePath;
                                    mRemakerVoice.init(OpenVipCradActivity.this, mVoicePath);
                                }
                            });
                        }
                    }
                } else if (itemId == R.string.delete) {
                    if (isVoice) {
                        mVoicePath = "";
                        mRemakerVoice.init(OpenVipCradActivity.this, null);
                        mRemakerVoice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(mVoicePath)) {
                                    mRemakerVoice.play();
                                } else {
                                    if (mCustomerBean != null) {
                                        RecordVoiceUtil.StartRecord(OpenVipCradActivity.this, mCustomerBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                                            @Override
                                            public void getServerPath(String filePath) {
                                                mVoicePath = filePath;
                                                mRemakerVoice.init(OpenVipCradActivity.this, filePath);
                                            }
                                        });
                                    } else {
                                        showToast("请先选择客户", false);
                                    }
                                }
                            }
                        });
                    }
                }
                // Returning true reports every selection as handled.
                return true;
            }

        });
        popupMenu.setOrangeTheme(false);
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
        popupMenu.showAsDialogNoTitle();
    }

    /**
     * Permission callbacks for request code 3, dispatched by the com.zhy permission annotations;
     * granting continues the pending recording and denying shows the microphone permission dialog.
     */
    @PermissionGrant(3)
    public void requestRecordAudioSuccess() {
        RecordVoiceUtil.requestRecordSuccess();
    }

    @PermissionDenied(3)
    public void requestRecordAudioFailed() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问麦克风"));
    }

    /**
     * Three payment options, all unchecked at first. Cash toggles between the full total and
     * nothing, arrears asks for an amount and gives the remainder to cash, and free clears both
     * amounts.
     */
    private void setPayType() {
        mCheckView3 = (SingleCheckView) findViewById(R.id.check_view3);
        mCheckView2 = (SingleCheckView) findViewById(R.id.check_view2);
        mCheckView1 = (SingleCheckView) findViewById(R.id.check_view1);
        mCheckView1.getTitleTextView().setText(ResourceUtil.getStringById(R.string.carsh));
        mCheckView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        ViewUtil.setTextFontSize(getApplicationContext(), mCheckView1.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
        mCheckView1.getCheckBoxEx().setChecked(false);
        mCheckView2.getTitleTextView().setText(ResourceUtil.getStringById(R.string.arrears));
        mCheckView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        ViewUtil.setTextFontSize(getApplicationContext(), mCheckView2.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
        mCheckView2.getCheckBoxEx().setChecked(false);
        mCheckView3.getTitleTextView().setText(ResourceUtil.getStringById(R.string.free));
        mCheckView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        ViewUtil.setTextFontSize(getApplicationContext(), mCheckView3.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
        mCheckView3.getCheckBoxEx().setChecked(false);
        // Any cash tap unchecks free. Unchecking cash sets carsh to "0" and, if arrears is
        // checked, moves the whole total to arrears; checking cash puts the whole total on cash
        // and clears arrears.
        mCheckView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckView3.getCheckBoxEx().setChecked(false);
                mCheckView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));

                if (mCheckView1.getCheckBoxEx().isChecked()) {
                    mCheckView1.getCheckBoxEx().setChecked(false);
                    mCheckView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                    mCheckView1.getTitleTextView().setText(ResourceUtil.getStringById(R.string.carsh));
                    carsh = "0";
                    if (mCheckView2.getCheckBoxEx().isChecked()) {
                        String arrearsStr = ResourceUtil.getStringById(R.string.arrears_money, NumberUtil.numBerUnit(mTotal));
                        mCheckView2.getTitleTextView().setText(arrearsStr);
                        arrear = String.valueOf(mTotal);
                    }
                } else {
                    mCheckView1.getCheckBoxEx().setChecked(true);
                    mCheckView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                    String cashStr = ResourceUtil.getStringById(R.string.carsh_money, NumberUtil.numBerUnit(mTotal));
                    mCheckView1.getTitleTextView().setText(cashStr);
                    mCheckView2.getCheckBoxEx().setChecked(false);
                    mCheckView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                    mCheckView2.getTitleTextView().setText(ResourceUtil.getStringById(R.string.arrears));
                    carsh = String.valueOf(mTotal);
                    arrear = "0";
                }
            }
        });
        // Arrears unchecks free and then asks for the arrears amount; the dialog decides the
        // split.
        mCheckView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckView3.getCheckBoxEx().setChecked(false);
                mCheckView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                paytypeDialog(1);
            }
        });
        // Free unchecks cash and arrears and resets both amounts to "0"; isCheck skips the sum
        // test in this case.
        mCheckView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckView1.getCheckBoxEx().setChecked(false);
                mCheckView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                mCheckView1.getTitleTextView().setText(ResourceUtil.getStringById(R.string.carsh));
                mCheckView2.getCheckBoxEx().setChecked(false);

                mCheckView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                mCheckView2.getTitleTextView().setText(ResourceUtil.getStringById(R.string.arrears));
                mCheckView3.getCheckBoxEx().setChecked(true);
                mCheckView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                carsh = "0";
                arrear = "0";
            }
        });
    }

    /**
     * Bottom dialog for one part of the payment. Index 1 sets arrears and index 0 sets cash, and
     * whatever remains of mTotal goes to the other part. For a total of 850, arrears of 250 leaves
     * cash 600; arrears of 850 leaves nothing, so the cash option is unchecked with carsh "0".
     */
    private void paytypeDialog(final int index) {
        final Dialog dialog = new Dialog(this, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
        int width = CustomViewUtil.getScreenWidth(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        layout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(false);
        TextView right = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);
        TextView left = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
        final EditText editText = (EditText) dialog.findViewById(R.id.grn_change_dialog_et);
        dialog.findViewById(R.id.title).setVisibility(View.GONE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String moneyStr = editText.getText().toString();

                // Text starting or ending with a dot is rejected and the dialog stays open.
                if (moneyStr.startsWith(".") || moneyStr.endsWith(".")) {
                    showToast(R.string.input_error, false);
                    return;
                }
                if (!TextUtils.isEmpty(moneyStr)) {
                    if (!"0".equals(moneyStr)) {
                        // An amount above the total, or any amount while no total exists, is
                        // rejected and the dialog stays open.
                        if (TextUtils.isEmpty(mTotal) || Float.valueOf(moneyStr) > Float.valueOf(mTotal)) {
                            showToast(ResourceUtil.getStringById(R.string.input_err_beyong_total), false);
                            return;
                        }
                        if (index == 0) {
                            mCheckView1.getTitleTextView().setText(ResourceUtil.getStringById(R.string.carsh_money, NumberUtil.numBerUnit(moneyStr)));
                            mCheckView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                            mCheckView1.getCheckBoxEx().setChecked(true);
                            carsh = moneyStr;
                            // The remainder is recomputed from mTotal as a float and stored as its
                            // string form, so 850 - 600 is stored as "250.0".
                            float arr = Float.valueOf(mTotal) - Float.valueOf(moneyStr);
                            if ((0 != arr) && (arr > 0)) {
                                mCheckView2.getTitleTextView().setText(ResourceUtil.getStringById(R.string.arrears_money, NumberUtil.numBerUnit(arr)));
                                mCheckView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                                mCheckView2.getCheckBoxEx().setChecked(true);
                                arrear = String.valueOf(arr);
                            } else {
                                mCheckView2.getTitleTextView().setText(ResourceUtil.getStringById(R.string.arrears));
                                mCheckView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                mCheckView2.getCheckBoxEx().setChecked(false);
                                arrear = String.valueOf(0);
                            }
                        } else if (index == 1) {
                            mCheckView2.getTitleTextView().setText(ResourceUtil.getStringById(R.string.arrears_money, NumberUtil.numBerUnit(moneyStr)));
                            mCheckView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                            mCheckView2.getCheckBoxEx().setChecked(true);
                            arrear = moneyStr;
                            float crash = Float.valueOf(mTotal) - Float.valueOf(moneyStr);
                            if ((0 != crash) && (crash > 0)) {
                                mCheckView1.getTitleTextView().setText(ResourceUtil.getStringById(R.string.carsh_money, NumberUtil.numBerUnit(crash)));
                                mCheckView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                                mCheckView1.getCheckBoxEx().setChecked(true);
                                carsh = String.valueOf(crash);
                            } else {
                                mCheckView1.getTitleTextView().setText(ResourceUtil.getStringById(R.string.carsh));
                                mCheckView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                mCheckView1.getCheckBoxEx().setChecked(false);
                                carsh = String.valueOf(0);
                            }
                        }
                    }
                }
                // Empty or "0" input closes the dialog without changing either part.
                dialog.dismiss();
            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //延迟弹出软键盘
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(OpenVipCradActivity.this, editText);
                    }
                }, 300);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(OpenVipCradActivity.this, editText);
            }
        });
        dialog.show();
    }


    /**
     * The total shows the stored order total in edit mode (an empty one becomes "0" on the bean
     * first) and 0 for a new order until an amount is entered.
     */
    private void setTotalTv() {
        mTotalTv = (TextView) findViewById(R.id.total);
        String price;
        if (isModify) {
            if (TextUtils.isEmpty(mVenditionAccountBean.getTotal())) {
                mVenditionAccountBean.setTotal("0");
            }
            price = ResourceUtil.getStringById(R.string.RMB_unit_s, mVenditionAccountBean.getTotal());
        } else {
            price = ResourceUtil.getStringById(R.string.RMB_unit_s, "0");
        }
        mTotalTv.setText(price);
    }

    /**
     * Checks the order in a fixed sequence and stops at the first failure with a toast: customer,
     * salesperson, non-zero recharge, card, commission ids, commission still valid, a payment
     * option, then the payment sum.
     */
    private boolean isCheck() {
        if (mCustomerBean == null) {
            showToast(ResourceUtil.getStringById(R.string.please_select_customer), false);
            return false;
        } else if (TextUtils.isEmpty(SaleTel)) {
            showToast(R.string.please_select_saleperson, false);
            return false;
        } else if (TextUtils.isEmpty(mRechargeMoney) || "0".equals(mRechargeMoney)) {
            showToast(ResourceUtil.getStringById(R.string.please_input_open_money), false);
            return false;
        } else if (mVipCardDetailBean == null) {
            showToast(ResourceUtil.getStringById(R.string.please_chocie_vip_card), false);
            return false;
        } else if (TextUtils.isEmpty(cardsCommissionId)) {
            showToast(R.string.please_set_commission, false);
            return false;
        } else if (!isModifyCommission) {
            showToast(ResourceUtil.getStringById(R.string.reset_open_money_please_reset_commision), false);
            return false;
        } else if (!mCheckView1.getCheckBoxEx().isChecked() && !mCheckView2.getCheckBoxEx().isChecked() && !mCheckView3.getCheckBoxEx().isChecked()) {
            showToast(ResourceUtil.getStringById(R.string.please_choice_paytype), false);
            return false;
        } else if (!mCheckView3.getCheckBoxEx().isChecked() && !(TextUtils.isEmpty(carsh) && TextUtils.isEmpty(arrear))) {
            // Unless the order is free, cash plus arrears must equal the charged total exactly as floats, for example 600 +
            // 250 against a total of 850. Any later change that moves mTotal makes this fail until
            // the payment split is entered again.
            float arr = Float.valueOf(carsh) + Float.valueOf(arrear);
            if (!(arr == Float.valueOf(mTotal))) {
                showToast(ResourceUtil.getStringById(R.string.reset_toal_please_choice_paytype), false);
                return false;
            }
        }
        return true;
    }

    /**
     * 查询审批人
     */
    private void qureyApprove() {
        // Finds the approver. When the signed-in member's rid is "1" that member approves and
        // mRole is "0". Otherwise the store's members are queried: the first with rid "2" wins
        // with mRole "1", else the first with rid "1" with mRole "0", and an empty reply falls
        // back to the company's responsible person.
        final MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        if ("1".equals(memberBean.getRid())) {
            mApprovaerAuditPersonView.setText(memberBean.getName());
            mApproval = memberBean.getUsername();
            mRole = "0";
            // The bottom bar is rebuilt so its label reflects the role just set.
            initBottomView();
        } else {
            CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
            addHttpHandler(IInOutStockImpl.getInstance(this).selectEnterpriseMemberByAid(companyBean.getCid(),
                    mSid,
                    String.valueOf(308),
                    false,
                    new IInOutStockImpl.IQueryMemberBeanLisenter() {
                        @Override
                        public void getResult(List<MemberBean> datalist) {
                            boolean isHaveOwner = false;
                            if (datalist != null && datalist.size() > 0) {
                                for (MemberBean bean : datalist) {
                                    String rid = bean.getRid();
                                    if (rid.equals("2")) {
                                        String name = bean.getName();
                                        String username = bean.getUsername();
                                        name = TextUtils.isEmpty(name) ? username : name;
                                        mApprovaerAuditPersonView.setText(name);
                                        mApproval = username;
                                        mRole = "1";
                                        isHaveOwner = true;
                                        break;
                                    }
                                }
                                // The rid "1" search runs only when no rid "2" member was found;
                                // if neither exists, mRole and the approver stay unset.
                                if (!isHaveOwner) {
                                    for (MemberBean bean : datalist) {
                                        String rid = bean.getRid();
                                        if (rid.equals("1")) {
                                            String name = bean.getName();
                                            String username = bean.getUsername();
                                            name = TextUtils.isEmpty(name) ? username : name;
                                            mApprovaerAuditPersonView.setText(name);
                                            mApproval = username;
                                            mRole = "0";
                                            break;
                                        }
                                    }
                                }
                            } else {
                                CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
                                if (companyBean != null) {
                                    mApprovaerAuditPersonView.setText(companyBean.getResponsible());
                                    mApproval = companyBean.getResponsible();
                                    mRole = "0";
                                }
                            }
                            // The bottom bar is rebuilt after every reply so the recipient label
                            // matches the role found.
                            initBottomView();
                        }
                    }));
        }
    }

    /**
     * 选出一张开卡的卡
     */
    private void selectACCardItem() {
        // Fetches the card items for this store and uses the first as the order's line item. With
        // none the screen shows a failure toast and closes, since commission setup and submission
        // both need that line item.
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        addHttpHandler(IInOutStockImpl.getInstance(OpenVipCradActivity.this).selectACCardItem(companyBean.getCid(), mSid, true, new IInOutStockImpl.ISelectCardItemByAnyListener() {
            @Override
            public void getResult(List<CardItemBean> DataList) {
                if (DataList != null && !DataList.isEmpty()) {
                    mVenditionBean = new VenditionBean();
                    CardItemBean cardItemBean = DataList.get(0);
                    mVenditionBean.setCtid(cardItemBean.getCtid());
                    mVenditionBean.setCtname(cardItemBean.getName());
                } else {
                    showToast(R.string.failure, false);
                    finish();
                }
            }
        }));
    }

    /**
     * Builds the order from the current fields and fills the existing line item. It relies on
     * isCheck having passed, because it reads the customer, card, recharge amount, total and store
     * bean without null checks, and it adds the line item to the new order's vendition list.
     */
    private VenditionAccountBean getVenditionAccountBean() {
        VenditionAccountBean venditionAccountBean = new VenditionAccountBean();
        venditionAccountBean.setSid(mSid);
        venditionAccountBean.setCid(mCompanyBean.getCid());
        venditionAccountBean.setSellcode(sellcode);
        venditionAccountBean.setStorename(mStoreBean.getName());
        venditionAccountBean.setConsumer(mCustomerBean.getUsername());
        venditionAccountBean.setConsumername(mCustomerBean.getName());
        venditionAccountBean.setCname(mCustomerBean.getName());
        venditionAccountBean.setConsumerLevel(mCustomerBean.getLevelname());
        venditionAccountBean.setRemainder(mCustomerBean.getRemainder());
        venditionAccountBean.setAdviser(mCustomerBean.getAdviser());
        venditionAccountBean.setAdviserName(mCustomerBean.getAdvisername());
        venditionAccountBean.setBeautician(mCustomerBean.getBeautician());
        venditionAccountBean.setSalesperson(SaleTel);
        venditionAccountBean.setSname(SaleName);
        venditionAccountBean.setBeauticianName(mCustomerBean.getBeautyname());
        // Class name strings tag the account and line item for the JSON built from them at submit.
        venditionAccountBean.setClassName("VenditionAccount");
        // Missing gift money and coins are sent as "0".
        if (!TextUtils.isEmpty(mGiveMoney)) {
            venditionAccountBean.setGmoney(mGiveMoney);
        } else {
            venditionAccountBean.setGmoney("0");
        }
        if (!TextUtils.isEmpty(mGiveCoin)) {
            venditionAccountBean.setIntegral(mGiveCoin);
        } else {
            venditionAccountBean.setIntegral("0");
        }
        venditionAccountBean.setGrossprofit("0");
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        venditionAccountBean.setOperator(memberBean.getUsername());
        venditionAccountBean.setOname(memberBean.getName());
        venditionAccountBean.setValidity(time);
        venditionAccountBean.setViptype(mVipCardDetailBean.getViptype());
        venditionAccountBean.setIsactivevip("1");
        venditionAccountBean.setDiscountid(mVipCardDetailBean.getDiscountid());
        venditionAccountBean.setEligibleid(mVipCardDetailBean.getEligibleid());
        venditionAccountBean.setVipcardname(mVipCardDetailBean.getVipname());
        venditionAccountBean.setRcmoney(mRechargeMoney);
        if (!TextUtils.isEmpty(mRemakerEt.getText().toString())) {
            venditionAccountBean.setRemark(mRemakerEt.getText().toString());
        } else {
            venditionAccountBean.setRemark("");
        }
        venditionAccountBean.setRemarkvoice(mVoicePath);
        // Every order built here starts with status "-1".
        venditionAccountBean.setStatus("-1");
        venditionAccountBean.setTotal(mTotal);
        venditionAccountBean.setAuditperson(mApproval);
        // Without a discount the order and line item both record "10", the full-price value on
        // this 0 to 10 scale.
        if (!TextUtils.isEmpty(mDiscount)) {
            venditionAccountBean.setShowrebate(mDiscount);
            mVenditionBean.setShowrebate(mDiscount);
        } else {
            venditionAccountBean.setShowrebate("10");
            mVenditionBean.setShowrebate("10");
        }
        // Free sets the free flag and free pay type. Otherwise arrears and cash are recorded
        // separately; when both are checked, both amounts are kept and the pay type ends as cash
        // because it is set last.
        if (mCheckView3.getCheckBoxEx().isChecked()) {
            venditionAccountBean.setPaytype(ResourceUtil.getStringById(R.string.free_single));
            venditionAccountBean.setIsfree("1");
        } else {
            if (mCheckView2.getCheckBoxEx().isChecked()) {
                venditionAccountBean.setPaytype(ResourceUtil.getStringById(R.string.arrears));
                venditionAccountBean.setArrears(arrear);
            }
            if (mCheckView1.getCheckBoxEx().isChecked()) {
                venditionAccountBean.setPaytype(ResourceUtil.getStringById(R.string.carsh));
                venditionAccountBean.setCash(carsh);
            }
        }
        // The line rebate is the charged total over the recharge plus gift money, times 10. For
        // recharge 1000, gift 200 and total 850 it is 850 / 1200 * 10, about 7.08.
        float rebate = 0;
        float total = 0;
        if(!TextUtils.isEmpty(mGiveMoney)){
            total = Float.valueOf(mRechargeMoney) + Float.valueOf(mGiveMoney);
        }else{
            total =  Float.valueOf(mRechargeMoney);
        }
        rebate = Float.valueOf(mTotal)/total*10;
        mVenditionBean.setRebate(String.valueOf(rebate));
        mVenditionBean.setTotal(mTotal);
        mVenditionBean.setSellcode(sellcode);
        mVenditionBean.setClassName("Vendition");
        mVenditionBean.setSid(mSid);
        mVenditionBean.setAmount("1");
        // The line is one unit priced at the recharge amount, while its total is the discounted
        // mTotal.
        mVenditionBean.setPrice(mRechargeMoney);
        mVenditionBean.setCid(mCompanyBean.getCid());
        mVenditionBean.setUnitprice(mRechargeMoney);
        venditionAccountBean.getVenditions().add(mVenditionBean);
        return venditionAccountBean;
    }

    /**
     * Inflates a fresh bottom bar on every call and installs it as the custom view. Both buttons
     * run the same submit flow and differ only in the boolean passed to the store query; the
     * recipient label depends on mRole.
     */
    private void initBottomView() {
        View view = getLayoutInflater().inflate(R.layout.wc_sale_confirm_bottom_button_layout, null);
        final RelativeLayout leftLayout = (RelativeLayout) view.findViewById(R.id.left_layout);
        TextView textView = (TextView) view.findViewById(R.id.bottom_left_btn);
        TextView nomalSend = (TextView)view.findViewById(R.id.nomal_send);
        // Role "1" labels the recipient as shop owner, role "0" as BOSS; with no role the layout's
        // default text stays.
        if("1".equals(mRole)){
            nomalSend.setText(ResourceUtil.getStringById(R.string.nomal_send_to_who,ResourceUtil.getStringById(R.string.shop_owner)));
        }else if("0".equals(mRole)){
            nomalSend.setText(ResourceUtil.getStringById(R.string.nomal_send_to_who,"BOSS"));
        }
        textView.setText(ResourceUtil.getStringById(R.string.confirm));
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against double taps that would submit the order twice.
                ViewUtil.avoidViewDoubleClick(leftLayout);
                if (isCheck()) {
                    mOpenCardBean = getVenditionAccountBean();
                    if (!isModify) {
                        // Without a known store name the store is queried first, and sending
                        // continues only when it returns at least one store; an empty reply sends
                        // nothing.
                        if(mStoreName == null){
                            Callback.Cancelable cancelable = IInOutStockImpl.getInstance(OpenVipCradActivity.this).selectStore(mCompanyBean.getCid(),
                                            mSid,
                                            null,
                                            null,
                                            null,
                                            "1",
                                            false,
                                            new IInOutStockImpl.QueryStoresListener() {
                                                @Override
                                                public void getResult(List<StoreBean> DataList) {
                                                    if (DataList != null && DataList.size() > 0) {
                                                        StoreBean bean = DataList.get(0);
                                                        mStoreName = bean.getName();
                                                        mOpenCardBean.setStorename(mStoreName);
                                                        // The JSON is built after the store name is set, so
                                                        // the message carries it.
                                                        final String json = JsonBuilder.valueToJson(mOpenCardBean);
                                                        NavigateUtil.startChattingActivity(OpenVipCradActivity.this, ResourceUtil.getStringById(R.string.new_card_apply), "openVIP", true, mOpenCardBean, mOpenCardBean.getCid());
                                                        // The chat screen opens first; 500 ms later the
                                                        // order message goes to the approver, the receipts
                                                        // dialog opens and this screen finishes.
                                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                SendMessageUtil.getInstance(OpenVipCradActivity.this).sendExtendMessage(mOpenCardBean.getAuditperson(), "openVIP", 0, json, true, InitMessageDatas.getInstance().getCid(), null);
                                                                NavigateUtil.startCustomerReceiptsDialogActivity(OpenVipCradActivity.this, "openVIP", mOpenCardBean);
                                                                finish();
                                                            }
                                                        }, 500);
                                                    }
                                                }
                                            });
                            addHttpHandler(cancelable);
                        }else{
                            // The store name is already known, so sending follows the same chat,
                            // delay, message and finish sequence without a query.
                            final String json = JsonBuilder.valueToJson(mOpenCardBean);
                            NavigateUtil.startChattingActivity(OpenVipCradActivity.this, ResourceUtil.getStringById(R.string.new_card_apply), "openVIP", true, mOpenCardBean, mOpenCardBean.getCid());
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SendMessageUtil.getInstance(OpenVipCradActivity.this).sendExtendMessage(mOpenCardBean.getAuditperson(), "openVIP", 0, json, true, InitMessageDatas.getInstance().getCid(), null);
                                    NavigateUtil.startCustomerReceiptsDialogActivity(OpenVipCradActivity.this, "openVIP", mOpenCardBean);
                                    finish();
                                }
                            }, 500);
                        }
                    } else {
                        // Edit mode revises the original chat message, addressed by its uid, chat
                        // type, packet id and tcid, instead of sending a new one, and then closes.
                        String venditionString = JsonBuilder.valueToJson(mOpenCardBean);
                        SendMessageUtil.getInstance().sendReviseMessage(mMessageBean.getUid(), mMessageBean.getChatType(),
                                venditionString, mMessageBean.getPacketId(), mMessageBean.getTcid());
                        finish();
                    }
                }
            }
        });

        final RelativeLayout rightLayout = (RelativeLayout) view.findViewById(R.id.right_layout);
        TextView rightBtn = (TextView) view.findViewById(R.id.bottom_right_btn);
        ViewUtil.setTextViewSize(this, rightBtn, R.dimen.BASIC_FONT_SIZE_C);
        rightBtn.setText(R.string.confirm_and_send_to_cutomer);
        // The right button repeats the left button's flow; only the boolean passed to the store
        // query differs.
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same double-tap guard as the left button.
                ViewUtil.avoidViewDoubleClick(rightLayout);
                if (isCheck()) {
                    mOpenCardBean = getVenditionAccountBean();
                    if (!isModify) {
                        if(mStoreName == null){
                            Callback.Cancelable cancelable = IInOutStockImpl.getInstance(OpenVipCradActivity.this).selectStore(mCompanyBean.getCid(),
                                    mSid,
                                    null,
                                    null,
                                    null,
                                    "1",
                                    true,
                                    new IInOutStockImpl.QueryStoresListener() {
                                        @Override
                                        public void getResult(List<StoreBean> DataList) {
                                            if (DataList != null && DataList.size() > 0) {
                                                StoreBean bean = DataList.get(0);
                                                mStoreName = bean.getName();
                                                mOpenCardBean.setStorename(mStoreName);
                                                final String json = JsonBuilder.valueToJson(mOpenCardBean);
                                                NavigateUtil.startChattingActivity(OpenVipCradActivity.this, ResourceUtil.getStringById(R.string.new_card_apply), "openVIP", true, mOpenCardBean, mOpenCardBean.getCid());
                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        SendMessageUtil.getInstance(OpenVipCradActivity.this).sendExtendMessage(mOpenCardBean.getAuditperson(), "openVIP", 0, json, true, InitMessageDatas.getInstance().getCid(), null);
                                                        NavigateUtil.startCustomerReceiptsDialogActivity(OpenVipCradActivity.this, "openVIP", mOpenCardBean);
                                                        finish();
                                                    }
                                                }, 500);
                                            }
                                        }
                                    });
                            addHttpHandler(cancelable);
                        }else{
                            final String json = JsonBuilder.valueToJson(mOpenCardBean);
                            NavigateUtil.startChattingActivity(OpenVipCradActivity.this, ResourceUtil.getStringById(R.string.new_card_apply), "openVIP", true, mOpenCardBean, mOpenCardBean.getCid());
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SendMessageUtil.getInstance(OpenVipCradActivity.this).sendExtendMessage(mOpenCardBean.getAuditperson(), "openVIP", 0, json, true, InitMessageDatas.getInstance().getCid(), null);
                                    NavigateUtil.startCustomerReceiptsDialogActivity(OpenVipCradActivity.this, "openVIP", mOpenCardBean);
                                    finish();
                                }
                            }, 500);
                        }
                    } else {
                        // Edit mode again sends a revision of the source message and closes.
                        String venditionString = JsonBuilder.valueToJson(mOpenCardBean);
                        SendMessageUtil.getInstance().sendReviseMessage(mMessageBean.getUid(), mMessageBean.getChatType(),
                                venditionString, mMessageBean.getPacketId(), mMessageBean.getTcid());
                        finish();
                    }
                }
            }
        });
        // The custom style makes the bottom bar show the inflated view in place of its standard
        // buttons.
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(view);
        getBottomBar().show();
    }

    /**
     * Handles picker results only when the result is RESULT_OK: salesperson, card, commission,
     * customer or approver, chosen by request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A picked member becomes the salesperson; the name falls back to the username, and
            // SaleTel keeps the username that isCheck requires.
            if (requestCode == CHOICE_SALER) {
                if (data != null) {
                    MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
                    if (memberBean != null) {
                        ViewUtil.show(mSaler);
                        ViewUtil.hide(mSalerImg);
                        salerBean = memberBean;
                        mSaler.setError(null);
                        if (!TextUtils.isEmpty(memberBean.getName())) {
                            mSaler.setText(memberBean.getName());
                            SaleName = memberBean.getName();
                        } else {
                            mSaler.setText(memberBean.getUsername());
                            SaleName = memberBean.getUsername();
                        }
                        mSaler.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                        SaleTel = memberBean.getUsername();
                    }
                }
            } else if (requestCode == CHOICE_VIP_CARD) {
                if (data != null) {
                    mVipCardDetailBean = (VIPCardDetailBean) data.getSerializableExtra("VIPCardDetailBean");
                    if (mVipCardDetailBean != null) {
                        ViewUtil.show(mVipCardName);
                        ViewUtil.hide(mVipCardImg);
                        mVipCardName.setError(null);
                        mRechargeMoneyEt.setError(null);
                        mVipCardName.setText(mVipCardDetailBean.getVipname());
                        mRechargeMoneyEt.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(mVipCardDetailBean.getCash())));
                        mRechargeMoneyEt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        mRechargeMoney = mVipCardDetailBean.getCash();
                        float usedTotal = 0;
                        if(TextUtils.isEmpty(mDiscount)){
                            usedTotal = Float.valueOf(mRechargeMoney);
                        }else{
                            usedTotal = Float.valueOf(mRechargeMoney)*Float.valueOf(mDiscount)/10;
                        }
                        if (TextUtils.isEmpty(mGiveMoney)) {
                            mUsedMoneyTV.setText(ResourceUtil.getStringById(R.string.can_used_total, NumberUtil.numBerUnit(mRechargeMoney)));
                        } else {
                            float used = Float.valueOf(mRechargeMoney) + Float.valueOf(mGiveMoney);
                            mUsedMoneyTV.setText(ResourceUtil.getStringById(R.string.can_used_total, NumberUtil.numBerUnit(used)));
                        }
                        mTotal = String.valueOf(usedTotal);
                        String priceUnit = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(usedTotal));
                        mTotalTv.setText(priceUnit);
                        if (isQueryCardsGenerated) {
                            showToast(ResourceUtil.getStringById(R.string.set_commission_amount_hint), false);
                            isModifyCommission = false;
                        }
                        // Replaces the placeholder listener from setRebateDetail when the card has
                        // a type; otherwise a no-rebate text is shown.
                        if (!TextUtils.isEmpty(mVipCardDetailBean.getViptype())) {
                            mRebateDetail.setText(ResourceUtil.getStringById(R.string.detail));
                            mRebateDetail.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                            mRebateDetail.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NavigateUtil.startVIPCradRebateActivity(OpenVipCradActivity.this, mStoreBean, mVipCardDetailBean.getDiscountid(), mVipCardDetailBean.getViptype(), true);
                                }
                            });
                        } else {
                            mRebateDetail.setText(ResourceUtil.getStringById(R.string.vip_crad_no_goods_rebates));
                            mRebateDetail.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                        }
                        // Replaces the range placeholder when the card has an eligible id;
                        // otherwise a no-range text is shown.
                        if (!TextUtils.isEmpty(mVipCardDetailBean.getEligibleid())) {
                            mRangeDetail.setText(ResourceUtil.getStringById(R.string.detail));
                            mRangeDetail.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                            mRangeDetail.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NavigateUtil.startVIPCradPartRangeDialogActivity(OpenVipCradActivity.this, mStoreBean, mVipCardDetailBean.getEligibleid(), mVipCardDetailBean.getViptype(), true);
                                }
                            });
                        } else {
                            mRangeDetail.setText(ResourceUtil.getStringById(R.string.vip_crad_no_goods_range));
                            mRangeDetail.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                        }
                    }
                }
            } else if (requestCode == CARDS_COMMISSION_REQUESTCODE && resultCode == RESULT_OK) {
                List<CommissionSchemeBean> bean = (List<CommissionSchemeBean>) data.getSerializableExtra("multi_commission_bean");
                // The commission screen reports whether commission is now valid; isCheck reads
                // this flag.
                isModifyCommission = data.getBooleanExtra("is_modify_commision", false);
                StringBuilder builder = new StringBuilder();
                int personCount = 0;
                float price = 0;
                float priceScale = 0;
                boolean isFirst = true;
                Set<String> ctidSet = new HashSet<>();
                if (bean != null && bean.size() > 0) {
                    for (CommissionSchemeBean schemeBean : bean) {
                        if (schemeBean.getCtid().equals(mVenditionBean.getCtid()) && schemeBean.getCstype().equals(ResourceUtil.getStringById(R.string.sales_commission))) {
                            price = price + Float.valueOf(schemeBean.getCommision());
                            priceScale = priceScale + Float.valueOf(schemeBean.getCommisionscale());
                            if (!TextUtils.isEmpty(schemeBean.getUsername())) {
                                personCount++;
                            }
                            mVenditionBean.setCbsid(schemeBean.getCbsid());
                        }
                        if (isFirst) {
                            isFirst = false;
                        } else {
                            builder.append(",");
                        }
                        builder.append(schemeBean.getCbsid());
                        ctidSet.add(schemeBean.getCtid());
                    }
                    // No person assigned shows the add prompt; persons with zero amount and zero
                    // scale show the no-commission text and leave the line's commission fields
                    // unchanged.
                    if (personCount > 0) {
                        if ((0 == price) && (0 == priceScale)) {
                            mSalesCommission.setText(ResourceUtil.getStringById(R.string.not_commission));
                        } else {
                            mVenditionBean.setCommision(StringUtil.getDecimalFormatString(price));
                            mVenditionBean.setCommisionscale(StringUtil.getDecimalFormatString(priceScale));
                            mVenditionBean.setCommissionPersons(String.valueOf(personCount));
                            mSalesCommission.setText(ResourceUtil.getStringById(R.string.people_util, String.valueOf(personCount)) + " " + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(price)) + "/" + NumberUtil.getPercent(priceScale / 100));
                        }
                        mSalesCommission.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    } else {
                        mSalesCommission.setText(ResourceUtil.getStringById(R.string.click_add));
                    }
                }
                // An empty reply leaves cardsCommissionId empty, so isCheck still asks for
                // commission.
                cardsCommissionId = builder.toString();
                isQueryCardsGenerated = true;
            } else if (requestCode == CHOICE_CUSTOMER) {
                if (data != null) {
                    final CustomerBean customerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
                    if (customerBean != null) {
                        addHttpHandler(IInOutStockImpl.getInstance(this).selectConsumerVipCard(mCompanyBean.getCid(), customerBean.getUsername(), true, new IInOutStockImpl.IselectConsumerVipCardLisener() {
                            @Override
                            public void getResult(List<ConsumerVipTypeBean> datalist) {
                                if (datalist != null && datalist.size() > 0) {
                                    setHaveVipDialog(customerBean);
                                } else {
                                    mCustomerName.setError(null);
                                    ViewUtil.show(mCustomerRemaind);
                                    mCustomerBean = customerBean;
                                    mCustomerName.setError(null);
                                    mCustomerName.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
                                    mCustomerRemaind.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
                                    // With both name and level only the name is coloured; any
                                    // other combination shows the name alone.
                                    if (!TextUtils.isEmpty(mCustomerBean.getName()) && !TextUtils.isEmpty(mCustomerBean.getLevelname())) {
                                        String strName = ResourceUtil.getStringById(R.string.open_vip_card_customer_name_and_lever, "<font color='" + Color.parseColor(
                                                "#FF39b4de") + "'>" + mCustomerBean.getName() + "</font>", mCustomerBean.getLevelname());
                                        mCustomerName.setText(Html.fromHtml(strName));
                                    } else {
                                        String desc = ResourceUtil.getStringById(R.string.open_vip_card_customer_name, "<font color='" + Color.parseColor("#FF39b4de") + "'>" + mCustomerBean.getName()
                                                + "</font>");
                                        mCustomerName.setText(Html.fromHtml(desc));
                                    }
                                    // Rows without a beautician or adviser are hidden and their
                                    // text reset, so no staff from a previous customer stays
                                    // visible.
                                    if (!TextUtils.isEmpty(mCustomerBean.getBeautyname())) {
                                        mBeautician.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                        mBeautician.setText(mCustomerBean.getBeautyname());
                                        ViewUtil.show(mBeauticianLayout);
                                        ViewUtil.show(mBeauticianLine);
                                    } else {
                                        ViewUtil.hide(mBeauticianLayout);
                                        ViewUtil.hide(mBeauticianLine);
                                        mBeautician.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                        mBeautician.setText(ResourceUtil.getStringById(R.string.now_no));
                                    }
                                    if (!TextUtils.isEmpty(mCustomerBean.getAdvisername())) {
                                        ViewUtil.show(mConsultantLayout);
                                        ViewUtil.show(mConsultantLine);
                                        mConsultant.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                        mConsultant.setText(mCustomerBean.getAdvisername());
                                    } else {
                                        ViewUtil.hide(mConsultantLayout);
                                        ViewUtil.hide(mConsultantLine);
                                        mConsultant.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                        mConsultant.setText(ResourceUtil.getStringById(R.string.now_no));
                                    }
                                    mCustomerLevel.setText(mCustomerBean.getLevelname());
                                    if (!TextUtils.isEmpty(mCustomerBean.getRemainder())) {
                                        String cardRemainderColorStr = ResourceUtil.getStringById(R.string.card_balance_s, NumberUtil.numBerUnit(mCustomerBean.getRemainder()));
                                        mCustomerRemaind.setText(cardRemainderColorStr);
                                    } else {
                                        String cardRemainderColorStr = ResourceUtil.getStringById(R.string.card_balance_s, 0);
                                        mCustomerRemaind.setText(cardRemainderColorStr);
                                    }
                                }
                            }
                        }));
                    }
                }
            } else if (requestCode == APPROVAL_CHOOSE && resultCode == RESULT_OK) {
                MemberBean bean = (MemberBean) data.getSerializableExtra("memberbean");
                mApprovaerAuditPersonView.setText(bean.getName());
                mApprovaerView.setError(null);
                mApproval = bean.getUsername();
            }
        }
    }
}
