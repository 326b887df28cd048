/*
 * Shows one VIP card of a store as a read-only detail screen, with exit, edit and delete actions
 * gated by the user's rights. initDataWhenOnCreate reads the store and card beans from the
 * arguments and registers on EventBus. onActivityCreated stores today's date, then initView fills
 * every section from mDetailBean. An event with id 1010 makes initData fetch the card again,
 * replace mDetailBean and rerun initView. A successful delete posts event 1008 and closes the
 * activity. mCurruntTime is shared by the validity line and the date-picker span.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.CommonSwitch;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.beans.VIPCardDetailBean;
import com.ralrimex.inoutstock.beans.VipIntroductBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.DateUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.FlowSingleSelectionView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.baselibrary.view.UrlVoiceSeekBar;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.Date;
import java.util.List;

import org.xutils.x;

/**
 * 类名 VIPCardDetailFragment<br>
 * 功能描述 vip卡详情 <br>
 * 
 */
public class VIPCardDetailFragment extends BaseFragment {

	/**
	 * Root view inflated in onCreateView; every section method looks up its views through it, so
	 * initView must not run before onCreateView.
	 */
	private View mMianView;
	private StoreBean mStoreBean;
	private TextView mStoreName;
	private TextView mVipCardName;
	private TextView mVipCardPrice;
	private LinearLayout mGiveLayout;
	private SingleCheckView mHaveRebate;
	private SingleCheckView mWithoutRebate;
	private SingleCheckView mAllRange;
	private SingleCheckView mPartRange;
	private LinearLayout mComissionLayout;
	private LinearLayout mCostLayout;
	private String isUse = "0"; 
	private String isAll = "1";
	private String isdiscount = "0";
	private TextView mVipCardLimit;
	/**
	 * Today's year, month and day from setCurruntTime. monthNow is treated as 1-based: the picker
	 * is given monthNow - 1, and its result is compared after adding 1.
	 */
	private int yearNow;
	private int monthNow;
	private int dayNow;
	/**
	 * Card on display. initData replaces it on reload, and several section methods write "0" back
	 * into its empty numeric fields, so those defaults persist in the bean passed on to the edit
	 * screen.
	 */
	private VIPCardDetailBean mDetailBean;
	/**
	 * Both role flags are computed once at creation and are not refreshed when the card reloads.
	 */
	private boolean isManager = false;
	private boolean isBoss = false;
	/**
	 * Right beans for modify (316) and delete (315); the bottom bar code treats a null bean as
	 * lacking that right.
	 */
	private AuthorityBean mModifyAuthorityBean;
	private AuthorityBean mDeleteAuthorityBean;
	private TextView mVipCardBuyRebate;
	private TextView mVipCardGiude;
	private CommonSwitch mVipCardUse;
	private TextView mCardVipGive;
	/**
	 * vipCardName copies the card's name and type into this bean on every initView pass.
	 */
	private VIPCardDetailBean mLoaDetailBean;
	private FlowSingleSelectionView mVipCardRange;
	private FlowSingleSelectionView mVipCardRebate;
	private LinearLayout mUseLayout;
	private String mEigblesId;
	private TextView mVipCardComission1;
	private TextView mVipCardComission2;
	private TextView mVipCardCost2;
	private TextView mVipCardCost4;
	private TextView mVipCardCost6;
	private String introductId;
	
	/**
	 * Arguments must be set, since data is dereferenced directly. Missing beans are replaced by
	 * empty ones so later calls on them don't hit a null bean.
	 */
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {

		Bundle data = getArguments();
		mStoreBean = (StoreBean) data.getSerializable("store_bean");
		if(null == mStoreBean){
			mStoreBean = new StoreBean();
		}
		
		mDetailBean = (VIPCardDetailBean) data.getSerializable("VIPCardBean");
		if(mDetailBean == null){
			mDetailBean = new VIPCardDetailBean();
		}
		
		isManager = PersonInfoManager.getInstance().isStoreManager();
		// The boss flag is set only when the member's rid equals "1"; a null rid gives false.
		isBoss = "1".equals(PersonInfoManager.getInstance().getMemberBean().getRid()) ? true : false;
		
		mLoaDetailBean = new VIPCardDetailBean();
		// Both ids are taken once from the bean passed in. initData later replaces mDetailBean but
		// does not update these fields.
		mEigblesId = mDetailBean.getEligibleid();
		introductId = mDetailBean.getIntroductid();
		mDeleteAuthorityBean = AuthorityManager.getInstance().getMyAuthorityBean(315);
		mModifyAuthorityBean = AuthorityManager.getInstance().getMyAuthorityBean(316);
		
		// All fields above are set before the base onCreate runs.
		super.onCreate(savedInstanceState);
		
		// Registration is needed for onEventMainThread to receive events; onDestroy undoes it.
		EventBus.getDefault().register(this);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Delivered on the main thread by EventBus. Only id 1010 triggers a reload; other ids are
	 * ignored.
	 */
	public void onEventMainThread(EventBusBean event) {
		if(event.getId() == 1010){
			initData();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		mMianView = inflater.inflate(R.layout.wc_vip_card_detail_fragment_layout, container, false);
		// Top padding equals the top bar height, so the content starts below the bar.
		mMianView.setPadding(0, getTopBarHeight(), 0, 0);
		return mMianView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// On first launch the method returns early, leaving the sections unfilled and no bottom
		// bar shown.
		if(BaseApplication.getInstance().isFirstLaunch()){
			return;
		}
		
		// Must run before initView because vipCardLimit reads mCurruntTime.
		setCurruntTime();
		initView();
		// The bottom bar appears if at least one of the two rights exists; without both, even the
		// exit button is absent.
		if(mModifyAuthorityBean != null 
				|| mDeleteAuthorityBean != null){
			setBottomView();
		}
	}
	
	private void initData() {
		// Queries by store cid plus the current card's sid and type. The first returned card
		// replaces mDetailBean; a null or empty list leaves the screen unchanged.
		IInOutStockImpl.getInstance(getActivity()).SelectVips(mStoreBean.getCid(),
				mDetailBean.getSid(), mDetailBean.getViptype(), false,
				new IInOutStockImpl.ISelectVipsLisenter() {
					
					@Override
					public void getResult(List<VIPCardDetailBean> data) {
						if(data != null && data.size() > 0){
							mDetailBean = data.get(0);
							initView();
						}
					}
				});
	}

	/**
	 * Each section method looks up its own views and resets listeners, so the whole pass can be
	 * rerun after a reload. vipCardCost follows vipCardComission and repeats its defaults.
	 */
	private void initView() {
		
		storeName();
		vipCardName();
		vipCardPrice();
		vipCardBuyRebate();
		vipCardRebate();
		vipCardGive();
		vipCardRange();
		vipCardComission();
		vipCardCost();
		vipCardLimit();
		vipCardGuide();
		vipCardUse();
		
		
	}

	/**
	 * Today's date, or the date chosen in the picker, as yyyy-MM-dd; written only by initTime.
	 */
	private String mCurruntTime;
	private void setCurruntTime() {
		
		Date now = new Date();
		yearNow = DateUtil.getYearOfNow(now);
		monthNow = DateUtil.getMonthOfNow(now);
		dayNow = DateUtil.getDayOfMonth(now);
		initTime(yearNow, monthNow, dayNow);
	}

	/**
	 * Builds a yyyyMMdd string with zero-padded month and day, then reformats it. For year Y,
	 * month 3 and day 7, the buffer holds Y0307, which becomes Y-03-07.
	 */
	private void initTime(int year, int monthOfYear, int dayOfMonth) {
		StringBuffer nowDate = new StringBuffer();
		nowDate.append(year);
		if (monthOfYear < 10) {
			nowDate.append("0");
			nowDate.append(monthOfYear);
		} else {
			nowDate.append(monthOfYear);
		}
		if (dayOfMonth < 10) {
			nowDate.append("0");
			nowDate.append(dayOfMonth);
		} else {
			nowDate.append(dayOfMonth);
		}
		mCurruntTime = DateUtil.changeDateFormat(nowDate.toString(),
				"yyyyMMdd", "yyyy-MM-dd");
	}

	/**门店标题
	 * 
	 */
	private void storeName() {
		mStoreName = (TextView) mMianView.findViewById(R.id.store_name);
		mStoreName.setText(mStoreBean.getName());
	}

	/**名字
	 * 
	 */
	private void vipCardName() {
		mVipCardName = (TextView) mMianView.findViewById(R.id.vip_card_name);
		mVipCardName.setText(mDetailBean.getVipname());
		
		// Runs every time initView runs, so the copy follows reloaded data.
		mLoaDetailBean.setVipname(mDetailBean.getVipname());
		mLoaDetailBean.setViptype(mDetailBean.getViptype());
	}

	/**价格
	 * 
	 */
	private void vipCardPrice() {
		mVipCardPrice = (TextView) mMianView.findViewById(R.id.vip_card_price);
		// An empty cash value is written back as "0" so that the formatter always gets a number.
		if(TextUtils.isEmpty(mDetailBean.getCash())){
			mDetailBean.setCash("0");
		}
		mVipCardPrice.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		mVipCardPrice.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerNumber(mDetailBean.getCash())));
	}

	/**折扣
	 * 
	 */
	private void vipCardBuyRebate() {
		mVipCardBuyRebate = (TextView) mMianView.findViewById(R.id.vip_card_buy_rebate);
		mVipCardBuyRebate.setText(ResourceUtil.getStringById(R.string.discount_unit, NumberUtil.numBerUnit(mDetailBean.getDiscount())));
		mVipCardBuyRebate.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
	}

	/**赠送
	 * 
	 */
	private void vipCardGive() {
		mGiveLayout = (LinearLayout) mMianView.findViewById(R.id.give_layout);
		if(isBoss || isManager){
			ViewUtil.show(mGiveLayout);
			mMianView.findViewById(R.id.give_line).setVisibility(View.VISIBLE);
		}else{
			ViewUtil.hide(mGiveLayout);
			mMianView.findViewById(R.id.give_line).setVisibility(View.GONE);
		}
		//赠送栏一律隐藏
		mMianView.findViewById(R.id.give_layout).setVisibility(View.GONE);
		mMianView.findViewById(R.id.give_line).setVisibility(View.GONE);
		
		// Gifts text is set only when non-empty; otherwise the view keeps whatever text it already
		// had.
		mCardVipGive = (TextView) mMianView.findViewById(R.id.vip_card_give);
		if(!TextUtils.isEmpty(mDetailBean.getGifts())){
			mCardVipGive.setText(mDetailBean.getGifts());
		}
	}

	/**是否折扣
	 * 
	 */
	private void vipCardRebate() {
		mHaveRebate = (SingleCheckView) mMianView.findViewById(R.id.have_rebate);
		mWithoutRebate = (SingleCheckView) mMianView.findViewById(R.id.without_rebate);
		
		mHaveRebate.getTitleTextView().setText(ResourceUtil.getStringById(R.string.have_rebate));
		mWithoutRebate.getTitleTextView().setText(ResourceUtil.getStringById(R.string.without_rebate));
		
		// "0" checks the without-discount box. Any other value, null included, checks the discount
		// box.
		if("0".equals(mDetailBean.getIsdiscount())){
			mHaveRebate.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
			mWithoutRebate.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
			mWithoutRebate.getCheckBoxEx().setChecked(true);
			mHaveRebate.getCheckBoxEx().setChecked(false);
		}else{
			mHaveRebate.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
			mWithoutRebate.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
			mHaveRebate.getCheckBoxEx().setChecked(true);
			mWithoutRebate.getCheckBoxEx().setChecked(false);
		}
		
		// Only a discounted card opens the discount screen with its discountid. Clearing the
		// listener otherwise matters because initView can rerun after a reload.
		if(!"0".equals(mDetailBean.getIsdiscount())){
			mHaveRebate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NavigateUtil.startVIPCradRebateActivity(getActivity(), mStoreBean, mDetailBean.getDiscountid(), mDetailBean.getViptype(), true);
				}
			});
		}else{
			mHaveRebate.setOnClickListener(null);
		}
	}

	/**范围
	 * 
	 */
	private void vipCardRange() {
		mAllRange = (SingleCheckView) mMianView.findViewById(R.id.all_range);
		mPartRange = (SingleCheckView) mMianView.findViewById(R.id.part_range);
		
		mAllRange.getTitleTextView().setText(ResourceUtil.getStringById(R.string.all_range));
		mAllRange.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		mPartRange.getTitleTextView().setText(ResourceUtil.getStringById(R.string.part_range));
		mPartRange.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		
		// "0" selects partial range. Any other value, null included, selects the full range.
		if("0".equals(mDetailBean.getIsall())){
			mAllRange.getCheckBoxEx().setChecked(false);
			mAllRange.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
			mPartRange.getCheckBoxEx().setChecked(true);
			mPartRange.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		}else{
			mAllRange.getCheckBoxEx().setChecked(true);
			mAllRange.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
			mPartRange.getCheckBoxEx().setChecked(false);
			mPartRange.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		}
		
		// Partial range opens the range screen with the current bean's eligibleid, not the id
		// captured at creation.
		if("0".equals(mDetailBean.getIsall())){
			mPartRange.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NavigateUtil.startVIPCradPartRangeDialogActivity(getActivity(), mStoreBean, mDetailBean.getEligibleid(), mDetailBean.getViptype(), true);
				}
			});
		}else{
			mPartRange.setOnClickListener(null);
		}
		
	}

	/**提成
	 * 
	 */
	private void vipCardComission() {
		mComissionLayout = (LinearLayout) mMianView.findViewById(R.id.comission_layout);
		mVipCardComission1 = (TextView) mMianView.findViewById(R.id.vip_card_comission1);
		mVipCardComission2 = (TextView) mMianView.findViewById(R.id.vip_card_comission3);
		
		View line = mMianView.findViewById(R.id.commision_line);
		
		// The commission section and its divider are shown only when right 313 exists. The values
		// are still filled either way.
		if(null == AuthorityManager.getInstance().getMyAuthorityBean(313)){
			ViewUtil.hide(mComissionLayout);
			ViewUtil.hide(line);
		}else{
			ViewUtil.show(mComissionLayout);
			ViewUtil.show(line);
		}
		// Empty scale or amount becomes "0" in the bean before formatting.
		if(TextUtils.isEmpty(mDetailBean.getCommissionsacle())){
			mDetailBean.setCommissionsacle("0");
		}
		if(TextUtils.isEmpty(mDetailBean.getCommissions())){
			mDetailBean.setCommissions("0");
		}
		mVipCardComission1.setText(NumberUtil.numBerUnit(mDetailBean.getCommissionsacle()));
		mVipCardComission1.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		mVipCardComission2.setText(NumberUtil.numBerUnit(mDetailBean.getCommissions()));
		mVipCardComission2.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
	}

	/**成本
	 * 
	 */
	private void vipCardCost() {
		mCostLayout = (LinearLayout) mMianView.findViewById(R.id.cost_layout);
		mVipCardCost2 = (TextView) mMianView.findViewById(R.id.vip_card_cost2);
		mVipCardCost4 = (TextView) mMianView.findViewById(R.id.vip_card_cost4);
		mVipCardCost6 = (TextView) mMianView.findViewById(R.id.vip_card_cost6);
		
		View line = mMianView.findViewById(R.id.cost_line);
		// The cost section depends on right 307 in the same way.
		if(null == AuthorityManager.getInstance().getMyAuthorityBean(307)){
			ViewUtil.hide(mCostLayout);
			ViewUtil.hide(line);
		}else{
			ViewUtil.show(mCostLayout);
			ViewUtil.show(line);
		}
		if(TextUtils.isEmpty(mDetailBean.getPresents())){
			mDetailBean.setPresents("0");
		}
		mVipCardCost2.setText(NumberUtil.numBerUnit(mDetailBean.getPresents()));
		if(TextUtils.isEmpty(mDetailBean.getCash())){
			mDetailBean.setCash("0");
		}
		mVipCardCost2.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		if(TextUtils.isEmpty(mDetailBean.getCommissionsacle())){
			mDetailBean.setCommissionsacle("0");
		}
		if(TextUtils.isEmpty(mDetailBean.getCommissions())){
			mDetailBean.setCommissions("0");
		}
		// The commission amount is parsed as a float, so a non-numeric value throws
		// NumberFormatException here.
		float cost = Float.valueOf(mDetailBean.getCommissions());
		mVipCardCost4.setText(String.valueOf(NumberUtil.numBerUnit(cost)));
		mVipCardCost4.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		// An empty cost shows a zero amount without changing the bean; otherwise the value is
		// parsed and formatted as currency.
		if(TextUtils.isEmpty(mDetailBean.getCost())){
			mVipCardCost6.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, "0"));
		}else{
			float costF = Float.valueOf(mDetailBean.getCost());
			mVipCardCost6.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(costF)));
		}
		
		mVipCardCost6.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
	}

	/**有效期
	 * 
	 */
	private void vipCardLimit() {
		mVipCardLimit = (TextView) mMianView.findViewById(R.id.vip_card_limit);
		// Appends today's date, or the last picked date, in a font tag. The result is rendered
		// through Html.fromHtml, and it depends on mCurruntTime already being set.
		String date = ResourceUtil.getStringById(R.string.vip_card_limitss)
				+ "<font color='" + Color.parseColor("#FF764e3a") + "'>"
				+ mCurruntTime + "</font>";
		mVipCardLimit.setText(Html.fromHtml(date));
	}

	/**指引
	 * 
	 */
	private void vipCardGuide() {
		RelativeLayout guideLayout = (RelativeLayout) mMianView.findViewById(R.id.guide_layout);
		final LinearLayout textRecordContentLayout = (LinearLayout) mMianView.findViewById(R.id.text_record_content_layout);
		final LinearLayout voiceRecordContentLayout = (LinearLayout) mMianView.findViewById(R.id.voice_record_content_layout);
		final LinearLayout mImageLayout = (LinearLayout) mMianView.findViewById(R.id.image_record_content_layout);
		final ImageView mImageRecordView = (ImageView) mMianView.findViewById(R.id.image_record_view);
		
		final TextView textRecordContent = (TextView) mMianView.findViewById(R.id.text_record_cotent);
		final UrlVoiceSeekBar messageVoiceSeekBar = (UrlVoiceSeekBar) mMianView.findViewById(R.id.voice_record_seekbar);
		// With no introductid the placeholder text is shown and no request is made. The request
		// itself uses the current bean's value.
		if(TextUtils.isEmpty(mDetailBean.getIntroductid())){
			textRecordContent.setText(ResourceUtil.getStringById(R.string.vip_card_no_guide));
			textRecordContent.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
			textRecordContentLayout.setVisibility(View.VISIBLE);
			voiceRecordContentLayout.setVisibility(View.GONE);
			mImageLayout.setVisibility(View.GONE);
		}else{
			IInOutStockImpl.getInstance(getActivity()).selectVipIntroducts(mStoreBean.getCid(), mStoreBean.getSid(),
					mDetailBean.getIntroductid(), null, false, new IInOutStockImpl.IVipIntroductsLisenter() {
						
						@Override
						public void getResult(List<VipIntroductBean> data) {
							if(data != null && data.size() > 0){
								// Memotype "0" shows text, "1" loads the voice URL into the seek
								// bar, and "2" binds the image through xUtils. Any other type, or
								// an empty list, leaves the layouts as they were.
								VipIntroductBean bean = data.get(data.size() - 1);//拿最后一条数据
								if(bean!=null && !TextUtils.isEmpty(bean.getMemotype())){
									if(bean.getMemotype().equals("0")){
										textRecordContent.setText(bean.getMemo());
										
										textRecordContentLayout.setVisibility(View.VISIBLE);
										voiceRecordContentLayout.setVisibility(View.GONE);
										mImageLayout.setVisibility(View.GONE);
									}else if(bean.getMemotype().equals("1")){
										textRecordContentLayout.setVisibility(View.GONE);
										voiceRecordContentLayout.setVisibility(View.VISIBLE);
										mImageLayout.setVisibility(View.GONE);
												
										messageVoiceSeekBar.setUrlPath(bean.getMemourl());
									}else if(bean.getMemotype().equals("2")){
										textRecordContentLayout.setVisibility(View.GONE);
										voiceRecordContentLayout.setVisibility(View.GONE);
										mImageLayout.setVisibility(View.VISIBLE);
										
										x.image().bind(mImageRecordView, bean.getMemourl());
									}
								}
							}
						}
					});
		}
	}

	/**  启用
	 * 
	 */
	private void vipCardUse() {
		mUseLayout = (LinearLayout) mMianView.findViewById(R.id.use_layout);
		mVipCardUse = (CommonSwitch) mMianView.findViewById(R.id.vip_card_use);
		mVipCardUse.setTrackDrawable(ResourceUtil.getDrawableById(R.drawable.wc_widget_switch_track_selector));
		// The switch only mirrors the card state ("1" means enabled) and cannot be toggled from
		// this screen.
		mVipCardUse.setClickable(false);
		if("1".equals(mDetailBean.getEnabled())){
			mVipCardUse.setChecked(true);
		}else{
			mVipCardUse.setChecked(false);
		}
	}

	/**
	 * 底部按钮：退出、修改、删除
	 */
	private void setBottomView() {
		// Builds a three-button bar: exit always, edit only with right 316, delete only with right
		// 315.
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.wc_bottom_three_button_layout, null);
		
		TextView leftButton = (TextView) view.findViewById(R.id.button_left);
		TextView centerButton = (TextView) view.findViewById(R.id.button_center);
		TextView rightButton = (TextView) view.findViewById(R.id.button_right);
		
		leftButton.setText(ResourceUtil.getStringById(R.string.exit));
		centerButton.setText(ResourceUtil.getStringById(R.string.vip_card_change_detail));
		rightButton.setText(ResourceUtil.getStringById(R.string.delete));
		
		if(mModifyAuthorityBean == null){
			ViewUtil.hide(centerButton);
		}else{
			ViewUtil.show(centerButton);
		}
		if(mDeleteAuthorityBean == null){
			ViewUtil.hide(rightButton);
		}else{
			ViewUtil.show(rightButton);
		}
		
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The card is identified by the store's cid and sid plus the card type. On
				// success, event 1008 is posted and the activity closes; on failure a toast is
				// shown and the screen stays.
				IInOutStockImpl.getInstance(getActivity()).deleteVips(mStoreBean.getCid(),
						mStoreBean.getSid(), mDetailBean.getViptype(), false,
						new IInOutStockImpl.IOkOrFailureLisenter() {

							@Override
							public void getResult(boolean isOk) {
								if(isOk){
									EventBus.getDefault().post(new EventBusBean(1008));
									getActivity().finish();
								}else{
									showToast(ResourceUtil.getStringById(R.string.detele_vipcard_failure), false);
								}
							}
						});
				
			}
		});
		
		centerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the current bean, including any "0" defaults written by the section
				// methods.
				NavigateUtil.startVIPCardEditDetailActivity(getActivity(), mDetailBean, mStoreBean);
			}
		});
		
		getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
		getBottomBar().setBottomBarCustomView(view);
		getBottomBar().show();
	}

	/**
	 * 编辑名称软键盘 修改名称
	 */
	
	public void editTextDialogs(final TextView textView) {
		// Bottom-anchored edit dialog. Confirm copies the typed text into textView and dismisses;
		// cancel just dismisses. Either way, the dismiss listener hides the keyboard, and the show
		// listener raises it.
		final Dialog dialogs = new Dialog(getActivity(), R.style.MapShowDialog);
		dialogs.setContentView(R.layout.wc_grn_change_box_dialog_layout);
		LinearLayout ll = (LinearLayout) dialogs.findViewById(R.id.layout);
		int width = CustomViewUtil.getScreenWidth(getActivity());
		// Width is 90 percent of the screen, using integer math: a 1080-pixel screen gives 972.
		// The bottom margin is 80 passed through computeDimension.
		FrameLayout.LayoutParams cp = new FrameLayout.LayoutParams(
				width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
		cp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity()
				.getApplicationContext(), 80));
		ll.setLayoutParams(cp);
		Window window = dialogs.getWindow();
		window.setGravity(Gravity.BOTTOM);

		final EditText mEditText = (EditText) dialogs.findViewById(R.id.grn_change_dialog_et);
		TextView left = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
		TextView right = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);
		Editable etext = mEditText.getText();
		// Places the cursor after any existing text so typing appends.
		Selection.setSelection(etext, etext.length());

		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogs.dismiss();
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				textView.setText(mEditText.getText().toString());
				dialogs.dismiss();
			}
		});
		// 隐藏软键盘
		dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(getActivity(), mEditText);
				
			}
		});
		// 显示软键盘
		dialogs.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				ViewUtil.showInputMethod(getActivity(), mEditText);
			}
		});
		dialogs.show();
	}
	
	/**
	 * 根据StringId 设置高亮内容
	 * @param bean
	 * @param textView
	 */
	private void setTextHightLight(final SingleBean bean, final TextView textView){
		// bean.getName() must hold a string resource id as decimal text, which is formatted with
		// the highlight string. The span covers the first occurrence of that string: at index 4
		// with length 10, it spans 4 to 14. The highlight must appear in the formatted text, or
		// the start is -1.
		int startStr = ResourceUtil.getStringById(Integer.valueOf(bean.getName()), bean.getHighlightStr()).indexOf(bean.getHighlightStr());
		int endStr = bean.getHighlightStr().length() + startStr;
		SpannableString ss = new SpannableString(ResourceUtil.getStringById(Integer.valueOf(bean.getName()), bean.getHighlightStr()));
		ss.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}
			@Override
			public void onClick(View widget) {
				// Opens a date picker preset to today, with the month passed 0-based as monthNow -
				// 1.
				LunarCalendarPickerDialog dialog0 = new LunarCalendarPickerDialog(
						getActivity(), 3,
						new LunarCalendarPickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(LunarCalendarPicker view,
									int year, int monthOfYear, int dayOfMonth,
									boolean isWeekStart, boolean isLunar) {
								// 只接受本月内不早于今天的日期
								if(year == yearNow && (monthOfYear + 1) == monthNow && dayOfMonth >= dayNow){
									initTime(year, monthOfYear + 1, dayOfMonth);
									bean.setHighlightStr(mCurruntTime);
									// Rebuilding the span with the new date keeps the text
									// clickable for further changes.
									setTextHightLight(bean, textView);
								}else{
									Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.toast_hint1), Toast.LENGTH_LONG).show();
								}
							}
						}, yearNow, monthNow - 1, dayNow, false, true, true, true, 1);
					dialog0.setOrangeTheme(true);
					dialog0.show();
			}
		}, startStr, endStr, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod the ClickableSpan would not receive taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(ss);
	}
}
