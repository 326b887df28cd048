/*
 * Shows one customer's detail screen: a header with photo, name, level, voice memo button,
 * draggable tag labels and a "source" label, above a one-tab pager of fragments. onCreate reads a
 * customer, a follower record, a phone number, an openid and a sid from the intent, then
 * loadCustomerData fills in the missing records with chained server queries before building the UI
 * in a fixed order. Posted EventBusBean events re-query the customer and push the new bean into
 * the cached fragments. The fragments live in one SparseArray shared by createFragment, the inner
 * TabPagerAdapter and the refresh code. onActivityResult routes returning screens to the fragments
 * and to the sharing, red bag, booking and photo-upload handlers.
 */
package com.ralrimex.workgroup.newCustomer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.FlowLayout;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.share.ShareResultLisenter;
import com.ralrimex.util.ApkUtils;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.WechatFuns.fragment.CustomerWechatProfileFragment;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.user.UserCache;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.CustomViewPager;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.beans.ConsumerMemoBean;
import com.ralrimex.workgroup.beans.ConsumerSourceBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.LableBean;
import com.ralrimex.workgroup.beans.LableProtraitBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.im.lisenter.SendJIMResultLisenter;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.member.activity.MemberDetailActivity;
import com.ralrimex.workgroup.redbag.beans.RedBagsBasicBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.ShareUtils;
import com.ralrimex.workgroup.views.DetailLableDialog;
import com.ralrimex.workgroup.views.DetailLableView;
import com.ralrimex.workgroup.views.PartialScrollView;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;
import debug.MainApplication;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CustomerDetailActivity extends BaseActivity implements PartialScrollView.IPartialScrollViewAdapter,
		PartialScrollView.IPartialScrollViewOffset {

	/**
	 * Index of the selected tab, written by the pager and tab bar callbacks; getCurrentFragment
	 * and scrollChanged read it to find or reselect the page.
	 */
	private int selectedTab = 0;
	/**
	 * String ids for the tab titles; initViews reads the first tabCount entries, so tabCount must
	 * not exceed this array's length of one.
	 */
	private int tabTitles[] = { R.string.detail };

	private BottomTabBar tabBar;
	private CustomViewPager viewPager;
	private FrameLayout store_ = null;
	private ImageView photoView;
	/**
	 * Either of customer and wechatFuns may be null: the screen can be opened for a customer, for
	 * a follower record, or for both, and loadCustomerData fills whichever one it can find.
	 */
	public CustomerBean customer;
	public WechatFunsBeans wechatFuns;
	public String openid;
	private RelativeLayout headerLayout;
	private TextView levelTextView;
	private MarqueeControllableTextView nameTextView;
	private TextView accountNameView;
	private LoadPhotoManager photoManager;
	private ImageView shareButton;
	private PlayVoiceView voicePlayView;
	private PartialScrollView partialScrollView;

	/**
	 * Rebuilt on each click of a portrait label: index 0 holds the women tags and index 1 the men
	 * tags shown in the tag dialog.
	 */
	final List<List<LableProtraitBean>> protraitGroups = new ArrayList<>();

	/**
	 * Username used as the key for customer queries; onCreate, initPhotoManager and the event
	 * handlers reassign it from the customer or follower record.
	 */
	private String phoneNumber;
	private String customerName;
	/**
	 * Indexed by a LableBean's drawType. Labels placed by this class use drawType 0 for the left
	 * column and 1 for the right column, so index 0 is the right-pointing drawable.
	 */
	final int[] lableDrawables = { R.drawable.wc_purple_right, R.drawable.wc_purple_left, R.drawable.wc_purple_left,
			R.drawable.wc_purple_left };

	private TextView positionLabel;
	private CompanyBean company;
	private int tabCount;
	private LinearLayout bottomLayout;
	private CustomerDetailActivity.TabPagerAdapter pagerAdapter;
	private View bodyView;
	private ImageView functionMenuIcon;
	private MemberBean currentMember;
	private MemberBean loginMember;
	private LableBean defaultLable;
	/**
	 * Drag state shared by the touch listener and saveLablePosition. There is one set for all
	 * labels, so it always describes the label touched last.
	 */
	private int lableLeft;
	private int lableTop;
	private int lableRight;
	private int lableBottom;
	private int touchX;
	private int touchY;
	private int startX;
	private int startY;
	private int parentWidth;
	private int parentHeight;
	/**
	 * Set to true by event 212 when the posted username matches the current customer.
	 */
	private boolean memoUpdated;

	/**
	 * The label view created most recently; each addLableView call overwrites it, and the tag
	 * dialog callback changes this view's text and visibility.
	 */
	private DetailLableView lableView;
	/**
	 * Portrait labels currently on the header. Its size decides the column and row of the next
	 * label, so adding or removing entries moves where later labels go.
	 */
	private List<LableBean> lableBeans;

	private List<ConsumerMemoBean> memoList;
	private StoreBean store;
	private String sid;
	boolean loaded = false;
	boolean pending = false;
	/**
	 * Every view built by addLableView, in creation order.
	 */
	private List<DetailLableView> lableViews = new ArrayList<>();

	/**
	 * Default space-separated tag lists; the label click handler replaces them with the "women"
	 * and "men" preference strings when those are non-empty.
	 */
	private String womenTags = ResourceUtil.getStringById(R.string.people_detail_lable_women);
	private String menTags = ResourceUtil.getStringById(R.string.people_detail_lable_men);
	/**
	 * Becomes true once a touch has moved more than 50 px from its down point. onTouch returns it,
	 * so a drag consumes the event while a short touch falls through to the click and long-click
	 * listeners.
	 */
	private boolean dragged = false;
	/**
	 * Log tag for the LogUtil calls; its value comes from MemberDetailActivity's class name.
	 */
	public static final String CLASS_NAME = MemberDetailActivity.class.getName();

	/**
	 * Pages cached by position. createFragment reads it, the adapter fills it, and the refresh
	 * events walk it.
	 */
	private SparseArray<Fragment> fragments = new SparseArray<Fragment>();

	@Override
	public void scrollChanged(int headHeight, int scrolledOffset) {
		// Maps the scroll offset to the tab bar's background alpha. Example: a head height of 400
		// and an offset of -200 give an alpha of 0.5 and a background alpha of 127. Only the exact
		// ends switch the text colours: fully collapsed (1.0) and fully expanded (0.0). selectTab
		// then reapplies the selection so the new colours reach the selected item. Values in
		// between only change the transparency.
		int absOffset = Math.abs(scrolledOffset);
		float alpha = absOffset / (float) headHeight;
		if (tabBar != null) {
			tabBar.getBackground().setAlpha((int) (255 * alpha));
			if (alpha == 1.0f) {
				tabBar.setItemTextColor(com.zenralia.phone.R.color.font_color_A, com.zenralia.phone.R.color.font_color_D);
				selectTab(selectedTab);
			} else if (alpha == 0.0f) {
				tabBar.setItemTextColor(com.zenralia.phone.R.color.font_color_orange, com.zenralia.phone.R.color.font_color_D);
				selectTab(selectedTab);
			}
		}
	}

	@Override
	public boolean isReadyForPull() {
		// Delegates the pull decision to the visible page when it implements the adapter
		// interface; any other page, or no page, blocks pulling.
		Fragment currentFragment = getCurrentFragment();
		if (currentFragment != null && currentFragment instanceof PartialScrollView.IPartialScrollViewAdapter) {
			return ((PartialScrollView.IPartialScrollViewAdapter) currentFragment).isReadyForPull();
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the page at each position below tabCount. createFragment
		// returns the cached instance when one exists, but otherwise builds a fresh fragment that
		// is not attached and not cached.
		for (int i = 0; i < tabCount; i++) {
			Fragment fragment = createFragment(i);
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
		// Request code 1000 is the code handleMenuItem passes when it opens the share screen.
		// Returned text goes to the system chooser through shareContent, and a missing extra
		// becomes an empty string.
		if (requestCode == 1000
				&& resultCode == RESULT_OK && data != null) {
			String result = data.getStringExtra("share_retrun_information");
			if (result == null)
				result = "";
			shareContent(result, null);
		}
		else if (requestCode == 1222
				&& data != null) {
			List lst = (List) data.getSerializableExtra("list_stock_bean");
			StoreBean storeBean = new StoreBean();
			storeBean.setSid(customer.getSid());
		}
		else if (requestCode == 8888 && data != null) {
			// Red bag result: the bean's name is moved into its content and the name is replaced
			// by the fixed red bag title. The "share" extra picks the channel: 1 calls
			// shareRedBagQQ, 2 shareRedBagWechat, 3 SMS and 4 the WeChat timeline, with 1 as the
			// default. Any other value sends nothing. The bean extra must be present, because it
			// is dereferenced at once.
			RedBagsBasicBean basicBean = (RedBagsBasicBean) data.getSerializableExtra("RedBagsBasicBean");
			int share = data.getIntExtra("share", 1);
			basicBean.setContent(basicBean.getRbname());
			basicBean.setRbname(ResourceUtil.getStringById(R.string.red_bag_title));
			final String title = basicBean.getRbname();
			final String message = basicBean.getContent();
			final String recom = basicBean.getSendaddress();
			final String urinic = null;
			if (share == 1) {
				ShareUtils.getInstance().shareRedBagQQ(CustomerDetailActivity.this, title, message, recom, urinic, new ShareResultLisenter() {
					@Override
					public void getResult(boolean ifSuccess) {
						if (!ifSuccess) {
							showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), false);
						} else {
							showToast(ResourceUtil.getStringById(R.string.share_success), false);
						}
					}
				});
			} else if (share == 2) {
				ShareUtils.getInstance().shareRedBagWechat(CustomerDetailActivity.this, title, message, recom, urinic, new ShareResultLisenter() {
					@Override
					public void getResult(boolean ifSuccess) {
						if (!ifSuccess) {
							showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), false);
						} else {
							showToast(ResourceUtil.getStringById(R.string.share_success), false);
						}
					}
				});
			} else if (share == 3) {
				// SMS text needs a store name and address. Members with rid "1" or "3" search
				// their store list for the red bag's sid and keep empty strings if none matches;
				// other members use their single store. With no member both values stay empty.
				MemberBean currentMember = PersonInfoManager.getInstance().getMemberBean();
				StoreBean memberStore = null;
				String storeName = "";
				String address = "";
				if (currentMember != null) {
					String rid = currentMember.getRid();
					if (rid.equals("1") || rid.equals("3")) {
						List<StoreBean> queryStore = PersonInfoManager.getInstance().getStoreBeans();
						for (int i = 0; i < queryStore.size(); i++) {
							if (queryStore.get(i).getSid().equals(basicBean.getSid())) {
								memberStore = queryStore.get(i);
								storeName = memberStore.getName();
								address = memberStore.getAddress();
								break;
							}
						}
					} else {
						memberStore = PersonInfoManager.getInstance().getStoreBean();
						storeName = memberStore.getName();
						address = memberStore.getAddress();
					}
				}
				// Picks the template without an address when the address is empty, so the message
				// never shows a blank address field.
				final String message_ = StringUtil.isEmpty(address) ? ResourceUtil.getStringById(R.string.red_bag_title_message_noadress_more, basicBean.getAmount(), storeName, recom)
						: ResourceUtil.getStringById(R.string.red_bag_title_message_more, basicBean.getAmount(), storeName, address, recom);
				// The SMS goes to the bean's reconsumer, with success or failure reported by
				// toast.
				ShareUtils.getInstance().shareRedBagSms(message_, title, recom, basicBean.getReconsumer(), new SendJIMResultLisenter() {
					@Override
					public void getResult(boolean ifSuccess, long messageId) {
						if (ifSuccess) {
							showToast(ResourceUtil.getStringById(R.string.share_success), false);
						} else {
							showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), false);
						}
					}
				});
			} else if (share == 4) {
				ShareUtils.getInstance().shareRedBagWechatTimeline(CustomerDetailActivity.this, title, message, recom, urinic, new ShareResultLisenter() {
					@Override
					public void getResult(boolean ifSuccess) {
						if (!ifSuccess) {
							showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), false);
						} else {
							showToast(ResourceUtil.getStringById(R.string.share_success), false);
						}
					}
				});
			}
		}
		else if (requestCode == 1005 &&
				data != null) {
			// Booking result: a returned booking opens the nursing record screen; without one, a
			// toast asks the user to pick the customer's booking.
			BespokingBean bespokingBean = (BespokingBean) data.getSerializableExtra("bespoking_bean");
			if (bespokingBean != null) {
				NavigateUtil.startNursingRecordActivity(CustomerDetailActivity.this, bespokingBean);
			} else {
				showToast("请选择客户的预约单", false);
			}
		}
		else if (resultCode == RESULT_OK) {
			// Any other successful result goes to PhotoHelper, but only request code 3021 uses it.
			// The picked image is uploaded, the customer's photo is set to the returned server
			// path and saved, and event 205 is posted so onEventMainThread re-queries the customer
			// and redraws the header.
			PhotoHelper.PhotoResult result = PhotoHelper.getInstance().handleResult(requestCode, data);
			if (requestCode == 3021) {
				if (result != null && !TextUtils.isEmpty(result.path)) {
					ServerInterfaceUtil.uploadImage(CustomerDetailActivity.this, result.path, customer.getUsername(), new ServerInterfaceUtil.uploadFileLisenter() {
						@Override
						public void getServerPath(String serverPath) {
							if (!TextUtils.isEmpty(serverPath)) {
								customer.setPhoto(serverPath);
								LogicHttpImpl.create(CustomerDetailActivity.this)
										.modifyCustomerInfo(customer.getCid(), customer, true, new IInterFace.IModifyCustomerInfoListener() {
											@Override
											public void getResult(CustomerBean customerBean) {
												if (customerBean != null)
													EventBus.getDefault().post(new EventBusBean(205));
											}
										});
							}
						}
					}, true, 50);
				}
			}
		}
	}

	public void shareContent(String shareContent, Uri uri) {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		if (uri != null) { // 是否含有图片
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			shareIntent.setType("image/*");
			shareIntent.putExtra("sms_body", shareContent);
		} else {
			shareIntent.setType("text/plain");
		}
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
		startActivity(Intent.createChooser(shareIntent, getResources().getString(com.zenralia.phone.R.string.people_share)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On first launch the screen closes before registering for events or reading extras.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			finish();
			return;
		}
		EventBus.getDefault().register(this);
		Intent intent = getIntent();
		customer = (CustomerBean) intent.getSerializableExtra("CustomerBean");
		loginMember = PersonInfoManager.getInstance().getMemberBean();
		phoneNumber = intent.getStringExtra("phone_number");
		currentMember = PersonInfoManager.getInstance().getMemberBean();
		wechatFuns = (WechatFunsBeans) intent.getSerializableExtra("wechatfuns");
		openid = intent.getStringExtra("openid");
		sid = intent.getStringExtra("sid");
		LogUtil.d(CLASS_NAME, "number_" + phoneNumber);
		// Any phone number from the extras is replaced by the customer's username or, when there
		// is no customer, by the follower's username.
		if (customer == null && wechatFuns != null) {
			phoneNumber = wechatFuns.getUsername();
		} else if (customer != null) {
			phoneNumber = customer.getUsername();
		}

		// Store managers and members with rid "1" use the first of their stores, and keep none if
		// the list is empty; everyone else uses their own store. loginMember must be non-null
		// here, because its rid is read without a check.
		boolean isFromStoreManager = PersonInfoManager.getInstance().isStoreManager();
		boolean isFromRole = "1".equals(loginMember.getRid());
		if (isFromStoreManager || isFromRole) {
			List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
			if (storeBeans != null && storeBeans.size() >= 1) {
				store = storeBeans.get(0);
			}
		} else {
			StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
			if (store == null) {
				store = storeBean;
			}
		}
		// Runs before any data arrives, so the first menu is built from the intent's records
		// alone; initViewPager invalidates the top bar again once the pages exist.
		invalidateTopBar();
		loadCustomerData();
	}

	public void onEventMainThread(EventBusBean bean) {
		// Event 205 re-queries the customer by phone number and pushes the new bean into the
		// header, the memos and every cached page that implements IFragmentRefeash. An empty
		// result closes the screen. company must already be set by loadCustomerData.
		if (bean.getId() == 205) {
			addHttpHandler(LogicHttpImpl.create(this).qureyCustomerInfoByUsername(company.getCid(), phoneNumber,
					false, new IInterFace.ICustomerListener() {
						@Override
						public void getResult(List<CustomerBean> customers) {
							if (customers != null && customers.size() > 0) {
								customer = customers.get(0);
								refreshHeader();
								loadMemos();
								// Pages are read by key 0 to size-1, which matches their positions
								// while the cached positions run without gaps from 0.
								for (int i = 0; i < fragments.size(); i++) {
									Fragment fragment = fragments.get(i);
									if (fragment instanceof IFragmentRefeash) {
										((IFragmentRefeash) fragment).refreashView(customer);
									}
								}
							} else {
								showToast(com.zenralia.phone.R.string.failure, false);
								finish();
							}
						}
					}));
		} else if (bean.getId() == 211) {
			if (customer == null) {
				return;
			}
			loadMemos();
		} else if (bean.getId() == 212) {
			if (customer == null) {
				return;
			}
			if (bean.getObject() != null && (((String) bean.getObject()).equals(customer.getUsername()))) {
				memoUpdated = true;
			}
		} else if (bean.getId() == 230) {
			if (wechatFuns == null) {
				return;
			}
			addHttpHandler(LogicHttpImpl.create(getApplication()).selectWechatFuns(InitMessageDatas.getInstance()
					.getCid(), wechatFuns.getSid(), wechatFuns.getUsername(), null, wechatFuns.getOpenid(), false,
					new IInterFace.IGetWechatFunsLisenter() {
						@Override
						public void getResult(List<WechatFunsBeans> funs) {
							if (funs != null && funs.size() > 0) {
								wechatFuns = funs.get(0);
								phoneNumber = wechatFuns.getUsername();
								Callback.Cancelable cancelable = LogicHttpImpl.create(CustomerDetailActivity.this)
										.qureyCustomerInfoByUsername(company.getCid(), phoneNumber, false, new
												IInterFace.ICustomerListener() {
													@Override
													public void getResult(List<CustomerBean> customers) {
														if (customers != null && customers.size() > 0) {
															customer = customers.get(0);

															for (int i = 0; i < fragments.size(); i++) {
																Fragment fragment = fragments.get(i);
																if (fragment instanceof IFragmentRefeash) {
																	((IFragmentRefeash) fragment).refreashView(customer);
																}
															}
															refreshHeader();
														}
													}
												});
								addHttpHandler(cancelable);
							}
						}
					}));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Fills in the missing records and then builds the UI. The order is fixed: photoManager before
	 * refreshHeader uses it, initViews creates headerLayout before findHeaderViews looks inside
	 * it, and findHeaderViews sets voicePlayView before loadMemos. initViewPager runs last because
	 * it needs the pager and tab bar from initViews. With none of customer, phone, follower or
	 * openid the screen shows a failure toast and closes.
	 */
	private void loadCustomerData() {
		company = InitDataUtil.getInstance().getCurrentCompanyBean();
		if (customer != null || !TextUtils.isEmpty(phoneNumber) || wechatFuns != null || !TextUtils.isEmpty(openid)) {
			// First path: a phone number is known and at least one record is missing. This also
			// runs when a customer was passed without a follower, and then the queried customer
			// replaces the passed one. The follower is looked up by the new customer's sid and the
			// phone number; the UI is built whether or not one is found. An empty customer result
			// closes the screen.
			if ((customer == null || wechatFuns == null)
					&& !TextUtils.isEmpty(phoneNumber)) {
				addHttpHandler(LogicHttpImpl.create(this).qureyCustomerInfoByUsername(company.getCid(), phoneNumber,
						false, new IInterFace.ICustomerListener() {
							@Override
							public void getResult(List<CustomerBean> customers) {
								if (customers != null && customers.size() > 0) {
									customer = customers.get(0);
									// 初始化界面元素
									Callback.Cancelable cancelable = LogicHttpImpl.create(CustomerDetailActivity.this)
											.selectWechatFuns(company.getCid(), customer.getSid(), phoneNumber, null, null, false, new IInterFace.IGetWechatFunsLisenter() {
												@Override
												public void getResult(List<WechatFunsBeans> funs) {
													if (funs != null && funs.size() > 0) {
														wechatFuns = funs.get(0);
													}
													initPhotoManager();
													initViews();
													findHeaderViews();
													refreshHeader();
													loadMemos();
													applySecureFlag();
													initLables(lableDrawables);
													initSourceLable();
													initViewPager();
												}
											});
									addHttpHandler(cancelable);
								} else {
									showToast(com.zenralia.phone.R.string.failure, false);
									finish();
								}
							}
						}));
			}
			else if (wechatFuns == null && !TextUtils.isEmpty(openid)) {
				// Second path: no follower, no usable phone, but an openid. The follower is found
				// by openid and sid. If it carries a username, the customer is then looked up by
				// it, and the UI is built even when that lookup is empty, leaving customer null.
				// An empty follower result closes the screen.
				addHttpHandler(LogicHttpImpl.create(this).selectWechatFuns(company.getCid(), sid, null, null, openid, false, new IInterFace.IGetWechatFunsLisenter() {
					@Override
					public void getResult(List<WechatFunsBeans> funs) {
						if (funs != null && funs.size() > 0) {
							wechatFuns = funs.get(0);
							if (!TextUtils.isEmpty(wechatFuns.getUsername())) {
								phoneNumber = wechatFuns.getUsername();
								Callback.Cancelable cancelable = LogicHttpImpl.create(CustomerDetailActivity.this)
										.qureyCustomerInfoByUsername(company.getCid(), phoneNumber, false, new
												IInterFace.ICustomerListener() {
													@Override
													public void getResult(List<CustomerBean> customers) {
														if (customers != null && customers.size() > 0) {
															customer = customers.get(0);

														}
														initPhotoManager();
														initViews();
														findHeaderViews();
														refreshHeader();
														loadMemos();
														applySecureFlag();
														initLables(lableDrawables);
														initSourceLable();
														initViewPager();
													}
												});
								addHttpHandler(cancelable);
							}
							else {
								initPhotoManager();
								initViews();
								findHeaderViews();
								refreshHeader();
								loadMemos();
								applySecureFlag();
								initLables(lableDrawables);
								initSourceLable();
								initViewPager();
							}
						} else {
							showToast(com.zenralia.phone.R.string.failure, false);
							finish();
						}
					}
				}));
			}
			else {
				// Third path: both records already exist, or only a customer without a phone
				// number. Stored red bag records for this customer are cleared, the UI is built at
				// once, and refreshCustomer re-reads the customer in the background.
				removeRedBagRecords();
				initPhotoManager();
				initViews();
				findHeaderViews();
				refreshHeader();
				loadMemos();
				applySecureFlag();
				initLables(lableDrawables);
				initSourceLable();
				initViewPager();

				refreshCustomer();
			}
		} else {
			showToast(com.zenralia.phone.R.string.failure, false);
			finish();
		}
	}

	/**
	 * May return null when the screen was opened for a follower that has no customer record.
	 */
	public CustomerBean getCustomer() {
		return customer;
	}

	public WechatFunsBeans getWechatFuns() {
		return wechatFuns;
	}

	/**
	 * Replaces the customer with the server copy found by phone number. The header and pages are
	 * not redrawn, so the new values show only when something else reads the field.
	 */
	private void refreshCustomer() {
		if (customer != null) {
			addHttpHandler(LogicHttpImpl.create(this).qureyCustomerInfoByUsername(company.getCid(), phoneNumber,
					false, new IInterFace.ICustomerListener() {
						@Override
						public void getResult(List<CustomerBean> customers) {
							if (customers != null && customers.size() > 0) {
								customer = customers.get(0);
							}
						}
					}));
		}
	}

	/**
	 * Removes this customer's username from five stored record strings. Each key is the member's
	 * username, a fixed tag and the customer's sid joined together. Removal is a plain
	 * String.replace of every occurrence: a stored "aaabbb" with username "aaa" becomes "bbb".
	 * currentMember must be non-null whenever customer is.
	 */
	private void removeRedBagRecords() {
		boolean hasUpadte = false;
		if (customer != null) {
			String records = SystemPreferences.getString(currentMember.getUsername() + "RedBagReceive" + customer.getSid());
			if (records != null && records.contains(customer.getUsername())) {
				String result = records.replace(customer.getUsername(), "");
				SystemPreferences.save(currentMember.getUsername() + "RedBagReceive" + customer.getSid(), result);
				hasUpadte = true;
			}
			String used = SystemPreferences.getString(currentMember.getUsername() + "RedBagUsed" + customer.getSid());
			if (used != null && used.contains(customer.getUsername())) {
				String result = used.replace(customer.getUsername(), "");
				SystemPreferences.save(currentMember.getUsername() + "RedBagUsed" + customer.getSid(), result);
				hasUpadte = true;
			}
			String taste = SystemPreferences.getString(currentMember.getUsername() + "RedBagTaste" + customer.getSid());
			if (taste != null && taste.contains(customer.getUsername())) {
				String result = taste.replace(customer.getUsername(), "");
				SystemPreferences.save(currentMember.getUsername() + "RedBagTaste" + customer.getSid(), result);
				hasUpadte = true;
			}
			String receive = SystemPreferences.getString(currentMember.getUsername() + "AssignRedBagConsumer" + customer.getSid());
			if (receive != null && receive.contains(customer.getUsername())) {
				String result = receive.replace(customer.getUsername(), "");
				SystemPreferences.save(currentMember.getUsername() + "AssignRedBagConsumer" + customer.getSid(), result);
				hasUpadte = true;
			}
			String assign = SystemPreferences.getString(currentMember.getUsername() + "AssignNormalConsumer" + customer.getSid());
			if (assign != null && assign.contains(customer.getUsername())) {
				String result = assign.replace(customer.getUsername(), "");
				SystemPreferences.save(currentMember.getUsername() + "AssignNormalConsumer" + customer.getSid(), result);
				hasUpadte = true;
			}
		}
		// Follower records use a different key order, member username then sid then tag, and the
		// follower's openid is removed instead of a username.
		if (wechatFuns != null) {
			String receive = SystemPreferences.getString(PersonInfoManager.getInstance().getMemberBean().getUsername() + wechatFuns.getSid() + "InsertWCConsumer");
			if (receive != null && !TextUtils.isEmpty(receive)) {
				if (receive.contains(wechatFuns.getOpenid())) {
					String result = receive.replace(wechatFuns.getOpenid(), "");
					SystemPreferences.save(PersonInfoManager.getInstance().getMemberBean().getUsername() + wechatFuns.getSid() + "InsertWCConsumer", result);
					hasUpadte = true;
				}
			}
		}
		// Event 120 is posted only when at least one stored string changed.
		if (hasUpadte) {
			EventBus.getDefault().post(new EventBusBean(120));
		}
	}

	/**
	 * Resets the label list before loading, so labels from an earlier load no longer count toward
	 * placement.
	 */
	private void initLables(int[] lableDrawables) {
		lableBeans = new ArrayList<LableBean>();
		// 获取我的数据,查询并在界面上展示自定义标签

		loadLables(lableDrawables);
	}

	/**
	 * Creates a label view with the bean's direction and the drawable picked by its drawType, then
	 * pins it with left and top margins; the stored right and bottom values do not affect layout.
	 * The content becomes the view's tag, which saveLablePosition uses in its preference keys.
	 * Portrait beans are appended to lableBeans, which shifts where the next label goes.
	 */
	private DetailLableView addLableView(final LableBean lableBean, final int[] lableDrawables, final boolean b) {
		lableView = new DetailLableView(this, lableBean.getDirection(), lableDrawables[lableBean.getDrawType()]);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		lableView.setTag(lableBean.getContent());
		lableView.setLableText(lableBean.getContent());
		String position[] = { String.valueOf(lableBean.getLocationLeft()), String.valueOf(lableBean.getLocationTop()),
				String.valueOf(lableBean.getLocationRight()), String.valueOf(lableBean.getLocationBottom()) };
		params.setMargins(Integer.valueOf(position[0]), Integer.valueOf(position[1]), 0, 0);
		// Consumes long presses so they never turn into a click.
		lableView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				Log.i("showDeleteMenu", "b---->" + b);
				return true;
			}
		});
		lableView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Rebuilds both tag groups from scratch on each click. Saved preference strings
				// override the defaults, and each list is split on single spaces.
				protraitGroups.clear();
				if (lableBean.getType().equals("protrait")) {
					String women = SystemPreferences.getString("women");
					String men = SystemPreferences.getString("men");
					if (!TextUtils.isEmpty(men)) {
						menTags = men;
					}
					if (!TextUtils.isEmpty(women)) {
						womenTags = women;
					}
					final String[] womenArr = womenTags.split(" ");
					final String[] menArr = menTags.split(" ");
					List<LableProtraitBean> protraits = new ArrayList<>();
					List<LableProtraitBean> protraits_ = new ArrayList<>();
					for (int i = 0; i < womenArr.length; i++) {
						LableProtraitBean bean = new LableProtraitBean();
						bean.setDescrition(womenArr[i]);
						bean.setSelect(false);
						bean.setTimes(0);
						bean.setSex(String.valueOf(0));
						protraits.add(bean);
					}
					for (int i = 0; i < menArr.length; i++) {
						LableProtraitBean bean = new LableProtraitBean();
						bean.setDescrition(menArr[i]);
						bean.setSelect(false);
						bean.setTimes(0);
						bean.setSex(String.valueOf(1));
						protraits_.add(bean);
					}
					protraitGroups.add(protraits);
					protraitGroups.add(protraits_);

					final DetailLableDialog diallog = new DetailLableDialog(CustomerDetailActivity.this,
							com.zenralia.phone.R.style.DialogFullScreenStyle);
					diallog.initView(protraitGroups);
					diallog.show();
					// Runs when the dialog returns the chosen tags, the text of a newly typed tag,
					// and whether that tag is a women's tag (0) or a men's tag.
					diallog.setItemClick(new DetailLableDialog.ItemClick() {

						@Override
						public void onMyClick(List<LableProtraitBean> beans, String addLable, int type) {
							// A typed tag is appended to the chosen list and saved only when it is
							// absent from that list as it was when the dialog opened.
							if (!StringUtil.isEmpty(addLable)) {
								if (type == 0) {
									if (!Arrays.asList(womenArr).contains(addLable)) {
										womenTags = womenTags + " " + addLable;
										SystemPreferences.save("women", womenTags);
									}
								} else {
									if (!Arrays.asList(menArr).contains(addLable)) {
										menTags = menTags + " " + addLable;
										SystemPreferences.save("men", menTags);
									}
								}
							}
							// Removes the default impression label from lableBeans and hides the
							// view held in lableView. The loop walks a copy so that removing from
							// the list does not break the iteration.
							List<LableBean> beans_ = new ArrayList<>();
							if (lableBeans != null) {
								beans_.addAll(lableBeans);
								for (final LableBean lableBean : beans_) {
									if (lableBean.getContent().equals(
											ResourceUtil.getStringById(R.string.customer_impression_title))) {
										lableBeans.remove(lableBean);
										lableView.setVisibility(View.GONE);
									}
								}
							}
							// For each chosen tag: empty ones are skipped. A label still showing
							// the portrait placeholder is renamed to the tag and queued for
							// saving, and a tag that already has a label is skipped. Any other tag
							// gets a new label.
							List<LableProtraitBean> label = new ArrayList<LableProtraitBean>();
							for (LableProtraitBean bean : beans) {
								if (TextUtils.isEmpty(bean.getDescrition()))
									continue;
								boolean has = false;
								if (lableBeans != null) {
									for (final LableBean lableBean : lableBeans) {
										if (TextUtils.isEmpty(lableBean.getContent())) {
											continue;
										}
										if (lableBean.getContent().equals(
												ResourceUtil.getStringById(R.string.people_detail_lable_protrait))) {
											lableBean.setContent(bean.getDescrition());
											lableView.setLableText(bean.getDescrition());

											bean.setName(customer.getUsername());
											bean.setFrompeople(loginMember.getUsername());
											bean.setDescrition(lableBean.getContent());
											label.add(bean);
										}
										if (lableBean.getContent().equals(bean.getDescrition())) {
											has = true;
											break;
										}
									}
								}
								if (has) {
									continue;
								}

								// Placement uses the current label count. Even counts go left of
								// the photo at half the header width minus half the photo width
								// minus 200. Odd counts go right at half the header width plus
								// half the photo width plus 100. Tops are 20 for counts 0 and 1,
								// otherwise a sixth of the half height times count (even) or
								// count-1 (odd). Example: header 1080x600 and photo width 200 put
								// count 2 at 240,100 and count 3 at 740,100.
								final LableBean lableBean_ = new LableBean();
								int count = lableBeans.size();
								int has_ = headerLayout.getWidth() / 2;
								int newCu = headerLayout.getHeight() / 2;
								int men = photoView.getWidth() / 2;
								lableBean_.setNumber(customer.getUsername());
								lableBean_.setContent(bean.getDescrition());
								lableBean_.setType("protrait");
								if (count % 2 == 0) {
									lableBean_
											.setLocationLeft(has_ - men - 200);
									lableBean_.setDirection(0);
									lableBean_.setDrawType(0);
									if (count != 0) {
										lableBean_.setLocationTop(newCu / 6 * count);
									} else {
										lableBean_.setLocationTop(0 + 20);
									}
								} else {
									lableBean_
											.setLocationLeft(has_ + men + 100);
									lableBean_.setDirection(1);
									lableBean_.setDrawType(1);
									int index = 0;
									index = count;
									if (count != 1) {
										lableBean_.setLocationTop(newCu / 6 * (index - 1));
									} else {
										lableBean_.setLocationTop(0 + 20);
									}
								}
								// These fixed right and bottom values are stored on the bean only;
								// layout reads left and top.
								lableBean_.setLocationRight(494);
								lableBean_.setLocationBottom(231);
								addLableView(lableBean_, lableDrawables, false);

								bean.setDescrition(lableBean_.getContent());
								bean.setName(customer.getUsername());
								bean.setFrompeople(loginMember.getUsername());
								label.add(bean);
							}
							// Sends the tags that were renamed or newly placed; the result
							// callback ignores success and failure.
							saveLables(label);
						}

					});
				}

			}
		});
		headerLayout.addView(lableView, params);
		lableViews.add(lableView);
		if (lableBean.getType().equals("protrait")) {
			lableBeans.add(lableBean);
		}
		lableView.setClickable(true);
		setDragListener(lableView, b, lableBean);
		return lableView;
	}

	/**
	 * Saves the tags against the customer's username.
	 */
	private void saveLables(List<LableProtraitBean> list) {
		LogicHttpImpl.create(this).saveLabel(list, customer.getUsername(), false, new IInterFace.IOkOrFailureLisenter() {

			@Override
			public void getResult(boolean b) {
			}
		});
	}

	/**
	 * Loads the customer's saved tags and places one label per non-empty description, using the
	 * same alternating layout as the dialog callback. Each label animates 200 ms after being
	 * added. Placement reads header and photo widths, which are 0 until the header has been laid
	 * out, so early labels can land at the clamped edge offsets. Does nothing without a customer.
	 */
	private void loadLables(final int[] lableDrawables) {
		if (customer == null) {
			return;
		}
		defaultLable = new LableBean();
		addHttpHandler(LogicHttpImpl.create(this).queryLabel(customer.getUsername(), false, new IInterFace.IQueryLabelLisenter() {

			@Override
			public void getResult(List<LableProtraitBean> beans) {
				// A non-empty result places the saved tags; an empty or failed result shows a
				// single default impression label instead.
				if (beans != null && beans.size() > 0) {
					for (LableProtraitBean bean : beans) {
						if (TextUtils.isEmpty(bean.getDescrition()))
							continue;
						boolean has = false;
						if (lableBeans != null) {
							for (final LableBean lableBean : lableBeans) {
								if (lableBean.getContent().equals(bean.getContent())) {
									has = true;
									break;
								}
							}
						}
						if (has) {
							continue;
						}
						final LableBean lableBean_ = new LableBean();
						int count = lableBeans.size();
						int has_ = headerLayout.getWidth() / 2;
						int newCu = headerLayout.getHeight() / 2;
						int men = photoView.getWidth() / 2;
						lableBean_.setNumber(customer.getUsername());
						if (!TextUtils.isEmpty(bean.getDescrition()))
							lableBean_.setContent(bean.getDescrition());
						lableBean_.setType("protrait");
						if (count % 2 == 0) {
							lableBean_.setLocationLeft(has_ - men - 200);
							lableBean_.setDirection(0);
							lableBean_.setDrawType(0);
							if (count != 0) {
								lableBean_.setLocationTop(newCu / 6 * count);
							} else {
								lableBean_.setLocationTop(0 + 20);
							}
						} else {
							lableBean_.setLocationLeft(has_ + men + 100);
							lableBean_.setDirection(1);
							lableBean_.setDrawType(1);
							int index = 0;
							index = count;
							if (count != 1) {
								lableBean_.setLocationTop(newCu / 6 * (index - 1));
							} else {
								lableBean_.setLocationTop(0 + 20);
							}
						}
						lableBean_.setLocationRight(494);
						lableBean_.setLocationBottom(231);
						if (!TextUtils.isEmpty(bean.getDescrition())) {
							final DetailLableView lableView_ = addLableView(lableBean_, lableDrawables, false);
							lableView_.postDelayed(new Runnable() {

								@Override
								public void run() {
									lableView_.starAnimation();
								}
							}, 200);
						}

					}
				} else {
					// The default label sits 210 px left of the photo's left edge at a top of 80.
					// Example: header width 1080 and photo width 200 give 540 - 100 - 210 = 230.
					int d = photoView.getWidth() / 2;
					int newCu = headerLayout.getWidth() / 2;
					int print = newCu - d - 210;
					defaultLable.setNumber(customer.getUsername());
					defaultLable.setType("protrait");
					defaultLable.setDirection(0);
					defaultLable.setContent(ResourceUtil.getStringById(R.string.customer_impression_title));
					defaultLable.setLocationLeft(print);
					defaultLable.setLocationTop(80);
					defaultLable.setLocationRight(292);
					defaultLable.setLocationBottom(90);
					defaultLable.setDrawType(0);
					lableBeans.add(defaultLable);
					final DetailLableView lableView__ = addLableView(defaultLable, CustomerDetailActivity.this.lableDrawables, false);

					lableView__.postDelayed(new Runnable() {

						@Override
						public void run() {
							lableView__.starAnimation();
						}
					}, 200);
				}
			}
		}));

	}

	/**
	 * Only a customer with a source id gets a source label. A known source name is shown straight
	 * away. Otherwise the source is looked up by id: a match gives a label that opens the profile
	 * editor, and no match gives a prompt label that opens a source picker.
	 */
	private void initSourceLable() {
		if (customer != null && !TextUtils.isEmpty(customer.getSourceid())) {
			LogUtil.d("initKownLableView", customer.getSourceid());
			LogUtil.d("initKownLableView", customer.getSourcename());
			final String sourceid = customer.getSourceid();
			final String sourcename = customer.getSourcename();
			// The label is centred roughly 100 px left of the screen middle, and its top margin is
			// 20 converted by computeDimension.
			if (!TextUtils.isEmpty(sourcename)) {
				String thr = ResourceUtil.getStringById(R.string.source_until, sourcename);
				LableBean temp = new LableBean();
				temp.setContent(thr);
				int width = CustomViewUtil.getScreenWidth(CustomerDetailActivity.this);
				int heigh = CustomViewUtil.computeDimension(this, 20);
				int margin = CustomViewUtil.computeDimension(this, 20);
				temp.setLocationLeft(width / 2 - 100);
				temp.setLocationTop(margin);
				temp.setDirection(0);
				addSourceLableView(temp, R.drawable.wc_purple_right, false, true, customer.getSourceid());
			} else {
				addHttpHandler(LogicHttpImpl.create(CustomerDetailActivity.this).selectConsumerSource(customer.getCid(), customer.getSourceid(), false, new IInterFace.ICustomerFromByCidListener() {
					@Override
					public void getResult(List<ConsumerSourceBean> sources) {
						if (sources != null && sources.size() > 0) {
							LableBean temp = new LableBean();
							temp.setContent(ResourceUtil.getStringById(R.string.source_until, sources.get(0).getName()));
							int width = CustomViewUtil.getScreenWidth(CustomerDetailActivity.this);
							int heigh = CustomViewUtil.computeDimension(CustomerDetailActivity.this, 20);
							int margin = CustomViewUtil.computeDimension(CustomerDetailActivity.this, 20);
							temp.setLocationLeft(width / 2 - 100);
							temp.setLocationTop(margin);
							temp.setDirection(0);
							addSourceLableView(temp, R.drawable.wc_purple_right, false, true, customer.getSourceid());
						}
						else {
							// No source found, so hasSource is false and a tap on this label loads
							// the company's sources into the picker dialog.
							LableBean temp000 = new LableBean();
							temp000.setContent(ResourceUtil.getStringById(R.string.how_to_kown));
							int width1 = CustomViewUtil.getScreenWidth(CustomerDetailActivity.this);
							int heigh1 = CustomViewUtil.computeDimension(CustomerDetailActivity.this, 20);
							int margin1 = CustomViewUtil.computeDimension(CustomerDetailActivity.this, 20);
							temp000.setLocationLeft(width1 / 2 - 100);
							temp000.setLocationTop(margin1);
							temp000.setDirection(0);
							addSourceLableView(temp000, R.drawable.wc_purple_right, false, false, customer.getSourceid());
						}
					}
				}));
			}
		}
	}

	/**
	 * Builds a label like addLableView, but it is not added to lableBeans or lableViews, so it
	 * never shifts the portrait labels. Its tap action depends on hasSource. It can still be
	 * dragged, and its position is saved under its text.
	 */
	private DetailLableView addSourceLableView(final LableBean lableBeans, int draw, final boolean b, final boolean hasSource, final String sourceid) {
		final DetailLableView lableView = new DetailLableView(this, lableBeans.getDirection(), draw);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lableView.setTag(lableBeans.getContent());
		lableView.setLableText(lableBeans.getContent());
		lableView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
		String position[] = { String.valueOf(lableBeans.getLocationLeft()), String.valueOf(lableBeans.getLocationTop()),
				String.valueOf(lableBeans.getLocationRight()), String.valueOf(lableBeans.getLocationBottom()) };
		params.setMargins(Integer.valueOf(position[0]), Integer.valueOf(position[1]), 0, 0);
		lableView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		lableView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hasSource) {
					NavigateUtil.startAddCustomerProfileActivity(CustomerDetailActivity.this, customer);
				} else {
					Callback.Cancelable cancelable = LogicHttpImpl.create(CustomerDetailActivity.this)
							.selectConsumerSourceByCid(company.getCid(), false,
									new IInterFace.ICustomerFromByCidListener() {
								@Override
								public void getResult(List<ConsumerSourceBean> sources) {
									if (sources == null || sources.size() == 0) {
										showToast(com.zenralia.phone.R.string.failure, false);
									} else {
										showSourceDialog(sources, lableView);
									}
								}
							});
					addHttpHandler(cancelable);
				}
			}
		});
		// Added to the same header as the portrait labels, and animated 200 ms later through the
		// header's handler.
		headerLayout.addView(lableView, params);
		lableView.setClickable(true);
		setDragListener(lableView, b, lableBeans);

		headerLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				lableView.starAnimation();
			}
		}, 200);

		return lableView;
	}

	/**
	 * Shows a bottom dialog with one single-check item per source. Each item gets an 8 converted
	 * margin on all four sides. A null list returns before the dialog is shown.
	 */
	private void showSourceDialog(List<ConsumerSourceBean> customerSources, final DetailLableView lableView_) {
		final Dialog dialog = new Dialog(this, R.style.MapShowDialog);
		dialog.setContentView(R.layout.wc_customer_source_dialog_layout);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		final FlowLayout flowLayout = (FlowLayout) dialog.findViewById(com.zenralia.phone.R.id.flow_single_selection);
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
				ViewGroup.MarginLayoutParams.WRAP_CONTENT);
		int whilth = CustomViewUtil.computeDimension(this, 8);
		params.topMargin = whilth;
		params.bottomMargin = whilth;
		params.leftMargin = whilth;
		params.rightMargin = whilth;
		if (customerSources == null) {
			return;
		}
		for (final ConsumerSourceBean consumerSourceBean : customerSources) {
			final SingleCheckView group = new SingleCheckView(this);
			group.getTitleTextView().setText(consumerSourceBean.getName());
			group.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
			flowLayout.addView(group, params);
			group.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Single selection is done by hand: every item is reset to the unchecked
					// colour, then the tapped one is checked and highlighted. Its name replaces
					// the label text and the dialog closes.
					int count = flowLayout.getChildCount();
					for (int i = 0; i < count; i++) {
						View child_ = flowLayout.getChildAt(i);
						if (child_ instanceof SingleCheckView) {
							((SingleCheckView) child_).getTitleTextView().setTextColor(
									CustomerDetailActivity.this.getResources().getColor(com.zenralia.phone.R.color.font_color_D));
							((SingleCheckView) child_).getCheckBoxEx().setChecked(false);
						}
					}
					group.getTitleTextView().setTextColor(
							CustomerDetailActivity.this.getResources().getColor(com.zenralia.phone.R.color.font_color_Y));
					group.getCheckBoxEx().setChecked(true);
					lableView_.setLableText(consumerSourceBean.getName());
					dialog.dismiss();
				}
			});
		}
		dialog.show();
	}

	private void setDragListener(final View view, boolean b, final LableBean lableBean) {

		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(final View view, MotionEvent event) {
				// Drags a label inside the header. The down event records the raw touch point
				// twice: touchX/Y follow each move, while startX/Y stay fixed to measure the total
				// distance for the 50 px drag threshold. The parent size is captured at down time
				// and used to clamp later moves.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchX = (int) event.getRawX();
					touchY = (int) event.getRawY();

					startX = (int) event.getRawX();
					startY = (int) event.getRawY();

					parentWidth = headerLayout.getWidth();
					parentHeight = headerLayout.getHeight();
					lableLeft = view.getLeft();
					lableTop = view.getTop();
					lableRight = view.getRight();
					lableBottom = view.getBottom();
					dragged = false;
					break;
				case MotionEvent.ACTION_MOVE:
					// Each move is applied as the change since the previous event, then the edges
					// are clamped to the header. Example: left 900, width 200, parent width 1080
					// and dx +50 give right 1150, so right is clamped to 1080 and left becomes
					// 880.
					int dx = (int) event.getRawX() - touchX;
					int dy = (int) event.getRawY() - touchY;

					int distanceX = (int) event.getRawX() - startX;
					int distanceY = (int) event.getRawY() - startY;

					if (Math.abs(distanceX) > 50 || Math.abs(distanceY) > 50) {
						if (!dragged) {
							dragged = true;
						}
					}
					lableLeft = view.getLeft() + dx;
					lableTop = view.getTop() + dy;
					lableRight = view.getRight() + dx;
					lableBottom = view.getBottom() + dy;

					if (lableLeft < 0) {
						lableLeft = 0;
						lableRight = lableLeft + view.getWidth();
					}
					if (lableRight > parentWidth) {
						lableRight = parentWidth;
						lableLeft = lableRight - view.getWidth();
					}
					if (lableTop < 0) {
						lableTop = 0;
						lableBottom = lableTop + view.getHeight();
					}
					if (lableBottom > parentHeight) {
						lableBottom = parentHeight;
						lableTop = lableBottom - view.getHeight();
					}
					// The new bounds are applied with layout() only; the LayoutParams margins keep
					// the position the label was created with.
					view.layout(lableLeft, lableTop, lableRight, lableBottom);

					touchX = (int) event.getRawX();
					touchY = (int) event.getRawY();
					Log.e("asdsadsa", "left：" + lableLeft + "top:" + lableTop + "right" + lableRight + "bottom:"
							+ lableBottom);
					break;
				case MotionEvent.ACTION_UP:
					// Saves the last bounds under the label's tag. A tap without movement saves
					// the bounds recorded at down time. customer must be non-null here.
					String vTag = (String) view.getTag();
					saveLablePosition(vTag, customer.getUsername());
					break;
				default:
					break;
				}
				return dragged;
			}
		});
	}

	/**
	 * Writes four integers under the username, the tag and a side name. Example: username "u1" and
	 * tag "vip" give keys "u1vipleft", "u1viptop", "u1vipright" and "u1vipbottom". A null username
	 * saves nothing.
	 */
	private void saveLablePosition(String tag, String username) {
		if (username != null) {
			SystemPreferences.save(username + tag + "left", lableLeft);
			SystemPreferences.save(username + tag + "top", lableTop);
			SystemPreferences.save(username + tag + "right", lableRight);
			SystemPreferences.save(username + tag + "bottom", lableBottom);
		}
	}

	/**
	 * 设置锁定效果
	 */
	private void applySecureFlag() {
		// Without authority 204 the window gets FLAG_SECURE, which blocks screenshots and screen
		// recording of this screen.
		AuthorityBean authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(204);
		if (authorityBean == null) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
	}

	private void initViewPager() {

		// Clears the page cache so the new adapter builds pages with the current customer and
		// follower records. The adapter also serves as the page change listener and the tab bar
		// listener.
		fragments.clear();
		pagerAdapter = new CustomerDetailActivity.TabPagerAdapter(getSupportFragmentManager(),
				CustomerDetailActivity.class.getName());
		viewPager.setOnPageChangeListener(pagerAdapter);
		viewPager.setAdapter(pagerAdapter);
		tabBar.setTabBarListener(pagerAdapter);
		// Keeps up to four pages on each side alive; with tabCount at 1 there is only one page.
		viewPager.setOffscreenPageLimit(4);
		invalidateTopBar();
	}

	/**
	 * photoManager is null until the data has loaded and the UI has been built, so both lifecycle
	 * hooks check for it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (photoManager != null) {
			photoManager.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (photoManager != null) {
			photoManager.pause();
		}
	}

	/**
	 * When both records exist, the follower's username wins over the customer's as phoneNumber,
	 * and openid is taken from the follower.
	 */
	private void initPhotoManager() {
		if (customer != null) {
			phoneNumber = customer.getUsername();
		}
		if (wechatFuns != null) {
			openid = wechatFuns.getOpenid();
			phoneNumber = wechatFuns.getUsername();
		}
		LogUtil.d(CLASS_NAME, "number_" + phoneNumber);
		company = InitDataUtil.getInstance().getCurrentCompanyBean();
		photoManager = LoadPhotoManager.getInstanceWithContext(this);
	}

	private void loadMemos() {
		// 获取语音信息
		if (customer == null) {
			// Without a customer the voice button is shown disabled and no query is sent.
			// voicePlayView must already be set by findHeaderViews.
			voicePlayView.setUnEnableBackGroud();
			voicePlayView.setEnabled(false);
			return;
		}
		Callback.Cancelable cancelable = LogicHttpImpl
				.create(this)
				.selectConsumerMemo(customer.getCid(), customer.getSid(), customer.getUsername(), false,
						new IInterFace.ISelectConsumerMemoLisenter() {
							@Override
							public void getResult(final List<ConsumerMemoBean> list) {
								// Only memos of type "2" count as voice memos. None means a tap
								// starts recording, exactly one is loaded into the player, and
								// more than one opens the memo list on tap.
								if (list != null && list.size() > 0) {
									memoList = new ArrayList<ConsumerMemoBean>();
									for (ConsumerMemoBean bean : list) {
										if ("2".equals(bean.getMemotype()))
											memoList.add(bean);
									}
									if (voicePlayView == null) {
										return;
									}
									if (memoList == null || memoList.size() <= 0) {
										voicePlayView.setUnEnableBackGroud();
										voicePlayView.setVisibility(View.VISIBLE);


										voicePlayView.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// A new voice memo is stamped with the current time
												// to the millisecond. When the recording returns,
												// its path becomes the memo url and its length is
												// stored as the memo text; an empty path discards
												// it.
												final ConsumerMemoBean bean = new ConsumerMemoBean();
												bean.setMemotype("2");
												bean.setConsumer(customer.getUsername());
												bean.setTime(DateUtil.getDateString(new Date(),
														"yyyy-MM-dd HH:mm:ss.SSS"));
												bean.setSid(customer.getSid());
												bean.setCid(customer.getCid());
												RecordDiallog.RecordLisenter lisenter = new RecordDiallog.RecordLisenter() {

													@Override
													public void getResult(String path, long l) {
														if (TextUtils.isEmpty(path))
															return;
														bean.setMemourl(path);
														bean.setMemo(String.valueOf(l));
														saveMemo(bean);
													}
												};
												RecordVoiceUtil.StartRecordNeedTime(CustomerDetailActivity.this,
														customer.getUsername(), lisenter);
											}
										});
										return;
									}
									if (memoList.size() == 1) {
										voicePlayView.setEnableBackGroud();
										voicePlayView.init(CustomerDetailActivity.this, memoList.get(0).getMemourl());
									} else if (memoList.size() > 1) {
										// More than one memo: the button opens the memo list
										// screen instead of playing.
										voicePlayView.setEnableBackGroud();
										voicePlayView.setVisibility(View.VISIBLE);
										voicePlayView.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												NavigateUtil.startCustomerMemoActivity(
														CustomerDetailActivity.this, customer, true);
											}
										});
									}
								} else {
									// An empty or failed query sets up the button the same way as
									// the no-voice-memo case, so a tap records a new memo.
									voicePlayView.setUnEnableBackGroud();

									voicePlayView.setVisibility(View.VISIBLE);
									voicePlayView.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											final ConsumerMemoBean bean = new ConsumerMemoBean();
											bean.setMemotype("2");
											bean.setConsumer(customer.getUsername());
											bean.setTime(DateUtil.getDateString(new Date(),
													"yyyy-MM-dd HH:mm:ss.SSS"));
											bean.setSid(customer.getSid());
											bean.setCid(customer.getCid());
											RecordDiallog.RecordLisenter lisenter = new RecordDiallog.RecordLisenter() {

												@Override
												public void getResult(String path, long l) {
													if (TextUtils.isEmpty(path))
														return;
													bean.setMemourl(path);
													bean.setMemo(String.valueOf(l));
													memoList = new ArrayList<ConsumerMemoBean>();
													saveMemo(bean);
												}
											};

											RecordVoiceUtil.StartRecordNeedTime(CustomerDetailActivity.this,
													customer.getUsername(), lisenter);

										}
									});
								}
							}
						});
		addHttpHandler(cancelable);
	}

	private void initViews() {
		int tabBarHeight = getResources().getDimensionPixelOffset(R.dimen.contacts_tab_bar_height);
		bodyView = setBodyLayout(R.layout.wc_detail_fragment_layout);
		// The header is inflated without a parent and attached to the scroll view's head further
		// down.
		headerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.wc_detail_header_layout, null);
		functionMenuIcon = (ImageView) bodyView.findViewById(R.id.function_menu);
		store_ = (FrameLayout) bodyView.findViewById(R.id.detail_fragment_layout_info_root);
		bodyView.setPadding(0, getTopBarHeight(), 0, 0);
		TopBar topBar = getTopBar();
		topBar.setTopBarTitle("");
		int headHeight = getResources().getDimensionPixelOffset(R.dimen.detail_head_height);
		partialScrollView = new PartialScrollView(this, headHeight);
		partialScrollView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		partialScrollView.setOverlapHeight(0);
		partialScrollView.setPartialScrollViewAdapter(this);
		partialScrollView.setPartialScrollViewOffset(this);
		// The scroll view goes in at index 0 of the root frame, so views declared in the layout
		// draw above it.
		store_.addView(partialScrollView, 0);
		partialScrollView.setEnabled(false);
		partialScrollView.setMaxUpPosition(0);
		ImageView topImage = new ImageView(this);
		topImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		topImage.setBackgroundColor(getResources().getColor(com.zenralia.phone.R.color.font_color_A));
		partialScrollView.setHeaderHeight(headHeight);
		viewPager = new CustomViewPager(this);
		// The pager needs an id: the adapter adds fragments into the container by this id and
		// builds their tags from it.
		viewPager.setId(1001);
		viewPager.setScrollable(false);
		viewPager.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		partialScrollView.addViewToRear(viewPager);
		// Only one tab exists; the adapter's page count and the tab loop both read this value.
		tabCount = 1;
		bottomLayout = new LinearLayout(this);
		bottomLayout.setOrientation(LinearLayout.VERTICAL);
		tabBar = new BottomTabBar(this);
		tabBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabBarHeight));
		for (int i = 0; i < tabCount; i++) {
			tabBar.addTabItem(this, tabTitles[i]);
		}
		selectTab(0);
		tabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);
		tabBar.setBackgroundColor(getResources().getColor(com.zenralia.phone.R.color.font_color_orange));
		// The bar starts transparent, which matches scrollChanged at offset 0.
		tabBar.getBackground().setAlpha(0);
		tabBar.setItemTextSize(com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
		View view = new View(this);
		LinearLayout.LayoutParams params_ = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		params_.gravity = Gravity.BOTTOM;
		view.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
		bottomLayout.addView(tabBar);
		bottomLayout.addView(view, params_);
		// Top padding equal to the tab bar height keeps page content below the bar.
		viewPager.setPadding(0, tabBarHeight, 0, 0);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		headerLayout.setLayoutParams(params);
		// The plain image sits at index 0 behind the header at index 1.
		partialScrollView.addViewToHead(topImage, 0);
		partialScrollView.addViewToHead(headerLayout, 1);
		ViewUtil.hide(functionMenuIcon);
		ViewUtil.hide(shareButton);
		shareButton = (ImageView) headerLayout.findViewById(R.id.head_share);
		updateShareButton();
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (customer != null) {
					int shareTextId;
					// A per-customer counter picks the share text: 1 uses the first text and
					// stores 2, 2 uses the second and stores 3, and 3 or more keeps using the
					// third. An unset counter reads as 1.
					int int_shareTime = SystemPreferences.getInt("share_junge_time" + customer.getUsername(), 1);
					if (int_shareTime == 1) {
						shareTextId = R.string.people_sms_share_xiangxin_one;
						SystemPreferences.save("share_junge_time" + customer.getUsername(), 2);
					}
					else if (int_shareTime == 2) {
						shareTextId = R.string.people_sms_share_xiangxin_two;
						SystemPreferences.save("share_junge_time" + customer.getUsername(), 3);
					}
					else {
						shareTextId = R.string.people_sms_share_xiangxin_three;
					}

					String description = getResources().getString(shareTextId);
					showShareHint(description);
				}
			}
		});
	}

	private void showShareHint(String description) {
		customer.getName();
		customer.getUsername();
	}

	private void updateShareButton() {
		if (customer != null) {
			if (!UserCache.getInstance().hasUser(customer.getUsername())) {
				ViewUtil.hideInvisible(shareButton);
			} else {
				shareButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void findHeaderViews() {
		photoView = (ImageView) headerLayout.findViewById(R.id.detail_photo);
		// levelTextView and positionLabel both point at the detail_position view. refreshHeader
		// hides positionLabel first and then shows or hides levelTextView, so the level decides
		// the final visibility.
		levelTextView = (TextView) headerLayout.findViewById(R.id.detail_position);
		nameTextView = (MarqueeControllableTextView) headerLayout.findViewById(R.id.detail_name);
		voicePlayView = (PlayVoiceView) headerLayout.findViewById(R.id.detail_voice);
		voicePlayView.setVisibility(View.VISIBLE);
		positionLabel = (TextView) headerLayout.findViewById(R.id.detail_position);
		accountNameView = (TextView) headerLayout.findViewById(R.id.detail_account_name);
	}

	/**
	 * Redraws the header from the current customer and phone number, and re-registers the photo
	 * listeners on every call. photoManager and the header views must already exist.
	 */
	private void refreshHeader() {
		if (customer != null) {
			customerName = customer.getName();
		}
		// 处理头部信息
		nameTextView.setGravity(Gravity.CENTER);
		nameTextView.setControllable(true);
		ViewUtil.hide(positionLabel);
		// A customer whose source name contains the toke string and has no name gets a hint built
		// from its index and username. Otherwise the name is shown, or the phone number when there
		// is no name.
		if (customer != null && !TextUtils.isEmpty(customer.getSourcename())
				&& customer.getSourcename().contains(ResourceUtil.getStringById(R.string.toke))
				&& TextUtils.isEmpty(customer.getName())) {
			nameTextView.setText(ResourceUtil.getStringById(R.string.toke_customer_hint_detail, customer.getIndex(), customer.getUsername()));
		}
		else if (!TextUtils.isEmpty(customerName)) {
			nameTextView.setText(customerName);
		} else {
			nameTextView.setText(phoneNumber);
		}
		if (customer != null && !TextUtils.isEmpty(customer.getLevelname())) {
			ViewUtil.show(levelTextView);
			levelTextView.setText(customer.getLevelname());
		} else {
			ViewUtil.hide(levelTextView);
		}
		// The name turns orange when the phone number belongs to a cached user, otherwise it uses
		// the Y colour.
		if (!TextUtils.isEmpty(phoneNumber) && UserCache.getInstance().hasUser(phoneNumber)) {
			nameTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
		} else {
			nameTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		}
		// With no mini photo an empty url is passed, so the manager shows its fallback for this
		// phone number.
		if (customer != null && !TextUtils.isEmpty(customer.getMiniphoto())) {
			photoManager.displayPhotoWithFallback(photoView, phoneNumber, customer.getMiniphoto());
		} else {
			photoManager.displayPhotoWithFallback(photoView, phoneNumber, "");
		}

		// A long press offers the photo menu only to holders of authority 202 or to the customer's
		// adviser or beautician; it is always consumed.
		photoView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (customer != null) {
					AuthorityBean authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(202);
					boolean currentCustomer = isCustomerOwner(customer);
					if (authorityBean != null || currentCustomer) {
						PhotoHelper.showPhotoMenu(CustomerDetailActivity.this);
					}
				}
				return true;
			}
		});

		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap shows the full photo, else the mini photo, else the cached user's photo in
				// the large viewer. Without any photo, allowed users get the photo menu.
				String minPhoto = null;
				if (customer != null) {
					minPhoto = customer.getPhoto();
					if (StringUtil.isEmpty(minPhoto)) {
						minPhoto = customer.getMiniphoto();
					}
				}
				if (customer != null) {
					AuthorityBean authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(202);
					boolean currentCustomer = isCustomerOwner(customer);
					UserBean user = UserCache.getInstance().getUser(phoneNumber);
					if (!TextUtils.isEmpty(minPhoto)) {
						NavigateUtil.startShowContactLargePhoto(CustomerDetailActivity.this, minPhoto, phoneNumber);
					} else if (user != null && user.getPhoto() != null) {
						NavigateUtil.startShowContactLargePhoto(CustomerDetailActivity.this, user.getPhoto(),
								phoneNumber);
					} else if (authorityBean != null || currentCustomer) {
						PhotoHelper.showPhotoMenu(CustomerDetailActivity.this);
					}
				}
			}
		});
	}

	/**
	 * Marks only the given position as selected and every other tab as unselected.
	 */
	public void selectTab(int position) {
		if (tabBar == null) {
			return;
		}
		int tabCount = tabBar.getTabItemCount();
		for (int i = 0; i < tabCount; i++) {
			if (i == position) {
				tabBar.setTabSelectedItem(0, 0, i, true);
			} else {
				tabBar.setTabSelectedItem(0, 0, i, false);
			}
		}
	}

	protected SparseArray<Fragment> getFragmentArray() {
		return fragments;
	}

	/**
	 * Returns the cached page for a position, or builds a new one that carries the current
	 * company, customer and follower. The new page is not cached here; the adapter does that.
	 * Position 0 without a phone number gets the follower profile page, otherwise the customer
	 * detail page. Position must be 0 to 4, since others leave the fragment null before
	 * setArguments.
	 */
	public Fragment createFragment(int position) {
		SparseArray<Fragment> fragmentArray = getFragmentArray();
		Fragment fragment = null;
		Bundle args = new Bundle();
		if (company != null) {
			args.putSerializable("companyBean", company);
		}
		if (customer != null) {
			args.putSerializable("CustomerBean", customer);
		}
		if (wechatFuns != null) {
			args.putSerializable("wechatfuns", wechatFuns);
		}
		if (fragmentArray != null) {
			fragment = fragmentArray.get(position);
			if (fragment == null) {
				switch (position) {
				case 0:
					// Position 0 is the only page reachable with one tab.
					if (TextUtils.isEmpty(phoneNumber)) {
						fragment = new CustomerWechatProfileFragment();
						break;
					} else {
						fragment = new CustomerDetailFragment();
						break;
					}
				case 1:
					fragment = new Fragment();
					break;
				case 2:
					if (wechatFuns != null) {
						fragment = new CustomerWechatProfileFragment();
					} else {
						fragment = new CustomerProfileFragment();
					}
					break;
				case 3:
					if (wechatFuns != null) {
						fragment = new CustomerProfileFragment();
					} else {
						fragment = new CustomerRecordFragment();
					}
					break;
				case 4:
					fragment = new CustomerRecordFragment();
					break;
				default:
					break;
				}
				// Arguments hold the records as they are now; later changes reach the page only
				// through IFragmentRefeash.
				fragment.setArguments(args);
			}
		}
		return fragment;
	}

	/**
	 * Null until initViewPager has created the adapter.
	 */
	public Fragment getCurrentFragment() {
		if (pagerAdapter != null) {
			return pagerAdapter.getCurrentFragment();
		}
		return null;
	}

	@Override
	protected TopBar.TopBarStyle getActivityTopBarStyle() {
		return TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE;
	}

	/**
	 * The bottom menu comes entirely from the current page, when it implements
	 * IFragmentBottomMenu.
	 */
	@Override
	public void onPrepareBottomMenu(Menu menu) {
		Fragment currentFrngment = getCurrentFragment();
		if (currentFrngment instanceof IFragmentBottomMenu) {
			((IFragmentBottomMenu) currentFrngment).onPrepareBottomMenu(menu);
		}
	}

	@Override
	public void onPrepareMenu(Menu menu) {
		// A follower without a customer record gets no menu at all, including from the page.
		if (customer == null && wechatFuns != null) {
			return;
		}
		addOptionMenus(menu);
		Fragment currentFrngment = getCurrentFragment();
		if (currentFrngment instanceof IFragmentMenu) {
			((IFragmentMenu) currentFrngment).onPrepareMenu(menu);
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item, MenuItem collapsedItem) {
		// The activity handles the item first; a page that implements IFragmentMenu then also
		// receives it and decides the return value.
		handleMenuItem(item, collapsedItem);
		Fragment currentFrngment = getCurrentFragment();
		if (currentFrngment instanceof IFragmentMenu) {
			return ((IFragmentMenu) currentFrngment).onMenuItemSelected(item, collapsedItem);
		}
		return super.onMenuItemSelected(item, collapsedItem);
	}

	@Override
	public boolean onBottomMenuItemSelected(MenuItem item, MenuItem collapsedItem) {
		Fragment currentFrngment = getCurrentFragment();
		if (currentFrngment instanceof IFragmentBottomMenu) {
			return ((IFragmentBottomMenu) currentFrngment).onBottomMenuItemSelected(item, collapsedItem);
		}
		return true;
	}

	/**
	 * True when the logged-in member is the customer's adviser or beautician; the member must be
	 * non-null.
	 */
	private boolean isCustomerOwner(CustomerBean customer) {
		if (customer == null) {
			return false;
		}
		MemberBean member = PersonInfoManager.getInstance().getMemberBean();
		if (member.getUsername().equals(customer.getAdviser())
				|| member.getUsername().equals(customer.getBeautician())) {
			return true;
		}
		return false;
	}

	/**
	 * Adds menu items by authority. Edit appears with authority 202 or ownership, profile with 209
	 * or ownership, delete with 203, copy with 205, share with 206 and safe share with 207. Search
	 * always appears.
	 */
	private void addOptionMenus(Menu menu) {
		boolean currentCustomer = isCustomerOwner(customer);
		// String resource ids double as item ids, so handleMenuItem matches items by the same ids.
		MenuItem searchPhone = menu.add(0, R.string.search_view, 0, R.string.search_view);
		searchPhone.setIcon(R.drawable.wc_people_sreach_telephone_top).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		AuthorityBean deleteAuthor = AuthorityManager.getInstance().getMyAuthorityBean(202);
		if (deleteAuthor != null) {
			MenuItem letterVoiceItem = menu.add(0, R.string.edit_customer, 0, R.string.edit_customer);
			letterVoiceItem.setIcon(R.drawable.wc_people_editing).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		} else if (currentCustomer) {
			MenuItem letterVoiceItem = menu.add(0, R.string.edit_customer, 0, R.string.edit_customer);
			letterVoiceItem.setIcon(R.drawable.wc_people_editing).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}

		AuthorityBean addAuthor = AuthorityManager.getInstance().getMyAuthorityBean(209);
		if (addAuthor != null) {
			menu.add(0, R.string.edit_profile, 0, R.string.edit_profile);
		} else if (currentCustomer) {
			menu.add(0, R.string.edit_profile, 0, R.string.edit_profile);
		}

		AuthorityBean deleteAuthor0 = AuthorityManager.getInstance().getMyAuthorityBean(203);
		if (deleteAuthor0 != null) {
			menu.add(0, R.string.delete_customer, 0, R.string.delete_customer);
		}

		AuthorityBean selfAuthor = AuthorityManager.getInstance().getMyAuthorityBean(205);
		if (selfAuthor != null) {
			menu.add(0, R.string.copy_customer, 0, R.string.copy_customer);
		}

		AuthorityBean shareAuthor = AuthorityManager.getInstance().getMyAuthorityBean(206);
		if (shareAuthor != null) {
			menu.add(0, R.string.share_customer, 0, R.string.share_customer)
					.setIcon(R.drawable.wc_people_share)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}

		AuthorityBean safeShareAuthor = AuthorityManager.getInstance().getMyAuthorityBean(207);
		if (safeShareAuthor != null) {
			menu.add(0, R.string.safeshare_customer, 0, R.string.safeshare_customer);
		}
	}

	/**
	 * Runs the action for each item built by addOptionMenus; each action uses the customer, which
	 * must be non-null.
	 */
	private void handleMenuItem(MenuItem item, MenuItem innser) {
		int itemId = item.getItemId();
		if (itemId == R.string.search_view) {
			NavigateUtil.callHettpEngine(CustomerDetailActivity.this, customer.getUsername());
		} else if (itemId == R.string.edit_profile) {// 客户档
			NavigateUtil.startAddCustomerProfileActivity(CustomerDetailActivity.this, customer);
		} else if (itemId == R.string.edit_customer) {// 编辑客户
			NavigateUtil.startModifyCustomerActivity(CustomerDetailActivity.this, customer.getUsername());

		} else if (itemId == R.string.delete_customer) {// 删除客户
			// After a successful delete, event 100 is posted and the screen closes; on failure it
			// stays open.
			LogicHttpImpl.create(this).deleteCustomerInfo(company.getCid(), customer.getUsername(), true,
					new IInterFace.IOkOrFailureLisenter() {
						@Override
						public void getResult(boolean b) {
							if (b) {
								EventBusBean bean = new EventBusBean(100);
								EventBus.getDefault().post(bean);
								finish();
							}
						}
					});
		} else if (itemId == R.string.copy_customer) {// 复制客户
			boolean copy = copyCustomerInfo(customer);
			if (copy) {
				showToast(com.zenralia.phone.R.string.copy_hint_text, false);
			} else {
				showToast(com.zenralia.phone.R.string.copy_failuer, false);
			}
		} else if (itemId == R.string.share_customer) {// 分享客户
			// Both share items use request code 1000, so the returned text is handled in
			// onActivityResult; the boolean selects safe sharing.
			NavigateUtil.startPersonnelInformationShareActivity(CustomerDetailActivity.this, customer, R.string.share_customer, false, 1000);
		} else if (itemId == R.string.safeshare_customer) {
			NavigateUtil.startPersonnelInformationShareActivity(CustomerDetailActivity.this, customer, R.string.safeshare_customer, true, 1000);
		}
	}

	/**
	 * False for a null customer or empty text; otherwise the text goes to the clipboard and the
	 * method returns true.
	 */
	public boolean copyCustomerInfo(CustomerBean customer) {
		if (customer == null) {
			return false;
		}
		String infoText = buildCustomerInfoText(customer);
		if (TextUtils.isEmpty(infoText)) {
			return false;
		}
		// Uses the older text ClipboardManager, whose setText stores plain text.
		ClipboardManager cliboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		cliboard.setText(infoText);
		return true;
	}

	/**
	 * Two lines, a label with the name and a label with the username, each ending in a newline; a
	 * null name is written as the text "null".
	 */
	private String buildCustomerInfoText(CustomerBean customer) {
		if (customer == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(ResourceUtil.getStringById(R.string.name) + customer.getName() + "\n");
		sb.append(ResourceUtil.getStringById(R.string.phone_or_code) + customer.getUsername() + "\n");
		return sb.toString();
	}

	/**
	 * Adds, shows and hides the cached fragments, with one FragmentTransaction for each pager
	 * update. instantiateItem and destroyItem open it lazily and finishUpdate commits it, so all
	 * changes in one update go in together. destroyItem hides pages instead of removing them, so
	 * they keep their state. The adapter also keeps the tab bar and pager in step.
	 */
	public class TabPagerAdapter extends PagerAdapter
			implements ViewPager.OnPageChangeListener, BottomTabBar.TabBarListener {
		/**
		 * <code>ownerTag</code>: fragment的Tag的拥有者，主要用于fragment的唯一标示
		 */
		private String ownerTag;
		/**
		 * <code>transaction</code> 方便于管理FragmentTransaction，主要是为了完成destroyItem的时, FragmentTransaction保持唯一性
		 */
		private FragmentTransaction transaction = null;
		/**
		 * <code>fragmentManager</code> TabPagerAdapter所依赖的FragmentManager
		 */
		private FragmentManager fragmentManager;

		/**
		 * A null manager is refused at once, since every pager update needs it.
		 */
		public TabPagerAdapter(final FragmentManager fm, final String ownerTag) {
			if (fm == null) {
				throw new RuntimeException("Do you think the value fm == null is right? ");
			}
			this.fragmentManager = fm;
			this.ownerTag = ownerTag;
		}

		/**
		 * Hides rather than removes, so the page keeps its view and state for when it is
		 * instantiated again.
		 */
		@Override
		public void destroyItem(final ViewGroup container, final int position,
				final Object object) {
			if (transaction == null) {
				transaction = fragmentManager.beginTransaction();
			}
			transaction.hide((Fragment) object);
		}

		/**
		 * Commits allowing state loss so an update after the state is saved does not throw. The
		 * pending transactions run at once so the pages exist before the pager uses them.
		 */
		@Override
		public void finishUpdate(final ViewGroup container) {
			if (transaction != null) {
				transaction.commitAllowingStateLoss();
				transaction = null;
				fragmentManager.executePendingTransactions();
			}
		}

		/**
		 * Reads the activity's tabCount, so the page count follows initViews.
		 */
		@Override
		public int getCount() {
			return tabCount;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Reuses a fragment already registered under this position's tag, showing it if added or
		 * attaching it otherwise, and resyncs the cache. With no tagged fragment it takes one from
		 * createFragment, caches it and adds it under the tag.
		 */
		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			if (transaction == null) {
				transaction = fragmentManager.beginTransaction();
			}
			// Example: container id 1001 and position 0 give "android:switcher:" followed by the
			// activity's class name, then "1001:0".
			final String name = makeFragmentTag(container.getId(), position);
			Fragment fragment = fragmentManager.findFragmentByTag(name);
			if (fragment != null) {
				if (fragments != null && fragments.get(position) != fragment) {
					fragments.put(position, fragment);
				}
				if (fragment.isAdded()) {
					transaction.show(fragment);
				} else {
					transaction.attach(fragment);
				}
			} else {
				fragment = createFragment(position);
				if (fragments.get(position) != fragment) {
					fragments.put(position, fragment);
				}
				// Checks the tag again before adding, and only shows the fragment if one is
				// already added under it.
				Fragment fragment1 = fragmentManager.findFragmentByTag(name);
				if (fragment1 == null || !fragment1.isAdded()) {
					transaction.add(container.getId(), fragment, name);
				} else {
					transaction.show(fragment);
				}
			}
			return fragment;
		}

		@Override
		public boolean isViewFromObject(final View view, final Object object) {
			// A page matches a view when the view is that fragment's root view.
			return ((Fragment) object).getView() == view;
		}

		/**
		 * The owner tag keeps these tags apart from those of any other adapter using the same
		 * manager.
		 */
		public String makeFragmentTag(final int id, final long index) {
			return "android:switcher:" + ownerTag + "" + id + ":" + index;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {
			if (tabBar != null) {
				tabBar.scrollBottomBar(position, positionOffset);// 标签栏线状条跟随移动
			}
			// Works out the drag direction from successive offsets. Once the previous offset is
			// above 0 while idle, a falling offset means dragging left and a rising one dragging
			// right. The state returns to idle when the offset comes back to 0. While dragging,
			// the page being moved towards is built early: position+1 when dragging right.
			// Example: last 0.3 and now 0.5 mean right. createFragment's result is not cached
			// here.
			if (Float.compare(lastOffset, 0f) > 0 && scrollState == SCROLL_STATE_IDLE) {
				if (lastOffset > positionOffset) {
					scrollState = SCROLL_STATE_DRAGGING_LEFT;
				} else {
					scrollState = SCROLL_STATE_DRAGGING_RIGHT;
				}
				LogUtil.w("the TabPagerListener initialize the state, state == " + scrollState);
			}
			if (SCROLL_STATE_IDLE != scrollState) {
				if (Float.compare(positionOffset, 0f) == 0 && Float.compare(lastOffset, 0f) > 0) {
					scrollState = SCROLL_STATE_IDLE;
					LogUtil.w("the TabPagerListener reset the state!");
				}
				if (SCROLL_STATE_IDLE != scrollState) {
					if (scrollState == SCROLL_STATE_DRAGGING_RIGHT) {
						position++;
					}
					LogUtil.w("the TabPagerListener needPosition is " + position);
					createFragment(position);
				}
			}
			lastOffset = positionOffset;
		}

		/**
		 * The page must already be in the cache (instantiateItem puts it there), because it is
		 * told it is visible without a null check.
		 */
		@Override
		public void onPageSelected(final int postion) {
			selectedTab = postion;
			if (tabBar != null) {
				tabBar.setTabSelected(postion);
			}
			invalidateTopBar();
			// 派发属性变化事件
			Fragment fragment = fragments.get(postion);
			fragment.setUserVisibleHint(true);
		}

		/**
		 * Tab 1 with a known phone number launches the external app whose package name is checked
		 * here, or shows the hint dialog when it is not installed. Reselecting does the same as
		 * selecting.
		 */
		@Override
		public void onTabReselected(int tabIndex) {
			if ((tabIndex == 1) && !TextUtils.isEmpty(phoneNumber)) {
				boolean blSuccess = ApkUtils.isAvilible(MainApplication.getContext(), "com.ralrimex.sales.master");
				if (blSuccess) {
					ApkUtils.startAPPFromPackageName(MainApplication.getContext(), "com.ralrimex.sales.master");
				} else {
					CustomerDetailActivity.showHintDialog(CustomerDetailActivity.this, ResourceUtil.getStringById(R.string.salemaster_hint));
				}
			}
		}

		/**
		 * Any tab other than 1, or tab 1 without a phone number, selects the tab and moves the
		 * pager. The page must already be cached.
		 */
		@Override
		public void onTabSelected(int tabIndex) {
			selectedTab = tabIndex;
			if ((tabIndex == 1) && !TextUtils.isEmpty(phoneNumber)) {
				boolean blSuccess = ApkUtils.isAvilible(MainApplication.getContext(), "com.ralrimex.sales.master");
				if (blSuccess) {
					ApkUtils.startAPPFromPackageName(MainApplication.getContext(), "com.ralrimex.sales.master");
				} else {
					CustomerDetailActivity.showHintDialog(CustomerDetailActivity.this, ResourceUtil.getStringById(R.string.salemaster_hint));
				}
			} else {
				selectTab(tabIndex);
				viewPager.setCurrentItem(tabIndex);
				fragments.get(tabIndex).setUserVisibleHint(true);
			}
		}

		@Override
		public void onTabUnselected(int tabIndex) {
		}

		@Override
		public void startUpdate(ViewGroup container) {
			super.startUpdate(container);
		}

		/**
		 * Falls back to createFragment, which builds an uncached page when none is cached for the
		 * selected tab.
		 */
		public Fragment getCurrentFragment() {
			Fragment fragment = null;
			fragment = fragments.get(selectedTab);
			if (fragment == null) {
				fragment = createFragment(selectedTab);
			}
			return fragment;
		}

		/**
		 * Offset from the previous onPageScrolled call, compared with the next one to find the
		 * drag direction.
		 */
		float lastOffset = 0.0f;
		static final int SCROLL_STATE_IDLE = 0;
		static final int SCROLL_STATE_DRAGGING_LEFT = 1;
		static final int SCROLL_STATE_DRAGGING_RIGHT = 2;
		int scrollState = SCROLL_STATE_IDLE;

		@Override
		public void onPageScrollStateChanged(int state) { }
	}

	/**
	 * Permission results arrive through the annotations by request code: 6 for calls, 3 for
	 * recording and 4 for the camera. Each denial shows the same dialog with a different
	 * permission name.
	 */
	@PermissionDenied(6)
	public void onCallPermissionDenied() {
		showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "拨打电话"));
	}

	@PermissionGrant(6)
	public void onCallPermissionGranted() {
		NavigateUtil.requestCallPermissionSuccuss();
	}

	@PermissionDenied(3)
	public void onRecordPermissionDenied() {
		showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问麦克风"));
	}

	@PermissionDenied(4)
	public void onCameraPermissionDenied() {
		showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问相机"));
	}

	/**
	 * The current page hears about a granted permission before the activity acts on it.
	 */
	@PermissionGrant(4)
	public void onCameraPermissionGranted() {
		Fragment currentFragment = getCurrentFragment();
		if (currentFragment instanceof IFragmentRequestPermission) {
			((IFragmentRequestPermission) currentFragment).onSuccess(4);
		}
		PhotoHelper.getInstance().takePhoto();
	}

	@PermissionGrant(3)
	public void onRecordPermissionGranted() {
		Fragment currentFragment = getCurrentFragment();
		if (currentFragment instanceof IFragmentRequestPermission) {
			((IFragmentRequestPermission) currentFragment).onSuccess(3);
		}
		RecordVoiceUtil.requestRecordSuccess();
	}

	/**
	 * Inserts the memo. On success it reloads memos, posts event 211 and shows a long toast; on
	 * failure it only shows the failure toast.
	 */
	protected void saveMemo(final ConsumerMemoBean memo) {
		Callback.Cancelable cancelable = LogicHttpImpl.create(CustomerDetailActivity.this).insertConsumerMemo(memo, false,
				new IInterFace.IOkOrFailureLisenter() {
					@Override
					public void getResult(boolean b) {
						if (b) {
							loadMemos();
							EventBus.getDefault().post(new EventBusBean(211));
							Toast.makeText(CustomerDetailActivity.this, ResourceUtil.getStringById(R.string.add_success), Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(CustomerDetailActivity.this, ResourceUtil.getStringById(R.string.add_failure), Toast.LENGTH_LONG).show();
						}
					}
				});
		addHttpHandler(cancelable);
	}


	/**
	 * Bottom dialog with a message and two buttons: the left one closes it, and the right one
	 * opens the app market page for the external app. The dialog stays open after the right tap.
	 */
	public static void showHintDialog(Activity activity, String showContent) {
		final Dialog dialog  = new Dialog(activity, com.ralrimex.wq.message.R.style.MapShowDialog);
		dialog.setContentView(com.zenralia.phone.R.layout.wc_double_botton_hint_dialog_layout);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		TextView hint_content = (TextView) dialog.findViewById(com.zenralia.phone.R.id.hint_content);
		TextView left_tv = (TextView) dialog.findViewById(com.zenralia.phone.R.id.dialog_left);
		TextView right_tv = (TextView) dialog.findViewById(com.zenralia.phone.R.id.dialog_right);
		hint_content.setText(showContent);
		left_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ApkUtils.goToMarket(MainApplication.getContext(), "com.ralrimex.sales.master");
			}
		});
		dialog.show();
	}
}
