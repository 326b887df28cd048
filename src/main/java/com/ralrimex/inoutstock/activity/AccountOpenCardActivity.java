/*
 * Screen for opening a card as a sale. The user picks a customer, salesperson, introducer and
 * approver, enters an amount and a discount, chooses a payment method and can set a commission,
 * while the bottom bar shows the discounted total as it is typed. onCreate builds every view in
 * initView before initData fills them from the intent and from queries whose listeners write back
 * into the fields. The amount watcher, the discount watcher and the commission click share
 * mAmount, mDiscount and mTotal. On confirm, isCheck validates, setVenditionAccountBean packs the
 * form into one VenditionAccountBean, and the activity hands it on through NavigateUtil and
 * finishes.
 */
package com.ralrimex.inoutstock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommissionSchemeBean;
import com.ralrimex.inoutstock.beans.SaleCommissionIntentBean;
import com.ralrimex.inoutstock.beans.VenditionAccountBean;
import com.ralrimex.inoutstock.beans.VenditionBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.DateUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccountOpenCardActivity extends BaseActivity {
	/**
	 * Request codes passed to the NavigateUtil launches. onActivityResult dispatches on them, and
	 * each is handled only when the result is RESULT_OK.
	 */
	private static final int CHOICE_CUSTOMER = 1000;
	private static final int CHOICE_SALER = 1001;
	private static final int APPROVAL_CHOOSE = 1002;
	private static final int CHOICE_INTRODUCT = 1003;
	private static final int CARDS_COMMISSION_REQUESTCODE = 1004;
	
	/**
	 * setOrderView joins ID_TITLE, the two-digit year from ID_ACCOUNT_EX_SDF and the
	 * month-to-millisecond digits from ID_ACCOUNT_PX_SDF. This gives a 17-character code: the two
	 * title letters followed by 15 digits. Both formatters use the device's default time zone.
	 */
	public static String ID_TITLE = "AC";
	public static SimpleDateFormat ID_ACCOUNT_EX_SDF = new SimpleDateFormat("yy");  
	public static SimpleDateFormat ID_ACCOUNT_PX_SDF = new SimpleDateFormat("MMddHHmmssSSS");  
	
	/**
	 * Discount on a ten-point scale: 10 means full price and 8.5 means 85 percent of the amount.
	 * The discount watcher resets values outside (0, 10] to 10.
	 */
	private float mDiscount = 10;
	/**
	 * mAmount is the typed amount. mTotal is mAmount times mDiscount/10, rounded to two decimals.
	 * Both text watchers keep it in step, and it is used as the sale total, the cash amount and
	 * the commission price.
	 */
	private float mAmount = 0;
	private float mTotal = 0;
	/**
	 * Becomes true once a commission result has come back. After that, edits to the amount or the
	 * discount flag their fields with a hint to set the commission again, and the commission
	 * screen is reopened with cardsCommissionId.
	 */
	private boolean isQueryCardsGenerated;

	private View mView;
	
	private TextView mConsultantText;
	private TextView mBeauticianText;
	private TextView mApprovaerView;
	private TextView mApprovaerAuditPersonView;
	private TextView mNameView;
	private TextView mBalanceView;   //余额
	private EditText mMoneyText;     //消费金额
	private EditText mDiscountView;   //折扣
	private TextView mCustomerType;  //消费类型
	private TextView mCustomerLevel; //消费等级
	private TextView mMarketerTvView; //营销人
	private EditText mNoteView;   //备注
	private TextView mOrderNumberView; //服务单号
	private TextView mDoucumentView; //单据制作人
	private TextView mTimeView; //开单时间
	private EditText mArrearsView; //欠款
	private LinearLayout mPayTypeLinearLayout; //付款方式
	private TextView mIntroductTvName;
	private TextView mCommissionView;
	/**
	 * Comma-joined cbsid values from the last commission result, passed back when the commission
	 * screen is reopened.
	 */
	private String cardsCommissionId;

	/**
	 * Created in initData and filled by setVenditionAccountBean. The approver callbacks store the
	 * auditperson username on it earlier, and isCheck reads that value.
	 */
	private VenditionAccountBean mVenditionAccountBean;
	/**
	 * Created only in the selectACCardItem callback, from the first card item returned. The
	 * commission click and setVenditionAccountBean both read it.
	 */
	private VenditionBean mVenditionBean;
	/**
	 * Salesperson picked under CHOICE_SALER. isCheck requires it before setVenditionAccountBean
	 * reads its username and name.
	 */
	private MemberBean mSalerMemberBean;
	/**
	 * Optional introducer; setVenditionAccountBean copies it only when one was picked.
	 */
	private CustomerBean mIntoductMemberBean;
	private CustomerBean mCustomerBean;
	

	//底部view
    private View mBottomView;
    private TextView mBottomTotalView;
    private TextView mLeftView;
	private StoreBean mStoreBean;
	private String mStoreName;
	/**
	 * Store id used by every query and picker. It is taken from the store_bean extra, then
	 * replaced by the customer's sid when a customer is passed in.
	 */
	private String mSid;
	/**
	 * Order number, generated once in setOrderView and written to both the account bean and the
	 * vendition bean.
	 */
	private String sellcode;
	private CompanyBean companyBean;
	/**
	 * Title text of the checked payment option, or empty when the user unchecks every option. It
	 * starts as the cash text.
	 */
	private String payType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = setBodyLayout(R.layout.wc_account_open_card_layout);
		// The padding keeps the form content clear of the top and bottom bars.
		mView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight()); 
		companyBean = PersonInfoManager.getInstance().getCompanyBean();
		getTopBar().setTopBarTitle(R.string.new_card);
		
		// initView must run first because initData writes into the views that initView looks up.
		initView();
		initData();
		
		// ADJUST_NOTHING keeps the window from resizing or panning when the soft keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
	}
	
	private void initView() {
		setApprovalView();
		setCustomerView();
		setAmountView();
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
		setTimeView();
		setSalerView();
		setArrearsView();
		setCommissionView();
		setTotalView();
	}
	
	private void setCommissionView() {
		mCommissionView = (TextView) mView.findViewById(R.id.commission_view);
		mCommissionView.setText(R.string.click_input);
		mCommissionView.getPaint().setAntiAlias(true);
		mCommissionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears any "set the commission again" hints left by the watchers before the
				// commission screen opens.
				mDiscountView.setError(null);
				mMoneyText.setError(null);
				// A positive total is required because mTotal is sent as the price. Otherwise a
				// toast asks the user to enter the amount first.
				if (mTotal > 0) {
					SaleCommissionIntentBean scIntentBean = new SaleCommissionIntentBean();
					scIntentBean.setId(mVenditionBean.getCtid());
					scIntentBean.setPrice(String.valueOf(mTotal));
					scIntentBean.setName(mVenditionBean.getCtname());
					// After a first result, the stored cardsCommissionId is passed so the screen
					// starts from the existing scheme ids. Before any result, null is passed
					// instead.
					if (isQueryCardsGenerated) {
						NavigateUtil.startCommissionSetActivity(AccountOpenCardActivity.this, isQueryCardsGenerated, false,
								cardsCommissionId, null, scIntentBean, mSid, null, mSalerMemberBean, CARDS_COMMISSION_REQUESTCODE);
					}else {
						NavigateUtil.startCommissionSetActivity(AccountOpenCardActivity.this, isQueryCardsGenerated, false,
								null, null, scIntentBean, mSid, null, mSalerMemberBean, CARDS_COMMISSION_REQUESTCODE);
					}
				}else {
					Toast.makeText(AccountOpenCardActivity.this, "请先输入金额", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private void setTotalView() {
		mBottomTotalView = (TextView) mView.findViewById(R.id.total_bottom);
		// Starts at zero; both watchers overwrite it with the formatted mTotal.
		mBottomTotalView.setText(ResourceUtil.getStringById(R.string.total_money, 0));
	}
	
	private void setDoucumentMarkView() {
		mDoucumentView = (TextView) mView.findViewById(R.id.document_maker);
		// The document maker is the logged-in member. The field stays blank when PersonInfoManager
		// has no member.
		MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
		if (null != memberBean) {
			mDoucumentView.setText(memberBean.getName());
		}
	}
	
	private void setTimeView() {
		mTimeView = (TextView) mView.findViewById(R.id.sale_timer);
		// This displayed time text is later copied into the account's date.
		String currentDate = DateUtil.getCurrentDate();
		mTimeView.setText(currentDate);
	}
	
	private void setArrearsView() {
		mArrearsView = (EditText) mView.findViewById(R.id.arrears);
		mArrearsView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// A lone decimal point is cleared; otherwise the arrears text is stored exactly as
				// typed.
				if (".".equals(s.toString())) {
					mArrearsView.setText("");
				}
			}
		});
	}
	
	private void setSalerView() {
		mMarketerTvView = (TextView) mView.findViewById(R.id.saler_tv);
		mMarketerTvView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker is scoped to the current mSid, and its result arrives in
				// onActivityResult under CHOICE_SALER.
				NavigateUtil.startSingleChoiceMember(AccountOpenCardActivity.this, CHOICE_SALER, mSid, null);
			}
		});
	}
	
	private void setIntroductName() {
		mIntroductTvName = (TextView) mView.findViewById(R.id.introduction_name_tv);
		mIntroductTvName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Introducers are chosen from customers, not members. The result comes back under
				// CHOICE_INTRODUCT.
				NavigateUtil.startSingleChoiceCustomer(AccountOpenCardActivity.this, CHOICE_INTRODUCT, mSid);
			}
		});
	}

	private void setApprovalView() {
		mApprovaerAuditPersonView = (TextView) mView.findViewById(R.id.approver_audit_person);
		mApprovaerView = (TextView) mView.findViewById(R.id.approver_tv);
		mApprovaerView.setText(R.string.order_approval);
		// Opens the approver picker with the same id 308 that qureyApprove queries. The pick
		// replaces the default approver in onActivityResult.
		mApprovaerAuditPersonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 审批人
				NavigateUtil.startApprovalMemberChooseFragment(AccountOpenCardActivity.this, mSid, String.valueOf(308), APPROVAL_CHOOSE);
			}
		});

	}
	
	private void setCustomerView() {
		mNameView = (TextView) mView.findViewById(R.id.aoc_customer_name);
		mBalanceView = (TextView) mView.findViewById(R.id.aoc_customer_balance);
		mNameView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The chosen customer replaces mCustomerBean in onActivityResult under
				// CHOICE_CUSTOMER.
				NavigateUtil.startSingleChoiceCustomer(AccountOpenCardActivity.this, CHOICE_CUSTOMER, mSid);
			}
		});
	}
	
	private void setAmountView() {
		mMoneyText = (EditText) mView.findViewById(R.id.aoc_money_edittext);
		mMoneyText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String string = s.toString();
				// Empty text resets the amount and the total to zero. A lone "." is cleared, which
				// runs this watcher again with empty text, so both end at zero.
				if (!TextUtils.isEmpty(string)) {
					if (".".equals(string)) {
						mMoneyText.setText("");
						return;
					}
					mAmount = Float.valueOf(string);
					// Worked example: amount 33.33 with discount 9 gives 29.997. Times 100 that is
					// 2999.7, Math.round gives 3000, so mTotal is 30.0.
					mTotal= mAmount * (mDiscount / 10f);
					mTotal = Math.round(mTotal * 100) / 100f;
				} else {
					mAmount = 0;
					mTotal = 0;
				}
				mBottomTotalView.setText(ResourceUtil.getStringById(R.string.total_money, NumberUtil.numBerUnit(String.valueOf(mTotal))));
				// Once a commission has been set, the amount it was based on is stale, so the
				// field shows a hint to set the commission again.
				if (isQueryCardsGenerated) {
					mMoneyText.setError(ResourceUtil.getStringById(R.string.set_commission_amount_hint));
				}
			}
		});
	}

	private void setCustomerLevelView() {
		mCustomerLevel = (TextView) mView.findViewById(R.id.customer_level);
	}

	private void setCustomerTypeView() {
		mCustomerType = (TextView) mView.findViewById(R.id.customer_type);
	}

	
	private void setDiscountView() {
		mDiscountView = (EditText) mView.findViewById(R.id.aoc_discount);
		LinearLayout rebateLayout = (LinearLayout) mView.findViewById(R.id.rebate_layout);
		View lineView = mView.findViewById(R.id.discount_line);
		// When AuthorityManager has no authority bean for id 311, the discount row and its divider
		// are hidden. mDiscount then keeps its default of 10, so the total equals the amount.
		if (AuthorityManager.getInstance().getMyAuthorityBean(311) == null) {
			ViewUtil.hide(rebateLayout);
			ViewUtil.hide(lineView);
		}
		mDiscountView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String string = s.toString();
				// Empty text means no discount. A lone "." is cleared, and the watcher runs again
				// with empty text.
				if (!TextUtils.isEmpty(string)) {
					if (".".equals(string)) {
						mDiscountView.setText("");
						return;
					}
					mDiscount = Float.valueOf(string);
				} else {
					mDiscount = 10;
				}
				// Typed values such as 12 or 0 both fall back to 10, so the discount factor stays
				// between 0 and 1.
				if(mDiscount > 10 || mDiscount <= 0){
					mDiscount = 10;
				}
				// The total is recomputed from the last mAmount, so editing the amount and the
				// discount in either order gives the same result. Example: amount 200 with
				// discount 8 gives 160.0.
				mTotal=  mAmount * (mDiscount / 10f);
				mTotal = Math.round(mTotal * 100) / 100f;

				mBottomTotalView.setText(ResourceUtil.getStringById(R.string.total_money, NumberUtil.numBerUnit(String.valueOf(mTotal))));
				if (isQueryCardsGenerated) {
					mDiscountView.setError(ResourceUtil.getStringById(R.string.set_commission_discount_hint));
				}
			}
		});
	}

	private void setBeauticianView() {
		mBeauticianText = (TextView) mView.findViewById(R.id.aoc_beautician_edittext);
	}

	private void setAdviserView() {
		mConsultantText = (TextView) mView.findViewById(R.id.aoc_consultant_edittext);
	}

	private void setRemarkView() {
		mNoteView = (EditText) mView.findViewById(R.id.aoc_note_textview);
	}
	
	private void setOrderView() {
		mOrderNumberView = (TextView) mView.findViewById(R.id.order_number);
		// Only a MarqueeControllableTextView is switched to controllable scrolling, which is used
		// for the long order code.
		if (mOrderNumberView instanceof MarqueeControllableTextView) {
			((MarqueeControllableTextView) mOrderNumberView).setControllable(true);
		}
		Date date = new Date();  
		// Both formatters format the same Date, so the year digits and the time digits come from
		// one instant.
		sellcode = ID_TITLE + ID_ACCOUNT_EX_SDF.format(date) + ID_ACCOUNT_PX_SDF.format(date);
		mOrderNumberView.setText(sellcode);
	}
	
	private void setPayType() {
		mPayTypeLinearLayout = (LinearLayout) mView.findViewById(R.id.pay_way_lauout);
		setPayView(mPayTypeLinearLayout);
	}
	
	private void setPayView(LinearLayout layout) {
		// Inflates one pay item row into layout. Its options are then wired to act as a single
		// choice that can also be cleared entirely.
		View openCardCivew =OpenCardViewUtil.addPayItemView(layout);
		View lineView = openCardCivew.findViewById(R.id.bottom_line);
		lineView.setVisibility(View.GONE);
		SingleCheckView carshCheckView = (SingleCheckView) openCardCivew.findViewById(R.id.carsh_pay);
		carshCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
		SingleCheckView cardCheckView = (SingleCheckView) openCardCivew.findViewById(R.id.charge_pay);
		cardCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
		SingleCheckView freeCheckView = (SingleCheckView) openCardCivew.findViewById(R.id.free_pay);
		freeCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
		SingleCheckView cashCheckView = (SingleCheckView) openCardCivew.findViewById(R.id.pay_card);
		cashCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
		// The pay_card option is hidden, leaving the cash, charge_pay and free options visible.
		ViewUtil.hide(cashCheckView);
		// Cash is checked and highlighted by default, which matches the initial payType.
		carshCheckView.getCheckBoxEx().setChecked(true);
		carshCheckView.getTitleTextView().setText(R.string.carsh);
		payType = ResourceUtil.getStringById(R.string.carsh);
		carshCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
		freeCheckView.getTitleTextView().setText(R.string.free_single);

		cardCheckView.getTitleTextView().setText(R.string.card_pay);
		final LinearLayout layout2 = (LinearLayout) openCardCivew.findViewById(R.id.pay_check_layout);
		TextView titleTextView = (TextView) openCardCivew.findViewById(R.id.item_name);
		titleTextView.setText(R.string.paytype);
		titleTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		
		// Each SingleCheckView child of pay_check_layout gets a click listener. The index is
		// captured so the listener can skip its own view when clearing the others.
		final int count = layout2.getChildCount();
		for ( int i = 0 ; i < count; i ++) {
			View childAt = layout2.getChildAt(i);
			if (childAt instanceof SingleCheckView) {
				final SingleCheckView checkView = (SingleCheckView) childAt;
				final int index = i;
				checkView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicking a checked option unchecks it and empties payType. Clicking an
						// unchecked option checks it and takes its title as payType.
						if (checkView.getCheckBoxEx().isChecked()) {
							checkView.getCheckBoxEx().setChecked(false);
							payType = "";
							checkView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
						} else {
							checkView.getCheckBoxEx().setChecked(true);
							payType = checkView.getTitleTextView().getText().toString();
							checkView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
						}
						// Every other option is then unchecked and greyed, so at most one option
						// stays checked.
						for (int j = 0; j <count ; j++) {
							View child = layout2.getChildAt(j);
							if ((child instanceof SingleCheckView) && j != index) {
								SingleCheckView otherCheckView = (SingleCheckView) child;
								otherCheckView.getCheckBoxEx().setChecked(false);
								otherCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
							}
						}
					}
				});
			}
		}
	}
	
	private void initData() {
		Intent intent = getIntent();
		// Both extras are optional. Without a customer, an empty CustomerBean is created, so later
		// reads of mCustomerBean do not meet null.
		mCustomerBean = (CustomerBean) intent.getSerializableExtra("CustomerBean");
		mStoreBean = (StoreBean) intent.getSerializableExtra("store_bean");
		if (null != mStoreBean) {
			mSid = mStoreBean.getSid();
			mStoreName = mStoreBean.getName();
		}
		if (null != mCustomerBean) {
			mNameView.setError(null);
			// Falls back to the username when the customer has no name, the same rule
			// onActivityResult uses.
			if (!TextUtils.isEmpty(mCustomerBean.getName())) {
				mNameView.setText(mCustomerBean.getName());
			}else {
				mNameView.setText(mCustomerBean.getUsername());
			}
			// These fields first show the raw beautician and adviser values. getCustomerInfo
			// replaces them with member names when they are found.
			mBeauticianText.setText(mCustomerBean.getBeautician());
			mConsultantText.setText(mCustomerBean.getAdviser());
			setCustomerLevel(mCustomerBean.getLevel());
			// The customer's store overrides the store extra, so the queries below run against the
			// customer's store.
			mSid = mCustomerBean.getSid();
			getCustomerInfo();
		} else {
			 mCustomerBean = new CustomerBean();
		}
		
		mVenditionAccountBean = new VenditionAccountBean();
		
		// The card item query runs before the user can confirm, and its callback may close the
		// screen.
		selectACCardItem();
		initBottomView();
		CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
		// The store name is looked up only when the extra gave none; the first store returned
		// supplies it.
		if (TextUtils.isEmpty(mStoreName)) {
			addHttpHandler(IInOutStockImpl.getInstance(this).selectStore(companyBean.getCid(), mSid, null, null, null, "1",
							false, new IInOutStockImpl.QueryStoresListener() {

						@Override
						public void getResult(List<StoreBean> infos) {
							if (null != infos && infos.size() > 0) {
								mStoreName = infos.get(0).getName();
							}
						}
					}));
		}
		qureyApprove();
	}
	
	private void qureyApprove() {
		CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
		addHttpHandler(
				IInOutStockImpl.getInstance(AccountOpenCardActivity.this).selectEnterpriseMemberByAid(companyBean.getCid(), mSid, String.valueOf(308),
				false, new IInOutStockImpl.IQueryMemberBeanLisenter() {

					@Override
					public void getResult(List<MemberBean> infos) {
						if (null != infos && infos.size() > 0) {
							for (MemberBean memberBean : infos) {
								// The first member whose rid is "1" becomes the default approver.
								// Its display name falls back to the username, and the username is
								// what is stored as auditperson.
								if (memberBean.getRid().equals("1")) {
									String textString = memberBean.getName();
									String name = memberBean.getUsername();
									if (TextUtils.isEmpty(textString)) {
										textString = name;
									}
									mApprovaerAuditPersonView.setText(textString);
									Log.d("APPROVAL_CHOOSE", name);
									mVenditionAccountBean.setAuditperson(name);
									break;
								}
							}
						} else {
							// With no members returned, the company's responsible person becomes
							// both the shown and the stored approver. If members come back but
							// none has rid "1", no approver is set and isCheck asks the user to
							// pick one.
							CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
							if (companyBean != null) {
								mVenditionAccountBean.setAuditperson(companyBean.getResponsible());
								mApprovaerAuditPersonView.setText(companyBean.getResponsible());
							}
							
						}
					}
				}));
	}
	
	/*
	 * 获取顾问和美容师名字
	 */
	private void getCustomerInfo() {
		// Each non-empty id is looked up separately, and the first member returned supplies the
		// name. If none is found, the raw value set in initData stays.
		if (!TextUtils.isEmpty(mCustomerBean.getBeautician())) {
			addHttpHandler(
					IInOutStockImpl.getInstance(this).QueryWorkGroupUserInfo(mCustomerBean.getBeautician(), mCustomerBean.getCid(), false, 
							new IInOutStockImpl.IQueryMemberBeanLisenter() {
								
								@Override
								public void getResult(List<MemberBean> infos) {
									if (null != infos && infos.size() > 0) {
										mBeauticianText.setText(infos.get(0).getName());
									}
								}
							}));
		}
		
		if (!TextUtils.isEmpty(mCustomerBean.getAdviser())) {
			addHttpHandler(
					IInOutStockImpl.getInstance(this).QueryWorkGroupUserInfo(mCustomerBean.getAdviser(), mCustomerBean.getCid(), false, 
							new IInOutStockImpl.IQueryMemberBeanLisenter() {
								
								@Override
								public void getResult(List<MemberBean> infos) {
									if (null != infos && infos.size() > 0) {
										mConsultantText.setText(infos.get(0).getName());
									}
								}
							}));
		}

	}
	
	private void selectACCardItem() {
		CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
		addHttpHandler(
				IInOutStockImpl.getInstance(this).selectACCardItem(companyBean .getCid(), mSid, true,
				new IInOutStockImpl.ISelectCardItemByAnyListener() {
					@Override
					public void getResult(List<CardItemBean> infos) {
						// Only the first card item is used; it supplies the ctid and the name.
						if (null != infos && !infos.isEmpty()) {
							mVenditionBean = new VenditionBean();
							CardItemBean cardItemBean = infos.get(0);
							mVenditionBean.setCtid(cardItemBean.getCtid());
							mVenditionBean.setCtname(cardItemBean.getName());
						} else {
							// An empty result leaves no card item to sell, so a failure toast is
							// shown and the screen closes.
							showToast(R.string.failure, false);
							finish();
						}
					}
				}));
	}
	
	private void initBottomView() {
		mBottomView = getLayoutInflater().inflate(R.layout.wc_bottom_button_layout, null);
		mLeftView = (TextView) mBottomView.findViewById(R.id.bottom_left_btn);
		mLeftView.setText(ResourceUtil.getStringById(R.string.nagetive));
		mLeftView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final TextView rightTextView = (TextView) mBottomView.findViewById(R.id.bottom_right_btn);
		ViewUtil.setTextViewSize(this, rightTextView, R.dimen.BASIC_FONT_SIZE_B);
		rightTextView.setText(R.string.confirm_aoc);
		rightTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The double-click guard runs before validation, so one tap starts only one
				// submission.
				ViewUtil.avoidViewDoubleClick(rightTextView);
				if (!isCheck()) {
					return;
				}
				// The beans are filled before the store check, so the callback only has to add the
				// store name.
				setVenditionAccountBean();
				// Only a null name triggers this lookup. Navigation and finish wait for the first
				// store returned, and nothing happens if no store comes back.
				if (null == mStoreName) {
					IInOutStockImpl.getInstance(AccountOpenCardActivity.this).selectStore(companyBean.getCid(), mSid, null, null, null, "1",
							false, new IInOutStockImpl.QueryStoresListener() {

						@Override
						public void getResult(List<StoreBean> infos) {
							if (null != infos && infos.size() > 0) {
								StoreBean storeBean = infos.get(0);
								mStoreName = storeBean.getName();
								mVenditionAccountBean.setStorename(mStoreName);
								NavigateUtil.startAccountOpenCardChatActivity(AccountOpenCardActivity.this, true, mVenditionAccountBean);
								finish();
							}
						}
					});
				} else {
					NavigateUtil.startAccountOpenCardChatActivity(AccountOpenCardActivity.this, true, mVenditionAccountBean);
					finish();
				}
				
			}
		});

		getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
		getBottomBar().setBottomBarCustomView(mBottomView);
		getBottomBar().show();
	}
	
	private void setVenditionAccountBean() {
		// Copies the form state into mVenditionAccountBean and mVenditionBean. It reads
		// mSalerMemberBean, which isCheck has confirmed is set.
		mVenditionAccountBean.setSellcode(sellcode);
		mVenditionAccountBean.setSid(mSid);
		mVenditionAccountBean.setStorename(mStoreName);
		// The customer's name and username are stored. The beautician and adviser ids come from
		// the bean, and their display names come from the text views.
		mVenditionAccountBean.setCname(mCustomerBean.getName());
		mVenditionAccountBean.setConsumer(mCustomerBean.getUsername());
		mVenditionAccountBean.setTotal(String.valueOf(mTotal));
		mVenditionAccountBean.setConsumerType(mCustomerType.getText().toString());
		mVenditionAccountBean.setConsumerLevel(mCustomerLevel.getText().toString());
		mVenditionAccountBean.setBeautician(mCustomerBean.getBeautician());
		mVenditionAccountBean.setAdviser(mCustomerBean.getAdviser());
		mVenditionAccountBean.setBeauticianName(mBeauticianText.getText().toString());
		mVenditionAccountBean.setAdviserName(mConsultantText.getText().toString());
		mVenditionAccountBean.setRemark(mNoteView.getText().toString());
		mVenditionAccountBean.setArrears(mArrearsView.getText().toString());
		mVenditionAccountBean.setPaytype(payType);
		mVenditionAccountBean.setSalesperson(mSalerMemberBean.getUsername());
		mVenditionAccountBean.setSname(mSalerMemberBean.getName());
		if (null != mIntoductMemberBean) {
			mVenditionAccountBean.setIntroducer(mIntoductMemberBean.getUsername());
			mVenditionAccountBean.setIname(mIntoductMemberBean.getName());
		}
		mVenditionAccountBean.setClassName("VenditionAccount");
		mVenditionAccountBean.setStatus("-1");
		MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
		mVenditionAccountBean.setDate(mTimeView.getText().toString());
		if (null != memberBean) {
			mVenditionAccountBean.setOperator(memberBean.getUsername());
			mVenditionAccountBean.setOname(memberBean.getName());
		}
		
		// rebate stores the ten-point discount, unitprice the undiscounted amount and total the
		// discounted one; for example, 8, 200 and 160.0.
		mVenditionBean.setRebate(String.valueOf(mDiscount));
		mVenditionBean.setTotal(String.valueOf(mTotal));
		mVenditionBean.setClassName("Vendition");
		mVenditionBean.setSellcode(sellcode);
		mVenditionBean.setSid(mSid);
		mVenditionBean.setUnitprice(String.valueOf(mAmount));
		// The contains check keeps the list from holding this bean twice if the method runs again.
		if (!mVenditionAccountBean.getVenditions().contains(mVenditionBean)) {
			mVenditionAccountBean.getVenditions().add(mVenditionBean);
		}
		mVenditionAccountBean.setGrossprofit("0");
		// A cash payment records the total as cash, and the free option sets isfree. An empty
		// payType or the card option sets neither.
		if (payType.equals(ResourceUtil.getStringById(R.string.carsh))) {
			mVenditionAccountBean.setCash(String.valueOf(mTotal));
		} else if(payType.equals(ResourceUtil.getStringById(R.string.free_single))) {
			mVenditionAccountBean.setIsfree("1");
		}
	}

	protected boolean isCheck() {
		// The checks run in order: customer, approver, amount, salesperson. Each failure marks its
		// field with an error and stops the check; the amount check shows no toast.
		if (null == mCustomerBean || (TextUtils.isEmpty(mCustomerBean.getName()) && TextUtils.isEmpty(mCustomerBean.getUsername()))) {
			mNameView.setError(ResourceUtil.getStringById(R.string.input_empty));
			showToast(R.string.please_select_customer, false);
			return false;
		}else if (TextUtils.isEmpty(mVenditionAccountBean.getAuditperson())) {
			mApprovaerAuditPersonView.setError(ResourceUtil.getStringById(R.string.input_empty));
			showToast(R.string.please_select_approval, false);
			return false;
		}
		if (TextUtils.isEmpty(mMoneyText.getText().toString())) {
			mMoneyText.setError(ResourceUtil.getStringById(R.string.input_empty));
			return false;
		}
		
		if (null == mSalerMemberBean) {
			mMarketerTvView.setError(ResourceUtil.getStringById(R.string.input_empty));
			showToast(R.string.please_select_saleperson, false);
			return false;
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A customer pick refreshes the name, staff names, level and balance. An empty remainder
		// shows a balance of 0.
		if (requestCode == CHOICE_CUSTOMER && resultCode == RESULT_OK) {
			CustomerBean bean = (CustomerBean) data.getSerializableExtra("CustomerBean");
			if (null != bean) {
				mCustomerBean = bean;
				mNameView.setError(null);
				if (!TextUtils.isEmpty(mCustomerBean.getName())) {
					mNameView.setText(mCustomerBean.getName());
				}else {
					mNameView.setText(mCustomerBean.getUsername());
				}
				mBeauticianText.setText(mCustomerBean.getBeautyname());
				mConsultantText.setText(mCustomerBean.getAdvisername());
				// The level name shows at once; setCustomerLevel may later overwrite the type and
				// level with query results.
				mCustomerLevel.setText(mCustomerBean.getLevelname());
				setCustomerLevel(mCustomerBean.getLevel());
				if (TextUtils.isEmpty(mCustomerBean.getRemainder())) {
					mBalanceView.setText(ResourceUtil.getStringById(R.string.card_balance, "0"));
				}else {
					mBalanceView.setText(ResourceUtil.getStringById(R.string.card_balance, NumberUtil.numBerUnit(mCustomerBean.getRemainder())));
				}
			}
		}else if (requestCode == CHOICE_SALER && resultCode == RESULT_OK) {
			// A null member in a RESULT_OK reply marks the field with an error and keeps any
			// earlier salesperson.
			MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
			if (null != memberBean) {
				mMarketerTvView.setError(null);
				mSalerMemberBean = memberBean;
				mMarketerTvView.setText(memberBean.getName());
			} else {
				mMarketerTvView.setError(ResourceUtil.getStringById(R.string.input_empty));
			}
		}else if (requestCode == CHOICE_INTRODUCT && resultCode == RESULT_OK) {
			CustomerBean customerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
			if (null != customerBean) {
				mIntroductTvName.setError(null);
				mIntoductMemberBean = customerBean;
				mIntroductTvName.setText(customerBean.getName());
			} else {
				mIntroductTvName.setError(ResourceUtil.getStringById(R.string.input_empty));
			}
		}else if (requestCode == CARDS_COMMISSION_REQUESTCODE && resultCode == RESULT_OK) {
			// Sums the commission amount and percentage of every scheme whose ctid matches this
			// card and whose cstype equals the sales commission text. The last matching cbsid is
			// kept on the vendition. Example: two matching schemes with scales 3 and 2 give 5,
			// which is shown through getPercent(0.05).
			List<CommissionSchemeBean> mCommissionSchemeBeans = (List<CommissionSchemeBean>) data.getSerializableExtra("multi_commission_bean");
			int count = 0;
			int partakeCount = 0;
			StringBuilder idStringBuilder = new StringBuilder();
			float salesCommision = 0;
			float salesCommisionScale = 0;
			Set<String> ctidSet = new HashSet<String>();
			if (null != mCommissionSchemeBeans && mCommissionSchemeBeans.size() > 0) {
				for (CommissionSchemeBean commissionSchemeBean : mCommissionSchemeBeans) {
					if (commissionSchemeBean.getCtid().equals(mVenditionBean.getCtid()) && commissionSchemeBean.getCstype().equals(ResourceUtil.getStringById(R.string.sales_commission))) {
						salesCommision += Float.valueOf(commissionSchemeBean.getCommision());
						salesCommisionScale += Float.valueOf(commissionSchemeBean.getCommisionscale());
						if (!TextUtils.isEmpty(commissionSchemeBean.getUsername())) {
							partakeCount ++;
						}
						mVenditionBean.setCbsid(commissionSchemeBean.getCbsid());
					}
					// count only marks the first id, so commas go between ids: a, b and c become
					// "a,b,c".
					if (count == 0) {
						count ++;
					}else {
						idStringBuilder.append(",");
					}
					idStringBuilder.append(commissionSchemeBean.getCbsid());
					ctidSet.add(commissionSchemeBean.getCtid());
				}
				// Commission figures are stored only when some matching scheme names a person.
				// Otherwise the view asks the user to add one.
				if (partakeCount > 0) {
					mVenditionBean.setCommision(StringUtil.getDecimalFormatString(salesCommision));
					mVenditionBean.setCommisionscale(StringUtil.getDecimalFormatString(salesCommisionScale));
					mCommissionView.setText(NumberUtil.getPercent(salesCommisionScale / 100));
				}else {
					mCommissionView.setText(ResourceUtil.getStringById(R.string.click_add));
				}
			}
			// Set even for an empty or null reply, in which case cardsCommissionId becomes empty.
			// Later amount or discount edits still show the reset hint.
			cardsCommissionId = idStringBuilder.toString();
			isQueryCardsGenerated = true;
		}else if (requestCode == APPROVAL_CHOOSE && resultCode == RESULT_OK) {
			// The approver's username goes into auditperson, which isCheck requires; the name is
			// only displayed.
			MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
			mApprovaerAuditPersonView.setError(null);
			mApprovaerAuditPersonView.setText(memberBean.getName());
			mVenditionAccountBean.setAuditperson(memberBean.getUsername());
		}
	}
	
	/*
	 * 根据客户等级ID获取客户类型和等级名字
	 */
	private void setCustomerLevel(int level) {
		// Levels of zero or below are skipped. Otherwise two separate queries fill the type text
		// and the level text, each from its first match.
		if(level <= 0){
			return;
		}
		CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
		addHttpHandler(IInOutStockImpl.getInstance(this).selectConsumerType(String.valueOf(level), companyBean.getCid(), false, new IInOutStockImpl.ICustomerGroupListener() {
			
			@Override
			public void getResult(List<CustomerTypeBean> infos) {
				if (null != infos && infos.size() > 0) {
					CustomerTypeBean customerTypeBean = infos.get(0);
					mCustomerType.setText(customerTypeBean.getName());
				}
			}
		}));
		
		addHttpHandler(IInOutStockImpl.getInstance(this).selectConsumerLevel(String.valueOf(level), companyBean.getCid(), false, new IInOutStockImpl.ICustomerGroupListener() {
			
			@Override
			public void getResult(List<CustomerTypeBean> infos) {
				if (null != infos && infos.size() > 0) {
					CustomerTypeBean customerTypeBean = infos.get(0);
					mCustomerLevel.setText(customerTypeBean.getName());
				}
			}
		}));
		
	}
	
	private static class OpenCardViewUtil {
		/**
		 * Inflates the pay item layout, appends it to parent and returns it so setPayView can look
		 * up its options.
		 */
		public static  View addPayItemView(final ViewGroup parent) {
			LayoutInflater from = LayoutInflater.from(parent.getContext());
			ViewGroup layout = (ViewGroup) from.inflate(R.layout.wc_sale_pay_choose_item_layout, null);
			parent.addView(layout);
			return layout;
			
		}

	}
}
