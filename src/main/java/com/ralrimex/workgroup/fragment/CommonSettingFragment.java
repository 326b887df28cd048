/*
 * Builds a profile and settings screen: a header with avatar, nickname, company or store name with
 * duty, and a free employee account count, followed by a column of ContactsTextView rows that each
 * get their own setup method, many of which end up hidden. Becoming visible with a view in place
 * triggers network loads for the open-card state and the pay-to-me status, and their results are
 * written into rows that initViews wired earlier. Changing the avatar is a chain of activity
 * results: a gallery pick (23) or a camera shot (3023) leads to a crop (3021) into tempPhotoPath,
 * and uploadPhoto then encodes the crop, posts it and rebinds the header. EventBus messages
 * refresh the version label and the store name and employee count.
 */
package com.ralrimex.workgroup.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarefen.zerocode.fragment.ZeroCodeTabFragment;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.workgroup.activity.CaptureActivity;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WebViewBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.user.Base64JsonCodec;
import com.ralrimex.workgroup.baselibrary.user.UserCache;
import com.ralrimex.workgroup.baselibrary.util.BitmapCompressor;
import com.ralrimex.workgroup.baselibrary.util.BitmapUtil;
import com.ralrimex.workgroup.baselibrary.util.CallExtern;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.ralrimex.workgroup.baselibrary.view.RoundCornerImageView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.UserShareNums;
import com.ralrimex.workgroup.beans.WeChatPubNo;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.main.ChoiceImagesActivity;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.me.model.PayContactMe;
import com.ralrimex.workgroup.me.activity.PayContactMeActivity;
import com.ralrimex.workgroup.member.fragment.MemberMianListFragment;
import com.ralrimex.workgroup.retrofitUtil.RetrofitHttpRequest;
import com.ralrimex.workgroup.retrofitUtil.RetrofitNetHttpRequest;
import com.ralrimex.workgroup.retrofitUtil.Utrls.JsonUtrls;
import com.ralrimex.workgroup.retrofitUtil.error.ApiException;
import com.ralrimex.workgroup.retrofitUtil.module.RequestModule;
import com.ralrimex.workgroup.retrofitUtil.module.RequestNetModule;
import com.ralrimex.workgroup.retrofitUtil.response.ICallBack;
import com.ralrimex.workgroup.shoutu.fragment.MemberWalletFragment;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.zeroDetails.dialog.OpenBusinessCardDialog;
import com.ralrimex.workgroup.zeroDetails.entity.OpenCard;
import com.ralrimex.workgroup.zeroDetails.utrls.ActivityLauncher;
import com.ralrimex.workgroup.zeroDetails.utrls.BigDecimalUtil;
import com.ralrimex.workgroup.zeroDetails.utrls.SpannableStringUtrls;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;
import debug.MainApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Also implements IFragmentRequestPermission, whose onSuccess callback is left empty here; runtime
 * permissions are requested through AndPermission inside the avatar and image-pick flows instead.
 */
public class CommonSettingFragment extends BaseFragment implements IFragmentRequestPermission {

	private View topBarView;
	private View rootView;
	private ContactsTextView companyDetailView;
	private ContactsTextView storeSettingView;
	private ContactsTextView employeesManageView;
	private ContactsTextView smallOrderView;
	private ContactsTextView lotteryView;
	private ContactsTextView scanView;
	private ContactsTextView redBagSettingView;
	private ContactsTextView shareView;

	/**
	 * Store shown in the header and used for the employee count; set from PersonInfoManager only
	 * for rid "2" members, and later replaced by the StoreBean carried in an EventBus message with
	 * id 1206.
	 */
	private StoreBean store;
	/**
	 * Derived once in initDataWhenOnCreate from memberBean's rid ("1"); stays false when no member
	 * bean exists at creation time.
	 */
	private boolean isBoss;
	private boolean isStoreManager;
	private TextView companyText;

	private TextView freeNumberText;
	/**
	 * Duty name read in setupHeader and reused by the store-change event handler, so the header
	 * keeps the "name:duty" format after a store switch.
	 */
	private String dutyName;
	private RoundCornerImageView avatarView;
	private TextView nickNameText;
	private UserBean userBean;
	/**
	 * Resolved once when the class loads, from the external storage root at that moment; used as
	 * the camera output directory when external storage is readable.
	 */
	private static final File cameraDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	/**
	 * Camera output file set just before launching the camera; read again by the 3023 result to
	 * feed the crop, and deleted by the 3021 result.
	 */
	private File photoFile;
	/**
	 * Path of the cropped image; each crop launch sets it through createTempPhotoPath, and
	 * uploadPhoto reads and then deletes that file.
	 */
	private String tempPhotoPath;
	/**
	 * Base64 form of the cropped avatar, built in uploadPhoto and sent as the photo field of the
	 * update request.
	 */
	private String photoData;
	private Bitmap photoBitmap = null;
	private RelativeLayout versionLayout;
	private TextView versionText;
	private MemberBean memberBean;
	/**
	 * Semicolon-joined usernames picked in the 1105 result, held until the 1156 result supplies
	 * the message text for sendSms.
	 */
	private String recipients;
	private ContactsTextView employeeView;

	/**
	 * paidContactSubText belongs to the pay-to-me row; paidContactCenterText is, despite its name,
	 * the center text of the open-business-card row and shows its open state.
	 */
	private TextView paidContactSubText, paidContactCenterText;
	private ImageView switchView;
	/**
	 * Pay-to-me figures computed in applyPayToMeStatus and passed unchanged to
	 * PayContactMeActivity; the *Run fields hold the raw counts and the float fields hold the
	 * derived amounts.
	 */
	private float priceCount = 0;
	private float priceCustomerNum = 0;
	private float countTotal = 0;
	private int priceCountRun = 0;
	private int priceCustomerNumRun = 0;

	private RelativeLayout shareLayout;
	/**
	 * Set to true only after uploadPhoto decodes a cropped bitmap; cleared on a failed decode and
	 * by menu item id 2.
	 */
	private boolean hasPhoto = false;
	/**
	 * Last open-card state from the server; null until the first successful fetch, and the
	 * business-card click refuses to open its dialog while it is null.
	 */
	private OpenCard openCard;
	/**
	 * Set by the business-card dialog's callback so that the next time the page becomes visible
	 * the open-card state is fetched again.
	 */
	private boolean needRefresh;

	/**
	 * Reads the current member once and derives the role flags; the store bean is only looked up
	 * for the rid "2" role.
	 */
	@Override
	public void initDataWhenOnCreate(Bundle bundle) {
		PersonInfoManager personInfoManager = PersonInfoManager.getInstance();

		memberBean = personInfoManager.getMemberBean();
		if (memberBean != null) {
			// rid "1" maps to isBoss and rid "2" to isStoreManager; any other rid leaves both
			// false, which hides role-gated rows.
			isBoss = "1".equals(memberBean.getRid());
			isStoreManager = "2".equals(memberBean.getRid());
			if (isStoreManager) {
				store = personInfoManager.getStoreBean();
			}

			// 注册消息类
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Reacts to pager visibility changes; all the work, including the network calls, runs only
	 * when the hint is true and onCreateView has already produced a view.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (getUserVisibleHint() && getView() != null) {
			isVisible = true;
			updateTopBar();
			if (memberBean == null) {
				memberBean = PersonInfoManager.getInstance().getMemberBean();
			}

			// The open-card state is fetched on first visibility and again only after the
			// business-card dialog requests a refresh; needRefresh is cleared before the request,
			// so a failed request is not retried until the flag is set again.
			if (openCard == null || needRefresh) {
				needRefresh = false;

				RequestNetModule.getInstance()
						.baseRequest(RetrofitNetHttpRequest.getInstance().getRequest().getIsopenPersonal(memberBean.getUsername()), this, true, new ICallBack<OpenCard>() {
							@Override
							public void onSuccess(OpenCard data) {
								applyOpenCard(data);
							}

							@Override
							public void onFail(@NotNull ApiException error) {

							}
						});
			}

			// Unlike the open-card state, the pay-to-me status is reloaded on every switch to
			// visible.
			loadPayToMeStatus();
		} else {
			isVisible = false;
		}
	}

	/**
	 * Replaces the host top bar with the custom view inflated in onCreateView; this runs on every
	 * switch to visible because the top bar is shared with other pages.
	 */
	private void updateTopBar() {
		getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
		getTopBar().setTopBarCustomView(topBarView);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//注销
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Both layouts are inflated without a parent; rootView is returned as the page content, while
	 * topBarView is only kept until updateTopBar installs it in the shared top bar.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(com.ralrimex.wq.message.R.layout.wc_common_setting_layout, null);
		topBarView = inflater.inflate(com.ralrimex.wq.message.R.layout.custom_topbar_layout3, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 如果是客户端，不创建视图
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}

		initViews(rootView);
	}

	/**
	 * Looks up the header views and the store list, then runs each row's setup in turn;
	 * setupHeader must run after the header fields are assigned because it writes into companyText
	 * and freeNumberText.
	 */
	private void initViews(View rootView) {
		// 头部title
		nickHeadLayout = rootView.findViewById(com.ralrimex.wq.message.R.id.nickHeadLayout);
		avatarView = (RoundCornerImageView) rootView.findViewById(com.ralrimex.wq.message.R.id.nickImageView);
		freeNumberText = (TextView) rootView.findViewById(com.ralrimex.wq.message.R.id.free_number);
		companyText = (TextView) rootView.findViewById(com.ralrimex.wq.message.R.id.company);
		versionText = (TextView) rootView.findViewById(com.ralrimex.wq.message.R.id.banben);
		versionLayout = (RelativeLayout) rootView.findViewById(com.ralrimex.wq.message.R.id.banben_layout);
		shareLayout = (RelativeLayout) rootView.findViewById(com.ralrimex.wq.message.R.id.share_view_layout);
		nickNameText = (TextView) rootView.findViewById(com.ralrimex.wq.message.R.id.nickName);
		// Cached store list, read later by setupArchive for counts and by the auto-promotion click
		// handler to match a store by sid.
		storeBeans = PersonInfoManager.getInstance().getStoreBeans();

		setupHeader();

		setupCompanyDetail();
		setupStoreSetting();
		setupEmployeesManage();
		setupRedBagSetting();
		setupScan();
		setupShare();
		setupLottery();
		setupFirewall();
		setupArchive();
		setupSmallOrder();
		setupWallet();
		setupZeroCode();
		hideDownload();
		refreshVersionText();
		setupGroupMessage();
		setupEmployeeTeam();
		setupPaidContact();
		setupOpenBusinessCard();
	}

	/**
	 * Configures the AI business card row; its center text becomes the label that applyOpenCard
	 * fills with "已开通" or "未开通".
	 */
	private void setupOpenBusinessCard() {
		ContactsTextView view = rootView.findViewById(com.ralrimex.wq.message.R.id.open_business_card_view);

		view.setText("开通AI名片、AI商城、AI官网");
		view.setLeftImageViewDrawable(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.mipmap.icon_ai_card));
		view.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), view.getTextView(), com.ralrimex.wq.message.R.dimen.BASIC_FONT_SIZE_M);
		view.getCenterTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));

		if (memberBean == null) {
			memberBean = PersonInfoManager.getInstance().getMemberBean();
		}
		// The click goes through onOpenBusinessCardClick, which needs openCard from the visibility
		// fetch; tapping before that fetch succeeds only shows a toast.
		view.setOnClickListener(this::onOpenBusinessCardClick);

		paidContactCenterText = view.getCenterTextView();
		paidContactCenterText.setVisibility(View.VISIBLE);
		ViewUtil.setTextViewSize(getActivity(), paidContactCenterText, R.dimen.BASIC_FONT_SIZE_E);
		view.setShowBottomLine(false);
	}

	/**
	 * Opens OpenBusinessCardDialog with the username and the current open flag; the dialog's click
	 * callback only marks needRefresh, so the row label updates on the next visibility change, not
	 * immediately.
	 */
	private void onOpenBusinessCardClick(View view) {
		if (openCard == null) {
			showToast("用户信息有误请联系客服或重新进入APP", true);
			return;
		}

		new OpenBusinessCardDialog(getBaseActivity(), memberBean.getUsername(), openCard.isIs_open(), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				needRefresh = true;
			}
		}).show();
	}

	/**
	 * Stores the state first, so the click handler can use it even when the row view is not built
	 * yet; the label is only updated when the row exists.
	 */
	private void applyOpenCard(OpenCard data) {
		openCard = data;
		if (paidContactCenterText == null) {
			return;
		}
		paidContactCenterText.setText(data.isIs_open() ? "已开通" : "未开通");
		// Open shows the color_00c6c3 color and closed shows the muted font_color_D, mirroring the
		// two label texts.
		paidContactCenterText.setTextColor(ResourceUtil.getColorById(data.isIs_open() ? R.color.color_00c6c3 : R.color.font_color_D));
	}

	/**
	 * Configures the pay-to-me row with a sub-text amount, starting at "0元", and a switch icon
	 * whose selected state applyPayToMeStatus sets later; the row is shown only to rid "1"
	 * members.
	 */
	private void setupPaidContact() {
		ContactsTextView view = rootView.findViewById(com.ralrimex.wq.message.R.id.paid_contact_view);

		view.setText("付费联系我");
		view.setLeftImageViewDrawable(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.mipmap.icon_ff_make_money));
		view.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), view.getTextView(), com.ralrimex.wq.message.R.dimen.BASIC_FONT_SIZE_M);
		view.getCenterTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
		view.setOnClickListener(this::onPaidContactClick);

		paidContactSubText = view.getSubTextView();
		paidContactSubText.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
		// fil1Color highlights the "0元" substring inside the formatted string so the amount stands
		// out; applyPayToMeStatus later rebuilds it the same way with the real amount.
		paidContactSubText.setText(
				SpannableStringUtrls.getInstance().fil1Color(getContext().getResources().getString(com.ralrimex.wq.message.R.string.pay_contact_me_payable_yuan, "0"), "0元",
						R.color.color_00c6c3, getContext()));
		paidContactSubText.setVisibility(View.VISIBLE);
		ViewUtil.setTextViewSize(getActivity(), paidContactSubText, R.dimen.BASIC_FONT_SIZE_E);
		view.setShowBottomLine(false);

		switchView = view.getSwtBtn();
		switchView.setVisibility(View.VISIBLE);
		switchView.setImageResource(com.ralrimex.wq.message.R.drawable.selector_widget_switch_open);

		if (memberBean == null) {
			memberBean = PersonInfoManager.getInstance().getMemberBean();
		}

		if (memberBean.getRid().equals("1")) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}

		view.setShowBottomLine(false);
	}

	/**
	 * Passes the figures from the last applyPayToMeStatus run (zeros if none arrived yet) and
	 * waits for result 1101, whose handler reloads the status from the server.
	 */
	private void onPaidContactClick(View view) {
		Intent intent = new Intent(getContext(), PayContactMeActivity.class);
		intent.putExtra("countTotal", countTotal);
		intent.putExtra("priceCount", priceCount);
		intent.putExtra("priceCustomernum", priceCustomerNum);
		intent.putExtra("priceCountRun", priceCountRun);
		intent.putExtra("priceCustomernumRun", priceCustomerNumRun);
		startActivityForResult(intent, 1101);
	}

	/**
	 * Builds a Base64 JSON envelope for the payToMeWebService getPayToMeStatus call with the
	 * member's cid and username; on success applyPayToMeStatus updates the switch and the amount,
	 * while failures leave both as they were.
	 */
	private void loadPayToMeStatus() {
		if (memberBean == null) {
			memberBean = PersonInfoManager.getInstance().getMemberBean();
		}

		HashMap itemMap = new HashMap<>();
		itemMap.put("cid", memberBean.getCid());
		itemMap.put("username", memberBean.getUsername());
		String content = JsonUtrls.toBase64Json("workcircle", "payToMeWebService", "getPayToMeStatus", itemMap);

		RequestModule.getInstance()
				.baseRequest(RetrofitHttpRequest.getInstance().getRequest().getPayToMeStatus(content), this, true, new ICallBack<List<PayContactMe>>() {
					@Override
					public void onSuccess(List<PayContactMe> data) {
						applyPayToMeStatus(data);
					}

					@Override
					public void onFail(@NotNull ApiException error) {

					}
				});
	}

	/**
	 * Only the first list entry is used. The switch is selected only when that entry has a PayToMe
	 * record whose status is "1"; an empty or null list, or a missing record, deselects it.
	 */
	private void applyPayToMeStatus(List<PayContactMe> data) {
		if (switchView == null) {
			return;
		}
		if (data == null || data.size() == 0) {
			switchView.setSelected(false);
		} else {
			if (data.get(0).getPayToMe() == null) {
				switchView.setSelected(false);
			} else {
				switchView.setSelected("1".equals(data.get(0).getPayToMe().getStatus()));
			}
		}

		// Amount rule: count × 0.5 plus customerNum × 1, capped at 200. For example count "30" and
		// customerNum "10" give 15 + 10 = 25, shown as "25元"; count "500" alone gives 250, which
		// is capped to 200.
		if (data != null && data.size() > 0) {
			PayContactMe payContactMe = data.get(0);
			priceCount = 0;
			priceCustomerNum = 0;
			// Non-empty count and customerNum must be integer strings, since parseInt throws on
			// anything else; zero or negative values leave the corresponding amount at 0.
			if (!StringUtils.isEmpty(payContactMe.getCount())) {
				if (Integer.parseInt(payContactMe.getCount()) > 0) {
					priceCountRun = Integer.parseInt(payContactMe.getCount());
					priceCount = BigDecimalUtil.mul(priceCountRun, 0.5f);
				}
			}
			if (!StringUtils.isEmpty(payContactMe.getCustomerNum())) {
				if (Integer.parseInt(payContactMe.getCustomerNum()) > 0) {
					priceCustomerNumRun = Integer.parseInt(payContactMe.getCustomerNum());
					priceCustomerNum = BigDecimalUtil.mul(priceCustomerNumRun, 1f);
				}
			}
			countTotal = BigDecimalUtil.add(priceCount, priceCustomerNum);
			if (countTotal > 200) {
				countTotal = 200;
			}
			// subZeroAndDot formats the float for display, and the same string is used both in the
			// template and as the substring to highlight, so they match exactly.
			String price = BigDecimalUtil.subZeroAndDot(countTotal);
			paidContactSubText.setText(
					SpannableStringUtrls.getInstance().fil1Color(Objects.requireNonNull(getContext()).getResources().getString(com.ralrimex.wq.message.R.string.pay_contact_me_payable_yuan,
							price), price + "元", R.color.color_00c6c3, getContext()));
		}


	}

	/**
	 * Configures the wallet row; clicking it opens MemberWalletFragment inside
	 * SingleFragmentActivity, which reads the fragment class name from the "fragment_key" extra.
	 */
	private void setupWallet() {
		ContactsTextView view = (ContactsTextView) this.rootView.findViewById(com.ralrimex.wq.message.R.id.wallet);

		view.setText("钱包");
		view.setLeftImageViewDrawable(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.mipmap.icon_account_money));
		view.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), view.getTextView(), com.ralrimex.wq.message.R.dimen.BASIC_FONT_SIZE_M);
		view.getCenterTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
		view.setOnClickListener((v) -> onWalletClick(v));
		view.setShowBottomLine(false);
	}

	private void onWalletClick(View v) {
		Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
		intent.putExtra("fragment_key", MemberWalletFragment.class.getName());
		startActivity(intent);
	}

	/**
	 * Configures the group SMS row; its click starts a multi-select customer picker with request
	 * 1105, which leads through the 1105 and 1156 results to sendSms.
	 */
	private void setupGroupMessage() {
		ContactsTextView view = (ContactsTextView) this.rootView.findViewById(com.ralrimex.wq.message.R.id.group_message);
		view.setText("短信群发（可插入小程序）");
		view.setLeftImageViewDrawable(ResourceUtil.getDrawableById(com.quarefen.zerocode.R.drawable.xgz_group_message));
		view.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), view.getTextView(), com.ralrimex.wq.message.R.dimen.BASIC_FONT_SIZE_M);
		view.getCenterTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
				// Reads the member again at click time instead of using the field, so the picker
				// gets whatever PersonInfoManager holds at that moment.
				NavigateUtil.startCustomerMultiChoiceActivity(getActivity(), 1105, null, memberBean, false, true);
			}

		});
		view.setVisibility(View.GONE);
		view.setShowBottomLine(false);
	}

	/**
	 * Configures the employee team row, which opens the member list page; its center text shows
	 * the head count from refreshEmployeeCount.
	 */
	private void setupEmployeeTeam() {
		employeeView = (ContactsTextView) this.rootView.findViewById(com.ralrimex.wq.message.R.id.item_employee);
		employeeView.setText("员工团队");
		employeeView.setLeftImageViewDrawable(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.drawable.wc_member));
		employeeView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), employeeView.getTextView(), com.ralrimex.wq.message.R.dimen.BASIC_FONT_SIZE_M);
		employeeView.getCenterTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
		employeeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
				intent.putExtra("fragment_key", MemberMianListFragment.class.getName());
				startActivity(intent);
			}

		});
		refreshEmployeeCount();
		employeeView.setShowBottomLine(false);
	}

	/**
	 * Head count source order: the current store field, then the branch from
	 * ActivityLauncher.getSelectBranchSid, then 0. With neither available the row shows "0人".
	 */
	private void refreshEmployeeCount() {
		if (employeeView == null) {
			return;
		}
		int members = 0;
		if (store != null) {
			members = store.getMembers();
		} else {
			StoreBean storeBean = ActivityLauncher.getSelectBranchSid();
			if (storeBean != null) {
				members = storeBean.getMembers();
			}
		}
		employeeView.getCenterTextView().setText(members + "人");
	}

	private void hideDownload() {
		ContactsTextView view = (ContactsTextView) this.rootView.findViewById(com.ralrimex.wq.message.R.id.download);
		view.setVisibility(View.GONE);
	}

	/**
	 * Configures the zero-code row with title, sub-text and a click that opens ZeroCodeTabFragment
	 * with the same title; the visibility is decided by the calls at the end.
	 */
	private void setupZeroCode() {
		ContactsTextView view = (ContactsTextView) this.rootView.findViewById(com.ralrimex.wq.message.R.id.zerocode);
		view.setText("零代码开发和修改软件\uD83D\uDD25");
		view.setLeftImageViewDrawable(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.drawable.zc_code));
		TextView tx = view.getSubTextView();
		tx.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
		tx.setText("像搭积木一样自己修改示例软件模块，开发新软件");
		tx.setVisibility(View.VISIBLE);
		ViewUtil.setTextViewSize(getActivity(), tx, R.dimen.BASIC_FONT_SIZE_E);

		view.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), view.getTextView(), com.ralrimex.wq.message.R.dimen.BASIC_FONT_SIZE_M);
		view.getCenterTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
				intent.putExtra("fragment_key", ZeroCodeTabFragment.class.getName());
				intent.putExtra("activity_title_key", "零代码开发和修改软件\uD83D\uDD25");
				startActivity(intent);
			}
		});
		view.setShowBottomLine(false);
		if (PersonInfoManager.getInstance().getMemberBean().getRid().equals("1")) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}

		view.setVisibility(View.GONE);

	}

	private List<StoreBean> storeBeans;

	/**
	 * Configures the customer archive row, shown only for rid "1". Its title scales with the store
	 * count and its center text sums each store's customernum.
	 */
	private void setupArchive() {
		ContactsTextView view = (ContactsTextView) this.rootView.findViewById(com.ralrimex.wq.message.R.id.dangan_view);
		view.setText("5万本客户档案表");
		view.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), view.getTextView(), com.ralrimex.wq.message.R.dimen.BASIC_FONT_SIZE_M);

		view.setLeftImageViewDrawable(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.drawable.consumer_file));
		view.getRightImageView().setVisibility(View.GONE);
		view.getCenterTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
		view.setShowBottomLine(false);

		if (PersonInfoManager.getInstance().getMemberBean().getRid().equals("1")) {
			view.setVisibility(View.VISIBLE);
			int storeCustomerNum = 0;
			int activateNum = 5;
			if (storeBeans != null) {
				// Empty customernum strings are skipped; non-empty ones must be integers, since
				// Integer.valueOf throws otherwise.
				for (StoreBean bean : storeBeans) {
					if (!TextUtils.isEmpty(bean.getCustomernum())) {
						storeCustomerNum += Integer.valueOf(bean.getCustomernum());
					}
				}
				// Five units per store: 3 stores give "15万本客户档案表". An empty list gives 0, while a
				// null list falls back to the single store bean and keeps 5.
				activateNum = activateNum * storeBeans.size();
			} else {
				StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
				if (!TextUtils.isEmpty(storeBean.getCustomernum())) {
					storeCustomerNum += Integer.valueOf(storeBean.getCustomernum());
				}
			}

			String text = "已用" + storeCustomerNum + "本";
			view.getCenterTextView().setText(text);

			view.setText(activateNum + "万本客户档案表");

		} else {
			view.setVisibility(View.GONE);
		}
	}

	//防火墙
	private void setupFirewall() {
		ContactsTextView view = (ContactsTextView) this.rootView.findViewById(com.ralrimex.wq.message.R.id.firewall);

		view.setText("防火墙保护客户不流失");
		view.setLeftImageViewDrawable(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.drawable.file_wall));
		view.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), view.getTextView(), com.ralrimex.wq.message.R.dimen.BASIC_FONT_SIZE_M);
		view.getCenterTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
				intent.putExtra("fragment_key", FireWallFragment.class.getName());
				intent.putExtra("activity_title_key", "防火墙保护客户不流失");
				startActivity(intent);
			}

		});
		view.setShowBottomLine(false);

		MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
		String rid = memberBean.getRid();
		if (rid != null) {
			if (rid.equals("1")) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
		} else {
			view.setVisibility(View.GONE);
		}

		view.setVisibility(View.GONE);

	}

	/**
	 * Configures the lottery row, whose click opens a web view of type SHOW_CHOUJIANG in dialog
	 * style.
	 */
	private void setupLottery() {
		lotteryView = (ContactsTextView) this.rootView.findViewById(com.ralrimex.wq.message.R.id.choujiang);
		lotteryView.setText("抽奖");
		lotteryView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), lotteryView.getTextView(), com.ralrimex.wq.message.R.dimen.BASIC_FONT_SIZE_M);
		lotteryView.getCenterTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
		lotteryView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebViewBean bean = new WebViewBean();
				bean.setType(WebViewBean.SHOW_CHOUJIANG);
				bean.setDilogStyle(true);
				NavigateUtil.startWebVieActivity(getActivity(), bean);
			}
		});
		lotteryView.setVisibility(View.GONE);
	}

	//消息:版本刷新
	public void onEventMainThread(String msg) {
		if (msg.equals("refresh_banben")) {
			refreshVersionText();
		}
	}

	/**
	 * A stype of exactly "currencyset" shows "通用版", and any other value, including empty, shows
	 * "美容保健门店版"; with no company bean the label keeps its previous text.
	 */
	private void refreshVersionText() {
		CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
		if (companyBean != null) {
			String versionName = "";
			if (!TextUtils.isEmpty(companyBean.getStype()) && companyBean.getStype().equals("currencyset")) {
				versionName = "通用版";
			} else {
				versionName = "美容保健门店版";
			}
			versionText.setText(versionName);
		}
	}

	/**
	 * Configures the apprentice row: the whole row opens the share web page, while its center
	 * "活动规则" text has its own listener that opens a rules dialog instead.
	 */
	private void setupShare() {
		shareView = (ContactsTextView) this.rootView.findViewById(com.ralrimex.wq.message.R.id.share);
		shareView.setText("收徒赚现金\uD83D\uDD25");
		TextView tx = shareView.getSubTextView();
		tx.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
		tx.setText("收徒赚30%贡金，徒弟赚了钱收60%贡金");
		tx.setVisibility(View.VISIBLE);
		ViewUtil.setTextViewSize(getActivity(), tx, R.dimen.BASIC_FONT_SIZE_E);

		shareView.setLeftImageViewDrawable(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.drawable.share));
		shareView.getCenterTextView().setText("活动规则");
		shareView.getCenterTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
		shareView.getCenterTextView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is declared final so the close button's listener can cancel it.
				final Dialog dialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
				dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_shoutuhint_dialog_layout);
				ImageView closeView = (ImageView) dialog.findViewById(R.id.close_view);
				closeView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				dialog.show();
			}
		});
		shareView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), shareView.getTextView(), com.ralrimex.wq.message.R.dimen.BASIC_FONT_SIZE_M);
		shareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openShareWebPage();
			}
		});
		shareView.setShowBottomLine(false);
	}

	/**
	 * Builds the share page address by appending money, prenticecount, paycount and nopaycount
	 * query parameters from InitDataUtil at call time, then opens it with scrolling and zooming
	 * disabled.
	 */
	private void openShareWebPage() {
		WebViewBean bean = new WebViewBean();
		bean.setType(WebViewBean.SHOW_WEBPAGE);
		bean.setUrl("http://www.app-server.example/WorkCircleServer/share/index.html" + "?money=" + InitDataUtil.getInstance().getWalletMoney() + "&prenticecount=" + InitDataUtil
				.getInstance().getTotalPre() + "&paycount=" + InitDataUtil.getInstance().getActiviPre() + "&nopaycount=" + InitDataUtil.getInstance()
				.getNoActiviPre());
		bean.setTopBarString("收徒赚现金");
		bean.isEnableScroll = false;
		bean.isEnableZoom = false;
		NavigateUtil.startWebViewForHtml(getActivity(), bean);
	}

	/**
	 * Configures the mini program row, which opens SmallOrderSettingFragment with its own title
	 * extra.
	 */
	private void setupSmallOrder() {
		smallOrderView = (ContactsTextView) this.rootView.findViewById(com.ralrimex.wq.message.R.id.smallorder);
		smallOrderView.setText("外挂微信小程序");
		TextView tx = smallOrderView.getSubTextView();
		tx.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
		tx.setText("在短信、软文中可自动插入微信小程序，收阅人可直接打开");
		tx.setVisibility(View.VISIBLE);
		ViewUtil.setTextViewSize(getActivity(), tx, R.dimen.BASIC_FONT_SIZE_E);

		smallOrderView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), smallOrderView.getTextView(), com.ralrimex.wq.message.R.dimen.BASIC_FONT_SIZE_M);
		smallOrderView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
				intent.putExtra("fragment_key", SmallOrderSettingFragment.class.getName());
				intent.putExtra("activity_title_key", "外挂小程序");
				startActivity(intent);
			}
		});
		smallOrderView.setShowBottomLine(false);

		smallOrderView.setVisibility(View.GONE);
	}

	/**
	 * Configures the scan row, which starts CaptureActivity from the host activity rather than
	 * from this fragment, so no result comes back here.
	 */
	private void setupScan() {
		scanView = (ContactsTextView) this.rootView.findViewById(com.ralrimex.wq.message.R.id.scan);
		scanView.setText(com.ralrimex.wq.message.R.string.scan_scan);
		scanView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), scanView.getTextView(), com.ralrimex.wq.message.R.dimen.BASIC_FONT_SIZE_M);
		scanView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CaptureActivity.class);
				getActivity().startActivity(intent);
			}
		});
		scanView.setVisibility(View.GONE);
	}

	/**
	 * Configures the auto-promotion row. The click handler branches by role: rid "1" needs a store
	 * choice, and rid "2" uses the member's own store.
	 */
	private void setupRedBagSetting() {
		redBagSettingView = (ContactsTextView) this.rootView.findViewById(com.ralrimex.wq.message.R.id.redbag_setting);
		redBagSettingView.setText("自动拓客设置");
		redBagSettingView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), redBagSettingView.getTextView(), com.ralrimex.wq.message.R.dimen.BASIC_FONT_SIZE_M);
		if (!isBoss && !isStoreManager) {
			ViewUtil.hide(redBagSettingView);
		} else {
			ViewUtil.show(redBagSettingView);
		}

		ViewUtil.hide(redBagSettingView);
		redBagSettingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MemberBean mb = PersonInfoManager.getInstance().getMemberBean();
				if (mb != null) {
					if ("1".equals(mb.getRid())) {
						List<WeChatPubNo> weChatPubNoList = InitDataUtil.getInstance().getAllWeChatPubNo();
						// With exactly one entry from getAllWeChatPubNo, the store whose sid
						// matches it is opened directly, and with no match nothing opens; zero or
						// several entries, or no store list, go to the store chooser with request
						// 44.
						if (weChatPubNoList != null && weChatPubNoList.size() == 1 && storeBeans != null) {
							for (StoreBean storeBean : storeBeans) {
								if (storeBean.getSid().equals(weChatPubNoList.get(0).getSid())) {
									NavigateUtil.startRedbagSettingActivity(getActivity(), storeBean);
									break;
								}
							}
						} else {
							NavigateUtil.startChooseStoreListActivity(getActivity(), 44, null);
						}
					} else if ("2".equals(mb.getRid())) {
						StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
						NavigateUtil.startRedbagSettingActivity(getActivity(), storeBean);
					}
				}
			}
		});
	}

	/**
	 * Configures the company detail row; the click does nothing when PersonInfoManager has no
	 * company bean.
	 */
	private void setupCompanyDetail() {
		companyDetailView = (ContactsTextView) this.rootView.findViewById(com.ralrimex.wq.message.R.id.company_detail);
		companyDetailView.setText(com.ralrimex.wq.message.R.string.company_detial);
		companyDetailView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), companyDetailView.getTextView(), com.ralrimex.wq.message.R.dimen.BASIC_FONT_SIZE_M);
		companyDetailView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 企业详情
				CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
				if (companyBean != null) {
					NavigateUtil.startCompanyDetailActivity(getActivity(), companyBean);
				}
			}
		});
		companyDetailView.setVisibility(View.GONE);
	}

	private View nickHeadLayout;

	/**
	 * Fills the header and wires its click targets. Without a user bean or with an empty username
	 * it returns before any listener is set, so the company, version, share and avatar area stay
	 * inert.
	 */
	private void setupHeader() {
		if (PersonInfoManager.getInstance().getUserBean() == null || PersonInfoManager.getInstance().getUserBean().getUsername().isEmpty()) {
			return;
		}
		// Registered through addHttpHandler so the base fragment can manage the request; a null
		// result shows "暂无免费员工账号", otherwise the remaining free count is shown.
		addHttpHandler(Objects.requireNonNull(LogicHttpImpl.create(getActivity()))
				.queryUserShareNums(PersonInfoManager.getInstance().getUserBean().getUsername(), false, new IInterFace.IGetUserShareNumsLisenter() {
					@Override
					public void getResult(UserShareNums userShareNums) {
						if (userShareNums != null) {
							String shared1 = userShareNums.getFreemembernum();
							freeNumberText.setText("免费员工账号剩" + shared1 + "个");
						} else {
							freeNumberText.setText("暂无免费员工账号");
						}
					}
				}));

		final MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
		dutyName = memberBean.getDutiename();
		CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
		// The saved branch name takes priority over the company name; for example branch "East"
		// with duty "Manager" shows "East:Manager", and no duty shows just "East".
		String name = SystemPreferences.getString("selectBranchName", "");
		if (StringUtils.isEmpty(name)) {
			name = companyBean.getName();
		}
		if (!TextUtils.isEmpty(dutyName)) {
			companyText.setText(name + ":" + dutyName);
		} else {
			companyText.setText(name);
		}
		companyText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 选择工作组
				NavigateUtil.startWorkGroupListActivity(getActivity());
			}
		});
		versionLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 选择版本
				if (memberBean == null || !memberBean.getRid().equals("1")) {
					showToast(" 仅BOSS可操作", false);
					return;
				}
				InitDataUtil.getInstance().showChoiceBanbenDialog(getActivity());
			}
		});
		shareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openShareWebPage();
			}
		});
		nickHeadLayout.setBackground(ViewUtil.getCommonSelectorColorQG(getActivity()));
		nickHeadLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigateUtil.onGoToMyAccount(getActivity());

			}
		});
	}

	/**
	 * 接收店铺修改的消息
	 */
	public void onEventMainThread(EventBusBean eventBusBean) {
		if (eventBusBean.getId() == 1206) {
			store = (StoreBean) eventBusBean.getObject();

			String storeName = store.getName();
			// An empty store name falls back to the saved branch name, and the duty suffix follows
			// the same rule as setupHeader.
			if (StringUtils.isEmpty(storeName)) {
				storeName = SystemPreferences.getString("selectBranchName", "");
			}
			CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();

			if (companyText == null) {
				return;
			}
			if (!TextUtils.isEmpty(dutyName)) {
				companyText.setText(storeName + ":" + dutyName);
			} else {
				companyText.setText(storeName);
			}
			refreshEmployeeCount();
		}
	}

	/**
	 * Avatar source order is the mini photo, then the full photo; with neither, no image is
	 * loaded, but the click still opens the menu without the view-avatar item.
	 */
	private void bindUserInfo(UserBean userBean) {
		if (userBean != null && avatarView != null) {
			String avatarUrl = userBean.getMiniPhoto();
			if (StringUtil.isEmpty(avatarUrl)) {
				avatarUrl = userBean.getPhoto();
			}

			if (!StringUtil.isEmpty(avatarUrl)) {
				x.image().bind(avatarView, avatarUrl, SingleBitmapUtils.getSingleUserOptions(getActivity()));
				final String photoUrl = avatarUrl;
				avatarView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View paramView) {
						showAvatarMenu(paramView, photoUrl);
					}
				});
			} else {
				avatarView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View paramView) {
						showAvatarMenu(paramView, null);
					}
				});
			}

			// Display name order is byname, then name, then username, each used only when the
			// previous one is empty.
			String nickName = userBean.getByname();
			if (TextUtils.isEmpty(userBean.getByname())) {
				nickName = userBean.getName();
			}
			if (TextUtils.isEmpty(nickName)) {
				nickName = userBean.getUsername();
			}
			nickNameText.setText(nickName);
		}
	}

	/**
	 * Shows the avatar menu as a dialog: id 1 picks from the gallery, id 3 takes a photo and id 4
	 * views the current avatar; item 4 is added only when an avatar URL exists.
	 */
	private void showAvatarMenu(View anchorView, final String avatarUrl) {
		if (anchorView == null) {
			return;
		}
		PopupMenu menu = new PopupMenu(getActivity());
		menu.setAutoPopup(false);
		menu.setView(anchorView);
		menu.setOrangeTheme(false);
		menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
			@Override
			public void registerMenu(Menu menu) {
				menu.add(1, 1, 0, getString(R.string.people_selectPic));
				menu.add(1, 3, 0, getString(R.string.people_take_photo));
				if (!StringUtil.isEmpty(avatarUrl)) {
					menu.add(1, 4, 0, getString(com.ralrimex.wq.message.R.string.view_avatar));
				}
			}

			@Override
			public void onPrepareMenu(Menu menu) {
			}

			@Override
			public boolean onMenuItemSelected(android.view.MenuItem item, MenuItem itemData) {
				if (item.getItemId() == 1) {
					Intent intent = new Intent(getActivity(), ChoiceImagesActivity.class);
					intent.putExtra("type", 2);
					// Request 23 returns a path extra that the result handler crops to a square.
					startActivityForResult(intent, 23);
				} else if (item.getItemId() == 2) {
					hasPhoto = false;
				} else if (item.getItemId() == 4) {
					// userBean is only set after an upload or here, so it falls back to the
					// current user before its photo is opened full size.
					if (userBean == null) {
						userBean = MainApplication.getInstance().getCurrentUser();
					}
					NavigateUtil.startShowContactLargePhoto(getActivity(), userBean.getPhoto(), userBean.getUsername());
				} else {
					AndPermission.with(getActivity())
							.runtime()
							.permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							.onGranted(new Action<List<String>>() {
								@Override
								public void onAction(List<String> data) {
									// Storage permission are allowed.
									File photoDir;
									// The photo goes to DCIM/Camera when external storage exists
									// and is readable, creating the folder if needed; otherwise it
									// targets /udisk.
									if (Environment.getExternalStorageDirectory().exists() && Environment.getExternalStorageDirectory().canRead())
									{
										photoDir = cameraDir;
										if (!photoDir.exists()) {
											photoDir.mkdirs();
										}
									} else {
										photoDir = new File("/udisk"); // 外部存储不可读时使用 /udisk
									}
									photoFile = new File(photoDir, createPhotoFileName());
									try {
										hideInputMethod(getActivity().getCurrentFocus());
										// photoFile must be set before this launch, because the
										// 3023 result crops exactly this file; launch failures are
										// only printed.
										CallExtern.doTakePhoto(getActivity(), photoFile, 3023);
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							})
							.onDenied(new Action<List<String>>() {
								@Override
								public void onAction(List<String> data) {
									// Storage permission are not allowed.
									((BaseActivity) getActivity()).showPermissionDineDialog("您已禁止应用写入外部存储或使用相机");

								}
							})
							.start();
				}
				return true;
			}
		});
		menu.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);
		// Uses the application context for the title string, so the title can be resolved even if
		// the fragment's own context is no longer attached.
		menu.showAsDialog(mApplicationContext.getString(R.string.people_setting_photo));
	}

	@Override
	public void onSuccess(int requestCode) {

	}

	/**
	 * Each request code is one step in a flow started in this fragment; any result other than
	 * RESULT_OK stops here, so a cancelled pick, shot or crop leaves earlier state untouched.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK)// 此处的 RESULT_OK 是系统自定义得一个常量
		{
			return;
		}

		switch (requestCode) {
			case 23: {
				if (data != null) {
					// Storage permission is requested again before reading the picked file, since
					// the path extra points into shared storage.
					AndPermission.with(getActivity())
							.runtime()
							.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
							.onGranted(new Action<List<String>>() {
								@Override
								public void onAction(List<String> permissions) {
									// Storage permission are allowed.
									String path = data.getStringExtra("path");
									Bitmap imgBitmap = BitmapFactory.decodeFile(path);
									int w = 200;
									if (imgBitmap != null) {
										// Crop size is the shorter side of the picked image:
										// 800×600 gives 600×600. An image that cannot be decoded
										// falls back to 200, and the decoded bitmap is recycled at
										// once because only its size is needed.
										w = imgBitmap.getWidth() < imgBitmap.getHeight() ? imgBitmap.getWidth() : imgBitmap.getHeight();
										imgBitmap.recycle();
										imgBitmap = null;
									}
									// A new temp path is created for each crop so uploadPhoto
									// reads the file this crop writes.
									createTempPhotoPath();
									Intent cropPhotoIntent = CallExtern.createCropPhotoIntent(getActivity(), new File(path), w, w, tempPhotoPath, false);
									startActivityForResult(cropPhotoIntent, 3021);
								}
							})
							.onDenied(new Action<List<String>>() {
								@Override
								public void onAction(List<String> permissions) {
									// Storage permission are not allowed.
									((BaseActivity) getActivity()).showPermissionDineDialog("您已禁止应用写入外部存储");

								}
							})
							.start();
				}
			}
			break;

			case 3023:
				// 拍取照片
				FragmentActivity activity = getActivity();
				if (activity == null) {
					return;
				}
				try {
					// A camera shot is cropped to a square the width of the screen, from photoFile
					// into a fresh temp path; if no crop handler can start, a toast is shown
					// instead.
					int size = CustomViewUtil.getScreenWidth(mApplicationContext);
					createTempPhotoPath();
					CallExtern.doCropPhoto(getActivity(), photoFile, 3021, size, size, false, tempPhotoPath);
				} catch (Exception e) {
					ToastUtils.showLengthShort(activity, getString(R.string.people_photoPickerNotFoundText));
					e.printStackTrace();
				}
				break;
			case 3021:
				// 图片裁剪后得到的结果
				if (photoFile != null && photoFile.exists()) {
					photoFile.delete();
					MediaScannerConnection.scanFile(MainApplication.getContext(), new String[] { photoFile.getAbsolutePath() }, new String[] { null }, null);
				}

				uploadPhoto();
				break;

			case 24:
				// Uploads the image at the returned path under the member's username and shows the
				// resulting server address in a dialog whose button copies it to the clipboard.
				final String path = data.getStringExtra("path");
				ServerInterfaceUtil.uploadImage(getActivity(), path, PersonInfoManager.getInstance().getMemberBean().getUsername(),
						new ServerInterfaceUtil.uploadFileLisenter() {
							@Override
							public void getServerPath(final String serverPath) {
								ViewUtil.showHintDialog(getActivity(), serverPath, "", "复制", null, null, null, new ViewUtil.onBottomBtnClickLisenter() {
									@Override
									public void onClick(final View v) {
										NavigateUtil.copy(getActivity(), serverPath);
									}
								}, null);
							}
						}, true, 100);
				break;

			case 1105:
				ArrayList<CustomerBean> list = (ArrayList<CustomerBean>) data.getSerializableExtra("list_cutomerbean");
				if (list != null && list.size() > 0) {
					String username = "";
					// Joins the picked usernames with ";" and no trailing separator: a, b, c
					// become "a;b;c". An empty or null list stops the flow here.
					for (int i = 0; i < list.size(); i++) {
						if (i < list.size() - 1) {
							username += list.get(i).getUsername() + ";";
						} else {
							username += list.get(i).getUsername();
						}
					}
					recipients = username;

					NavigateUtil.startAdvertorialLibsActivity(getActivity(), 1156, "1");
				}
				break;
			case 1156:
				// Sends the chosen text to the recipients stored by the 1105 step; this relies on
				// 1105 having run earlier in the same fragment instance.
				String content = data.getStringExtra("content");
				NavigateUtil.sendSms(getActivity(), recipients, content);
				break;
			case 1101:
				loadPayToMeStatus();
				break;

			default:
				break;
		}
	}

	/**
	 * 上传头像
	 */
	private void uploadPhoto() {
		File tmp = new File(tempPhotoPath);
		Bitmap bitmap = null;
		try {
			File bitmapfile = tmp;
			// length() is in bytes, so a 300 KB crop gives 300 and is compressed, while a 150 KB
			// crop is decoded as is.
			if (tmp.length() / 1024 > 200) {
				String bitmappath = BitmapCompressor.compressBitmap(tempPhotoPath, 200);
				bitmapfile = new File(bitmappath);
			}
			InputStream inputStream = new FileInputStream(bitmapfile);
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeStream(inputStream, null, opt);
			inputStream.close();
			tmp.delete();
			bitmapfile.delete();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		if (bitmap == null) {
			hasPhoto = false;
			return;
		} else {
			hasPhoto = true;
		}
		int photoWidth = bitmap.getWidth();
		int photoHeight = bitmap.getHeight();

		Log.d("xxxx", "photoWidth=" + photoWidth);
		Log.d("xxxx", "photoHeight=" + photoHeight);

		Bitmap photoBitmap2 = null;

		// Portrait images are cut to a square starting 10% down: 1080×1920 gives a 1080×1080
		// square from y = 192. Landscape or square images are kept whole.
		if (photoWidth < photoHeight) {
			photoBitmap2 = Bitmap.createBitmap(bitmap, 0, (int) (photoHeight * 0.1), photoWidth, photoWidth);
		}

		if (photoBitmap2 != null) {
			// The scale keeps the same width and height, so it returns photoBitmap2 itself, which
			// is then kept for the encode below.
			photoBitmap = Bitmap.createScaledBitmap(photoBitmap2, photoBitmap2.getWidth(), photoBitmap2.getHeight(), true);
			if (photoBitmap != photoBitmap2) {
				photoBitmap2.recycle();
			}
		} else {
			photoBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
		}

		if (photoBitmap != null) {
			// The Base64 encoding is taken before the bitmaps are recycled below, so photoData
			// keeps the bytes after the pixel memory is released.
			photoData = Base64JsonCodec.encode(BitmapUtil.bitmapToByteArray(photoBitmap));
		}

		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}

		if (photoBitmap != null) {
			photoBitmap.recycle();
			photoBitmap = null;
		}

		// The update request carries only username, nationality and photo; the full current user
		// is kept in userBean to receive the returned URLs.
		userBean = MainApplication.getInstance().getCurrentUser();
		final UserBean user1 = new UserBean();
		user1.setUsername(MainApplication.getInstance().getCurrentUser().getUsername());
		user1.setNationality(MainApplication.getInstance().getCurrentUser().getNationality());
		user1.setPhoto(photoData);
		addHttpHandler(LogicHttpImpl.create(getActivity())
				.updateUserPhoto(user1, true, "0", new IInterFace.IUpdatePhotoLisenter() {
					@Override
					public void getResult(final String photoUrl, String miniPhotoUrl, final boolean updatePhotoSucess) {
						// Two requests run in sequence: the photo update returns the new photo and
						// mini photo URLs, then updateUserInfo saves them on the full user. Only
						// if both succeed are the app user, the user cache and the header updated;
						// each failure stops the progress indicator and shows a network toast.
						if (updatePhotoSucess) {
							userBean.setPhoto(photoUrl);
							userBean.setMiniPhoto(miniPhotoUrl);
							Callback.Cancelable handler = LogicHttpImpl.create(getActivity())
									.updateUserInfo(userBean, true, new IInterFace.IExcuteResultLisenter() {
										@Override
										public void getResult(final boolean success) {
											if (success) {
												MainApplication.getInstance().setCurrentUser(userBean);
												UserCache.getInstance().cacheUser(userBean);
												bindUserInfo(userBean);
											} else {
												BaseActivity.stopMprogress();
												Toast.makeText(getActivity(), R.string.people_network_settings, Toast.LENGTH_SHORT).show();
											}
										}
									});
							addHttpHandler(handler);
						} else {
							BaseActivity.stopMprogress();
							Toast.makeText(getActivity(), R.string.people_network_settings, Toast.LENGTH_SHORT).show();
						}
					}
				}));
	}

	/**
	 * The file name is "IMG_" followed by the date and time to the second, plus ".jpg", so two
	 * shots in the same second get the same name.
	 */
	private String createPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Puts the crop target in an imgTmp folder under the external storage root, creating the
	 * folder if needed, and only records the path; the crop activity writes the file itself.
	 */
	private void createTempPhotoPath() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		String filename = "ContactPhoto-" + dateFormat.format(date) + ".jpg";
		File tmpdir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "imgTmp");
		tmpdir.mkdirs();
		File tmpfile = new File(tmpdir, filename);
		this.tempPhotoPath = tmpfile.getAbsolutePath();
	}

	/**
	 * The header is rebound from the current user on every resume, so changes made on the account
	 * page show up when returning here.
	 */
	@Override
	public void onResume() {
		super.onResume();

		UserBean userBean = MainApplication.getInstance().getCurrentUser();
		bindUserInfo(userBean);
	}


	/**
	 * 店铺设置
	 */
	private void setupStoreSetting() {
		storeSettingView = (ContactsTextView) this.rootView.findViewById(com.ralrimex.wq.message.R.id.store_setting);
		if (isBoss) {
			storeSettingView.setText(com.ralrimex.inoutstock.R.string.store_setting);
		} else {
			if (store != null) {
				storeSettingView.setText(com.ralrimex.wq.message.R.string.store_info);
			} else {
				ViewUtil.hide(storeSettingView);
			}
		}
		storeSettingView.setVisibility(View.GONE);

		storeSettingView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), storeSettingView.getTextView(), com.ralrimex.wq.message.R.dimen.BASIC_FONT_SIZE_M);
		storeSettingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isBoss) {
					// 店铺设置
					NavigateUtil.startCommonSettingStoreManagerActivity(getActivity());
				} else {
					if (store != null) {
						NavigateUtil.startStoreDetailsActivity(getActivity(), store);
					}
				}
			}
		});
	}

	// 员工管理设置
	private void setupEmployeesManage() {
		employeesManageView = (ContactsTextView) this.rootView.findViewById(com.ralrimex.wq.message.R.id.employees_manage_setting);
		employeesManageView.setText(com.ralrimex.wq.message.R.string.employees_manage_setting);
		employeesManageView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), employeesManageView.getTextView(), com.ralrimex.wq.message.R.dimen.BASIC_FONT_SIZE_M);
		if (!isBoss && !isStoreManager) {
			ViewUtil.hide(employeesManageView);
		} else {
			ViewUtil.show(employeesManageView);
		}

		employeesManageView.setVisibility(View.GONE);
		employeesManageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 员工管理
				ActivityLauncher.startWhetherJumpBranchActivity(getActivity(), 12, store, -1);
			}
		});
	}


}
