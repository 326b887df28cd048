/*
 * Shows a settings screen with one fixed company-info row and a "detail" label. Tapping the row
 * opens the company advertising detail with the first basics record fetched from the server, or
 * with null if no record has arrived yet. Building the row also starts that fetch. An EventBus
 * registration, made at creation and removed in onDestroy, rebuilds the row and refetches whenever
 * an event with id 224 arrives.
 */
package com.ralrimex.workgroup.softtalk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.ralrimex.workgroup.beans.AdvertorialBasicsBean;
import com.ralrimex.workgroup.beans.AdvertorialSetBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.MainApplication;

import java.util.List;

/**
 * 广告通话设置
 */
public class AdvertorialTalkSettingFragment extends BaseFragment {
	private View rootView;
	private ContactsTextView contactsTextView;// 固定广告
	private StoreBean storeBean;
	private CompanyBean companyBean;
	/**
	 * Null until the loadBasics reply arrives with at least one record.
	 */
	private AdvertorialBasicsBean basicsBean;// 广告基础信息
	private int selectedIndex = 0;
	private String defaultPeriod = "30";
	private String defaultInterval = "5";
	private String defaultTypeFlag = "1";
	private String defaultCount = "5";
	private String defaultStatus = "1";
	private String defaultLimit = "10";
	private String defaultMaxCount = "10";
	private AdvertorialSetBean firstSetBean = new AdvertorialSetBean();
	private AdvertorialSetBean secondSetBean = new AdvertorialSetBean();
	private AdvertorialSetBean thirdSetBean = new AdvertorialSetBean();
	private AdvertorialSetBean fourthSetBean = new AdvertorialSetBean();
	private AdvertorialSetBean fifthSetBean = new AdvertorialSetBean();

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		Bundle b = getArguments();
		if (b != null) {
			storeBean = (StoreBean) b.getSerializable("store_bean");
		}
		companyBean = PersonInfoManager.getInstance().getCompanyBean();
		// Must be paired with the unregister call in onDestroy. Between the two, onEventMainThread
		// receives posted EventBusBean events.
		EventBus.getDefault().register(this);
	}

	/**
	 * EventBus delivers this on the main thread. Only id 224 acts: it rebuilds the row and starts
	 * a new basics fetch.
	 */
	public void onEventMainThread(EventBusBean eventBus) {
		if (eventBus.getId() == 224) {
			initContactsView();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.advertorial_talke_setting_fragment_layout, null);
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch the row is never set up and has no click listener.
		if (MainApplication.getInstance().isFirstLaunch()) {
			return;
		}
		init();
	}

	private void init() {
		initLayout();
	}

	private void loadBasics() {
		IInterFace.IGetAdvertorialBasicLisenter lisenter = new IInterFace.IGetAdvertorialBasicLisenter() {
			@Override
			public void getResult(List<AdvertorialBasicsBean> result) {
				if (result != null && result.size() > 0) {
					// Only the first record is kept. A null or empty reply leaves the previous
					// value in place.
					basicsBean = result.get(0);
				}
			}
		};
		// companyBean must be non-null here, because its cid is read without a check.
		addHttpHandler(LogicHttpImpl.create(getActivity()).selectAdvertorialBasics(null, companyBean.getCid(), false, lisenter));
	}

	private void initLayout() {
		initContactsView();
	}

	private void initContactsView() {
		// The view is looked up on every call, so a rerun triggered by event 224 restyles the same
		// row and replaces its listener.
		contactsTextView = (ContactsTextView) rootView.findViewById(R.id.ad_info_view);
		contactsTextView.getTextView().setText(ResourceUtil.getStringById(R.string.fixed_companey_info));
		contactsTextView.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		ViewUtil.setTextFontSize(getActivity(), contactsTextView.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);

		contactsTextView.getCenterTextView().setText(ResourceUtil.getStringById(R.string.detail));
		// The fetch is asynchronous. A tap before the reply arrives opens the detail screen with
		// null.
		loadBasics();
		contactsTextView.getCenterTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
		ViewUtil.setTextFontSize(getActivity(), contactsTextView.getCenterTextView(), com.ralrimex.wq.message.R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);

		contactsTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (basicsBean == null) {
					NavigateUtil.startShowCompanyAdvertisingDetaiActivity(getActivity(), null);
				} else {
					NavigateUtil.startShowCompanyAdvertisingDetaiActivity(getActivity(), basicsBean);
				}
			}
		});
	}
}
