/*
 * Shows one customer's profile as a vertical list of label/value rows loaded from the server. The
 * customer comes from the fragment arguments and the company from InitDataUtil. loadProfile
 * queries the profile by the customer's username and the company id, then renderProfile builds the
 * rows or showEmptyState shows a single hint. Both paths first clear dynamicContainer and gate
 * content on authority 201 or on the member being the customer's adviser or beautician. Loading
 * starts through lazyLoad once the fragment is visible, and again on each EventBus event with id
 * 102 while registered between initDataWhenOnCreate and onDestroy.
 */
package com.ralrimex.workgroup.newCustomer;

import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.WechatFuns.beans.CustomerProfileBean;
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

public class CustomerProfileFragment extends BaseFragment implements PartialScrollView.IPartialScrollViewAdapter{


	/**
	 * Holds this class's fully qualified name as a plain string, so it has to be edited by hand if
	 * the class is renamed or moved.
	 */
	public static final String FRAGMENT_CLASS_NAME = "com.ralrimex.workgroup.newCustomer.CustomerProfileFragment";


	/**
	 * Root of the inflated layout; onCreateView returns it, and detailRoot and dynamicContainer
	 * are both looked up inside it.
	 */
	private View contentView;

	/**
	 * Scrolling root whose offset isReadyForPull reads; it stays null until onCreateView has run.
	 */
	ViewGroup detailRoot;
	/**
	 * Receives every profile row and hint view. Each render or empty-state pass removes its
	 * children first, so rows are appended onto an empty list in call order.
	 */
	private LinearLayout dynamicContainer;
	private CompanyBean companyBean;
	private CustomerBean customerBean;
	/**
	 * Last non-null profile returned by the server, replaced on each successful load; a null
	 * result leaves the previous value here.
	 */
	private CustomerProfileBean profileBean;
	/**
	 * Reads the customer from the arguments under key "CustomerBean" and the current company from
	 * InitDataUtil, then registers for EventBus events. Without that key customerBean is null and
	 * loadProfile returns before any request, so the list stays empty. This registration is paired
	 * with the unregister call in onDestroy.
	 */
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		Bundle bundle= getArguments();
		companyBean= InitDataUtil.getInstance().getCurrentCompanyBean();
		customerBean= (CustomerBean) bundle.getSerializable("CustomerBean");
		EventBus.getDefault().register(this);
	}

	/**
	 * Unregisters so the destroyed fragment stops receiving events, including the reload event.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


	/**
	 * EventBus calls this on the main thread for each posted EventBusBean. Only id 102 triggers a
	 * fresh load; every other id is ignored. Unlike lazyLoad, this path does not check visibility
	 * before loading.
	 */
	public void onEventMainThread(EventBusBean busBean){
		switch(busBean.getId()) {
			case 102:
				loadProfile();
				break;
		}
	}


	/**
	 * True only when the scrolling root exists and sits at its top: scrollY 0 gives true, scrollY
	 * 40 gives false, and before onCreateView it is always false.
	 */
	@Override
	public boolean isReadyForPull() {
		return detailRoot != null && detailRoot.getScrollY() <= 0 ? true : false;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment framework adds the returned view
		// to the container itself.
		contentView = inflater.inflate(R.layout.wc_colleague_detail_information, container, false);

		detailRoot = (ViewGroup) contentView.findViewById(R.id.people_profile_detail_information_root);
		dynamicContainer= (LinearLayout) contentView.findViewById(R.id.detail_dynamic);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch nothing is loaded from here; otherwise lazyLoad runs, which still loads
		// nothing until the fragment is visible.
		if(BaseApplication.getInstance().isFirstLaunch()){
		}else {
			lazyLoad();
		}
	}

	/**
	 * Starts a load only when the base fragment's isVisible flag is set, returning true when
	 * loadProfile was called and false when it was skipped.
	 */
	@Override
	protected boolean lazyLoad() {
		LogUtil.d("lazyLoad", "lazyLoad--start");
		if (!isVisible) {
			return false;
		}
		LogUtil.d("lazyLoad", "lazyLoad--ing");
		loadProfile();
		return true;
	}

	private void loadProfile() {

		// Both company and customer are needed for the request; if either is null nothing is sent
		// and the list keeps its current rows.
		if(companyBean==null || customerBean==null)
			return;
		// The username goes through stripSeparators, so a value like "555-0100" is sent as
		// "5550100". The request is handed to addHttpHandler, and the callback result picks the
		// view: a non-null profile is stored and rendered, while null shows the empty-state hint.
		addHttpHandler(LogicHttpImpl.create(getActivity()).queryConsumerDossierById(PhoneNumberUtils.stripSeparators(customerBean.getUsername()), companyBean.getCid(), false, new IInterFace.QueryConsumerDossierByIdListener() {
			@Override
			public void getResult(CustomerProfileBean bean) {
				if(bean!=null){
					profileBean=bean;
					renderProfile(profileBean);
				}else{
					showEmptyState();
				}

			}
		}));
	}



	/**
	 * Replaces the list with one hint chosen by access. Without authority 201 and not the member's
	 * own customer it shows the no-authority text. With view access but without authority 209 and
	 * not own it shows the no-profile text. Otherwise it shows an orange clickable prompt that
	 * opens the add-profile screen. Owning the customer skips both authority checks.
	 */
	private void showEmptyState() {
		if (dynamicContainer != null) {
			dynamicContainer.removeAllViews();
		}
		boolean mine=isMyCustomer(customerBean);
		if(AuthorityManager.getInstance().getMyAuthorityBean(201)==null &&  !mine){//无查看客户的权限
			View v = ProfileItemInflater.addNoRecordView(dynamicContainer);
			TextView t = (TextView) v.findViewById(R.id.no_record_textview);
			t.setText(R.string.no_authroty);
		}else{
			if(AuthorityManager.getInstance().getMyAuthorityBean(209)==null &&  !mine){//无编辑客户档案的权限
				View v = ProfileItemInflater.addNoRecordView(dynamicContainer);
				TextView t = (TextView) v.findViewById(R.id.no_record_textview);
				t.setText(ResourceUtil.getStringById(R.string.no_consumer_profile));
			}else{
				View v = ProfileItemInflater.addNoRecordView(dynamicContainer);
				TextView t = (TextView) v.findViewById(R.id.no_record_textview);
				t.setText(R.string.click_edit_profile);
				t.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
				// The listener reads the customerBean field when clicked, so the opened screen
				// gets whichever customer the fragment holds at click time.
				t.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NavigateUtil.startAddCustomerProfileActivity(getActivity(), customerBean);
					}
				});
			}
		}
	}



	/**
	 * True when the signed-in member's username equals either the customer's adviser or
	 * beautician; false for a null customer or no match. For member "u1" with adviser "u1" the
	 * result is true whatever the beautician is.
	 */
	private boolean isMyCustomer(CustomerBean customerBean) {
		if(customerBean==null)return false;
		MemberBean memberBean=PersonInfoManager.getInstance().getMemberBean();
		if(memberBean.getUsername().equals(customerBean.getAdviser()) ||memberBean.getUsername().equals(customerBean.getBeautician()) ){
			return true;
		}
		return false;
	}

	/**
	 * Rebuilds the list from a loaded profile. Only the view check applies here: authority 201 or
	 * ownership shows the rows, and authority 209 is not consulted, so a member who may view but
	 * not edit still sees an existing profile.
	 */
	private void renderProfile(CustomerProfileBean bean) {

		if (dynamicContainer != null) {
			dynamicContainer.removeAllViews();
		}
		boolean mine=isMyCustomer(customerBean);
		if(AuthorityManager.getInstance().getMyAuthorityBean(201)==null &&  !mine){//无查看客户的权限
			View v = ProfileItemInflater.addNoRecordView(dynamicContainer);
			TextView t = (TextView) v.findViewById(R.id.no_record_textview);
			t.setText(R.string.no_authroty);
		}else{
			// Each call appends one row, so the order of these 21 calls is the on-screen order and
			// moving a call moves its row. A null or empty field still gets a row, shown with an
			// empty value because setText treats null as empty text.
			addSourceItem(bean.getSource());
			addConsumptionItem(bean.getConsumption());
			addLevelItem(bean.getConsumptionlevel());
			addSexItem(bean.getSex());
			addAgeItem(bean.getAge());
			addBirthdayItem(bean.getBirthday());
			addAddressItem(bean.getAddress(),bean.getAddressvoice());
			addJobItem(bean.getDuties(),bean.getDutiesvoice());
			addAssetItem(bean.getProperty());
			addFamilySituationItem(bean.getFamilycondition(),bean.getFamilyconditionvoiceurl());
			addPurchaseDecisionItem(bean.getBuydecision(),bean.getBuydecvoice());
			addImpressionItem(bean.getDraws());
			addLikeItem(bean.getHabbits(),bean.getHabbitsvoice());
			addDislikeItem(bean.getTaboos(),bean.getTaboosvoice());
			addStoreEntryItem(bean.getAgelimit());
			addFriendItem(bean.getStorefriends(),bean.getStorefriendsvoiceurl());
			addNotSatisfiedItem(bean.getDiscontent(),bean.getDiscontentvoiceurl());
			addSatisfiedItem(bean.getSatisfied(),bean.getSatisfiedvoiceurl());
			addBestFriendItem(bean.getRelation(),bean.getRelationvoiceurl());
			addActivityItem(bean.getInactivite());
			addRemarkItem(bean.getRemark(),bean.getRemarkvoiceurl());
		}
	}




	/**
	 * Text-only row: the voice icon is hidden because birthday has no recording.
	 */
	private void addBirthdayItem(String birthday) {
		View item = ProfileItemInflater.addItemView(dynamicContainer);
		TextView text_name = (TextView) item.findViewById(R.id.text_name);
		TextView text_value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView record_icon_view = (PlayVoiceView) item.findViewById(R.id.record_icon);
		ViewUtil.hide(record_icon_view);
		text_name.setText(R.string.birthday);
		text_value.setText(birthday);
	}

	/**
	 * Voice row: the icon is made visible only for a non-empty URL, while init runs for every URL
	 * including null or empty ones, so init has to tolerate an absent URL. With no URL the icon
	 * keeps whatever visibility the row layout gives it.
	 */
	private void addRemarkItem(String remark,String remarkVoiceUrl) {
		View item = ProfileItemInflater.addItemView(dynamicContainer);
		TextView text_name = (TextView) item.findViewById(R.id.text_name);
		TextView text_value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView record_icon_view = (PlayVoiceView) item.findViewById(R.id.record_icon);
		text_name.setText(R.string.customer_remark_title);
		text_value.setText(remark);
		if (!TextUtils.isEmpty(remarkVoiceUrl)) {
			ViewUtil.show(record_icon_view);
		}
		record_icon_view.init(getActivity(), remarkVoiceUrl);
	}

	/**
	 * Text-only row for the profile's inactivite value, hiding the icon like every other
	 * single-argument helper.
	 */
	private void addActivityItem(String inactivitevalue) {
		View item = ProfileItemInflater.addItemView(dynamicContainer);
		TextView text_name = (TextView) item.findViewById(R.id.text_name);
		TextView text_value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView record_icon_view = (PlayVoiceView) item.findViewById(R.id.record_icon);
		ViewUtil.hide(record_icon_view);
		text_name.setText(R.string.customer_activity_title);
		text_value.setText(inactivitevalue);
	}

	/**
	 * Voice row following the same show-then-init pattern, fed from the profile's relation and
	 * relationvoiceurl fields.
	 */
	private void addBestFriendItem(String value,String voiceUrl) {
		View item = ProfileItemInflater.addItemView(dynamicContainer);
		TextView text_name = (TextView) item.findViewById(R.id.text_name);
		TextView text_value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView record_icon_view = (PlayVoiceView) item.findViewById(R.id.record_icon);
		text_name.setText(R.string.customer_best_friend_title);
		text_value.setText(value);
		if (!TextUtils.isEmpty(voiceUrl)) {
			ViewUtil.show(record_icon_view);
		}
		record_icon_view.init(getActivity(), voiceUrl);
	}

	/**
	 * Voice row for the satisfied text and its recording.
	 */
	private void addSatisfiedItem(String value,String voiceUrl) {
		View item = ProfileItemInflater.addItemView(dynamicContainer);
		TextView text_name = (TextView) item.findViewById(R.id.text_name);
		TextView text_value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView record_icon_view = (PlayVoiceView) item.findViewById(R.id.record_icon);
		text_name.setText(R.string.customer_satisfy_title);
		text_value.setText(value);
		if (!TextUtils.isEmpty(voiceUrl)) {
			ViewUtil.show(record_icon_view);
		}
		record_icon_view.init(getActivity(), voiceUrl);
	}

	/**
	 * Voice row for the discontent text and its recording; sits just before the satisfied row in
	 * renderProfile.
	 */
	private void addNotSatisfiedItem(String value,String voiceUrl) {
		View item = ProfileItemInflater.addItemView(dynamicContainer);
		TextView text_name = (TextView) item.findViewById(R.id.text_name);
		TextView text_value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView record_icon_view = (PlayVoiceView) item.findViewById(R.id.record_icon);
		text_name.setText(R.string.customer_not_satisfy_title);
		text_value.setText(value);
		if (!TextUtils.isEmpty(voiceUrl)) {
			ViewUtil.show(record_icon_view);
		}
		record_icon_view.init(getActivity(), voiceUrl);
	}

	/**
	 * Voice row fed from storefriends and storefriendsvoiceurl.
	 */
	private void addFriendItem(String value, String voiceUrl) {
		View item = ProfileItemInflater.addItemView(dynamicContainer);
		TextView text_name = (TextView) item.findViewById(R.id.text_name);
		TextView text_value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView record_icon_view = (PlayVoiceView) item.findViewById(R.id.record_icon);
		text_name.setText(R.string.customer_friend_title);
		text_value.setText(value);
		if (!TextUtils.isEmpty(voiceUrl)) {
			ViewUtil.show(record_icon_view);
		}
		record_icon_view.init(getActivity(), voiceUrl);
	}

	/**
	 * Text-only row fed from the profile's agelimit field under the store-entry label.
	 */
	private void addStoreEntryItem(String value) {
		View item = ProfileItemInflater.addItemView(dynamicContainer);
		TextView text_name = (TextView) item.findViewById(R.id.text_name);
		TextView text_value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView record_icon_view = (PlayVoiceView) item.findViewById(R.id.record_icon);
		ViewUtil.hide(record_icon_view);
		text_name.setText(R.string.customer_jindian_title);
		text_value.setText(value);
	}

	/**
	 * Voice row for the taboos text and taboosvoice URL.
	 */
	private void addDislikeItem(String value,String voiceUrl) {
		View item = ProfileItemInflater.addItemView(dynamicContainer);
		TextView text_name = (TextView) item.findViewById(R.id.text_name);
		TextView text_value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView record_icon_view = (PlayVoiceView) item.findViewById(R.id.record_icon);
		text_name.setText(R.string.customer_nolike_title);
		text_value.setText(value);
		if (!TextUtils.isEmpty(voiceUrl)) {
			ViewUtil.show(record_icon_view);
		}
		record_icon_view.init(getActivity(), voiceUrl);
	}

	/**
	 * Voice row for the habbits text and habbitsvoice URL, placed directly above the dislike row.
	 */
	private void addLikeItem(String value,String voiceUrl) {
		View item = ProfileItemInflater.addItemView(dynamicContainer);
		TextView text_name = (TextView) item.findViewById(R.id.text_name);
		TextView text_value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView record_icon_view = (PlayVoiceView) item.findViewById(R.id.record_icon);
		text_name.setText(R.string.customer_like_title);
		text_value.setText(value);
		if (!TextUtils.isEmpty(voiceUrl)) {
			ViewUtil.show(record_icon_view);
		}
		record_icon_view.init(getActivity(), voiceUrl);
	}

	/**
	 * Text-only row whose value comes from the profile's draws field.
	 */
	private void addImpressionItem(String value) {
		View item = ProfileItemInflater.addItemView(dynamicContainer);
		TextView text_name = (TextView) item.findViewById(R.id.text_name);
		TextView text_value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView record_icon_view = (PlayVoiceView) item.findViewById(R.id.record_icon);
		ViewUtil.hide(record_icon_view);
		text_name.setText(R.string.customer_impression_title);
		text_value.setText(value);
	}

	/**
	 * Voice row fed from buydecision and buydecvoice.
	 */
	private void addPurchaseDecisionItem(String buydecisionvalue,String voiceUrl) {
		View item = ProfileItemInflater.addItemView(dynamicContainer);
		TextView text_name = (TextView) item.findViewById(R.id.text_name);
		TextView text_value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView record_icon_view = (PlayVoiceView) item.findViewById(R.id.record_icon);
		text_name.setText(R.string.goumaijuece_title);
		text_value.setText(buydecisionvalue);
		if (!TextUtils.isEmpty(voiceUrl)) {
			ViewUtil.show(record_icon_view);
		}
		record_icon_view.init(getActivity(), voiceUrl);
	}

	/**
	 * Voice row fed from familycondition and familyconditionvoiceurl.
	 */
	private void addFamilySituationItem(String familysituationvalue,String voiceUrl) {
		View item = ProfileItemInflater.addItemView(dynamicContainer);
		TextView text_name = (TextView) item.findViewById(R.id.text_name);
		TextView text_value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView record_icon_view = (PlayVoiceView) item.findViewById(R.id.record_icon);
		text_name.setText(R.string.home_situation_title);
		text_value.setText(familysituationvalue);
		if (!TextUtils.isEmpty(voiceUrl)) {
			ViewUtil.show(record_icon_view);
		}
		record_icon_view.init(getActivity(), voiceUrl);
	}

	/**
	 * Text-only row fed from the profile's property field.
	 */
	private void addAssetItem(String propertyvalue) {
		View item = ProfileItemInflater.addItemView(dynamicContainer);
		TextView text_name = (TextView) item.findViewById(R.id.text_name);
		TextView text_value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView record_icon_view = (PlayVoiceView) item.findViewById(R.id.record_icon);
		ViewUtil.hide(record_icon_view);
		text_name.setText(R.string.home_asset_title);
		text_value.setText(propertyvalue);
	}

	/**
	 * Voice row fed from duties and dutiesvoice.
	 */
	private void addJobItem(String dutiesvalue,String voiceUrl) {
		View item = ProfileItemInflater.addItemView(dynamicContainer);
		TextView text_name = (TextView) item.findViewById(R.id.text_name);
		TextView text_value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView record_icon_view = (PlayVoiceView) item.findViewById(R.id.record_icon);
		text_name.setText(R.string.customer_job_title);
		text_value.setText(dutiesvalue);
		if (!TextUtils.isEmpty(voiceUrl)) {
			ViewUtil.show(record_icon_view);
		}
		record_icon_view.init(getActivity(), voiceUrl);
	}

	/**
	 * Voice row for the address text and addressvoice URL.
	 */
	private void addAddressItem(String address,String voiceUrl) {
		View item = ProfileItemInflater.addItemView(dynamicContainer);
		TextView text_name = (TextView) item.findViewById(R.id.text_name);
		TextView text_value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView record_icon_view = (PlayVoiceView) item.findViewById(R.id.record_icon);
		text_name.setText(R.string.customer_address_title);
		text_value.setText(address);
		if (!TextUtils.isEmpty(voiceUrl)) {
			ViewUtil.show(record_icon_view);
		}
		record_icon_view.init(getActivity(), voiceUrl);
	}

	/**
	 * Text-only row; the age arrives as a string and is shown unchanged, with no formatting or
	 * range check.
	 */
	private void addAgeItem(String agevalue) {
		View item = ProfileItemInflater.addItemView(dynamicContainer);
		TextView text_name = (TextView) item.findViewById(R.id.text_name);
		TextView text_value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView record_icon_view = (PlayVoiceView) item.findViewById(R.id.record_icon);
		ViewUtil.hide(record_icon_view);
		text_name.setText(R.string.customer_age_title);
		text_value.setText(agevalue);
	}

	/**
	 * Text-only row; the sex value is displayed as the server sent it, with no mapping.
	 */
	private void addSexItem(String sexvalue) {
		View item = ProfileItemInflater.addItemView(dynamicContainer);
		TextView text_name = (TextView) item.findViewById(R.id.text_name);
		TextView text_value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView record_icon_view = (PlayVoiceView) item.findViewById(R.id.record_icon);
		ViewUtil.hide(record_icon_view);
		text_name.setText(R.string.customer_sex_title);
		text_value.setText(sexvalue);
	}

	/**
	 * Text-only row fed from the profile's consumptionlevel field.
	 */
	private void addLevelItem(String levelvalue) {
		View item = ProfileItemInflater.addItemView(dynamicContainer);
		TextView text_name = (TextView) item.findViewById(R.id.text_name);
		TextView text_value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView record_icon_view = (PlayVoiceView) item.findViewById(R.id.record_icon);
		ViewUtil.hide(record_icon_view);
		text_name.setText(R.string.level_title);
		text_value.setText(levelvalue);
	}

	/**
	 * Text-only row fed from the profile's consumption field.
	 */
	private void addConsumptionItem(String consumptionvalue) {
		View item = ProfileItemInflater.addItemView(dynamicContainer);
		TextView text_name = (TextView) item.findViewById(R.id.text_name);
		TextView text_value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView record_icon_view = (PlayVoiceView) item.findViewById(R.id.record_icon);
		ViewUtil.hide(record_icon_view);
		text_name.setText(R.string.consume_year_title);
		text_value.setText(consumptionvalue);
	}

	/**
	 * Text-only row; it is the first row appended in renderProfile, so it appears at the top of
	 * the list.
	 */
	private void addSourceItem(String source) {
		View item = ProfileItemInflater.addItemView(dynamicContainer);
		TextView text_name = (TextView) item.findViewById(R.id.text_name);
		TextView text_value = (TextView) item.findViewById(R.id.text_value);
		PlayVoiceView record_icon_view = (PlayVoiceView) item.findViewById(R.id.record_icon);
		ViewUtil.hide(record_icon_view);
		text_name.setText(R.string.customer_from_title);
		text_value.setText(source);
	}



	/**
	 * Inflates a row or hint view and appends it to the given container, returning the new view so
	 * callers can fill in its children.
	 */
	public static class ProfileItemInflater {

		public static View addItemView(ViewGroup dynamicContainer) {

			// Inflating with a null parent drops the layout root's own layout_ attributes, and
			// addView then gives the view the container's default layout params.
			View itemView = LayoutInflater.from(dynamicContainer.getContext())
					.inflate(R.layout.wc_customer_profile_fregament_iterm_layout, null);
			dynamicContainer.addView(itemView);
			return itemView;
		}

		public static View addNoRecordView(ViewGroup dynamicContainer) {
			// Same pattern for the single hint view; the cast requires the hint layout's root to
			// be a ViewGroup, though the result is returned as a plain View.
			ViewGroup itemView = (ViewGroup) LayoutInflater.from(dynamicContainer.getContext())
					.inflate(R.layout.wc_no_record_hint_layout, null);
			dynamicContainer.addView(itemView);
			return itemView;
		}

	}
}
