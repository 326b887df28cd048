/*
 * Loads one customer profile from the server and shows it as a vertical stack of label/value rows,
 * some with a voice-playback icon. initDataWhenOnCreate reads the WechatFunsBeans argument and the
 * current company and registers for EventBus events; onCreateView then finds the containers.
 * lazyLoad, or a posted event with id 501, calls loadProfile, which queries by the bean's openid
 * and the company cid. Its callback either fills rows with fillProfile or shows a single hint with
 * showEmptyProfile. Both paths clear detailContainer first and check authority ids, except when
 * the current member is the bean's adviser or beautician.
 */
package com.ralrimex.workgroup.WechatFuns.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.WechatFuns.beans.CustomerProfileBean;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.base.IFragmentRefeash;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.PartialScrollView;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

public class WechatFunsProfileFragment extends BaseFragment implements
		IFragmentRefeash, PartialScrollView.IPartialScrollViewAdapter {
	private View rootView;
	public static final String CLASS_NAME = "com.ralrimex.workgroup.WechatFuns.fragment.WechatFunsProfileFragment";

	/**
	 * Package-private; isReadyForPull reads its scroll offset, and it stays null until
	 * onCreateView runs.
	 */
	ViewGroup scrollContainer;
	/**
	 * Parent of every generated row. Each render path empties it and then appends rows in call
	 * order, so the screen order follows the order of the show calls.
	 */
	private LinearLayout detailContainer;
	private WechatFunsBeans wechatFunsBean;
	private CompanyBean companyBean;
	/**
	 * Holds the last non-null profile returned by the query; a null result leaves the previous
	 * value here.
	 */
	private CustomerProfileBean profileBean;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// The arguments must hold a Serializable under "wechatfuns". If they don't, wechatFunsBean
		// stays null and loadProfile returns without sending a request.
		Bundle bundle = getArguments();
		// The company comes from the shared InitDataUtil instance, not from the arguments; a null
		// company also blocks loadProfile.
		companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
		wechatFunsBean = (WechatFunsBeans) bundle.getSerializable("wechatfuns");
		// Paired with unregister in onDestroy; without that call, a destroyed fragment would keep
		// receiving onEventMainThread calls and reloading.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus finds this method by its name and delivers each posted EventBusBean on the main
	 * thread; events with any other id are ignored.
	 */
	public void onEventMainThread(EventBusBean liveEvent) {
		// 501: profile data changed, reload
		if (liveEvent.getId() == 501) {
			loadProfile();
		}
	}

	@Override
	public boolean isReadyForPull() {
		// Pulling is allowed only when the scroll view is at the top, with scrollY 0 or less.
		// Before onCreateView it returns false.
		if (scrollContainer != null && scrollContainer.getScrollY() <= 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.wc_colleague_detail_information,
				container, false);
		scrollContainer = (ViewGroup) rootView
				.findViewById(R.id.people_profile_detail_information_root);
		detailContainer = (LinearLayout) rootView
				.findViewById(R.id.detail_dynamic);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When the application reports a first launch, no request is sent from here.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		lazyLoad();
	}

	@Override
	protected boolean lazyLoad() {
		LogUtil.d("lazyLoad", "lazyLoad--start");
		// isVisible is inherited from BaseFragment. When it is false, nothing loads and false is
		// returned.
		if (!isVisible) {
			return false;
		}
		LogUtil.d("lazyLoad", "lazyLoad--ing");
		// There is no loaded-once check here, so each visible call sends a fresh query and redraws
		// the rows.
		loadProfile();
		return true;
	}

	@Override
	public void refreashView(CustomerBean customerBean) {

	}

	private void loadProfile() {
		if (companyBean == null || wechatFunsBean == null) {
			return;
		}
		// addHttpHandler registers the request with the base fragment. The callback gets either a
		// profile, which is cached and rendered, or null, which leads to the hint view.
		addHttpHandler(LogicHttpImpl
				.create(getActivity())
				.queryConsumerDossierById(
						wechatFunsBean.getOpenid(),
						companyBean.getCid(),
						false,
						new IInterFace.QueryConsumerDossierByIdListener() {

							@Override
							public void getResult(CustomerProfileBean profileBean) {
								if (profileBean != null) {
									WechatFunsProfileFragment.this.profileBean = profileBean;
									fillProfile(profileBean);
								} else {
									showEmptyProfile();
								}
							}

						}));
	}

	/**
	 * Builds exactly one hint row, in three cases checked in order. Without authority 201 and not
	 * assigned, it shows no_authroty. With 201 but without 209 and not assigned, it shows
	 * no_wechatfuns_profile. Otherwise it shows an orange prompt that opens the add-profile
	 * screen.
	 */
	private void showEmptyProfile() {
		// Clearing first keeps a reload from stacking a hint under rows from an earlier result.
		if (detailContainer != null) {
			detailContainer.removeAllViews();
		}
		// When the current member is assigned, both authority checks are skipped and the editable
		// prompt is always shown.
		boolean isMine = isAssignedToMe(wechatFunsBean);
		if (AuthorityManager.getInstance().getMyAuthorityBean(201) == null
				&& !isMine) {
			TextView tx = (TextView) ProfileItemInflater
					.addNoRecordView(detailContainer).findViewById(
							R.id.no_record_textview);
			tx.setText(R.string.no_authroty);
		} else if (AuthorityManager.getInstance().getMyAuthorityBean(209) == null
				&& !isMine) {
			TextView tx = (TextView) ProfileItemInflater
					.addNoRecordView(detailContainer).findViewById(
							R.id.no_record_textview);
			tx.setText(ResourceUtil.getStringById(R.string.no_wechatfuns_profile));
		} else {
			TextView tx = (TextView) ProfileItemInflater
					.addNoRecordView(detailContainer).findViewById(
							R.id.no_record_textview);
			tx.setText(R.string.click_edit_wechatfunsprofile);
			tx.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
			tx.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the same bean that was used for the query, so the add screen edits
					// this profile.
					NavigateUtil.startAddWechatFunsProfileActivity(
							getActivity(), wechatFunsBean);
				}
			});
		}
	}

	/**
	 * Returns true when the current member's username equals the bean's adviser or beautician, and
	 * false for a null bean. equals is called on the member's username, so a null adviser or
	 * beautician just compares false.
	 */
	private boolean isAssignedToMe(WechatFunsBeans wechatFunsBeans) {
		if (wechatFunsBeans == null) {
			return false;
		}
		MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
		return (memberBean.getUsername().equals(wechatFunsBeans.getAdviser())
				|| memberBean.getUsername().equals(
						wechatFunsBeans.getBeautician()) ? true : false);
	}

	/**
	 * Unlike showEmptyProfile, only authority 201 is checked here. Anyone who holds it, or who is
	 * assigned, sees all 21 rows; otherwise a single no_authroty row is shown.
	 */
	private void fillProfile(CustomerProfileBean profileBean) {
		if (detailContainer != null) {
			detailContainer.removeAllViews();
		}
		boolean isMine = isAssignedToMe(wechatFunsBean);
		if (AuthorityManager.getInstance().getMyAuthorityBean(201) == null
				&& !isMine) {
			TextView tx = (TextView) ProfileItemInflater
					.addNoRecordView(detailContainer).findViewById(
							R.id.no_record_textview);
			tx.setText(R.string.no_authroty);
		} else {
			showSource(profileBean.getSource());
			// 消费年限
			showConsumeYear(profileBean.getConsumption());
			// 等级
			showLevel(profileBean.getConsumptionlevel());
			// 性别
			showSex(profileBean.getSex());
			// 年龄
			showAge(profileBean.getAge());
			// 生日
			showBirthday(profileBean.getBirthday());
			// 居住地址
			showAddress(profileBean.getAddress(),
					profileBean.getAddressvoice());
			// 职业
			showJob(profileBean.getDuties(), profileBean.getDutiesvoice());
			// 家庭资产
			showHomeAsset(profileBean.getProperty());
			// 家庭状况
			showHomeSituation(profileBean.getFamilycondition(),
					profileBean.getFamilyconditionvoiceurl());
			// 购买决策
			showBuyDecision(profileBean.getBuydecision(),
					profileBean.getBuydecvoice());
			// 形象
			showImpression(profileBean.getDraws());
			// 喜欢
			showLike(profileBean.getHabbits(), profileBean.getHabbitsvoice());
			// 不喜欢
			showNoLike(profileBean.getTaboos(), profileBean.getTaboosvoice());
			// The getAgelimit value fills the row titled customer_jindian_title.
			showJindian(profileBean.getAgelimit());
			// 闺蜜
			showFriend(profileBean.getStorefriends(),
					profileBean.getStorefriendsvoiceurl());
			// 不满意
			showNotSatisfy(profileBean.getDiscontent(),
					profileBean.getDiscontentvoiceurl());
			// 满意的地方
			showSatisfy(profileBean.getSatisfied(),
					profileBean.getSatisfiedvoiceurl());
			// 关系最好的朋友
			showBestFriend(profileBean.getRelation(),
					profileBean.getRelationvoiceurl());
			// 来店活动
			showActivity(profileBean.getInactivite());
			// 备注
			showRemark(profileBean.getRemark(), profileBean.getRemarkvoiceurl());

		}
	}

	/**
	 * Template for the rows that carry voice. The icon is made visible only when voiceUrl is
	 * non-empty, and it is never hidden here, so otherwise the item layout's default visibility
	 * applies. init still runs with the URL as given, even when it is empty or null.
	 */
	private void showRemark(String remark, String voiceUrl) {
		View item = ProfileItemInflater.addItemView(detailContainer);
		TextView name = (TextView) item.findViewById(R.id.text_name);
		TextView value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView icon = (PlayVoiceView) item
				.findViewById(R.id.record_icon);
		name.setText(R.string.customer_remark_title);
		value.setText(remark);
		if (!TextUtils.isEmpty(voiceUrl)) {
			ViewUtil.show(icon);
		}
		icon.init(getActivity(), voiceUrl);
	}

	/**
	 * Template for text-only rows: the icon is hidden explicitly and init is never called for it.
	 */
	private void showActivity(String activityTo) {
		View item = ProfileItemInflater.addItemView(detailContainer);
		TextView name = (TextView) item.findViewById(R.id.text_name);
		TextView value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView icon = (PlayVoiceView) item
				.findViewById(R.id.record_icon);
		ViewUtil.hide(icon);
		name.setText(R.string.customer_activity_title);
		value.setText(activityTo);
	}

	/**
	 * Same voice-row pattern as showRemark: the icon is shown only for a non-empty URL, and init
	 * always runs.
	 */
	private void showBestFriend(String bfriend, String voiceUrl) {
		View item = ProfileItemInflater.addItemView(detailContainer);
		TextView name = (TextView) item.findViewById(R.id.text_name);
		TextView value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView icon = (PlayVoiceView) item
				.findViewById(R.id.record_icon);
		name.setText(R.string.customer_best_friend_title);
		value.setText(bfriend);
		if (!TextUtils.isEmpty(voiceUrl)) {
			ViewUtil.show(icon);
		}
		icon.init(getActivity(), voiceUrl);
	}

	private void showSatisfy(String satisfy, String voiceUrl) {
		View item = ProfileItemInflater.addItemView(detailContainer);
		TextView name = (TextView) item.findViewById(R.id.text_name);
		TextView value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView icon = (PlayVoiceView) item
				.findViewById(R.id.record_icon);
		name.setText(R.string.customer_satisfy_title);
		value.setText(satisfy);
		if (!TextUtils.isEmpty(voiceUrl)) {
			ViewUtil.show(icon);
		}
		icon.init(getActivity(), voiceUrl);
	}

	private void showNotSatisfy(String notSatisfy, String voiceUrl) {
		View item = ProfileItemInflater.addItemView(detailContainer);
		TextView name = (TextView) item.findViewById(R.id.text_name);
		TextView value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView icon = (PlayVoiceView) item
				.findViewById(R.id.record_icon);
		name.setText(R.string.customer_not_satisfy_title);
		value.setText(notSatisfy);
		if (!TextUtils.isEmpty(voiceUrl)) {
			ViewUtil.show(icon);
		}
		icon.init(getActivity(), voiceUrl);
	}

	private void showFriend(String friend, String voiceUrl) {
		View item = ProfileItemInflater.addItemView(detailContainer);
		TextView name = (TextView) item.findViewById(R.id.text_name);
		TextView value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView icon = (PlayVoiceView) item
				.findViewById(R.id.record_icon);
		name.setText(R.string.customer_friend_title);
		value.setText(friend);
		if (!TextUtils.isEmpty(voiceUrl)) {
			ViewUtil.show(icon);
		}
		icon.init(getActivity(), voiceUrl);
	}

	/**
	 * Text-only row: it holds the value passed from getAgelimit, and its icon is hidden.
	 */
	private void showJindian(String jindian) {
		View item = ProfileItemInflater.addItemView(detailContainer);
		TextView name = (TextView) item.findViewById(R.id.text_name);
		TextView value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView icon = (PlayVoiceView) item
				.findViewById(R.id.record_icon);
		ViewUtil.hide(icon);
		name.setText(R.string.customer_jindian_title);
		value.setText(jindian);
	}

	private void showNoLike(String noLike, String voiceUrl) {
		View item = ProfileItemInflater.addItemView(detailContainer);
		TextView name = (TextView) item.findViewById(R.id.text_name);
		TextView value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView icon = (PlayVoiceView) item
				.findViewById(R.id.record_icon);
		name.setText(R.string.customer_nolike_title);
		value.setText(noLike);
		if (!TextUtils.isEmpty(voiceUrl)) {
			ViewUtil.show(icon);
		}
		icon.init(getActivity(), voiceUrl);
	}

	private void showLike(String like, String voiceUrl) {
		View item = ProfileItemInflater.addItemView(detailContainer);
		TextView name = (TextView) item.findViewById(R.id.text_name);
		TextView value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView icon = (PlayVoiceView) item
				.findViewById(R.id.record_icon);
		name.setText(R.string.customer_like_title);
		value.setText(like);
		if (!TextUtils.isEmpty(voiceUrl)) {
			ViewUtil.show(icon);
		}
		icon.init(getActivity(), voiceUrl);
	}

	/**
	 * Text-only row for the draws field; the icon is hidden.
	 */
	private void showImpression(String impression) {
		View item = ProfileItemInflater.addItemView(detailContainer);
		TextView name = (TextView) item.findViewById(R.id.text_name);
		TextView value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView icon = (PlayVoiceView) item
				.findViewById(R.id.record_icon);
		ViewUtil.hide(icon);
		name.setText(R.string.customer_impression_title);
		value.setText(impression);
	}

	/**
	 * Voice row built from the buydecision text and its buydecvoice URL.
	 */
	private void showBuyDecision(String buyDecision, String voiceUrl) {
		View item = ProfileItemInflater.addItemView(detailContainer);
		TextView name = (TextView) item.findViewById(R.id.text_name);
		TextView value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView icon = (PlayVoiceView) item
				.findViewById(R.id.record_icon);
		name.setText(R.string.goumaijuece_title);
		value.setText(buyDecision);
		if (!TextUtils.isEmpty(voiceUrl)) {
			ViewUtil.show(icon);
		}
		icon.init(getActivity(), voiceUrl);
	}

	private void showHomeSituation(String homeSituation, String voiceUrl) {
		View item = ProfileItemInflater.addItemView(detailContainer);
		TextView name = (TextView) item.findViewById(R.id.text_name);
		TextView value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView icon = (PlayVoiceView) item
				.findViewById(R.id.record_icon);
		name.setText(R.string.home_situation_title);
		value.setText(homeSituation);
		if (!TextUtils.isEmpty(voiceUrl)) {
			ViewUtil.show(icon);
		}
		icon.init(getActivity(), voiceUrl);
	}

	/**
	 * Text-only row for the property field; the icon is hidden.
	 */
	private void showHomeAsset(String property) {
		View item = ProfileItemInflater.addItemView(detailContainer);
		TextView name = (TextView) item.findViewById(R.id.text_name);
		TextView value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView icon = (PlayVoiceView) item
				.findViewById(R.id.record_icon);
		ViewUtil.hide(icon);
		name.setText(R.string.home_asset_title);
		value.setText(property);
	}

	private void showJob(String job, String voiceUrl) {
		View item = ProfileItemInflater.addItemView(detailContainer);
		TextView name = (TextView) item.findViewById(R.id.text_name);
		TextView value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView icon = (PlayVoiceView) item
				.findViewById(R.id.record_icon);
		name.setText(R.string.customer_job_title);
		value.setText(job);
		if (!TextUtils.isEmpty(voiceUrl)) {
			ViewUtil.show(icon);
		}
		icon.init(getActivity(), voiceUrl);
	}

	private void showAddress(String address, String voiceUrl) {
		View item = ProfileItemInflater.addItemView(detailContainer);
		TextView name = (TextView) item.findViewById(R.id.text_name);
		TextView value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView icon = (PlayVoiceView) item
				.findViewById(R.id.record_icon);
		name.setText(R.string.customer_address_title);
		value.setText(address);
		if (!TextUtils.isEmpty(voiceUrl)) {
			ViewUtil.show(icon);
		}
		icon.init(getActivity(), voiceUrl);
	}

	/**
	 * The age is shown as the raw server string, with no parsing or formatting.
	 */
	private void showAge(String age) {
		View item = ProfileItemInflater.addItemView(detailContainer);
		TextView name = (TextView) item.findViewById(R.id.text_name);
		TextView value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView icon = (PlayVoiceView) item
				.findViewById(R.id.record_icon);
		ViewUtil.hide(icon);
		name.setText(R.string.customer_age_title);
		value.setText(age);
	}

	/**
	 * The birthday is also set as a raw string, so its format is whatever the server sends.
	 */
	private void showBirthday(String birthday) {
		View item = ProfileItemInflater.addItemView(detailContainer);
		TextView name = (TextView) item.findViewById(R.id.text_name);
		TextView value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView icon = (PlayVoiceView) item
				.findViewById(R.id.record_icon);
		ViewUtil.hide(icon);
		name.setText(R.string.birthday);
		value.setText(birthday);
	}

	private void showSex(String sex) {
		View item = ProfileItemInflater.addItemView(detailContainer);
		TextView name = (TextView) item.findViewById(R.id.text_name);
		TextView value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView icon = (PlayVoiceView) item
				.findViewById(R.id.record_icon);
		ViewUtil.hide(icon);
		name.setText(R.string.customer_sex_title);
		value.setText(sex);
	}

	/**
	 * The parameter is the consumptionlevel string, despite its name, and it is shown unchanged.
	 */
	private void showLevel(String currentBean) {
		View item = ProfileItemInflater.addItemView(detailContainer);
		TextView name = (TextView) item.findViewById(R.id.text_name);
		TextView value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView icon = (PlayVoiceView) item
				.findViewById(R.id.record_icon);
		ViewUtil.hide(icon);
		name.setText(R.string.level_title);
		value.setText(currentBean);
	}

	private void showConsumeYear(String consumeYear) {
		View item = ProfileItemInflater.addItemView(detailContainer);
		TextView name = (TextView) item.findViewById(R.id.text_name);
		TextView value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView icon = (PlayVoiceView) item
				.findViewById(R.id.record_icon);
		ViewUtil.hide(icon);
		name.setText(R.string.consume_year_title);
		value.setText(consumeYear);
	}

	/**
	 * The first row in fillProfile's order, so it appears at the top of detailContainer.
	 */
	private void showSource(String customerFrom) {
		View item = ProfileItemInflater.addItemView(detailContainer);
		TextView name = (TextView) item.findViewById(R.id.text_name);
		TextView value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView icon = (PlayVoiceView) item
				.findViewById(R.id.record_icon);
		ViewUtil.hide(icon);
		name.setText(R.string.customer_from_title);
		value.setText(customerFrom);
	}

	/**
	 * Static helpers shared by both render paths. Each one inflates a layout, appends it to the
	 * given container and returns the new view so callers can fill it in.
	 */
	public static class ProfileItemInflater {
		public static View addItemView(ViewGroup container) {
			// Inflating with a null parent drops the layout_* attributes of the XML root. addView
			// then gives the item the container's default layout params.
			View item = LayoutInflater.from(container.getContext()).inflate(
					R.layout.wc_customer_profile_fregament_iterm_layout, null);
			container.addView(item);
			return item;
		}

		/**
		 * The result is cast to ViewGroup, so the root of wc_no_record_hint_layout must be a
		 * ViewGroup. Callers look up no_record_textview inside it.
		 */
		public static View addNoRecordView(ViewGroup container) {
			ViewGroup emptyView = (ViewGroup) LayoutInflater.from(
					container.getContext()).inflate(
					R.layout.wc_no_record_hint_layout, null);
			container.addView(emptyView);
			return emptyView;
		}
	}
}
