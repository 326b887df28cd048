package com.ralrimex.inoutstock.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommissionSchemeBean;
import com.ralrimex.inoutstock.beans.ConsumerVipTypeBean;
import com.ralrimex.inoutstock.beans.SaleCommissionIntentBean;
import com.ralrimex.inoutstock.beans.VIPCardBean;
import com.ralrimex.inoutstock.beans.VenditionAccountBean;
import com.ralrimex.inoutstock.beans.VenditionBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberTextWatcher;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import org.xutils.common.Callback.Cancelable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RechargeActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell picker results apart; each of its branches
     * reads a different extra: "CustomerBean", "memberbean" or "multi_commission_bean".
     */
    private static final int CHOICE_CUSTOMER = 1000;
    private static final int CHOICE_SALER = 1001;
    private static final int APPROVAL_CHOOSE = 1002;
    private static final int CHOICE_INTRODUCT = 1003;
    private static final int CARDS_COMMISSION_REQUESTCODE = 1004;

    private View mView;
    private TextView mNameView;
    private TextView mBalanceView;
    private CompanyBean companyBean;
    private TextView mOrderNumberView;
    /**
     * Prefix for ordinary recharge order numbers; setVenditionAccountBean uses ID_TITLE_AC instead
     * when the customer is getting a new VIP card.
     */
    public static String ID_TITLE = "VO";
    public static String ID_TITLE_AC = "AC";
    /**
     * An order number is a prefix, then a two-digit year from this format, then month, day, hour,
     * minute, second and milliseconds from the next one. With a two-letter prefix that makes 2 + 2
     * + 13 = 17 characters.
     */
    public static SimpleDateFormat ID_ACCOUNT_EX_SDF = new SimpleDateFormat("yy");
    public static SimpleDateFormat ID_ACCOUNT_PX_SDF = new SimpleDateFormat("MMddHHmmssSSS");
    private TextView mTimeView;
    private EditText mArrearsView;
    private TextView mLeftView;
    private TextView mMarketerTvView;
    private ImageView mMarketerIv;
    private TextView mBottomTotalView;
    private TextView mApprovaerNameView;
    private EditText mNoteView;
    private LinearLayout mPayTypeLinearLayout;
    /**
     * Customer being recharged. initData replaces a null value with an empty CustomerBean, so
     * after setup this field is only reassigned, never cleared.
     */
    private CustomerBean mCustomerBean;
    /**
     * Introducer chosen through CHOICE_INTRODUCT. It stays null in edit mode until the user picks
     * again, and in that case setVenditionAccountBean keeps the introducer fields already in the
     * loaded bean.
     */
    private CustomerBean mIntoductMemberBean;
    /**
     * Store id. It comes from the passed account or store and is then overwritten by the
     * customer's sid in initData; pickers and queries use it to stay within that store.
     */
    private String mSid;
    private TextView mApprovaerView;
    private MemberBean mSalerMemberBean;
    private TextView mIntroductTvName;
    private SingleCheckView carshPay;
    private SingleCheckView arrearPay;
    private View mBottomView;
    /**
     * Label text of the chosen payment option, taken from string resources.
     * setVenditionAccountBean compares it against those same resources to set the free and
     * old-order flags.
     */
    private String payType;
    /**
     * True only when an existing VenditionAccountBean arrived in the intent. Many set...View
     * methods read it to prefill stored values.
     */
    private boolean isModify;
    private VenditionAccountBean mVenditionAccountBean;
    /**
     * The single line item of the order. selectVOCardItem creates it for new orders and
     * initModifyData takes it from the stored account when editing; the commission screen and
     * submission both read its ctid and ctname.
     */
    private VenditionBean mVenditionBean;
    private TextView mMoneyText;
    private TextView mGiveMoneyText;
    private TextView mGiveCoinText;
    /**
     * Gift money and gift points exactly as typed. When empty they are sent as "0".
     */
    private String mGiveMoney;
    private String mGiveCoin;
    private TextView mCustomerType;
    private TextView mDiscountView;
    private TextView mCustomerLevel;
    private LinearLayout mBeauticianLayout;
    private View mBeauticianLine;
    private TextView mBeauticianText;
    private LinearLayout mConsultantLayout;
    private View mConsultantLine;
    private TextView mConsultantText;
    /**
     * Order number shown on screen; setVenditionAccountBean regenerates it on every submit
     * attempt.
     */
    private String sellcode;
    /**
     * Arrears and cash parts of the payment as decimal strings, "0" when that part is unused.
     * isCheck requires their sum to equal mTotal.
     */
    private String arrear;
    private String carsh;
    /**
     * Set by qureyApprove: "1" when the auditor found has rid "2", "0" when the auditor has rid
     * "1" or is the company's responsible person.
     */
    private String mRole;
    private TextView mApprovaerAuditPersonView;
    private StoreBean mStoreBean;
    private String mStoreName;
    /**
     * Discount on a ten-point scale, where 10 means full price. mTotal = mAmount * mDiscount / 10,
     * so 8.5 on a recharge of 200 gives 170.
     */
    private float mDiscount = 10;
    private TextView mDoucumentView;
    private TextView mCommissionView;
    /**
     * Undiscounted recharge amount (mAmount) and the discounted amount payable (mTotal), rounded
     * to cents by editTextDialog.
     */
    private float mAmount = 0;
    private float mTotal = 0;
    /**
     * Set when the commission screen returns people but zero commission and zero scale. While
     * true, changing the amount or discount gives no warning to redo the commission.
     */
    private boolean isNoCommonsion = false;
    /**
     * True once commission has been set on the commission screen, or when an edited order already
     * has a commission scale. It decides whether cardsCommissionId is passed back to that screen
     * and whether amount or discount changes trigger a warning.
     */
    private boolean isQueryCardsGenerated;
    /**
     * Comma-separated cbsid values of every scheme the commission screen returned last, or the
     * stored cbsid when editing.
     */
    private String cardsCommissionId;
    private PlayVoiceView mNoteVoiceView;
    /**
     * Server path of the remark voice. When it is empty, tapping the voice view starts a recording
     * instead of playing.
     */
    private String voicePath;
    /**
     * Read back from the commission screen's result, and set to false whenever the amount or
     * discount changes after commission has been set.
     */
    private boolean isModifyCommission;
    private MessageBean mMessageBean;

    private String mViptype;//消费者会员卡种类
    private String mVipTypeName;
    /**
     * Its visibility also acts as state: VISIBLE means the customer has no VIP card yet. In that
     * case isCheck demands a chosen type, and setVenditionAccountBean uses the AC prefix and sets
     * isactivevip to "1".
     */
    private LinearLayout ViptypesLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the application reports a first launch, the screen closes before inflating
        // anything, so none of the init steps below run.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        mView = setBodyLayout(R.layout.wc_recharge_card_layout);
        // Pads the body by the bar heights so the top and bottom bars do not cover the form.
        mView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());

        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        getTopBar().setTopBarTitle(R.string.open_recharge);

        // initModifyData must run first: initView reads isModify, mVenditionAccountBean and
        // mCustomerBean, and initData writes into views that initView looks up.
        initModifyData();
        initView();
        initData();
        // Pans the window rather than resizing it when the keyboard opens over the form.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Looks up and wires each section of the form in turn. In edit mode, several sections also
     * copy stored values from mVenditionAccountBean into their views.
     */
    private void initView() {
        //会员卡种类
        setVipTypesView();

        setApprovaerView();

        setCustomerView();

        setAmountView();

        setGiveMoney();

        setGiveCoin();

        setCustomerTypeView();

        setCustomerLevelView();

        setDiscountView();

        setBeauticianView();

        setAdviserView();

        setRemarkView();

        setOrderView();

        setPayType();

        setIntroductName();

        setDoucumentMarkView();

        setSalerView();

        setCommissionView();

        setTotalView();

    }

    /**
     * 新加会员卡种类
     */
    private void addVipsTypes() {
        // Dialog for creating a new VIP card type for the current customer's company and store.
        // Its layout matches the other bottom dialogs: 90% of screen width (1080 px gives 1080 * 9
        // / 10 = 972 px), placed at the bottom with an 80-unit bottom margin.
        final Dialog dialog = new Dialog(RechargeActivity.this, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_add_vip_card_type_dialog_layout);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
        int mSreenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mSreenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        layout.setLayoutParams(params);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        TextView item_name = (TextView) dialog.findViewById(R.id.item_name);
        final EditText item_name_value = (EditText) dialog.findViewById(R.id.item_name_value);
        TextView item_value = (TextView) dialog.findViewById(R.id.item_value);
        final EditText item_value_value = (EditText) dialog.findViewById(R.id.item_value_value);

        TextView left = (TextView) dialog.findViewById(R.id.button_left);
        TextView right = (TextView) dialog.findViewById(R.id.button_right);

        item_name.setText(ResourceUtil.getStringById(R.string.vip_card_name));
        item_value.setText(ResourceUtil.getStringById(R.string.vip_card_price));
        left.setText(ResourceUtil.getStringById(R.string.nagetive));
        right.setText(ResourceUtil.getStringById(R.string.positive));

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name shows a toast and leaves the dialog open. The price field is shown
                // but never read, and new types are always created with cash "0".
                String name = item_name_value.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(RechargeActivity.this, ResourceUtil.getStringById(R.string.toast_hint8), Toast.LENGTH_LONG).show();
                    return;
                }
                VIPCardBean vipCardBean = new VIPCardBean();
                // Uses the cid and sid of mCustomerBean, which in a new order without a customer
                // is the empty bean set by initData.
                vipCardBean.setCid(mCustomerBean.getCid());
                vipCardBean.setSid(mCustomerBean.getSid());
                vipCardBean.setVipname(name);
                vipCardBean.setCash("0");
                IInOutStockImpl.getInstance(RechargeActivity.this).InsertVipType(vipCardBean, true, new IInOutStockImpl.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean result) {
                        // On success, rebuilds the VIP section so the new type appears, then
                        // closes the dialog. On failure the dialog stays open with the name still
                        // typed.
                        if (result) {
                            setVipTypesView();
                            dialog.dismiss();
                        }
                    }
                });

            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The keyboard is raised for the name field when the dialog shows and hidden when
                // it closes, whichever button closed it.
                ViewUtil.hideInputMethod(RechargeActivity.this, item_name_value);
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.showInputMethod(RechargeActivity.this, item_name_value);
            }
        });
        dialog.show();

    }

    /**
     * Re-finds the VIP views and re-attaches the add listener on every call; initView, both VIP
     * type dialogs and the customer picker result call it. Without a customer it stops after
     * wiring, so the section keeps its layout visibility. Otherwise it first asks for the
     * customer's existing VIP cards and only loads the store's card types when there are none.
     */
    private void setVipTypesView() {
        ViptypesLayout = (LinearLayout) mView.findViewById(R.id.viptypes_layout);
        final View vipLine = mView.findViewById(R.id.viptypes_line);
        final LinearLayout vipTypesConentLayout = (LinearLayout) mView.findViewById(R.id.viptypes_content_layout);
        TextView add_viptype = (TextView) mView.findViewById(R.id.add_viptype);
        add_viptype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addVipsTypes();
            }
        });
        if (mCustomerBean == null) {
            return;
        }
        Cancelable handler = IInOutStockImpl.getInstance(this).selectConsumerVipCard(mCustomerBean.getCid(), mCustomerBean.getUsername(),
                true, new IInOutStockImpl.IselectConsumerVipCardLisener() {
                    @Override
                    public void getResult(List<ConsumerVipTypeBean> result) {
                        // With at least one existing card, the first card's type and name are
                        // taken as the order's VIP type and the picker is hidden, so isCheck skips
                        // the VIP type check.
                        if (result != null && result.size() > 0) {
                            //有会员卡
                            ViptypesLayout.setVisibility(View.GONE);
                            vipLine.setVisibility(View.GONE);
                            //现有
                            mViptype = result.get(0).getViptype();
                            mVipTypeName = result.get(0).getVipname();
                            return;
                        }
                        //没有会员卡
                        ViptypesLayout.setVisibility(View.VISIBLE);
                        vipLine.setVisibility(View.VISIBLE);
                        // The customer has no card, so the store's VIP types are loaded as
                        // single-check rows the user must choose from.
                        Cancelable cardsGenerated = IInOutStockImpl.getInstance(RechargeActivity.this).SelectVipType(mCustomerBean.getCid(), mCustomerBean.getSid(), true, new IInOutStockImpl.ISelectVipTypeLisenter() {
                            @Override
                            public void getResult(List<VIPCardBean> vipCardBeen) {
                                // A null list is treated as empty, which leaves the picker visible
                                // with no rows to choose.
                                if (vipCardBeen == null) {
                                    vipCardBeen = new ArrayList<VIPCardBean>();
                                }
                                // Clears the old rows first so that repeated calls after adding or
                                // renaming a type do not duplicate them.
                                vipTypesConentLayout.removeAllViews();

                                for (VIPCardBean bean : vipCardBeen) {
                                    final SingleCheckView smco = new SingleCheckView(RechargeActivity.this);
                                    smco.getTitleTextView().setText(bean.getVipname());
                                    smco.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_M));

                                    // Tapping a row's title opens the rename dialog for that type;
                                    // only tapping its checkbox selects it.
                                    smco.getTitleTextView().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            editViptypesDialog(bean);
                                        }
                                    });
                                    smco.getCheckBoxEx().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Gives radio-button behaviour by hand: it unchecks
                                            // every SingleCheckView row, checks the tapped one and
                                            // records its type and name, so the last tap wins.
                                            int childCount = vipTypesConentLayout.getChildCount();
                                            for (int i = 0; i < childCount; i++) {
                                                View childAt = vipTypesConentLayout.getChildAt(i);
                                                if (childAt instanceof SingleCheckView) {
                                                    ((SingleCheckView) childAt).getCheckBoxEx().setChecked(false);
                                                }
                                            }
                                            smco.getCheckBoxEx().setChecked(true);
                                            mViptype = bean.getViptype();
                                            mVipTypeName = bean.getVipname();
                                        }
                                    });
                                    LinearLayout.LayoutParams linearParams =
                                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                    // Each row gets a 5-unit top margin and fills the width.
                                    linearParams.setMargins(0, CustomViewUtil.computeDimension(getApplicationContext(), 5), 0, 0);
                                    vipTypesConentLayout.addView(smco, linearParams);
                                }
                            }
                        });
                        addHttpHandler(cardsGenerated);
                    }
                });
        // Both queries are registered through addHttpHandler, as every request in this class is.
        addHttpHandler(handler);

    }

    /**
     * The commission row opens the commission screen for this order's card item. The result comes
     * back through CARDS_COMMISSION_REQUESTCODE.
     */
    private void setCommissionView() {
        mCommissionView = (TextView) mView.findViewById(R.id.commission_view);
        mCommissionView.getPaint().setAntiAlias(true);
        mCommissionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDiscountView.setError(null);
                mMoneyText.setError(null);
                // Commission is priced on the discounted total, so a recharge amount must be
                // entered first. mTotal stays 0 for a new order until the amount dialog sets it.
                if (mTotal > 0) {
                    SaleCommissionIntentBean bean = new SaleCommissionIntentBean();
                    // The id and name come from mVenditionBean, which selectVOCardItem fills for
                    // new orders. The price is mTotal, for example 170.0 for 200 at discount 8.5.
                    bean.setId(mVenditionBean.getCtid());
                    bean.setPrice(String.valueOf(mTotal));
                    bean.setName(mVenditionBean.getCtname());
                    // After commission has been set once, the saved scheme ids are passed back so
                    // the screen can show them. Before that it receives null and starts empty.
                    if (isQueryCardsGenerated) {
                        NavigateUtil.startCommissionSetActivity(RechargeActivity.this, isQueryCardsGenerated, false, cardsCommissionId, null, bean, mSid, null, mSalerMemberBean, CARDS_COMMISSION_REQUESTCODE);
                    } else {
                        NavigateUtil.startCommissionSetActivity(RechargeActivity.this, isQueryCardsGenerated, false, null, null, bean, mSid, null, mSalerMemberBean, CARDS_COMMISSION_REQUESTCODE);
                    }
                } else {
                    showToast(ResourceUtil.getStringById(R.string.please_input_recharge_money), false);
                }
            }
        });

        // For an edited order with a stored commission scale, the scale is shown as a percentage
        // of scale / 100, so "15" is passed as 0.15. Commission is then marked as already set, so
        // later amount or discount edits warn the user.
        if (isModify && !TextUtils.isEmpty(mVenditionBean.getCommisionscale())) {
            float commision = Float.valueOf(mVenditionBean.getCommisionscale());
            mCommissionView.setText(NumberUtil.getPercent(commision / 100));
            mCommissionView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            isQueryCardsGenerated = true;
            isModifyCommission = true;
        }
    }

    /**
     * Shows the amount payable at the bottom: "0" for a new order, or the stored total when
     * editing. An empty stored total is written back into the bean as "0" before it is displayed.
     */
    private void setTotalView() {
        mBottomTotalView = (TextView) mView.findViewById(R.id.total_bottom);
        String total = "0";
        if (!isModify){
            total = "0";
        }else {
            if (TextUtils.isEmpty(mVenditionAccountBean.getTotal())){
                mVenditionAccountBean.setTotal("0");
            }
            total = mVenditionAccountBean.getTotal();
        }
        mBottomTotalView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(total)));
    }

    /**
     * The document maker is always the logged-in member. The view stays blank when there is no
     * member bean.
     */
    private void setDoucumentMarkView() {
        mDoucumentView = (TextView) mView.findViewById(R.id.document_maker);
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        if (memberBean != null) {
            mDoucumentView.setText(memberBean.getName());
        }
    }

    /**
     * Both the seller's text and the seller's image open the member picker for the current store,
     * and the result comes back under CHOICE_SALER.
     */
    private void setSalerView() {
        mMarketerTvView = (TextView) mView.findViewById(R.id.saler_tv);
        mMarketerIv = (ImageView) mView.findViewById(R.id.saler_img);

        mMarketerTvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startSingleChoiceMember(RechargeActivity.this, CHOICE_SALER, mSid, null);
            }
        });
        mMarketerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startSingleChoiceMember(RechargeActivity.this, CHOICE_SALER, mSid, null);
            }
        });

        // Shows the stored seller when editing. initData runs later, and when a member is logged
        // in it replaces this text and mSalerMemberBean with that member.
        if (isModify && !TextUtils.isEmpty(mVenditionAccountBean.getSname())) {
            ViewUtil.hide(mMarketerIv);
            ViewUtil.show(mMarketerTvView);
            mMarketerTvView.setError(null);
            mMarketerTvView.setText(mVenditionAccountBean.getSname());
        }

    }


    /**
     * Opens the customer picker for the store so an introducer can be chosen; the result comes
     * back under CHOICE_INTRODUCT.
     */
    private void setIntroductName() {
        mIntroductTvName = (TextView) mView.findViewById(R.id.introduction_name_tv);
        mIntroductTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startSingleChoiceCustomer(RechargeActivity.this, CHOICE_INTRODUCT, mSid);
            }
        });
        if (isModify && !TextUtils.isEmpty(mVenditionAccountBean.getIname())) {
            mIntroductTvName.setText(mVenditionAccountBean.getIname());
        }

    }


    /**
     * Only looks up the approval views. The auditor's name is filled in by qureyApprove or by an
     * APPROVAL_CHOOSE result.
     */
    private void setApprovaerView() {
        mApprovaerAuditPersonView = (TextView) mView.findViewById(R.id.approver_audit_person);

        mApprovaerView = (TextView) mView.findViewById(R.id.approver_tv);
        mApprovaerView.setText(R.string.order_approval);

    }


    /**
     * Tapping the name opens the customer's detail screen by username. In edit mode the name is
     * built as HTML: the display name, or the username when the name is empty, then "(level)" when
     * a level is stored, then a recharge-order label in orange.
     */
    private void setCustomerView() {
        mNameView = (TextView) mView.findViewById(R.id.aoc_customer_name);
        mNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startCustomerDetailActivity(RechargeActivity.this, mCustomerBean.getUsername());
            }
        });
        mBalanceView = (TextView) mView.findViewById(R.id.aoc_customer_balance);
        // initData runs after this and, because edit mode always builds a customer, sets mNameView
        // again as plain text from mCustomerBean.
        if (isModify) {
            if (!TextUtils.isEmpty(mVenditionAccountBean.getConsumerLevel())) {
                if (!TextUtils.isEmpty(mVenditionAccountBean.getConsumername())) {
                    String content = mVenditionAccountBean.getConsumername() + "(" + mVenditionAccountBean.getConsumerLevel() + ")"
                            + "<font color='" + Color.parseColor("#f36d2e") + "'>"
                            + ResourceUtil.getStringById(R.string.recharge_order) + "</font>";
                    mNameView.setText(Html.fromHtml(content));

                } else {
                    String content = mVenditionAccountBean.getConsumer() + "(" + mVenditionAccountBean.getConsumerLevel() + ")"
                            + "<font color='" + Color.parseColor("#f36d2e") + "'>"
                            + ResourceUtil.getStringById(R.string.recharge_order) + "</font>";
                    mNameView.setText(Html.fromHtml(content));
                }
            } else {
                if (!TextUtils.isEmpty(mVenditionAccountBean.getConsumername())) {
                    String content = mVenditionAccountBean.getConsumername() + "<font color='" + Color.parseColor("#f36d2e") + "'>"
                            + ResourceUtil.getStringById(R.string.recharge_order) + "</font>";
                    mNameView.setText(Html.fromHtml(content));
                } else {
                    String content = mVenditionAccountBean.getConsumer() + "<font color='" + Color.parseColor("#f36d2e") + "'>"
                            + ResourceUtil.getStringById(R.string.recharge_order) + "</font>";
                    mNameView.setText(Html.fromHtml(content));
                }
            }
            if (!TextUtils.isEmpty(mCustomerBean.getRemainder())) {
                ViewUtil.show(mBalanceView);
                mBalanceView.setText(ResourceUtil.getStringById(R.string.card_balance_s, NumberUtil.numBerUnit(mCustomerBean.getRemainder())));
            } else {
                ViewUtil.hide(mBalanceView);
            }
        }
    }

    /**
     * The recharge amount, the gift money and the gift points share editTextDialog, using type
     * codes 0, 1 and 2; the discount row uses 3.
     */
    private void setAmountView() {
        mMoneyText = (TextView) mView.findViewById(R.id.aoc_money_edittext);
        //充值金额
        mMoneyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextDialog(0);
            }
        });
    }


    private void setGiveMoney() {
        mGiveMoneyText = (TextView) mView.findViewById(R.id.give_money_edittext);
        mGiveMoneyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextDialog(1);
            }
        });

    }

    private void setGiveCoin() {
        mGiveCoinText = (TextView) mView.findViewById(R.id.give_coin_edittext);
        mGiveCoinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextDialog(2);
            }
        });
    }

    /**
     * Rename dialog for a VIP card type. It starts with the current name, with the cursor at the
     * end, and cannot be dismissed by back or an outside tap, only by its buttons.
     */
    private void editViptypesDialog(final VIPCardBean bean) {
        final Dialog dialog = new Dialog(RechargeActivity.this, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        dialog.setCancelable(false);
        int mSreenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mSreenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        layout.setLayoutParams(params);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        TextView right = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);
        TextView left = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
        final EditText et = (EditText) dialog.findViewById(R.id.grn_change_dialog_et);
        et.setInputType(InputType.TYPE_CLASS_TEXT);
        et.setText(bean.getVipname());
        et.setSelection(bean.getVipname().length());
        View title = dialog.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty name is written into the bean and sent as an update, and the VIP
                // section reloads on success. An empty name just closes the dialog. The dialog
                // closes at once in both cases, without waiting for the server.
                String viptype = et.getText().toString();
                if (!TextUtils.isEmpty(viptype)) {
                    bean.setVipname(viptype);
                    IInOutStockImpl.getInstance(RechargeActivity.this).UpdateVipType(bean, true, new IInOutStockImpl.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean result) {
                            if (result) {
                                setVipTypesView();
                            }
                        }
                    });
                }
                dialog.dismiss();
            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(RechargeActivity.this, et);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard is raised 300 ms after the dialog appears.
                et.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(RechargeActivity.this, et);
                    }
                }, 300);
            }
        });
        dialog.show();

    }

    /**
     * Shared numeric dialog for the recharge amount (type 0), gift money (1), gift points (2) and
     * discount (3). Discount input gets the NumberTextWatcher built with the extra argument 1, and
     * the other types get the default watcher.
     */
    private void editTextDialog(final int type) {
        final Dialog dialog = new Dialog(RechargeActivity.this, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        dialog.setCancelable(false);
        int mSreenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mSreenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        layout.setLayoutParams(params);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        TextView right = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);
        TextView left = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
        final EditText et = (EditText) dialog.findViewById(R.id.grn_change_dialog_et);
        if (type == 3) {
            et.addTextChangedListener(new NumberTextWatcher(et, 1));
        } else {
            et.addTextChangedListener(new NumberTextWatcher(et));
        }
        View title = dialog.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = et.getText().toString();
                // Text with a dangling point, such as ".5" or "12.", shows an error and keeps the
                // dialog open so it can be corrected.
                if (text.startsWith(".") || text.endsWith(".")) {
                    showToast(R.string.input_error, false);
                    return;
                }
                // Empty input and the exact text "0" close the dialog and leave every value
                // unchanged.
                if (!TextUtils.isEmpty(text)) {
                    if (!"0".equals(text)) {
                        if (type == 0) {
                            mAmount = Float.valueOf(text);
                            mMoneyText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(text)));
                            mMoneyText.setError(null);
                            // Recomputes the payable total from the new amount and rounds it to
                            // cents. For example, 99.99 at discount 8.5 gives 99.99 * 0.85 =
                            // 84.9915, then 8499.15, rounded to 8499, which is 84.99.
                            mTotal = mAmount * (mDiscount / 10);
                            mTotal = Math.round(mTotal * 100) / 100f;
                            mBottomTotalView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(mTotal)));
                            // When commission was already set with real amounts, it was priced on
                            // the old total, so the user is told to set it again and
                            // isModifyCommission is cleared.
                            if (isQueryCardsGenerated && !isNoCommonsion) {
                                showToast(ResourceUtil.getStringById(R.string.set_commission_amount_hint), false);
                                isModifyCommission = false;
                            }
                        } else if (type == 1) {
                            mGiveMoney = text;
                            mGiveMoneyText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(text)));
                        } else if (type == 2) {
                            mGiveCoin = text;
                            mGiveCoinText.setText(NumberUtil.numBerUnit(text) + ResourceUtil.getStringById(R.string.number_unit));
                        } else if (type == 3) {
                            // Values outside (0, 10] fall back to 10, full price. For example, 12
                            // becomes 10 while 7.5 is kept. The label still shows the typed text.
                            if (Float.valueOf(text) > 10 || Float.valueOf(text) <= 0) {
                                mDiscount = 10;
                            } else {
                                mDiscount = Float.valueOf(text);
                            }
                            mDiscountView.setText(ResourceUtil.getStringById(R.string.discount_unit, NumberUtil.numBerUnit(text)));
                            // Same total formula as for the amount. The cash and arrears amounts
                            // chosen earlier are not recomputed; isCheck rejects submission until
                            // they add up to the new total again.
                            mTotal = mAmount * (mDiscount / 10);
                            mTotal = Math.round(mTotal * 100) / 100f;
                            mBottomTotalView.setText(Html.fromHtml(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(mTotal))));
                            if (isQueryCardsGenerated && !isNoCommonsion) {
                                showToast(ResourceUtil.getStringById(R.string.set_commission_discount_hint), false);
                                isModifyCommission = false;
                            }
                        }
                    }
                }
                dialog.dismiss();
            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(RechargeActivity.this, et);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                et.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(RechargeActivity.this, et);
                    }
                }, 300);
            }
        });
        dialog.show();

    }

    /**
     * In edit mode the stored customer type and level are shown. setCustomerLevel may later
     * replace them with names looked up by level id.
     */
    private void setCustomerTypeView() {
        mCustomerType = (TextView) mView.findViewById(R.id.customer_type);
        if (isModify && !TextUtils.isEmpty(mVenditionAccountBean.getConsumerType())) {
            mCustomerType.setText(mVenditionAccountBean.getConsumerType());
        }
    }

    private void setCustomerLevelView() {
        mCustomerLevel = (TextView) mView.findViewById(R.id.customer_level);
        if (isModify && !TextUtils.isEmpty(mVenditionAccountBean.getConsumerLevel())) {
            mCustomerLevel.setText(mVenditionAccountBean.getConsumerLevel());
        }
    }

    /**
     * The discount row and its divider are hidden when AuthorityManager returns no authority bean
     * for id 311. mDiscount then stays at its default of 10, or at the stored discount when
     * editing.
     */
    private void setDiscountView() {
        mDiscountView = (TextView) mView.findViewById(R.id.aoc_discount);
        LinearLayout discountLayout = (LinearLayout) mView.findViewById(R.id.rebate_layout);
        View discountLine = mView.findViewById(R.id.discount_line);
        if (AuthorityManager.getInstance().getMyAuthorityBean(311) == null) {
            ViewUtil.hide(discountLayout);
            ViewUtil.hide(discountLine);
        }
        mDiscountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextDialog(3);
            }
        });
    }

    /**
     * The beautician and adviser rows are found through the activity, but their text views through
     * mView. initData fills them from the customer or hides both the row and its divider when no
     * name is known.
     */
    private void setBeauticianView() {
        mBeauticianLayout = (LinearLayout) findViewById(R.id.beatution_layout);
        mBeauticianLine = findViewById(R.id.beatution_line);
        mBeauticianText = (TextView) mView.findViewById(R.id.aoc_beautician_edittext);
    }

    private void setAdviserView() {
        mConsultantLayout = (LinearLayout) findViewById(R.id.consultant_layout);
        mConsultantLine = findViewById(R.id.consultant_line);
        mConsultantText = (TextView) mView.findViewById(R.id.aoc_consultant_edittext);
    }

    /**
     * The remark has a text field and a voice view. In edit mode the voice view is set up with the
     * stored path, because initModifyData sets voicePath before initView runs.
     */
    private void setRemarkView() {
        mNoteView = (EditText) mView.findViewById(R.id.aoc_note_textview);
        mNoteVoiceView = (PlayVoiceView) mView.findViewById(R.id.aoc_note_voice);
        mNoteVoiceView.init(this, voicePath);

        mNoteVoiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping plays the remark when one exists. Otherwise it records a new one, which
                // needs a chosen customer because the recording is filed under the customer's
                // username.
                if (!TextUtils.isEmpty(voicePath)) {
                    mNoteVoiceView.play();
                } else {
                    if (mCustomerBean == null) {
                        showToast(ResourceUtil.getStringById(R.string.please_select_customer), false);
                    } else {
                        RecordVoiceUtil.StartRecord(RechargeActivity.this, mCustomerBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                            @Override
                            public void getServerPath(String serverPath) {
                                // Keeps the uploaded server path and rebinds the view so the next
                                // tap plays it.
                                voicePath = serverPath;
                                mNoteVoiceView.init(RechargeActivity.this, voicePath);
                            }
                        });

                    }
                }
            }
        });
        if (isModify && !TextUtils.isEmpty(mVenditionAccountBean.getRemark())) {
            mNoteView.setText(mVenditionAccountBean.getRemark());
        }
        // A long press opens the replace/delete menu for the recorded remark.
        mNoteVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View v) {
                showPopUpMenu(v, true);
            }
        });
    }

    /**
     * Long-press menu for the remark voice. The string resource ids double as menu item ids, so
     * the selection handler compares the item id against those same ids.
     */
    protected void showPopUpMenu(View v, final boolean isVoice) {
        PopupMenu mPopupMenu = new PopupMenu(this);
        mPopupMenu.setView(v);
        mPopupMenu
                .setPopupMenuListener(new PopupMenu.PopupMenuListener() {
                    @Override
                    public void registerMenu(Menu m) {
                        super.registerMenu(m);
                        m.add(1, R.string.replace, 1,
                                R.string.replace);
                        m.add(2, R.string.delete, 2,
                                R.string.delete);
                    }

                    @Override
                    public boolean onMenuItemSelected(
                            MenuItem menuItem, MenuItem menuItemOrigin) {
                        final int itemId = menuItem.getItemId();

                        // Replace records again for the current customer. Like the first
                        // recording, it shows a toast instead when no customer is chosen.
                        if (itemId == R.string.replace) {
                            if (isVoice) {
                                if (mCustomerBean == null) {
                                    showToast(ResourceUtil.getStringById(R.string.please_select_customer), false);
                                } else {
                                    RecordVoiceUtil.StartRecord(RechargeActivity.this, mCustomerBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                                        @Override
                                        public void getServerPath(String serverPath) {
                                            voicePath = serverPath;
                                            mNoteVoiceView.init(RechargeActivity.this, voicePath);
                                        }
                                    });
                                }
                            }
                        } else if (itemId == R.string.delete) {
                            if (isVoice) {
                                // Delete empties the path, resets the view and installs a click
                                // handler that works like the one in setRemarkView, so the next
                                // tap records instead of playing.
                                voicePath = "";
                                mNoteVoiceView.init(RechargeActivity.this, null);
                                mNoteVoiceView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!TextUtils.isEmpty(voicePath)) {
                                            mNoteVoiceView.play();
                                        } else {
                                            if (mCustomerBean == null) {
                                                showToast(ResourceUtil.getStringById(R.string.please_select_customer), false);
                                            } else {
                                                RecordVoiceUtil.StartRecord(RechargeActivity.this, mCustomerBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                                                    @Override
                                                    public void getServerPath(String serverPath) {
                                                        voicePath = serverPath;
                                                        mNoteVoiceView.init(RechargeActivity.this, voicePath);
                                                    }
                                                });

                                            }
                                        }
                                    }
                                });
                            }
                        }
                        // Every selection is reported as handled, even when isVoice is false and
                        // nothing is done.
                        return true;
                    }
                });
        mPopupMenu.setOrangeTheme(false);
        mPopupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
        mPopupMenu.showAsDialogNoTitle();
    }

    /**
     * Permission callbacks for request code 3: a grant is forwarded to RecordVoiceUtil, and a
     * denial shows the base activity's permission dialog with a hint built from the given label.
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
     * The order number field is set to scroll as a marquee when the view is a
     * MarqueeControllableTextView.
     */
    private void setOrderView() {
        mOrderNumberView = (TextView) mView.findViewById(R.id.order_number);
        if (mOrderNumberView instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) mOrderNumberView).setControllable(true);
        }

        // New orders show a freshly generated "VO" number, and edited orders show their stored
        // number. setVenditionAccountBean generates a new number at submission in both cases, so
        // the saved number can differ from the one shown here.
        if (!isModify) {
            Date now = new Date();

            sellcode = ID_TITLE + ID_ACCOUNT_EX_SDF.format(now) + ID_ACCOUNT_PX_SDF.format(now);
        }
        mOrderNumberView.setText(sellcode);

    }

    /**
     * Sets up four payment options: cash, arrears, free and moving an old order. The card-payment
     * option is hidden. Free and old-order each clear the other three and zero both amounts. Cash
     * and arrears together can split the total between them.
     */
    private void setPayType() {
        mPayTypeLinearLayout = (LinearLayout) mView.findViewById(R.id.pay_way_lauout);
        carshPay = (SingleCheckView) findViewById(R.id.carsh_pay);
        carshPay.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        arrearPay = (SingleCheckView) findViewById(R.id.charge_pay);
        arrearPay.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        final SingleCheckView freePay = (SingleCheckView) findViewById(R.id.free_pay);
        freePay.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        SingleCheckView payCard = (SingleCheckView) findViewById(R.id.pay_card);
        payCard.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        final SingleCheckView move = (SingleCheckView) findViewById(R.id.move);
        move.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        ViewUtil.hide(payCard);

        carshPay.getTitleTextView().setText(R.string.carsh);
        arrearPay.getTitleTextView().setText(R.string.arrears);
        freePay.getTitleTextView().setText(R.string.free_single);
        move.getTitleTextView().setText(R.string.old_order_move);

        carshPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freePay.getCheckBoxEx().setChecked(false);
                freePay.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));

                move.getCheckBoxEx().setChecked(false);
                move.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));

                // payType becomes the cash label on every tap, even when the tap unchecks cash.
                payType = ResourceUtil.getStringById(R.string.carsh);
                // Tapping cash when it is already checked unchecks it and zeroes the cash amount.
                // If arrears is still checked, arrears takes the whole total, so with mTotal 170
                // arrears becomes "170.0".
                if (carshPay.getCheckBoxEx().isChecked()) {
                    carshPay.getCheckBoxEx().setChecked(false);
                    carshPay.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                    carshPay.getTitleTextView().setText(ResourceUtil.getStringById(R.string.carsh));
                    carsh = "0";
                    if (arrearPay.getCheckBoxEx().isChecked()) {
                        arrearPay.getTitleTextView().setText(ResourceUtil.getStringById(R.string.arrears_money, NumberUtil.numBerUnit(mTotal)));
                        arrear = String.valueOf(mTotal);
                    }
                } else {
                    // Checking cash assigns the whole total to cash and clears arrears. For
                    // example, mTotal 170 gives carsh "170.0" and arrear "0".
                    carshPay.getCheckBoxEx().setChecked(true);
                    carshPay.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                    carshPay.getTitleTextView().setText(ResourceUtil.getStringById(R.string.carsh_money, NumberUtil.numBerUnit(mTotal)));

                    arrearPay.getCheckBoxEx().setChecked(false);
                    arrearPay.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                    arrearPay.getTitleTextView().setText(ResourceUtil.getStringById(R.string.arrears));

                    carsh = String.valueOf(mTotal);
                    arrear = "0";
                }
            }
        });

        arrearPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                freePay.getCheckBoxEx().setChecked(false);
                freePay.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));

                move.getCheckBoxEx().setChecked(false);
                move.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));

                // Arrears asks for an amount, and the cash side receives the remainder. payType is
                // set as soon as the dialog opens, whether or not an amount is confirmed.
                paytypeDialog(1);
                payType = ResourceUtil.getStringById(R.string.arrears);
            }
        });

        freePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                carshPay.getCheckBoxEx().setChecked(false);
                carshPay.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                carshPay.getTitleTextView().setText(ResourceUtil.getStringById(R.string.carsh));

                arrearPay.getCheckBoxEx().setChecked(false);
                arrearPay.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                arrearPay.getTitleTextView().setText(ResourceUtil.getStringById(R.string.arrears));

                freePay.getCheckBoxEx().setChecked(true);
                freePay.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));

                move.getCheckBoxEx().setChecked(false);
                move.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));

                payType = ResourceUtil.getStringById(R.string.free_single);
                // A free order records no cash and no arrears.
                carsh = "0";
                arrear = "0";
            }
        });

        move.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                carshPay.getCheckBoxEx().setChecked(false);
                carshPay.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                carshPay.getTitleTextView().setText(ResourceUtil.getStringById(R.string.carsh));

                arrearPay.getCheckBoxEx().setChecked(false);
                arrearPay.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                arrearPay.getTitleTextView().setText(ResourceUtil.getStringById(R.string.arrears));

                freePay.getCheckBoxEx().setChecked(false);
                freePay.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));

                move.getCheckBoxEx().setChecked(true);
                move.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));

                payType = ResourceUtil.getStringById(R.string.old_order_move);
                carsh = "0";
                arrear = "0";
            }
        });
    }

    /**
     * Amount dialog for one side of a cash/arrears split; index 0 means cash and index 1 means
     * arrears. The confirmed amount goes to that side and mTotal minus the amount goes to the
     * other side.
     */
    private void paytypeDialog(final int index) {
        final Dialog dialog = new Dialog(RechargeActivity.this, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
        int mSreenWidth = CustomViewUtil.getScreenWidth(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mSreenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        layout.setLayoutParams(params);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.setCancelable(false);
        TextView right = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);
        TextView left = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
        final EditText et = (EditText) dialog.findViewById(R.id.grn_change_dialog_et);
        View title = dialog.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = et.getText().toString();
                // Text with a dangling point, such as ".5" or "12.", shows an error and keeps the
                // dialog open.
                if (text.startsWith(".") || text.endsWith(".")) {
                    showToast(R.string.input_error, false);
                    return;
                }
                // Empty input or the exact text "0" closes the dialog and changes nothing. An
                // amount above mTotal shows an error and keeps the dialog open.
                if (!TextUtils.isEmpty(text) && !"0".equals(text)) {
                    if (Float.valueOf(text) > mTotal) {
                        showToast(ResourceUtil.getStringById(R.string.input_err_beyong_total), false);
                        return;
                    } else {
                        if (index == 0) {
                            carshPay.getTitleTextView().setText(ResourceUtil.getStringById(R.string.carsh_money, NumberUtil.numBerUnit(text)));
                            carshPay.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                            carshPay.getCheckBoxEx().setChecked(true);
                            carsh = text;
                            // The rest of the total goes to arrears. For example, mTotal 170 with
                            // cash 120 leaves arrears of "50.0". If nothing is left, arrears is
                            // unchecked and set to "0".
                            float reset = mTotal - Float.valueOf(text);
                            if (0 == reset || reset <= 0) {
                                arrearPay.getTitleTextView().setText(ResourceUtil.getStringById(R.string.arrears));
                                arrearPay.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                arrearPay.getCheckBoxEx().setChecked(false);
                                arrear = String.valueOf(0);
                            } else {
                                arrearPay.getTitleTextView().setText(ResourceUtil.getStringById(R.string.arrears_money, NumberUtil.numBerUnit(reset)));
                                arrearPay.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                                arrearPay.getCheckBoxEx().setChecked(true);
                                arrear = String.valueOf(reset);
                            }
                        } else if (index == 1) {
                            arrearPay.getTitleTextView().setText(ResourceUtil.getStringById(R.string.arrears_money, NumberUtil.numBerUnit(text)));
                            arrearPay.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                            arrearPay.getCheckBoxEx().setChecked(true);
                            arrear = text;
                            // The rest goes to cash. For example, mTotal 170 with arrears 50 sets
                            // cash to "120.0" and checks it; arrears of 170 leaves 0, so cash is
                            // unchecked and set to "0".
                            float reset = mTotal - Float.valueOf(text);
                            if (0 == reset || reset <= 0) {
                                carshPay.getTitleTextView().setText(ResourceUtil.getStringById(R.string.carsh));
                                carshPay.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                carshPay.getCheckBoxEx().setChecked(false);
                                carsh = String.valueOf(0);
                            } else {
                                carshPay.getTitleTextView().setText(ResourceUtil.getStringById(R.string.carsh_money, NumberUtil.numBerUnit(reset)));
                                carshPay.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                                carshPay.getCheckBoxEx().setChecked(true);
                                carsh = String.valueOf(reset);
                            }
                        }
                    }
                }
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
                et.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(RechargeActivity.this, et);
                    }
                }, 300);
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(RechargeActivity.this, et);
            }
        });
        dialog.show();

    }

    /**
     * Reads the intent. When a "venditionaccountbean" extra is present the screen edits that order
     * and rebuilds the customer, store, seller and line item from its fields. Otherwise it starts
     * an empty account and takes the customer and store from their own extras.
     */
    private void initModifyData() {
        Intent intent = getIntent();

        mMessageBean = ((MessageBean) intent.getSerializableExtra("message_bean"));

        mVenditionAccountBean = (VenditionAccountBean) intent.getSerializableExtra("venditionaccountbean");
        if (mVenditionAccountBean != null) {
            isModify = true;
            mSid = mVenditionAccountBean.getSid();
            sellcode = mVenditionAccountBean.getSellcode();
            mStoreName = mVenditionAccountBean.getStorename();
            voicePath = mVenditionAccountBean.getRemarkvoice();
            //折扣
            if (TextUtils.isEmpty(mVenditionAccountBean.getShowrebate())) {
                mVenditionAccountBean.setShowrebate("10");
            }
            mDiscount = Float.valueOf(mVenditionAccountBean.getShowrebate());
            //充值金额
            if (TextUtils.isEmpty(mVenditionAccountBean.getRcmoney())) {
                mVenditionAccountBean.setRcmoney("0");
            }
            mAmount = Float.valueOf(mVenditionAccountBean.getRcmoney());
            mGiveMoney = mVenditionAccountBean.getGmoney();
            mGiveCoin = mVenditionAccountBean.getIntegral();

            payType = mVenditionAccountBean.getPaytype();

            // The customer is rebuilt from the order's own fields. Only the fields copied here are
            // filled in; initData and setVipTypesView later read its name, level, username and
            // sid.
            mCustomerBean = new CustomerBean();
            mCustomerBean.setCid(mVenditionAccountBean.getCid());
            mCustomerBean.setSid(mVenditionAccountBean.getSid());
            mCustomerBean.setName(mVenditionAccountBean.getConsumername());
            mCustomerBean.setUsername(mVenditionAccountBean.getConsumer());
            mCustomerBean.setLevelname(mVenditionAccountBean.getConsumerLevel());
            mCustomerBean.setBeautician(mVenditionAccountBean.getBeautician());
            mCustomerBean.setBeautyname(mVenditionAccountBean.getBeauticianName());
            mCustomerBean.setAdviser(mVenditionAccountBean.getAdviser());
            mCustomerBean.setAdvisername(mVenditionAccountBean.getAdviserName());

            mStoreBean = new StoreBean();
            mStoreBean.setCid(mVenditionAccountBean.getCid());
            mStoreBean.setSid(mVenditionAccountBean.getSid());
            mStoreBean.setName(mVenditionAccountBean.getStorename());

            mSalerMemberBean = new MemberBean();
            mSalerMemberBean.setName(mVenditionAccountBean.getSname());
            mSalerMemberBean.setUsername(mVenditionAccountBean.getSalesperson());

            // An edited order is expected to hold its recharge line as the first vendition. Its
            // cbsid becomes the commission id handed to the commission screen.
            mVenditionBean = mVenditionAccountBean.getVenditions().get(0);
            if (mVenditionBean != null) {
                cardsCommissionId = mVenditionBean.getCbsid();
            }
            if (!TextUtils.isEmpty(mVenditionAccountBean.getTotal())) {
                mTotal = Float.valueOf(mVenditionAccountBean.getTotal());
            } else {
                mTotal = 0;
            }


        } else {
            // New orders start from an empty account bean, which qureyApprove and
            // setVenditionAccountBean write into later.
            mVenditionAccountBean = new VenditionAccountBean();
            Bundle extras = intent.getExtras();
            mCustomerBean = (CustomerBean) intent.getSerializableExtra("CustomerBean");
            mStoreBean = ((StoreBean) intent.getSerializableExtra("store_bean"));
            if (mStoreBean != null) {
                mSid = mStoreBean.getSid();
                mStoreName = mStoreBean.getName();
            }
        }
    }


    /**
     * Shows the customer's name, balance, beautician and adviser, installs the bottom bar, finds a
     * store name if none is known, fetches the card item for a new order, and makes the logged-in
     * member the default seller.
     */
    private void initData() {

        if (mCustomerBean != null) {
            mNameView.setError(null);
            // The label is the name, or the username when the name is empty, with "(level)" added
            // when a level name exists; for example a name and level give "name(level)".
            if (!TextUtils.isEmpty(mCustomerBean.getLevelname())) {
                if (!TextUtils.isEmpty(mCustomerBean.getName())) {
                    mNameView.setText(mCustomerBean.getName() + "(" + mCustomerBean.getLevelname() + ")");
                } else {
                    mNameView.setText(mCustomerBean.getUsername() + "(" + mCustomerBean.getLevelname() + ")");
                }
            } else {
                if (!TextUtils.isEmpty(mCustomerBean.getName())) {
                    mNameView.setText(mCustomerBean.getName());
                } else {
                    mNameView.setText(mCustomerBean.getUsername());
                }
            }
            if (!TextUtils.isEmpty(mCustomerBean.getRemainder())) {
                ViewUtil.show(mBalanceView);
                mBalanceView.setText(ResourceUtil.getStringById(R.string.card_balance_s, NumberUtil.numBerUnit(mCustomerBean.getRemainder())));
            } else {
                ViewUtil.hide(mBalanceView);
            }
            if (!TextUtils.isEmpty(mCustomerBean.getBeautyname())) {
                mBeauticianText.setText(mCustomerBean.getBeautyname());
            } else {
                ViewUtil.hide(mBeauticianLayout);
                ViewUtil.hide(mBeauticianLine);
            }
            if (!TextUtils.isEmpty(mCustomerBean.getAdvisername())) {
                mConsultantText.setText(mCustomerBean.getAdvisername());
            } else {
                ViewUtil.hide(mConsultantLayout);
                ViewUtil.hide(mConsultantLine);
            }

            // Looks up the type and level names by the customer's level number. mSid is then
            // switched to the customer's store for the pickers and queries that follow.
            setCustomerLevel(mCustomerBean.getLevel());
            mSid = mCustomerBean.getSid();
            getCustomerInfo();
        } else {
            // Without a customer, an empty bean is put in place so that later reads of its fields
            // do not meet a null reference.
            mCustomerBean = new CustomerBean();
        }

        initBottomView();
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        // When neither the intent nor the stored order gave a store name, the first store returned
        // for the company and mSid supplies one. It is used at submission as storename.
        if (TextUtils.isEmpty(mStoreName)) {

            Cancelable handle = IInOutStockImpl.getInstance(this).selectStore(companyBean.getCid(), mSid, null, null, null, "1", false, new IInOutStockImpl.QueryStoresListener() {
                @Override
                public void getResult(List<StoreBean> result) {
                    if (result != null && result.size() > 0) {
                        mStoreName = result.get(0).getName();
                    }

                }
            });
            addHttpHandler(handle);
        }

        // Only a new order needs the card item lookup; an edited order already has its line item
        // from initModifyData.
        if (!isModify) {
            selectVOCardItem();
        }
        // The seller defaults to the logged-in member. When there is none, the picker image is
        // shown instead and a toast reports the missing seller.
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        if (memberBean != null) {
            ViewUtil.hide(mMarketerIv);
            ViewUtil.show(mMarketerTvView);
            mMarketerTvView.setError(null);
            mSalerMemberBean = memberBean;
            mMarketerTvView.setText(memberBean.getName());
        } else {
            ViewUtil.hide(mMarketerTvView);
            ViewUtil.show(mMarketerIv);
            showToast("销售人为空", false);
        }

    }

    /**
     * Picks the order's auditor. A logged-in member with rid "1" audits the order personally.
     * Otherwise the members of the store holding authority 308 are searched: the first with rid
     * "2" and a non-empty username is preferred, then the first with rid "1". An empty result
     * falls back to the company's responsible person. Each path rebuilds the bottom bar
     * afterwards.
     */
    private void qureyApprove() {
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        if ("1".equals(memberBean.getRid())) {
            mApprovaerAuditPersonView.setText(memberBean.getName());
            mVenditionAccountBean.setAuditperson(memberBean.getUsername());
            mRole = "0";
            initBottomView();
        } else {
            CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
            Cancelable cardsGenerated = IInOutStockImpl.getInstance(this).selectEnterpriseMemberByAid(companyBean.getCid(),mSid, String.valueOf(308), false, new IInOutStockImpl.IQueryMemberBeanLisenter() {
                @Override
                public void getResult(List<MemberBean> memberBeen) {
                    if (memberBeen != null && memberBeen.size() > 0) {
                        boolean isExit = false;
                        for (MemberBean memberbean : memberBeen) {
                            if (memberbean.getRid().equals("2")) {
                                final String name = memberbean.getName();
                                final String username = memberbean.getUsername();
                                // Candidates with rid "2" but no username are skipped, because the
                                // username is what gets stored as auditperson.
                                if (TextUtils.isEmpty(username)) {
                                    continue;
                                }
                                final String tempName;
                                if (TextUtils.isEmpty(name)) {
                                    tempName = username;
                                } else {
                                    tempName = name;
                                }
                                isExit = true;
                                mRole = "1";
                                mApprovaerAuditPersonView.setText(tempName);
                                Log.d("APPROVAL_CHOOSE", username);
                                mVenditionAccountBean.setAuditperson(username);
                                break;
                            }
                        }
                        if (!isExit) {
                            for (MemberBean bean : memberBeen) {
                                if (bean.getRid().equals("1")) {
                                    final String name = bean.getName();
                                    final String username = bean.getUsername();
                                    final String tempName;
                                    if (TextUtils.isEmpty(name)) {
                                        tempName = username;
                                    } else {
                                        tempName = name;
                                    }
                                    mRole = "0";
                                    mApprovaerAuditPersonView.setText(tempName);
                                    mVenditionAccountBean.setAuditperson(username);
                                    break;
                                }
                            }
                        }
                    } else {
                        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
                        if (companyBean != null) {
                            mVenditionAccountBean.setAuditperson(companyBean.getResponsible());
                            mApprovaerAuditPersonView.setText(companyBean.getResponsible());
                            mRole = "0";
                        }
                    }
                    initBottomView();
                }
            });
            addHttpHandler(cardsGenerated);
        }
    }


    /**
     * Gets the card item a recharge line is booked against and keeps the first result's id and
     * name as a fresh VenditionBean. A null or empty result shows a failure toast and closes the
     * screen, because the order cannot be built without this item.
     */
    private void selectVOCardItem() {
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        Cancelable cardItemCancelable = IInOutStockImpl.getInstance(this).selectVOCardItem(companyBean.getCid(), mSid, true, new IInOutStockImpl.ISelectCardItemByAnyListener() {

                    @Override
                    public void getResult(List<CardItemBean> result) {
                        if (result != null && !result.isEmpty()) {
                            mVenditionBean = new VenditionBean();
                            CardItemBean cardItemBean = result.get(0);
                            mVenditionBean.setCtid(cardItemBean.getCtid());
                            mVenditionBean.setCtname(cardItemBean.getName());

                        } else {
                            showToast(R.string.failure, false);
                            finish();
                        }
                    }
                }

        );
        addHttpHandler(cardItemCancelable);
    }

    /**
     * Inflates a new custom bottom bar on every call and installs it. The left button closes the
     * screen. The right button validates the form, fills the beans and submits, first recording
     * the customer's spoken confirmation when the bean has none.
     */
    private void initBottomView() {
        mBottomView = getLayoutInflater().inflate(R.layout.wc_sale_confirm_bottom_button_layout, null);
        mLeftView = (TextView) mBottomView.findViewById(R.id.bottom_left_btn);
        RelativeLayout layout = (RelativeLayout) mBottomView.findViewById(R.id.left_layout);
        TextView normalSend = (TextView) mBottomView.findViewById(R.id.nomal_send);
        normalSend.setVisibility(View.GONE);
        mLeftView.setText(ResourceUtil.getStringById(R.string.cancel));

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView mRightView = (TextView) mBottomView.findViewById(R.id.bottom_right_btn);
        RelativeLayout layout2 = (RelativeLayout) mBottomView.findViewById(R.id.right_layout);
        ViewUtil.setTextViewSize(this, mRightView, R.dimen.BASIC_FONT_SIZE_C);
        mRightView.setText("请客户语音确认");

        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCheck()) {
                    return;
                }

                setVenditionAccountBean();
                // The confirmation voice is recorded only once. After a failed insert the bean
                // keeps its confirmvoice, so the next press submits directly without recording
                // again.
                if (TextUtils.isEmpty(mVenditionAccountBean.getConfirmvoice())) {
                    float guessValue = 0;
                    float sum = 0;
                    String remainder = mCustomerBean.getRemainder();
                    if (!TextUtils.isEmpty(remainder)) {
                        // The hinted balance keeps the fractions. Remainder 10.7, recharge 100.5
                        // and gift 20.9 give 10.7, then 111.2, then 132.1.
                        guessValue += Float.valueOf(remainder);
                        sum = guessValue;
                    }
                    // rcmoney has just been set from mAmount by setVenditionAccountBean, so it
                    // always holds a parseable number.
                    sum += Float.valueOf(mVenditionAccountBean.getRcmoney());
                    if (!TextUtils.isEmpty(mVenditionAccountBean.getGmoney())) {
                        sum += Float.valueOf(mVenditionAccountBean.getGmoney());
                    }

                    // The hint text the customer reads while recording is built from the recharge
                    // amount, the gift money and the balance computed above.
                    String content = "我今天充值了" + NumberUtil.numBerUnit(mVenditionAccountBean.getRcmoney())
                            + "，赠送" + NumberUtil.numBerUnit(mVenditionAccountBean.getGmoney()) + ",充值后卡内余额为" + NumberUtil.numBerUnit(sum + "");
                    RecordVoiceUtil.StartRecordForHintText(RechargeActivity.this, mCustomerBean.getUsername(), content, new RecordDiallog.RecordLisenter() {
                        @Override
                        public void getResult(String serverPath, long recordLen) {
                            // Only a non-empty upload path leads to a submission; an empty path
                            // leaves the screen as it was.
                            if (!TextUtils.isEmpty(serverPath)) {
                                mVenditionAccountBean.setConfirmvoice(serverPath);
                                Cancelable insertVenditionAccount = IInOutStockImpl.getInstance(RechargeActivity.this).insertVenditionAccount(mVenditionAccountBean, true,
                                        new IInOutStockImpl.IOkOrFailureLisenter() {
                                            @Override
                                            public void getResult(boolean result) {
                                                if (result) {
                                                    showToast("成功", false);
                                                    // On success, the two event strings ask other
                                                    // screens to refresh their order and customer lists
                                                    // before this screen closes. On failure the screen
                                                    // stays open so the user can press again.
                                                    EventBus.getDefault().post("refresh_consumervedition_list");
                                                    EventBus.getDefault().post("refresh_customer_list");
                                                    finish();
                                                } else {
                                                    showToast("失败", false);
                                                }
                                            }
                                        });
                                addHttpHandler(insertVenditionAccount);
                            }
                        }
                    });

                } else {

                    Cancelable insertVenditionAccount = IInOutStockImpl.getInstance(RechargeActivity.this).insertVenditionAccount(mVenditionAccountBean, true,
                            new IInOutStockImpl.IOkOrFailureLisenter() {
                                @Override
                                public void getResult(boolean result) {
                                    if (result) {
                                        showToast("成功", false);
                                        EventBus.getDefault().post("refresh_consumervedition_list");
                                        EventBus.getDefault().post("refresh_customer_list");
                                        finish();
                                    } else {
                                        showToast("失败", false);
                                    }
                                }
                            });
                    addHttpHandler(insertVenditionAccount);
                }
            }
        });

        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(mBottomView);
        getBottomBar().show();

    }

    /**
     * Copies the form state into the account bean and its single line item. It assumes isCheck has
     * passed, so payType is non-empty and mSalerMemberBean is set. It also assumes mVenditionBean
     * is non-null, which selectVOCardItem or initModifyData provides.
     */
    private void setVenditionAccountBean() {

        // The order number is generated again on each submit attempt, with the "AC" prefix when a
        // new VIP card is being opened and "VO" otherwise.
        if (ViptypesLayout.getVisibility() == View.VISIBLE) {
            Date now =new Date();
            sellcode =ID_TITLE_AC+ID_ACCOUNT_EX_SDF.format(now) +ID_ACCOUNT_PX_SDF.format(now);
        }else {
            Date now =new Date();
            sellcode =ID_TITLE+ID_ACCOUNT_EX_SDF.format(now) +ID_ACCOUNT_PX_SDF.format(now);
        }

        mVenditionAccountBean.setSellcode(sellcode);
        mVenditionAccountBean.setSid(mSid);
        mVenditionAccountBean.setCid(companyBean.getCid());
        mVenditionAccountBean.setStorename(mStoreName);
        mVenditionAccountBean.setConsumername(mCustomerBean.getName());
        mVenditionAccountBean.setConsumer(mCustomerBean.getUsername());
        mVenditionAccountBean.setTotal(String.valueOf(mTotal));
        // The customer type and level are read from their text views, so they include any names
        // setCustomerLevel looked up.
        mVenditionAccountBean.setConsumerType(mCustomerType.getText().toString());
        mVenditionAccountBean.setConsumerLevel(mCustomerLevel.getText().toString());

        mVenditionAccountBean.setBeautician(mCustomerBean.getBeautician());
        mVenditionAccountBean.setAdviser(mCustomerBean.getAdviser());
        mVenditionAccountBean.setBeauticianName(mBeauticianText.getText().toString());
        mVenditionAccountBean.setAdviserName(mConsultantText.getText().toString());
        mVenditionAccountBean.setRemark(mNoteView.getText().toString());
        mVenditionAccountBean.setRemarkvoice(voicePath);
        mVenditionAccountBean.setPaytype(payType);

        mVenditionAccountBean.setSalesperson(mSalerMemberBean.getUsername());
        mVenditionAccountBean.setSname(mSalerMemberBean.getName());
        if(mIntoductMemberBean!=null){
            mVenditionAccountBean.setIntroducer(mIntoductMemberBean.getUsername());
            mVenditionAccountBean.setIname(mIntoductMemberBean.getName());
        }
        if(!TextUtils.isEmpty(String.valueOf(mDiscount))){
            mVenditionAccountBean.setShowrebate(String.valueOf(mDiscount));
            mVenditionBean.setShowrebate(String.valueOf(mDiscount));
        }else {
            mVenditionAccountBean.setShowrebate("10");
            mVenditionBean.setShowrebate("10");
        }
        mVenditionAccountBean.setShowrebate(String.valueOf(mDiscount));
        // rcmoney is the undiscounted amount and total is the discounted one. For example, 200 at
        // discount 8.5 saves rcmoney "200.0" and total "170.0".
        mVenditionAccountBean.setRcmoney(String.valueOf(mAmount));
        if(!TextUtils.isEmpty(mGiveMoney)){
            mVenditionAccountBean.setGmoney(mGiveMoney);
        }else {
            mVenditionAccountBean.setGmoney("0");
        }
        if (!TextUtils.isEmpty(mGiveCoin)) {
            mVenditionAccountBean.setIntegral(mGiveCoin);
        } else {
            mVenditionAccountBean.setIntegral("0");
        }
        mVenditionAccountBean.setClassName("VenditionAccount");
        // Every submitted order is saved with status "-1" and with the class names
        // "VenditionAccount" and "Vendition".
        mVenditionAccountBean.setStatus("-1");

        mVenditionAccountBean.setIsactivevip("0");
        // isactivevip is "1" only when the VIP picker is visible, meaning the customer had no card
        // and one of the store's types was chosen.
        if (ViptypesLayout.getVisibility() == View.VISIBLE) {
            mVenditionAccountBean.setIsactivevip("1");
        } else {
            mVenditionAccountBean.setIsactivevip("0");
        }
        mVenditionAccountBean.setViptype(mViptype);
        mVenditionAccountBean.setVipcardname(mVipTypeName);
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        if (memberBean != null) {
            mVenditionAccountBean.setOperator(memberBean.getUsername());
            mVenditionAccountBean.setOname(memberBean.getName());
        }
        // Recharge plus gift money; for example, 100 recharged with 20 gifted gives 120.
        float todayRebate = 0f;
        if (!TextUtils.isEmpty(mGiveMoney)){
            todayRebate = Float.valueOf(mAmount) + Float.valueOf(mGiveMoney);
        }else {
            todayRebate = Float.valueOf(mAmount);
        }

        // The line item is one unit, priced at the undiscounted amount with the discounted total.
        // Its name is a fixed label followed by the VIP type name.
        mVenditionBean.setTotal(StringUtil.getDecimalFormatString(mTotal));
        mVenditionBean.setUnitprice(String.valueOf(mAmount));
        mVenditionBean.setClassName("Vendition");
        mVenditionBean.setSellcode(sellcode);
        mVenditionBean.setSid(mSid);
        mVenditionBean.setAmount("1");
        mVenditionBean.setCtname("充值" + mVipTypeName);
        mVenditionBean.setPrice(String.valueOf(mAmount));
        mVenditionBean.setCid(companyBean.getCid());

        mVenditionAccountBean.setGrossprofit("0");
        // The venditions list is cleared before the line item is added, so pressing submit again
        // after a failure still sends exactly one item.
        mVenditionAccountBean.getVenditions().clear();
        mVenditionAccountBean.getVenditions().add(mVenditionBean);
        // The flag checks run in order, so a later match overrides an earlier one. Cash and
        // arrears store their amounts and clear both flags, free sets isfree "1", and moving an
        // old order sets isold "1".
        if (carshPay.getCheckBoxEx().isChecked()) {
            mVenditionAccountBean.setCash(String.valueOf(carsh));
            mVenditionAccountBean.setIsfree("0");
            mVenditionAccountBean.setIsold("0");
        }
        if (payType.equals(ResourceUtil.getStringById(R.string.free_single))) {
            mVenditionAccountBean.setIsfree("1");
            mVenditionAccountBean.setIsold("0");
        }
        if (arrearPay.getCheckBoxEx().isChecked()) {
            mVenditionAccountBean.setArrears(String.valueOf(arrear));
            mVenditionAccountBean.setIsfree("0");
            mVenditionAccountBean.setIsold("0");
        }
        if (payType.equals(ResourceUtil.getStringById(R.string.old_order_move))) {
            mVenditionAccountBean.setIsfree("0");
            mVenditionAccountBean.setIsold("1");
        }
    }


    /**
     * Validates the form in order and stops at the first failure with a toast. The checks cover
     * the customer, the VIP type when the picker is visible, the recharge amount label, the seller
     * and the payment type, then the cash-plus-arrears total.
     */
    protected boolean isCheck() {
        if (mCustomerBean == null) {
            showToast(R.string.please_select_customer, false);
            return false;
        }

        if (ViptypesLayout.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(mViptype)) {
                showToast("请选择一个会员卡", false);
                return false;
            }
        }

        // The amount label is filled only when a non-zero amount is confirmed in editTextDialog,
        // so an empty label means no recharge amount has been entered in this session.
        if (TextUtils.isEmpty(mMoneyText.getText().toString())) {
            showToast(ResourceUtil.getStringById(R.string.please_input_recharge_money), false);
            return false;
        }
        if (mSalerMemberBean == null) {
            showToast(ResourceUtil.getStringById(R.string.please_select_saleperson), false);
            return false;
        }
        if (TextUtils.isEmpty(payType)) {
            showToast(ResourceUtil.getStringById(R.string.please_choice_paytype), false);
            return false;
        }
        // The split is compared only when cash or arrears has been set, and then both must parse.
        // Their float sum must equal mTotal exactly: cash 120 plus arrears 50 passes against 170,
        // but fails after a discount change makes the total 153.
        if (!(TextUtils.isEmpty(carsh) && TextUtils.isEmpty(arrear))) {
            float reduce = Float.valueOf(carsh) + Float.valueOf(arrear);
            if (reduce != mTotal) {
                showToast(ResourceUtil.getStringById(R.string.reset_toal_please_choice_paytype), false);
                return false;
            }
        }

        return true;
    }


    /**
     * Handles picker results. Each branch acts only on RESULT_OK, so cancelling a picker leaves
     * the form unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOICE_CUSTOMER) {
            if (resultCode == Activity.RESULT_OK) {
                // A new customer reloads the VIP section, because card ownership differs between
                // customers. It also refreshes the name label, shows a balance of "0" when no
                // remainder is given, and looks up the type and level names again.
                CustomerBean bean = (CustomerBean) data.getSerializableExtra("CustomerBean");
                if (bean != null) {
                    mCustomerBean = bean;
                    setVipTypesView();
                    if (!TextUtils.isEmpty(mCustomerBean.getLevelname())) {
                        if (!TextUtils.isEmpty(mCustomerBean.getName())) {
                            mNameView.setText(mCustomerBean.getName() + "(" + mCustomerBean.getLevelname() + ")");
                        } else {
                            mNameView.setText(mCustomerBean.getUsername() + "(" + mCustomerBean.getLevelname() + ")");
                        }
                    } else {
                        if (!TextUtils.isEmpty(mCustomerBean.getName())) {
                            mNameView.setText(mCustomerBean.getName());
                        } else {
                            mNameView.setText(mCustomerBean.getUsername());
                        }
                    }
                    mNameView.setError(null);
                    if (TextUtils.isEmpty(mCustomerBean.getRemainder())) {
                        mBalanceView.setText(ResourceUtil.getStringById(R.string.card_balance_s, "0"));
                    } else {
                        mBalanceView.setText(ResourceUtil.getStringById(R.string.card_balance_s, NumberUtil.numBerUnit(mCustomerBean.getRemainder())));

                    }
                    mCustomerLevel.setText(mCustomerBean.getLevelname());
                    setCustomerLevel(mCustomerBean.getLevel());
                } else {
                    showToast(ResourceUtil.getStringById(R.string.please_select_customer), false);
                }
            }
        } else if (requestCode == CHOICE_SALER) {
            if (resultCode == Activity.RESULT_OK) {
                // The chosen member replaces the seller. A missing extra hides the seller name,
                // shows the picker image again and reports an empty seller.
                MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
                if (memberBean != null) {
                    ViewUtil.hide(mMarketerIv);
                    ViewUtil.show(mMarketerTvView);
                    mMarketerTvView.setError(null);
                    mSalerMemberBean = memberBean;
                    mMarketerTvView.setText(memberBean.getName());
                } else {
                    ViewUtil.hide(mMarketerTvView);
                    ViewUtil.show(mMarketerIv);
                    showToast("销售人为空", false);
                }

            }
        } else if (requestCode == CHOICE_INTRODUCT) {
            if (resultCode == Activity.RESULT_OK) {
                // The introducer is a customer, not a member. Only the name is shown here; the
                // username and name are saved in setVenditionAccountBean.
                CustomerBean beanExtra = (CustomerBean) data.getSerializableExtra("CustomerBean");
                if (beanExtra != null) {
                    mMarketerTvView.setError(null);
                    mIntoductMemberBean = beanExtra;
                    mIntroductTvName.setText(beanExtra.getName());
                } else {
                    showToast("介绍人为空", false);
                }

            }
        } else if (requestCode == CARDS_COMMISSION_REQUESTCODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Totals the schemes that belong to this order's card item and have the
                // sales-commission type label. Their commission and scale are summed, and people
                // are counted by non-empty username. The cbsid of every returned scheme is joined
                // with commas for the next visit to the commission screen.
                List<CommissionSchemeBean> beanList = (List<CommissionSchemeBean>) data.getSerializableExtra("multi_commission_bean");
                isModifyCommission = data.getBooleanExtra("is_modify_commision", false);
                StringBuilder builder = new StringBuilder();
                int index = 0;
                Set<String> mSubNameSet = new HashSet<String>();
                int count = 0;
                float commision = 0f;
                float commisionScale = 0f;
                if (beanList != null && beanList.size() > 0) {

                    for (CommissionSchemeBean schemeBean : beanList) {
                        if (schemeBean.getCtid().equals(mVenditionBean.getCtid()) && schemeBean.getCstype().equals(ResourceUtil.getStringById(R.string.sales_commission))) {
                            commision += Float.valueOf(schemeBean.getCommision());
                            commisionScale += Float.valueOf(schemeBean.getCommisionscale());
                            if (!TextUtils.isEmpty(schemeBean.getUsername())) {
                                count++;
                            }
                            // When several schemes match, the cbsid of the last one stays on the
                            // line item.
                            mVenditionBean.setCbsid(schemeBean.getCbsid());
                        }

                        if (index == 0) {
                            index++;
                        } else {
                            builder.append(",");
                        }
                        builder.append(schemeBean.getCbsid());
                        mSubNameSet.add(schemeBean.getCtid());
                    }
                    // With people assigned and non-zero totals, the row shows the count, the
                    // amount and scale / 100 as a percentage. For example, commissions of 10 and 5
                    // with scales 5 and 2.5 show 2 people, 15 and 0.075. People with zero totals
                    // show a no-commission label and set isNoCommonsion. No people shows the add
                    // prompt.
                    if (count > 0) {
                        if (commision != 0 || commisionScale != 0) {
                            mVenditionBean.setCommision(StringUtil.getDecimalFormatString(commision));
                            mVenditionBean.setCommisionscale(StringUtil.getDecimalFormatString(commisionScale));
                            mVenditionBean.setCommissionPersons(String.valueOf(count));
                            mCommissionView.setText(ResourceUtil.getStringById(R.string.people_util, String.valueOf(count)) + " " + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(commision)) + "/" + NumberUtil.getPercent(commisionScale / 100));
                        } else {
                            mCommissionView.setText(ResourceUtil.getStringById(R.string.not_commission));
                            isNoCommonsion = true;
                        }
                        mCommissionView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    } else {
                        mCommissionView.setText(ResourceUtil.getStringById(R.string.click_add));
                    }
                }
                // Commission is marked as set even when the returned list is empty;
                // cardsCommissionId is then an empty string.
                cardsCommissionId = builder.toString();
                isQueryCardsGenerated = true;
            }
        } else if (requestCode == APPROVAL_CHOOSE) {
            if (resultCode == Activity.RESULT_OK) {
                MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
                // The chosen approver's name is shown and the approver's username is stored as the
                // order's auditperson.
                mApprovaerAuditPersonView.setText(memberBean.getName());
                mApprovaerView.setError(null);
                mVenditionAccountBean.setAuditperson(memberBean.getUsername());
            }
        }
    }

    /**
     * A level of 0 or less means no lookup. Otherwise two independent queries with the same level
     * id fill the customer type and the level name from the first result of each, in whichever
     * order they answer.
     */
    private void setCustomerLevel(int level) {
        if (level <= 0) {
            return;
        }
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        Cancelable namespace = IInOutStockImpl.getInstance(this).selectConsumerType(String.valueOf(level), companyBean.getCid(), false, new IInOutStockImpl.ICustomerGroupListener() {
                    @Override
                    public void getResult(List<CustomerTypeBean> result) {
                        if (result != null && result.size() > 0) {
                            CustomerTypeBean customerTypeBean = result.get(0);
                            mCustomerType.setText(customerTypeBean.getName());
                        }
                    }
                }
        );
        addHttpHandler(namespace);
        Cancelable className = IInOutStockImpl.getInstance(this).selectConsumerLevel(String.valueOf(level), companyBean.getCid(), false, new IInOutStockImpl.ICustomerGroupListener() {
                    @Override
                    public void getResult(List<CustomerTypeBean> result) {
                        if (result != null && result.size() > 0) {
                            CustomerTypeBean customerTypeBean = result.get(0);
                            mCustomerLevel.setText(customerTypeBean.getName());
                        }
                    }
                }

        );
        addHttpHandler(className);
    }

    private void getCustomerInfo() {
    }

    /**
     * Helper that inflates a pay-choice item without a parent, appends it to the given group and
     * returns the new item.
     */
    private static class OpenCardViewUtil {
        public static View addPayItemView(ViewGroup parent) {
            ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_sale_pay_choose_item_layout, null);
            parent.addView(itemView);
            return itemView;
        }

    }

}
