/*
 * Collects the fields of a new VIP card for one store on a dialog-styled screen and submits them
 * through IInOutStockImpl.insertVips. onCreate reads the store, the list of VIP types and an
 * optional preselected VIPCardBean from the intent extras. Each section initializer then wires one
 * block of the layout and seeds mLoaDetailBean, the detail bean that every input dialog writes
 * into. Price, commission percentage, commission amount, presents and cost are recomputed from one
 * another whenever one changes, and vipCardCost() reruns to refresh the totals. Child screens for
 * the card name, partial range and per-product rebates report back through onActivityResult by
 * request code, and both network requests made here are tracked so onDestroy can cancel them.
 */
package com.ralrimex.inoutstock.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.CommonSwitch;
import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog.OnDateSetListener;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.beans.VIPCardBean;
import com.ralrimex.inoutstock.beans.VIPCardDetailBean;
import com.ralrimex.inoutstock.beans.VipDiscountBean;
import com.ralrimex.inoutstock.beans.VipEigiblesBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl.IInsertVipsListener;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl.IOkOrFailureLisenter;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.DateUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.ExtendedEditText;
import com.ralrimex.workgroup.baselibrary.view.MultiCheckView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback.Cancelable;

/**
 * Implements OnClickListener so the rebate toggles, the range toggles and the two bottom buttons
 * share the single onClick dispatcher further down, which branches on the clicked view's id.
 */
public class AddVIPCradDialogActivity extends Activity implements OnClickListener {

	private TextView mStoreName;
	private TextView mVipCardName;
	private TextView mVipCardPrice;
	/**
	 * mVipCardComission1 shows the commission percentage and mVipCardComission2 the commission
	 * amount; the second is bound to the view id vip_card_comission3.
	 */
	private TextView mVipCardComission1,mVipCardComission2;
	/**
	 * Cost row: Cost2 holds the presents value and is the tappable entry, Cost4 mirrors the
	 * commission amount, Cost6 shows presents plus commission, and Cost7 is hidden at the start of
	 * vipCardCost and shown again once a cost has been written.
	 */
	private TextView mVipCardCost2, mVipCardCost4, mVipCardCost6,mVipCardCost7;
	private TextView mNagetiveBnt;
	private TextView mCompleteBnt;
	private TextView mVipCardLimit;
	private LinearLayout mUseLayout;
	private SingleCheckView mHaveRebate, mWithoutRebate, mAllRange, mPartRange;
	private CommonSwitch mVipCardUse;
	/**
	 * The give block is hidden in vipCardGive, but the checked state of these three views is still
	 * read at submit to build the gifts string.
	 */
	private MultiCheckView mCardVipGive1, mCardVipGive2, mCardVipGive3;
	/**
	 * Free-typed buy discount; it must be non-empty and within (0, 10] before submit is allowed.
	 */
	private EditText mVipCardBuyRebate;

	private StoreBean mStoreBean;
	private VIPCardBean vipCardBean;
	/**
	 * Accumulates every value that will be submitted. Amounts are kept as decimal strings and
	 * parsed with Float.valueOf wherever arithmetic is needed, so each setter must receive text
	 * that parses as a number.
	 */
	private VIPCardDetailBean mLoaDetailBean;
	private List<VipEigiblesBean> mVipEigiblesBeans;
	/**
	 * Replaced wholesale by the list returned from the different-rebate screen under
	 * GET_VIP_CARD_DISCOUNT_BEANS.
	 */
	private List<VipDiscountBean> mVipDiscountBeans;

	/**
	 * Type of the chosen card. It stays empty until a card is preloaded or picked, and the
	 * partial-range toggle, both rebate paths and submit all refuse to go on while it is empty.
	 */
	private String mVipCardType;
	/**
	 * Validity date shown in the limit text, in yyyy-MM-dd form; it starts as today and is
	 * overwritten by a later date picked in the calendar dialog.
	 */
	private String mCurruntTime;

	/**
	 * Today's date, captured once by setCurruntTime and used as the lower bound for the picked
	 * validity date. The month is treated as 1-based: the picker receives monthNow - 1, and its
	 * result is compared as monthOfYear + 1.
	 */
	private int yearNow, monthNow, dayNow;
	/**
	 * Eligible id returned by the partial-range screen; it is copied into the bean only when isAll
	 * is "0".
	 */
	private String mEigblesId;
	private String cost2, cost6;
	/**
	 * Passed unchanged to the default-card chooser when the name row is tapped.
	 */
	private ArrayList<String> mVipTypes;
	/**
	 * Request codes that onActivityResult uses to tell the three child screens apart.
	 */
	private static final int GET_VIP_CARD_EIGIBLES_BEANS = 1001;
	private static final int GET_VIP_CARD_DISCOUNT_BEANS = 1002;
	private static final int CHOOSE_DEFAULT_VIP_CARD = 1000;
	/**
	 * Flags are kept as the strings "1" or "0" and copied verbatim into the bean: isAll "1" means
	 * all range, and isdiscount "0" means no rebate. isUse is overwritten to "1" in vipCardUse.
	 */
	private String isAll = "1";
	private String isdiscount = "0";
	private String isUse = "0";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.wc_add_vip_card_dialog_activity_layout);
		// The screen is sized like a floating dialog. The card is 9/10 of the screen width, sits
		// at the bottom with an 80-unit bottom margin, and the scroll area is capped at 2/3 of the
		// screen height; on a 1080 x 1920 screen that gives 972 x 1280.
		int mDisplayWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
		int mDisplayHight = CustomViewUtil.getScreenHeight(getApplicationContext());
		LinearLayout mLayout = (LinearLayout) findViewById(R.id.layout);
		FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams((mDisplayWidth * 9) / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		mParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
		mLayout.setLayoutParams(mParams);
		getWindow().setGravity(Gravity.BOTTOM);
		View layout = mLayout.findViewById(R.id.scrollView);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((mDisplayWidth * 9) / 10, (mDisplayHight * 2) / 3);
		layout.setLayoutParams(layoutParams);
		// Requires the starting intent to carry extras; only the three keys read here are used.
		Bundle bundle = getIntent().getExtras();
		mStoreBean = (StoreBean) bundle.getSerializable("store_bean");
		mVipTypes = bundle.getStringArrayList("viptypes");
		vipCardBean = (VIPCardBean) bundle.getSerializable("VIPCardBean");
		// Missing extras are replaced with empty objects so that later calls such as
		// mStoreBean.getName() and the chooser launch have something to work with.
		if (mVipTypes == null) {
			mVipTypes = new ArrayList<String>();
		}
		if (mStoreBean == null) {
			mStoreBean = new StoreBean();
		}
		// The bean and lists must exist before initView, because the section initializers write
		// defaults such as cash "0" into mLoaDetailBean.
		mLoaDetailBean = new VIPCardDetailBean();
		mVipDiscountBeans = new ArrayList<VipDiscountBean>();
		mVipEigiblesBeans = new ArrayList<VipEigiblesBean>();
		// Must run before initView because vipCardLimit formats mCurruntTime into its text.
		setCurruntTime();
		initView();
		initData();
	}

	private void initData() {
	}

	/**
	 * Order matters. vipCardPrice seeds cash before vipCardComission reads the bean, and
	 * vipCardComission defaults commissions to "0" before vipCardCost parses them.
	 */
	private void initView() {
		storeName();
		vipCardName();
		vipCardBuyRebate();
		vipCardPrice();
		vipCardGive();
		vipCardRebate();
		vipCardRange();
		vipCardComission();
		vipCardCost();
		vipCardLimit();
		vipCardUse();
		bottomButton();
	}

	private void storeName() {
		TextView mStoreNameIm = (TextView) findViewById(R.id.store_name_im);
		mStoreName = (TextView) findViewById(R.id.store_name);
		// The coloured leading asterisk marks the row as required; the same prefix is built for
		// the name, price and cost labels.
		mStoreNameIm.setText(Html.fromHtml("<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>" + ResourceUtil.getStringById(R.string.store_name_im)));
		mStoreName.setText(mStoreBean.getName());
	}

	private void vipCardName() {
		TextView mVipCardNameIm = (TextView) findViewById(R.id.vip_card_name_im);
		mVipCardName = (TextView) findViewById(R.id.vip_card_name);
		mVipCardName.setHint("点击选择添加会员卡名");
		mVipCardNameIm.setText(Html.fromHtml("<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>" + ResourceUtil.getStringById(R.string.vip_card_name_im)));
		// With no preselected card, the name row opens the default-card chooser and the result
		// arrives under CHOOSE_DEFAULT_VIP_CARD. With a preselected card, the name and type are
		// fixed and the row has no click listener.
		if (vipCardBean == null) {
			mVipCardName.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NavigateUtil.startVIPCardDefaultItemActivity(AddVIPCradDialogActivity.this, mStoreBean, CHOOSE_DEFAULT_VIP_CARD, mVipTypes);
				}
			});
		} else {
			mVipCardName.setText(vipCardBean.getVipname());
			mVipCardType = vipCardBean.getViptype();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled child screens are ignored, so the previous name, discounts or eligible id stay
		// as they were.
		if (resultCode == RESULT_OK) {
			if (requestCode == CHOOSE_DEFAULT_VIP_CARD) {
				// Picking a card replaces the name, the displayed price, the bean's cash and the
				// card type together. Commission values already entered are not recomputed against
				// the new price.
				VIPCardBean bean = (VIPCardBean) data.getSerializableExtra("VIPCardBean");
				mVipCardName.setText(bean.getVipname());
				mVipCardPrice.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getCash())));
				mLoaDetailBean.setCash(bean.getCash());
				mVipCardType = bean.getViptype();
			} else if (requestCode == GET_VIP_CARD_DISCOUNT_BEANS) {
				// The unchecked cast relies on the child screen putting a List of VipDiscountBean
				// under this key.
				mVipDiscountBeans = (List<VipDiscountBean>) data.getSerializableExtra("vip_card_discount_beans");
			} else if (requestCode == GET_VIP_CARD_EIGIBLES_BEANS) {
				// Only the eligible id is kept from the returned bean; it is sent at submit when
				// the partial range is selected.
				VipEigiblesBean mEigiblesBean = new VipEigiblesBean();
				mEigiblesBean = (VipEigiblesBean) data.getSerializableExtra("vip_card_eigibles_beans");
				mEigblesId=mEigiblesBean.getEligibleid();
			}

		}
	}

	private void vipCardPrice() {
		TextView mVipCardPriceIm = (TextView) findViewById(R.id.vip_card_price_im);
		mVipCardPrice = (TextView) findViewById(R.id.vip_card_price);
		mVipCardPrice.setHint(ResourceUtil.getStringById(R.string.click_input));
		// With no usable preset price, the cash is seeded as "0". Submit rejects a cash of 0 or
		// less, so the user must set a price through the type-0 dialog or the chooser.
		if (vipCardBean == null || TextUtils.isEmpty(vipCardBean.getCash())) {
			mVipCardPrice.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, "0"));
			mLoaDetailBean.setCash("0");
		} else {
			mVipCardPrice.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(vipCardBean.getCash())));
			mLoaDetailBean.setCash(vipCardBean.getCash());
		}
		mVipCardPriceIm.setText(Html.fromHtml("<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>" + ResourceUtil.getStringById(R.string.vip_card_price_im)));
		mVipCardPrice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Mode 0 of the single-field dialog validates the price, stores it as cash and
				// recomputes the commission and cost.
				editTextDialogs(mVipCardPrice, 0);
			}
		});
	}

	private void vipCardBuyRebate() {
		mVipCardBuyRebate = (EditText) findViewById(R.id.vip_card_buy_rebate);
		mVipCardBuyRebate.setHint(ResourceUtil.getStringById(R.string.click_input));
		mVipCardBuyRebate.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text and text starting with "." are skipped so that Float.valueOf is not
				// given them. This only flags the field; submit repeats the check and also rejects
				// zero.
				if(!TextUtils.isEmpty(s.toString())&&!s.toString().startsWith(".")){
					if(Float.valueOf(s.toString())<0||Float.valueOf(s.toString())>10){
						mVipCardBuyRebate.setError(ResourceUtil.getStringById(R.string.input_err2));
					}
				}
			}
		});
	}

	private void vipCardGive() {
		// The give block and its divider are hidden, yet the listeners below are still wired.
		findViewById(R.id.give_layout).setVisibility(View.GONE);
		mCardVipGive1 = (MultiCheckView) findViewById(R.id.vip_card_give1);
		mCardVipGive2 = (MultiCheckView) findViewById(R.id.vip_card_give2);
		mCardVipGive3 = (MultiCheckView) findViewById(R.id.vip_card_give3);
		findViewById(R.id.give_line).setVisibility(View.GONE);
		mCardVipGive1.getTitleTextView().setText("送1个卡项");
		mCardVipGive2.getTitleTextView().setText("送1个产品");
		mCardVipGive3.getTitleTextView().setText("送现金5000元");
		// When a checkbox starts unchecked, tapping it checks it and recolours its title, and only
		// from then on does tapping the whole row open a text dialog that edits the title. The
		// edited title is what goes into the gifts string at submit.
		if (mCardVipGive1.getCheckBoxEx().isChecked()) {
			mCardVipGive1.getCheckBoxEx().setChecked(false);
			mCardVipGive1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		} else {
			mCardVipGive1.getCheckBoxEx().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mCardVipGive1.getCheckBoxEx().setChecked(true);
					mCardVipGive1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
					mCardVipGive1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							editTextDialogs(mCardVipGive1.getTitleTextView());
						}
					});
				}
			});
		}
		if (mCardVipGive2.getCheckBoxEx().isChecked()) {
			mCardVipGive2.getCheckBoxEx().setChecked(false);
			mCardVipGive2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		} else {
			mCardVipGive2.getCheckBoxEx().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mCardVipGive2.getCheckBoxEx().setChecked(true);
					mCardVipGive2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
					mCardVipGive2.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							editTextDialogs(mCardVipGive2.getTitleTextView());
						}
					});
				}
			});
		}
		if (mCardVipGive3.getCheckBoxEx().isChecked()) {
			mCardVipGive3.getCheckBoxEx().setChecked(false);
			mCardVipGive3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		} else {
			mCardVipGive3.getCheckBoxEx().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mCardVipGive3.getCheckBoxEx().setChecked(true);
					mCardVipGive3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
					mCardVipGive3.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							editTextDialogs(mCardVipGive3.getTitleTextView());
						}
					});

				}
			});
		}
	}

	private void vipCardRebate() {
		mHaveRebate = (SingleCheckView) findViewById(R.id.have_rebate);
		mWithoutRebate = (SingleCheckView) findViewById(R.id.without_rebate);
		mHaveRebate.getTitleTextView().setText(ResourceUtil.getStringById(R.string.have_rebate));
		mWithoutRebate.getTitleTextView().setText(ResourceUtil.getStringById(R.string.without_rebate));
		// The initial state follows isdiscount, which defaults to "0", so "without rebate" starts
		// checked. Later changes go through onClick.
		if ("0".equals(isdiscount)) {
			mHaveRebate.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
			mWithoutRebate.getCheckBoxEx().setChecked(true);
			mWithoutRebate.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
		} else {
			mHaveRebate.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
			mHaveRebate.getCheckBoxEx().setChecked(true);
			mWithoutRebate.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		}
		mHaveRebate.setOnClickListener(this);
		mWithoutRebate.setOnClickListener(this);
	}

	private void vipCardRange() {
		mAllRange = (SingleCheckView) findViewById(R.id.all_range);
		mPartRange = (SingleCheckView) findViewById(R.id.part_range);
		mAllRange.getTitleTextView().setText(ResourceUtil.getStringById(R.string.all_range));
		mPartRange.getTitleTextView().setText(ResourceUtil.getStringById(R.string.part_range));
		// Follows isAll, which defaults to "1", so "all range" starts checked.
		if ("0".equals(isAll)) {
			mAllRange.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
			mPartRange.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
			mPartRange.getCheckBoxEx().setChecked(true);
		} else {
			mAllRange.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
			mPartRange.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
			mAllRange.getCheckBoxEx().setChecked(true);
		}
		mAllRange.setOnClickListener(this);
		mPartRange.setOnClickListener(this);
	}

	private void vipCardComission() {
		LinearLayout mComissionLayout=(LinearLayout) findViewById(R.id.vip_card_comission_layout);
		mVipCardComission1 = (TextView) findViewById(R.id.vip_card_comission1);
		mVipCardComission2 = (TextView) findViewById(R.id.vip_card_comission3);
		findViewById(R.id.commision_line).setVisibility(View.VISIBLE);
		// The commission row and its divider are hidden when the authority lookup for 313 returns
		// null. The bean still receives default commission values, so cost arithmetic keeps
		// working.
		if (AuthorityManager.getInstance().getMyAuthorityBean(313) == null) {
			ViewUtil.hide(mComissionLayout);
			findViewById(R.id.commision_line).setVisibility(View.GONE);
		}
		// Defaults of "0" ensure that vipCardCost and the dialogs can parse these fields. The
		// method is called again after a price change to refresh both views from the bean.
		if (TextUtils.isEmpty(mLoaDetailBean.getCommissionsacle())) {
			mLoaDetailBean.setCommissionsacle("0");
		}
		if (TextUtils.isEmpty(mLoaDetailBean.getCommissions())) {
			mLoaDetailBean.setCommissions("0");
		}
		mVipCardComission1.setText(mLoaDetailBean.getCommissionsacle());
		mVipCardComission2.setText(NumberUtil.numBerUnit(mLoaDetailBean.getCommissions()));

		mComissionLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the two-field dialog in which percentage and amount drive each other.
				editTextDialogs(mVipCardComission1, mVipCardComission2);
			}
		});
	}
	/**
	 * Rerun after every change to price, commission or presents, so it has to rebuild all cost
	 * views from the bean alone.
	 */
	private void vipCardCost(){
		TextView mVipCardCostIm = (TextView) findViewById(R.id.vip_card_cost_im);
		mVipCardCostIm.setText(Html.fromHtml("<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>" + ResourceUtil.getStringById(R.string.vip_card_cost)));
		mVipCardCost2 = (TextView) findViewById(R.id.vip_card_cost2);
		mVipCardCost4 = (TextView) findViewById(R.id.vip_card_cost4);
		mVipCardCost6 = (TextView) findViewById(R.id.vip_card_cost6);
		mVipCardCost7=(TextView) findViewById(R.id.vip_card_cost7);
		ViewUtil.hide(mVipCardCost7);
		findViewById(R.id.cost_line).setVisibility(View.VISIBLE);
		mVipCardCost2.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
		mVipCardCost4.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
		mVipCardCost6.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
		// Empty presents are normalised to "0" before being parsed on the next lines.
		if (TextUtils.isEmpty(mLoaDetailBean.getPresents())) {
			mLoaDetailBean.setPresents("0");
			mVipCardCost2.setText("0");
		}else{
			mVipCardCost2.setText(NumberUtil.numBerUnit(mLoaDetailBean.getPresents()));
		}
		if (!TextUtils.isEmpty(mLoaDetailBean.getCommissions())) {
			// Cost is presents plus commission amount: presents "20" and commissions "15" give
			// 35.0, which is stored in the bean as "35.0".
			float cost=Float.valueOf(mLoaDetailBean.getPresents())+Float.valueOf(mLoaDetailBean.getCommissions());
			mVipCardCost6.setText(NumberUtil.numBerUnit(String.valueOf(cost)));
			mLoaDetailBean.setCost(String.valueOf(cost));
			mVipCardCost4.setText(NumberUtil.numBerUnit(mLoaDetailBean.getCommissions()));
			ViewUtil.show(mVipCardCost7);
		}else{
			// no commission entered, cost is the presents alone
			float cost=Float.valueOf(mLoaDetailBean.getPresents());
			mVipCardCost4.setText("0");
			mVipCardCost6.setText(String.valueOf(cost));
			mLoaDetailBean.setCost(String.valueOf(cost));
			ViewUtil.show(mVipCardCost7);
		}
		mVipCardCost2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				editTextDialogs(mVipCardCost2, 3);
			}
		});
	}

	private void vipCardLimit() {
		mVipCardLimit = (TextView) findViewById(R.id.vip_card_limit);
		mVipCardLimit.setText(ResourceUtil.getStringById(R.string.vip_card_limits, mCurruntTime));
		SingleBean bean = new SingleBean();
		// The resource id is stored as a decimal string in the name field; setTextHightLight turns
		// it back into an int with Integer.valueOf to reformat the text.
		bean.setName(String.valueOf(R.string.vip_card_limits));
		bean.setHighlightStr(mCurruntTime);
		setTextHightLight(bean, mVipCardLimit);
	}

	private void vipCardUse() {
		// The use row is shown when the member's rid equals "1" or the authority lookup for 317 is
		// non-null. When it is hidden, isUse still stays "1" from the line below.
		boolean isAdmin = "1".equals(PersonInfoManager.getInstance().getMemberBean().getRid());
		boolean hasRole = AuthorityManager.getInstance().getMyAuthorityBean(317) != null;
		mUseLayout = (LinearLayout) findViewById(R.id.use_layout);
		mVipCardUse = (CommonSwitch) findViewById(R.id.vip_card_use);
		if (!isAdmin && !hasRole) {
			ViewUtil.hide(mUseLayout);
			findViewById(R.id.use_line).setVisibility(View.GONE);
		} else {
			ViewUtil.show(mUseLayout);
			findViewById(R.id.use_line).setVisibility(View.VISIBLE);
		}
		mVipCardUse.setTrackDrawable(ResourceUtil.getDrawableById(R.drawable.wc_widget_switch_track_selector));
		// The switch starts on and isUse starts as "1", so a card is submitted as enabled unless
		// the user turns it off.
		mVipCardUse.setChecked(true);
		isUse="1";
		mVipCardUse.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The switch state and isUse are flipped together, so the flag sent at submit
				// always matches what the switch shows.
				if (mVipCardUse.isChecked()) {
					mVipCardUse.setChecked(false);
					isUse="0";
				} else {
					mVipCardUse.setChecked(true);
					isUse="1";
				}
			}
		});

	}

	private void bottomButton() {
		mCompleteBnt = (TextView) findViewById(R.id.bottom_right);
		mNagetiveBnt = (TextView) findViewById(R.id.bottom_left);
		mCompleteBnt.setOnClickListener(this);
		mNagetiveBnt.setOnClickListener(this);
	}

	/**
	 * Captures today's date once; the picker later uses it both as its starting date and as the
	 * exclusive lower bound.
	 */
	private void setCurruntTime() {// 默认为系统时间
		Date date = new Date();
		yearNow = DateUtil.getYearOfNow(date);
		monthNow = DateUtil.getMonthOfNow(date);
		dayNow = DateUtil.getDayOfMonth(date);
		initTime(yearNow, monthNow, dayNow);
	}

	/**
	 * Zero-pads month and day into an eight-digit yyyyMMdd string before DateUtil converts it to
	 * yyyy-MM-dd; for example, month 3 and day 7 are appended as 03 and 07. The result overwrites
	 * mCurruntTime.
	 */
	private void initTime(int yearNow, int monthNow, int dayNow) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(yearNow);
		if (monthNow < 10) {
			buffer.append("0");
			buffer.append(monthNow);
		} else {
			buffer.append(monthNow);
		}
		if (dayNow < 10) {
			buffer.append("0");
			buffer.append(dayNow);
		} else {
			buffer.append(dayNow);
		}
		mCurruntTime = DateUtil.changeDateFormat(buffer.toString(), "yyyyMMdd", "yyyy-MM-dd");
	}

	/**
	 * 设置部分文字高亮并且添加点击事件
	 * 
	 * @param bean
	 */
	private void setTextHightLight(final SingleBean bean, final TextView mView) {
		// The highlight's offset is found by formatting the same resource with the date and
		// searching for the date inside it, so only the date part becomes clickable.
		int start = ResourceUtil.getStringById(Integer.valueOf(bean.getName()), bean.getHighlightStr()).indexOf(bean.getHighlightStr());
		int end = start + bean.getHighlightStr().length();
		SpannableString span = null;
		ClickableSpan mSpan;

		span = new SpannableString(ResourceUtil.getStringById(Integer.valueOf(bean.getName()), bean.getHighlightStr()));

		mSpan = new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				// Colours the clickable date without the default link underline.
				ds.setUnderlineText(false); // 去掉下划线
			}

			@Override
			public void onClick(View view) {
				LunarCalendarPickerDialog mDialog = new LunarCalendarPickerDialog(AddVIPCradDialogActivity.this, 3, new OnDateSetListener() {

					@Override
					public void onDateSet(LunarCalendarPicker view, int year, int monthOfYear, int dayOfMonth, boolean isLunar, boolean isLeapMonth) {
						// Accepts only dates strictly after today, compared by year, then month,
						// then day. With today at month 5 day 10, picking month 5 day 11 passes
						// through the third clause, while picking today shows the toast and keeps
						// the old date.
						if (year > yearNow || (year == yearNow && (monthOfYear + 1) > monthNow) || (year == yearNow && (monthOfYear + 1) == monthNow && dayOfMonth > dayNow)) {
							// initTime overwrites mCurruntTime but not yearNow, monthNow or
							// dayNow, so the lower bound and the picker's starting date stay at
							// today. The span is then rebuilt around the new date by calling this
							// method again.
							initTime(year, monthOfYear + 1, dayOfMonth);
							bean.setHighlightStr(mCurruntTime);
							setTextHightLight(bean, mView);
						} else {
							Toast.makeText(AddVIPCradDialogActivity.this, ResourceUtil.getStringById(R.string.toast_hint1), Toast.LENGTH_LONG).show();
						}

					}
				}, yearNow, monthNow - 1, dayNow, false, true, true, true, 1);
				mDialog.setOrangeTheme(true);
				mDialog.show();
			}
		};

		span.setSpan(mSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// LinkMovementMethod is what delivers touches to the ClickableSpan; without it the date
		// would not open the picker.
		mView.setMovementMethod(LinkMovementMethod.getInstance());
		mView.setText(span);
	}

	/**
	 * Pending requests started from this screen, kept so that onDestroy can cancel them.
	 */
	public Set<Cancelable> mHttpHandlers = new HashSet<Cancelable>();

	protected void addHttpHandler(Cancelable httpHandler) {
		if (mHttpHandlers != null && httpHandler != null) {
			mHttpHandlers.add(httpHandler);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels every request still tracked before the Activity is torn down, so their callbacks
		// do not act on a finished screen.
		if (mHttpHandlers.size() > 0) {
			for (Cancelable httpHandler : mHttpHandlers) {
				httpHandler.cancel();
			}
			mHttpHandlers.clear();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Checking "have rebate" also opens the rebate-mode dialog at once. isdiscount becomes "1"
		// even if that dialog is then closed without saving a rebate.
		if (id == R.id.have_rebate) {
				mHaveRebate.getCheckBoxEx().setChecked(true);
				mHaveRebate.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
				mWithoutRebate.getCheckBoxEx().setChecked(false);
				mWithoutRebate.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
				rebateDialog();
				isdiscount="1";
		} else if (id == R.id.without_rebate) {
			mHaveRebate.getCheckBoxEx().setChecked(false);
			mHaveRebate.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
			mWithoutRebate.getCheckBoxEx().setChecked(true);
			mWithoutRebate.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
			isdiscount="0";
		} else if (id == R.id.all_range) {
				mAllRange.getCheckBoxEx().setChecked(true);
				mAllRange.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
				mPartRange.getCheckBoxEx().setChecked(false);
				mPartRange.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
				isAll="1";
		} else if (id == R.id.part_range) {
			// The partial range needs a card type because the range screen is launched with it.
			// Without one, a toast is shown and both toggles keep their state.
			if(TextUtils.isEmpty(mVipCardType)){
				ToastUtils.showLengthShort(getApplicationContext(), ResourceUtil.getStringById(R.string.please_select_vip_name));
				return;
			}
			mAllRange.getCheckBoxEx().setChecked(false);
			mAllRange.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
			mPartRange.getCheckBoxEx().setChecked(true);
			mPartRange.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
			NavigateUtil.startVIPCradEditPartRangeActivity(this, mStoreBean, null, mVipCardType, GET_VIP_CARD_EIGIBLES_BEANS);
			// isAll becomes "0" as soon as the range screen opens, before any result arrives;
			// mEigblesId is filled only if that screen returns RESULT_OK.
			isAll="0";
		} else if (id == R.id.bottom_left) {
			finish();
		} else if (id == R.id.bottom_right) {
			ViewUtil.avoidViewDoubleClick(v);
			// The discount must be empty or in (0, 10] and must not start with "." here. For
			// example, "10" passes, while "0", "10.5" and ".5" are flagged. The empty case is then
			// caught by the required-field check below.
			if (!TextUtils.isEmpty(mVipCardBuyRebate.getText().toString())&&(mVipCardBuyRebate.getText().toString().startsWith(".")||Float.valueOf(mVipCardBuyRebate.getText().toString())<=0||Float.valueOf(mVipCardBuyRebate.getText().toString())>10)) {
				mVipCardBuyRebate.setError(ResourceUtil.getStringById(R.string.input_err2));
				return;
			}
			// Required fields: card name, cash greater than 0, a non-empty discount, the card
			// type, a cost value and the three flag strings. Any gap shows a single generic toast.
			if (TextUtils.isEmpty(mVipCardName.getText().toString()) || TextUtils.isEmpty(mLoaDetailBean.getCash())||Float.valueOf(mLoaDetailBean.getCash())<=0||TextUtils.isEmpty(mVipCardBuyRebate.getText().toString())
					|| TextUtils.isEmpty(mVipCardType)||TextUtils.isEmpty(mVipCardCost6.getText().toString())||TextUtils.isEmpty(isAll)||TextUtils.isEmpty(isdiscount)
					||TextUtils.isEmpty(isUse)) {
				Toast.makeText(this, ResourceUtil.getStringById(R.string.toast_hint2), Toast.LENGTH_LONG).show();
				return;
			}
			mLoaDetailBean.setVipname(mVipCardName.getText().toString());
			mLoaDetailBean.setDiscount(mVipCardBuyRebate.getText().toString());
			mLoaDetailBean.setViptype(mVipCardType);
			mLoaDetailBean.setCid(mStoreBean.getCid());
			mLoaDetailBean.setSid(mStoreBean.getSid());
			mLoaDetailBean.setEnabled(isUse);
			mLoaDetailBean.setIsall(isAll);
			mLoaDetailBean.setIsdiscount(isdiscount);
			// Checked gift titles are joined with a trailing comma after each one, so two checked
			// items give "A,B," and none give an empty string.
			StringBuffer mData=new StringBuffer();
			if (mCardVipGive1.getCheckBoxEx().isChecked()) {
				mData.append(mCardVipGive1.getTitleTextView().getText());
				mData.append(",");
			}
			if (mCardVipGive2.getCheckBoxEx().isChecked()) {
				mData.append(mCardVipGive2.getTitleTextView().getText());
				mData.append(",");
			}
			if (mCardVipGive3.getCheckBoxEx().isChecked()) {
				mData.append(mCardVipGive3.getTitleTextView().getText());
				mData.append(",");
			}
			mLoaDetailBean.setGifts(mData.toString());
			// The eligible id is sent only for the partial range; with the all range the bean's
			// field is left as it was.
			if ("0".equals(isAll)) {
				mLoaDetailBean.setEligibleid(mEigblesId);
			}
			// On a non-null result, two EventBus notifications are posted, the created bean is
			// returned to the caller with RESULT_OK, and the screen closes. A null result leaves
			// the screen open so the user can retry.
			Cancelable mHttpHandler=IInOutStockImpl.getInstance(this).insertVips(mLoaDetailBean, true, new IInsertVipsListener(){

				@Override
				public void getResult(VIPCardDetailBean bean) {
					if (bean != null) {
						EventBus.getDefault().post(new EventBusBean(1008));
						EventBus.getDefault().post(new EventBusBean(1013));
						Intent intent = new Intent();
						intent.putExtra("VIPCardDetailBean", bean);
						setResult(RESULT_OK, intent);
						finish();
					}
				}});
			// Tracked so that leaving the screen before the reply arrives cancels the request.
			addHttpHandler(mHttpHandler);
		}
	}

	/**
	 * Offers two rebate modes: a single rebate applied through an inline input dialog, or
	 * per-product rebates set on a separate screen that reports back under
	 * GET_VIP_CARD_DISCOUNT_BEANS.
	 */
	private void rebateDialog() {
		final android.app.Dialog dialog = new android.app.Dialog(this, R.style.MapShowDialog);
		dialog.setContentView(R.layout.wc_add_vip_card_rebate_dialog_layout);
		LinearLayout mLayout = (LinearLayout) dialog.findViewById(R.id.layout);
		int mDisplayWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
		FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams((mDisplayWidth * 9) / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		mParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
		mLayout.setLayoutParams(mParams);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		TextView mSameRebate = (TextView) dialog.findViewById(R.id.rebate_same);
		TextView mDiffRebate = (TextView) dialog.findViewById(R.id.rebate_different);
		TextView mNagetive = (TextView) dialog.findViewById(R.id.button_negative);
		mSameRebate.setText(ResourceUtil.getStringById(R.string.rebate_same));
		mDiffRebate.setText(ResourceUtil.getStringById(R.string.rebate_different));
		mSameRebate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The nested input dialog is created on the outer dialog's context. It reuses the
				// generic one-field layout with its title hidden.
				final android.app.Dialog dialogs = new android.app.Dialog(dialog.getContext(), R.style.MapShowDialog);
				dialogs.setContentView(R.layout.wc_grn_change_box_dialog_layout);
				LinearLayout mLayout = (LinearLayout) dialogs.findViewById(R.id.layout);
				int mDisplayWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
				FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams((mDisplayWidth * 9) / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
				mParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
				mLayout.setLayoutParams(mParams);
				dialogs.getWindow().setGravity(Gravity.BOTTOM);
				TextView mTiTle = (TextView) dialogs.findViewById(R.id.title);
				mTiTle.setVisibility(View.GONE);
				final EditText mEditText = (EditText) dialogs.findViewById(R.id.grn_change_dialog_et);
				TextView mleftBnt = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
				TextView mrightBnt = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);
				mEditText.setHint(ResourceUtil.getStringById(R.string.input_rebate));
				mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
				mleftBnt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogs.dismiss();
					}
				});
				mrightBnt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A card type is required because the discount record is keyed by it.
						if(TextUtils.isEmpty(mVipCardType)){
							ToastUtils.showLengthShort(getApplicationContext(), ResourceUtil.getStringById(R.string.please_select_vip_name));
							return;
						}
						String rebate = mEditText.getText().toString();
						Cancelable mHttpHandler=null;
						if (TextUtils.isEmpty(rebate)) {
							Toast.makeText(AddVIPCradDialogActivity.this, ResourceUtil.getStringById(R.string.toast_hint7), Toast.LENGTH_LONG).show();
							return;
						} else {
							// Builds a one-element list holding a single VipDiscountBean for this
							// store and card type, with producttype "2" and the typed rebate, and
							// sends it immediately rather than at submit.
							List<VipDiscountBean> mDiscountBeans = new ArrayList<VipDiscountBean>();
							VipDiscountBean mDiscountBean = new VipDiscountBean();
							mDiscountBean.setCid(mStoreBean.getCid());
							mDiscountBean.setSid(mStoreBean.getSid());
							mDiscountBean.setViptype(mVipCardType);
							mDiscountBean.setProducttype("2");
							mDiscountBean.setDiscount(rebate);
							mDiscountBeans.add(mDiscountBean);
							mHttpHandler=IInOutStockImpl.getInstance(AddVIPCradDialogActivity.this).insertVipDiscounts(mDiscountBeans, false, new IOkOrFailureLisenter(){

								@Override
								public void getResult(boolean result) {
									// Both dialogs close only on a successful result; on failure
									// the input dialog stays open with the typed value.
									if(result){
										dialogs.dismiss();
										dialog.dismiss();
									}
								}
							});
							addHttpHandler(mHttpHandler);
						}
					}
				});
				dialogs.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface di) {
						// Hides the keyboard that onShow opened, so it does not stay up over the
						// Activity.
						ViewUtil.hideInputMethod(dialog.getContext(), mEditText);
					}
				});
				dialogs.setOnShowListener(new OnShowListener() {

					@Override
					public void onShow(DialogInterface di) {
						// The keyboard request for the field runs 300 ms after the dialog reports
						// that it is shown.
						mEditText.postDelayed(new Runnable() {

							@Override
							public void run() {
								ViewUtil.showInputMethod(AddVIPCradDialogActivity.this, mEditText);
							}
						}, 300);
					}
				});
				dialogs.show();
			}
		});
		mDiffRebate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(mVipCardType)){
					ToastUtils.showLengthShort(getApplicationContext(), ResourceUtil.getStringById(R.string.please_select_vip_name));
					return;
				}
				// The per-product rebate screen returns its list through onActivityResult, which
				// replaces mVipDiscountBeans.
				NavigateUtil.startVIPCradRebateDialogActivity(AddVIPCradDialogActivity.this, mStoreBean, null, mVipCardType, GET_VIP_CARD_DISCOUNT_BEANS);
			}
		});
		mNagetive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Plain text editor for a TextView. It is prefilled with the view's current text, and OK
	 * writes the typed text back unvalidated; it is used for the gift titles.
	 */
	public void editTextDialogs(final TextView mView) {
		final android.app.Dialog dialogs = new android.app.Dialog(AddVIPCradDialogActivity.this, R.style.MapShowDialog);
		dialogs.setContentView(R.layout.wc_grn_change_box_dialog_layout);
		TextView mTitle = (TextView) dialogs.findViewById(R.id.title);
		mTitle.setVisibility(View.GONE);
		LinearLayout mLayout = (LinearLayout) dialogs.findViewById(R.id.layout);
		int mDisplayWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
		FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams((mDisplayWidth * 9) / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		mParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
		mLayout.setLayoutParams(mParams);
		dialogs.getWindow().setGravity(Gravity.BOTTOM);
		final EditText mEditText = (EditText) dialogs.findViewById(R.id.grn_change_dialog_et);
		TextView mleftBnt = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
		TextView mrightBnt = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);
		mEditText.setText(mView.getText().toString());
		mleftBnt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogs.dismiss();
			}
		});
		mrightBnt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mView.setText(mEditText.getText().toString());
				dialogs.dismiss();
			}
		});
		dialogs.setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				mEditText.postDelayed(new Runnable() {

					@Override
					public void run() {
						ViewUtil.showInputMethod(AddVIPCradDialogActivity.this, mEditText);
					}
				}, 300);
			}
		});
		dialogs.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(AddVIPCradDialogActivity.this, mEditText);
			}
		});

		dialogs.show();
	}

	/**
	 * Two-field commission dialog in which the percentage and the amount each recompute the other
	 * from the current cash; OK stores both and refreshes the cost row.
	 */
	public void editTextDialogs(final TextView mView1, final TextView mView2) {
		final android.app.Dialog dialogs = new android.app.Dialog(AddVIPCradDialogActivity.this, R.style.MapShowDialog);
		dialogs.setContentView(R.layout.wc_good_commission_input_dialog_layout);
		LinearLayout mLayout = (LinearLayout) dialogs.findViewById(R.id.layout);
		int mDisplayWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
		FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams((mDisplayWidth * 9) / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		mParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
		mLayout.setLayoutParams(mParams);
		dialogs.getWindow().setGravity(Gravity.BOTTOM);
		final ExtendedEditText mEditText1 = (ExtendedEditText) dialogs.findViewById(R.id.commision_per_ed);
		final ExtendedEditText mEditText2 = (ExtendedEditText) dialogs.findViewById(R.id.commission_monery_ed);
		// A zero or empty current value shows the hint instead of prefilling "0".
		if (TextUtils.isEmpty(mView1.getText().toString()) || Float.valueOf(mView1.getText().toString()) == 0) {
			mEditText1.setHint(ResourceUtil.getStringById(R.string.input_commission_per));
			mEditText1.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
		} else {
			mEditText1.setText(mView1.getText().toString());
		}
		if (TextUtils.isEmpty(mView2.getText().toString()) || Float.valueOf(mView2.getText().toString()) == 0) {
			mEditText2.setHint(ResourceUtil.getStringById(R.string.input_commission_amount));
			mEditText2.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
		} else {
			mEditText2.setText(mView2.getText().toString());
		}
		// Places each cursor at the end of its prefilled text so typing appends to it.
		Editable ea = mEditText1.getText();
		Selection.setSelection(ea, ea.length());
		Editable ea1 = mEditText2.getText();
		Selection.setSelection(ea1, ea1.length());
		TextView mleftBnt = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
		TextView mrightBnt = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);
		mleftBnt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogs.dismiss();
			}
		});
		// Whichever field gains focus becomes the driver. Clearing the other field's watchers
		// stops the setText below from triggering a reverse calculation and bouncing values back
		// and forth.
		mEditText1.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mEditText2.clearTextChangedListeners();
					mEditText1.addTextChangedListener(new TextWatcher() {

						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						public void beforeTextChanged(CharSequence s, int start, int count, int after) {

						}

						public void afterTextChanged(Editable s) {
							String vipCost1 = s.toString();
							// With no cash, nothing can be derived, so the price view is flagged
							// and the amount is left untouched.
							if (TextUtils.isEmpty(mLoaDetailBean.getCash()) || Float.valueOf(mLoaDetailBean.getCash()) == 0) {
								mVipCardPrice.setError(ResourceUtil.getStringById(R.string.input_empty));
								return;
							}
							if (!TextUtils.isEmpty(vipCost1) && vipCost1.startsWith(".")) {
								mEditText1.setError(ResourceUtil.getStringById(R.string.input_error));
								return;
							}
							if (TextUtils.isEmpty(vipCost1)) {
								vipCost1 = "0";
							}
							String vipCost2 = mLoaDetailBean.getCash();
							if (TextUtils.isEmpty(vipCost2)) {
								vipCost2 = "0";
							}
							// Amount is percent × cash / 100; for example, 15 with a cash of 200
							// gives 30.
							float cost=Float.valueOf(vipCost1)*Float.valueOf(vipCost2)/100;
							mEditText2.setText(NumberUtil.numBerUnit(cost));
						}
					});
				} else {
					mEditText2.clearTextChangedListeners();
				}

			}
		});
		mEditText2.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mEditText1.clearTextChangedListeners();
					mEditText2.addTextChangedListener(new TextWatcher() {

						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						public void beforeTextChanged(CharSequence s, int start, int count, int after) {

						}

						public void afterTextChanged(Editable s) {
							// This check returns before the division below, so cash here is
							// non-zero.
							if (TextUtils.isEmpty(mLoaDetailBean.getCash()) || Float.valueOf(mLoaDetailBean.getCash()) == 0) {
								mVipCardPrice.setError(ResourceUtil.getStringById(R.string.input_empty));
								return;
							}
							String vipCost1 = s.toString();
							if (!TextUtils.isEmpty(vipCost1) && vipCost1.startsWith(".")) {
								mEditText2.setError(ResourceUtil.getStringById(R.string.input_error));
								return;
							}
							if (TextUtils.isEmpty(vipCost1)) {
								vipCost1 = "0";
							}
							String vipCost2 = mLoaDetailBean.getCash();
							if (TextUtils.isEmpty(vipCost2)) {
								vipCost2 = "0";
							}
							// Percent is amount / cash × 100; for example, 30 with a cash of 200
							// gives 15.
							float cost=Float.valueOf(vipCost1)/Float.valueOf(vipCost2)*100;
							mEditText1.setText(NumberUtil.numBerUnit(cost));
						}
					});
				} else {
					mEditText2.clearTextChangedListeners();
				}

			}
		});
		mrightBnt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String mPer = mEditText1.getText().toString();
				String mAcmount = mEditText2.getText().toString();
				// A leading "." in either field keeps the dialog open with a toast. Empty values
				// are stored as they are.
				if (mPer.startsWith(".") || mAcmount.startsWith(".")) {
					Toast.makeText(AddVIPCradDialogActivity.this, R.string.input_error, Toast.LENGTH_LONG).show();
					return;
				}
				// The raw texts go straight into the bean, and vipCardCost then recomputes cost
				// from the new commission amount.
				mLoaDetailBean.setCommissionsacle(mPer);
				mLoaDetailBean.setCommissions(mAcmount);
				mView1.setText(mPer);
				mView2.setText(mAcmount);
				vipCardCost();
				dialogs.dismiss();
			}
		});
		dialogs.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(AddVIPCradDialogActivity.this, mEditText1);
				ViewUtil.hideInputMethod(AddVIPCradDialogActivity.this, mEditText2);
			}
		});
		// Both fields request the keyboard 300 ms after the dialog shows.
		dialogs.setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				mEditText1.postDelayed(new Runnable() {

					@Override
					public void run() {
						ViewUtil.showInputMethod(AddVIPCradDialogActivity.this, mEditText1);
					}
				}, 300);
				mEditText2.postDelayed(new Runnable() {

					@Override
					public void run() {
						ViewUtil.showInputMethod(AddVIPCradDialogActivity.this, mEditText2);
					}
				}, 300);
			}
		});
		dialogs.show();
	}

	/**
	 * mType selects the field being edited: 0 is the price, 1 the commission percentage, 2 the
	 * commission amount and 3 the presents, as the hints show. Each branch validates its value and
	 * updates the bean and the linked views.
	 */
	public void editTextDialogs(final TextView mView, final int mType) {
		final android.app.Dialog dialogs = new android.app.Dialog(AddVIPCradDialogActivity.this, R.style.MapShowDialog);
		dialogs.setContentView(R.layout.wc_grn_change_box_dialog_layout);
		LinearLayout mLayout = (LinearLayout) dialogs.findViewById(R.id.layout);
		int mDisplayWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
		FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams((mDisplayWidth * 9) / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		mParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
		mLayout.setLayoutParams(mParams);
		dialogs.getWindow().setGravity(Gravity.BOTTOM);
		TextView mTitle = (TextView) dialogs.findViewById(R.id.title);
		mTitle.setVisibility(View.GONE);
		final EditText mEditText = (EditText) dialogs.findViewById(R.id.grn_change_dialog_et);
		TextView mleftBnt = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
		TextView mrightBnt = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);
		if (mType == 0) {
			mEditText.setHint(ResourceUtil.getStringById(R.string.input_purchaseprice));
		} else if (mType == 1) {
			mEditText.setHint(ResourceUtil.getStringById(R.string.input_commission_per));
		} else if (mType == 2) {
			mEditText.setHint(ResourceUtil.getStringById(R.string.input_commission_amount));
		} else if (mType==3) {
			mEditText.setHint(ResourceUtil.getStringById(R.string.input_presents));
		}
		mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
		mleftBnt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogs.dismiss();
			}
		});
		mrightBnt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String mDesc = mEditText.getText().toString();
				// A leading "." is rejected; an empty entry is then treated as "0" and checked by
				// the branch below.
				if (!TextUtils.isEmpty(mDesc) && mDesc.startsWith(".")) {
					Toast.makeText(AddVIPCradDialogActivity.this, R.string.input_error, Toast.LENGTH_LONG).show();
					mEditText.setError(ResourceUtil.getStringById(R.string.input_error));
					return;
				}
				if (TextUtils.isEmpty(mDesc)) {
					mDesc = "0";
				}
				if (mType == 0) {
					float mTotalFee = Float.valueOf(mDesc);
					// The price must be strictly positive, because the commission percentage and
					// amount are both derived by dividing by or multiplying with it.
					if (mTotalFee <= 0) {
						mVipCardPrice.setError(ResourceUtil.getStringById(R.string.input_error));
						return;
					} else {
						mView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(mDesc)));
						mVipCardPrice.setError(null);
						mLoaDetailBean.setCash(mDesc);
						if (!TextUtils.isEmpty(mLoaDetailBean.getCommissions())) {// 按新价格重新计算提成百分比
							// Keeps the amount and recomputes the percentage against the new
							// price: an amount of 30 with a new price of 300 gives 10.0. The
							// result is passed through NumberUtil.getFloatByDecimal with 2.
							float commissionSc=Float.valueOf(mLoaDetailBean.getCommissions())/mTotalFee*100;
							mLoaDetailBean.setCommissionsacle(String.valueOf(NumberUtil.getFloatByDecimal(commissionSc, 2)));
							mVipCardComission1.setText(String.valueOf(NumberUtil.getFloatByDecimal(commissionSc, 2)));
						}
						// vipCardComission rereads the bean to refresh both commission views, and
						// vipCardCost then refreshes the totals.
						vipCardComission();
						vipCardCost();
					}
				} else if (mType == 1) {//提成一为百分比
					// The percentage must be in [0, 100), and a positive cash must already exist
					// to derive the amount from.
					if (Float.valueOf(mDesc) < 0 || Float.valueOf(mDesc) >= 100) {
						mVipCardComission1.setError(ResourceUtil.getStringById(R.string.input_error));
						return;
					}
					if (TextUtils.isEmpty(mLoaDetailBean.getCash())||Float.valueOf(mLoaDetailBean.getCash())<=0){
						mVipCardPrice.setError(ResourceUtil.getStringById(R.string.input_err1));
						return;
					}
						// For example, a cash of 200 at 15 percent gives an amount of 30.0, which
						// is stored in the bean as "30.0" and also shown in the cost row.
						float commission = (Float.valueOf(mLoaDetailBean.getCash())) * (Float.valueOf(mDesc))/100;
						mView.setText(mDesc);
						mVipCardComission2.setText(String.valueOf(NumberUtil.numBerUnit(commission)));
						mVipCardCost4.setText(String.valueOf(NumberUtil.numBerUnit(Float.valueOf(commission))));
						mLoaDetailBean.setCommissionsacle(mDesc);
						mLoaDetailBean.setCommissions(String.valueOf(commission));
						vipCardCost();
				} else if (mType == 2) {
					// The amount must not be negative, and cash must be positive because it is the
					// divisor on the next line.
					if (Float.valueOf(mDesc) < 0) {
						mVipCardComission2.setError(ResourceUtil.getStringById(R.string.input_error));
						return;
					}
					if (TextUtils.isEmpty(mLoaDetailBean.getCash())||Float.valueOf(mLoaDetailBean.getCash())<=0){
						mVipCardPrice.setError(ResourceUtil.getStringById(R.string.input_err1));
						return;
					}
	
						// The percentage is amount / cash × 100, passed through getFloatByDecimal
						// with 2; for example, 30 against 200 gives 15.0.
						float mComssion = (Float.valueOf(mDesc)/(Float.valueOf(mLoaDetailBean.getCash())))*100;
						mVipCardComission1.setText(String.valueOf(NumberUtil.getFloatByDecimal(mComssion, 2)));
						mView.setText(NumberUtil.numBerUnit(mDesc));
						mLoaDetailBean.setCommissionsacle(String.valueOf(NumberUtil.getFloatByDecimal(mComssion, 2)));
						mLoaDetailBean.setCommissions(mDesc);
						vipCardCost();
				}else if(mType==3){
					// Presents must not be negative. Cost is presents plus the amount shown in the
					// commission view, so presents of 20 with "30" shown give a cost of 50.
					if(Float.valueOf(mDesc) < 0){
						mView.setError(ResourceUtil.getStringById(R.string.input_error));
						return;
					}
					if(!TextUtils.isEmpty(mVipCardComission2.getText().toString())){
						float cost=Float.valueOf(mDesc)+Float.valueOf(mVipCardComission2.getText().toString());
						mVipCardCost6.setText(String.valueOf(NumberUtil.numBerUnit(cost)));
						mView.setText(mDesc);
						mLoaDetailBean.setPresents(mDesc);
						mLoaDetailBean.setCost(String.valueOf(cost));
						ViewUtil.show(mVipCardCost7);
					}else{
						// With no commission text, the cost equals the presents alone.
						mVipCardCost6.setText(String.valueOf(NumberUtil.numBerUnit(mDesc)));
						mView.setText(NumberUtil.numBerUnit(mDesc));
						mLoaDetailBean.setPresents(mDesc);
						mLoaDetailBean.setCost(mDesc);
						ViewUtil.show(mVipCardCost7);
					}
				}
				// Reached only by a branch that passed its checks; every failed check returns
				// earlier and leaves the dialog open for correction.
				dialogs.dismiss();
			}
		});
		dialogs.setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				mEditText.postDelayed(new Runnable() {

					@Override
					public void run() {
						ViewUtil.showInputMethod(AddVIPCradDialogActivity.this, mEditText);
					}
				}, 300);
			}
		});
		// Closes the keyboard that onShow opened once the dialog goes away.
		dialogs.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(AddVIPCradDialogActivity.this, mEditText);
			}
		});
		dialogs.show();
	}
}
