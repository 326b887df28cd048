/*
 * Shows a company's details, namely its QR code, responsible person, address and description,
 * taken from a CompanyBean passed in the fragment arguments, with an optional cancel/apply bottom
 * bar. initDataWhenOnCreate reads the arguments, onCreateView inflates the layout, and
 * onActivityCreated then fills the views and builds the bottom bar. The apply button sends a join
 * request to the company's first manager or to its responsible person and closes the activity.
 * Tapping the QR code opens a menu that saves the image.
 */
package com.ralrimex.workgroup.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.message.dao.ContactDao;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.user.XxtxUserCheckManager;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.NotifyBean;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.message.util.Download;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;
import debug.MainApplication;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 公司详情
 */
public class CompanyDetailFragment extends BaseFragment implements
		View.OnClickListener {

	private View rootView;
	private ImageView qrcodeImageView;
	private TextView responsibleTextView;
	private TextView addressTextView;
	private TextView descriptionTextView;
	/** 公司信息 */
	private CompanyBean companyBean;
	/**
	 * Built in initViews and used to bind the QR code image.
	 */
	private ImageOptions imageOptions;

	private View bottomButtonView;
	private Button leftButton;
	private Button rightButton;
	/**
	 * When true, a bottom bar with cancel and apply buttons is added. It is false when the
	 * argument is absent.
	 */
	private boolean isShowAddCompany;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// The arguments must supply a CompanyBean under "companyBean", because initViews and
		// onClick read it directly.
		companyBean = (CompanyBean) getArguments().getSerializable(
				"companyBean");
		isShowAddCompany = getArguments().getBoolean("is_show_add_company",
				false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent. The padding keeps the content clear of both the top bar and
		// the bottom bar.
		rootView = inflater.inflate(R.layout.wc_company_detail_layout, null);
		rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch neither the views nor the bottom bar are set up.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		initViews();

		initBottomBar();
	}

	private void initBottomBar() {
		// Nothing is added to the bottom bar when the flag is false, so the apply and cancel
		// branches of onClick only fire when it is true.
		if (isShowAddCompany) {
			bottomButtonView = getActivity().getLayoutInflater().inflate(
					R.layout.wc_bottom_button_layout, null);
			leftButton = (Button) bottomButtonView
					.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
			rightButton = (Button) bottomButtonView
					.findViewById(com.zenralia.phone.R.id.bottom_right_btn);

			leftButton.setText(com.zenralia.phone.R.string.cancel);
			rightButton.setText(R.string.company_apply);

			leftButton.setOnClickListener(this);
			rightButton.setOnClickListener(this);

			getBottomBar().setBottomBarStyle(
					BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
			getBottomBar().setBottomBarCustomView(bottomButtonView);
			getBottomBar().show();
		}
	}

	private void initViews() {
		imageOptions = SingleBitmapUtils.getSingleOptions(getActivity(), false);
		qrcodeImageView = (ImageView) rootView
				.findViewById(R.id.qrcode_imageview);
		responsibleTextView = (TextView) rootView
				.findViewById(R.id.responsible);
		descriptionTextView = (TextView) rootView
				.findViewById(R.id.description);
		addressTextView = (TextView) rootView
				.findViewById(R.id.adress);

		// xUtils loads the QR code image asynchronously from the company's QR code URL.
		x.image().bind(qrcodeImageView, companyBean.getQrcodeurl(),
				imageOptions);
		// The responsible label is filled in this order: the local contact name for the phone,
		// then a remote user check. When responsible is empty the label stays unset.
		if (!TextUtils.isEmpty(companyBean.getResponsible())) {
			String responsibleName = ContactDao.getIntance(getActivity())
					.getContactNameByPhone(companyBean.getResponsible());
			if (!TextUtils.isEmpty(responsibleName)) {
				responsibleTextView.setText(ResourceUtil.getStringById(
						R.string.company_responsible, responsibleName));
			} else {
				// The check reports back through a callback, so the label is set later. A found
				// user shows their name, or their byname when the name is empty.
				XxtxUserCheckManager.checkUser(companyBean.getResponsible(),
						new XxtxUserCheckManager.XxtxUserCheckLisetener() {
							@Override
							public void checkResult(UserBean userBean) {
								if (userBean != null) {
									if (!TextUtils.isEmpty(userBean.getName())) {
										responsibleTextView
												.setText(ResourceUtil
														.getStringById(
																R.string.company_responsible,
																userBean.getName()));
									} else {
										responsibleTextView.setText(ResourceUtil.getStringById(R.string.company_responsible,
												userBean.getByname()));
									}
								} else {
									// With no user found, the phone is masked by replacing
									// positions 3 to 6 with asterisks, so 12345678901 becomes
									// 123****8901. The string needs at least seven characters for
									// substring to succeed.
									String phone = companyBean.getResponsible();
									phone = phone.substring(0, 3) + "****"
											+ phone.substring(7);
									responsibleTextView.setText(ResourceUtil
											.getStringById(
													R.string.company_responsible,
													phone));
								}
							}
						});
			}
		}
		if (!TextUtils.isEmpty(companyBean.getAddress())) {
			addressTextView.setText(ResourceUtil.getStringById(
					R.string.company_address, companyBean.getAddress()));
			ViewUtil.show(addressTextView);
		} else {
			ViewUtil.hide(addressTextView);
		}
		// The description is shown only when present; otherwise its visibility stays as the layout
		// defines it.
		if(!TextUtils.isEmpty(companyBean.getDescription())){
			ViewUtil.show(descriptionTextView);
			descriptionTextView.setText(ResourceUtil.getStringById(R.string.company_description,companyBean.getDescription()));
		}
		qrcodeImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.zenralia.phone.R.id.bottom_left_btn) {
			getActivity().finish();
		} else if (id == com.zenralia.phone.R.id.bottom_right_btn) {
			// With neither a manager nor a responsible phone there is no recipient, so the tap
			// does nothing and the screen stays open.
			if (TextUtils.isEmpty(companyBean.getManager())
					&& TextUtils.isEmpty(companyBean.getResponsible())) {
				return;
			}
			String target = "";
			// The manager field can hold a comma-separated list, and only the first entry is
			// notified, so "a,b" targets "a". Responsible is used only when manager is empty.
			if (!TextUtils.isEmpty(companyBean.getManager())) {
				target = companyBean.getManager().split(",")[0];
			} else{
				target = companyBean.getResponsible();
			}
			UserBean user = MainApplication.getInstance().getCurrentUser();
			// The request carries the company id and the applicant's byname and username, and is
			// serialized to JSON as the message extra.
			NotifyBean notifyBean = new NotifyBean();
			notifyBean.setCid(companyBean.getCid());
			notifyBean.setName(user.getByname());
			notifyBean.setUsername(user.getUsername());
			String text = ResourceUtil
					.getStringById(R.string.apply_join_workcircle);
			notifyBean.setContent(text);

			String extra = JsonBuilder.valueToJson(notifyBean);
			// Sent to the target as an APPLY_JOIN button notification, with the same text for
			// display and the company id. The screen then closes.
			SendMessageUtil.getInstance().sendButtonNotifyMessage(target,
					"APPLY_JOIN", 0, extra, text, companyBean.getCid());

			getActivity().finish();
		} else if (id == R.id.qrcode_imageview) {
			showQrcodeMenu();
		}
	}

	private void showQrcodeMenu() {
		PopupMenu popupMenu = new PopupMenu(getActivity());
		popupMenu.setAutoPopup(false);
		popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
			@Override
			public void registerMenu(Menu menu) {
				// A single item with group id 1 and item id 1; onMenuItemSelected checks for that
				// id.
				menu.add(1, 1, 0,
						R.string.save_qrcode_image);
			}

			@Override
			public boolean onMenuItemSelected(MenuItem parentMenuItem,
											  MenuItem itemMenuItem) {
				// Choosing the save item downloads the QR code image from its URL. Returning true
				// marks every selection as handled.
				if (parentMenuItem.getItemId() == 1) {
					Download.downloadAndScanFile(companyBean.getQrcodeurl());
				}
				return true;
			}

			@Override
			public void onPrepareMenu(Menu menu) {

			}
		});
		popupMenu
				.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);
		popupMenu.setOrangeTheme(false);
		popupMenu.showAsDialog("二维码");

	}

}
