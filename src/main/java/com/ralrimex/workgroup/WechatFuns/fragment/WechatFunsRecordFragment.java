/*
 * Shows a fixed list of six record-category rows for one customer, with no network request. The
 * company and customer come from the fragment arguments in initDataWhenOnCreate. lazyLoad builds
 * the rows through fillRecordList once the fragment is visible and the inherited isLoaded flag is
 * false. Unless the current member's username equals the customer's belong field, the rows need
 * authority 201; otherwise a single no_authroty row appears. Each row comes from DetailViewUtil
 * with a PagedQuery that carries only a title.
 */
package com.ralrimex.workgroup.WechatFuns.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.base.IFragmentRefeash;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.PagedQuery;
import com.ralrimex.workgroup.utils.DetailViewUtil;
import com.ralrimex.workgroup.utils.ViewGroupUtils;
import com.ralrimex.workgroup.views.PartialScrollView;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

public class WechatFunsRecordFragment extends BaseFragment implements
		IFragmentRefeash, PartialScrollView.IPartialScrollViewAdapter {
	private View rootView;
	public static final String CLASS_NAME = "com.ralrimex.workgroup.WechatFuns.fragment.WechatFunsRecordFragment";

	/**
	 * Package-private; isReadyForPull reads its scroll offset, and it stays null until
	 * onCreateView runs.
	 */
	ViewGroup scrollContainer;
	private LinearLayout detailContainer;
	private CompanyBean companyBean;
	/**
	 * The customer whose belong field decides whether the authority check is skipped.
	 */
	private CustomerBean customerBean;

	@Override
	public boolean isReadyForPull() {
		// Pulling is allowed only at the top of the scroll view, and never before onCreateView has
		// set the container.
		if (scrollContainer != null && scrollContainer.getScrollY() <= 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// The keys are case-sensitive: "companyBean" with a lowercase c, and "CustomerBean" with a
		// capital C. A missing customer makes isBelongToMe false.
		companyBean = (CompanyBean) bundle.getSerializable("companyBean");
		customerBean = (CustomerBean) bundle.getSerializable("CustomerBean");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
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
		// When the application reports a first launch, the rows are not built from here.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		lazyLoad();
	}

	@Override
	protected boolean lazyLoad() {
		LogUtil.d("lazyLoad", "lazyLoad--start");
		if (!isVisible) {
			return false;

		}
		// fillRecordList appends without clearing detailContainer, so this flag check is what
		// stands between it and a second set of rows.
		if (!isLoaded) {
			LogUtil.d("lazyLoad", "lazyLoad--ing");
			fillRecordList();
		}
		return true;

	}

	@Override
	public void refreashView(CustomerBean customerBean) {

	}

	/**
	 * Returns true only when the current member's username equals the customer's belong field, and
	 * false for a null customer.
	 */
	private boolean isBelongToMe(CustomerBean customerBean) {
		if (customerBean == null) {
			return false;
		}
		MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
		return (memberBean.getUsername().equals(customerBean.getBelong()) ? true
				: false);
	}

	private void fillRecordList() {
		// Ownership bypasses the authority 201 check, the same rule the profile fragment applies
		// to its adviser and beautician.
		boolean isMine = isBelongToMe(customerBean);
		if (AuthorityManager.getInstance().getMyAuthorityBean(201) == null
				&& !isMine) {
			TextView tx = (TextView) ViewGroupUtils
					.addNoRecordView(detailContainer).findViewById(
							R.id.no_record_textview);
			tx.setText(R.string.no_authroty);
		} else {
			// The rows appear top to bottom in this call order, because each helper appends to
			// detailContainer.
			addCustomerNoteItem();
			addServiceNoteItem();
			addComplaintItem();
			addProposalItem();
			addVisitItem();
			addTransferItem();
		}
	}

	/**
	 * Each add...Item method follows this pattern: append a row, set its title through a fresh
	 * PagedQuery, turn off focus, attach a click listener and make the contact_detail image
	 * visible.
	 */
	private void addCustomerNoteItem() {
		View item = DetailViewUtil.addItemView(detailContainer, true);
		final PagedQuery pageQ = new PagedQuery();
		// Only the title is set on the PagedQuery; DetailViewUtil.setView fills the row from it.
		pageQ.setTitle(ResourceUtil.getStringById(R.string.cutom_note_and_number));

		DetailViewUtil.setView(item, pageQ);

		// Focus is turned off while the row still gets a click listener.
		item.setFocusable(false);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		ImageView iv = (ImageView) item.findViewById(R.id.contact_detail);
		ViewUtil.show(iv);
	}

	private void addServiceNoteItem() {
		View item = DetailViewUtil.addItemView(detailContainer, true);
		final PagedQuery pageQ = new PagedQuery();
		pageQ.setTitle(ResourceUtil.getStringById(R.string.servernote_and_number));

		DetailViewUtil.setView(item, pageQ);

		item.setFocusable(false);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		ImageView iv = (ImageView) item.findViewById(R.id.contact_detail);
		ViewUtil.show(iv);
	}

	/**
	 * Same pattern as addCustomerNoteItem, with the complaintnote title.
	 */
	private void addComplaintItem() {
		View item = DetailViewUtil.addItemView(detailContainer, true);
		final PagedQuery pageQ = new PagedQuery();
		pageQ.setTitle(ResourceUtil.getStringById(R.string.complaintnote));

		DetailViewUtil.setView(item, pageQ);

		item.setFocusable(false);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		TextView titleTv = ((TextView) item
				.findViewById(R.id.contact_detail_item_text));

		ImageView iv = (ImageView) item.findViewById(R.id.contact_detail);
		ViewUtil.show(iv);
	}
	/**
	 * Same pattern, with the proposalnote title.
	 */
	private void addProposalItem() {
		View item = DetailViewUtil.addItemView(detailContainer, true);
		final PagedQuery pageQ = new PagedQuery();
		pageQ.setTitle(ResourceUtil.getStringById(R.string.proposalnote));

		DetailViewUtil.setView(item, pageQ);

		item.setFocusable(false);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		TextView titleTv = ((TextView) item
				.findViewById(R.id.contact_detail_item_text));
		ImageView iv = (ImageView) item.findViewById(R.id.contact_detail);
		ViewUtil.show(iv);
	}
	/**
	 * Same pattern, with the visitnote title.
	 */
	private void addVisitItem() {
		View item = DetailViewUtil.addItemView(detailContainer, true);
		final PagedQuery pageQ = new PagedQuery();
		pageQ.setTitle(ResourceUtil.getStringById(R.string.visitnote));

		DetailViewUtil.setView(item, pageQ);

		item.setFocusable(false);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		TextView titleTv = ((TextView) item
				.findViewById(R.id.contact_detail_item_text));
		ImageView iv = (ImageView) item.findViewById(R.id.contact_detail);
		ViewUtil.show(iv);
	}

	/**
	 * Last row in the list; same pattern, with the transfer_introductionnote title.
	 */
	private void addTransferItem() {
		View item = DetailViewUtil.addItemView(detailContainer, true);
		final PagedQuery pageQ = new PagedQuery();
		pageQ.setTitle(ResourceUtil
				.getStringById(R.string.transfer_introductionnote));

		DetailViewUtil.setView(item, pageQ);

		item.setFocusable(false);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		TextView titleTv = ((TextView) item
				.findViewById(R.id.contact_detail_item_text));
		ImageView iv = (ImageView) item.findViewById(R.id.contact_detail);
		ViewUtil.show(iv);
	}
}
