/*
 * Hosts the app's main tabbed screen. On creation and on each new intent it hides the pager and
 * tab bar behind a loading layout, resolves the current company from intent extras, local storage
 * or the server, sets up per-company data through InitDataUtil, and then builds and reveals the
 * tabs. The tab set is derived on every call from currentCompany, noCompany and the member's role,
 * so getTabCount, getTabTitleRes, getTabImageResIds, getTabTextResIds and createFragment must stay
 * aligned index for index. EventBus events switch tabs or refresh data, and permission results
 * reach handlers by request code.
 */
package com.ralrimex.workgroup.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;

import com.ralrimex.wq.message.R;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.BusinessFact.fragment.BusinessFactTobFragment;
import com.ralrimex.workgroup.base.BaseTabBarActivity;
import com.ralrimex.workgroup.base.IFragmentBottomBarTap;
import com.ralrimex.workgroup.base.IFragmentPanelSwitch;
import com.ralrimex.workgroup.baselibrary.banner.TopTipsBanner;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WebViewBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.cache.ViewCache;
import com.ralrimex.workgroup.baselibrary.message.dao.CompanyBeanDao;
import com.ralrimex.workgroup.baselibrary.util.AppInfoUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.RoleUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.UserShareNums;
import com.ralrimex.workgroup.beans.VersionProp;
import com.ralrimex.workgroup.customerLbrary.CustomerLibraryListFragment;
import com.ralrimex.workgroup.fragment.CloudWorkFragment;
import com.ralrimex.workgroup.fragment.CommonSettingFragment;
import com.ralrimex.workgroup.fragment.SoftTabFragment;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.im.session.ImSession;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.member.fragment.MemberMianListFragment;
import com.ralrimex.workgroup.register.CorporateAccountActivity;
import com.ralrimex.workgroup.robot.fragment.RobotMainFragment;
import com.ralrimex.workgroup.tuoke.fragment.TuokeTabFragment;
import com.ralrimex.workgroup.utils.LocationUtil;
import com.ralrimex.workgroup.utils.MapUtils;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.ShareUtils;
import com.ralrimex.workgroup.workbench.WorkbenchFragment;
import com.ralrimex.workgroup.zeroDetails.utrls.ActivityLauncher;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;
import debug.MainApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

public class MainActivity extends BaseTabBarActivity {

	public static int REQUEST_CODE_ONE = 1213;
	public static int REQUEST_CODE_TWO = 1214;

	/**
	 * Company whose data drives the tabs; null after loading means the user belongs to no company
	 * and only the bottom_join tab is built.
	 */
	private CompanyBean currentCompany;
	/**
	 * Intent whose extras initData reads; onNewIntent sets it, otherwise it is filled from
	 * getIntent on first use.
	 */
	private Intent intent;
	private String companyCid;

	/**
	 * Starts true and is set false once a loading path completes, including the path where the
	 * user has no company. While it is true every tab method yields no tabs, so it must be cleared
	 * before refreshBottomTabs runs.
	 */
	private boolean noCompany = true;
	/**
	 * Limits the back-press lottery page to one showing per activity instance.
	 */
	private boolean luckDrawShown;

	/**
	 * Limits the location denial dialog to one showing per activity instance.
	 */
	private boolean locationPermissionDenied = false;
	/**
	 * Tab index selected after loading, read from the startType extra with default 2;
	 * isFragmentUserVisible also treats only this position as visible.
	 */
	private int startType = 2;

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Stops here on first launch so none of the loading below runs and the activity closes.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			finish();
			return;
		}

		// Swiping is off, so tabs change only through the bottom bar and switchTab; content stays
		// hidden until a loading path reveals it.
		viewPager.setScrollable(false);
		ViewUtil.hide(viewPager);
		ViewUtil.hide(bottomTabBar);
		ViewUtil.show(loadingLayout);

		// Passing false keeps the cached member bean, which lets initCompanyWithMember take its
		// fast path when the same user returns.
		initData(false);
		initViewCache();
		// The update check runs only when the app-name resource equals one particular name.
		if (ResourceUtil.getStringById(com.quarefen.zerocode.R.string.app_name).equals("晓鸽子")) {
			checkAppUpdate();
		}
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Registering here is what lets both onEventMainThread methods receive posted events.
		EventBus.getDefault().register(this);
		// The hint dialog is set up 2000 ms after creation.
		x.task().postDelayed(new Runnable() {
			@Override
			public void run() {
				InitDataUtil.getInstance().initHintDialog(MainActivity.this);
			}
		}, 2000);
        MapUtils.getInstance().init(this);
	}

	/**
	 * Configures the rotating banner. Seven tips and seven background colors are built in parallel
	 * and chosen by whether the member's rid is "1", so tip i shows on color i. showShareAction
	 * decides what a banner tap does: true opens the share sheet, false opens the pay flow.
	 */
	private void initTopTipsBanner(final boolean showShareAction) {
		// Each tip stays for 8000 ms with a 2000 ms scroll animation; manual swiping is off.
		topTipsBanner.setDelayTime(8000).setScrollable(false).setAutoPlay(true).setScrollDuration(2000);

		List<String> tips = new ArrayList<>();
		List<Integer> colors = new ArrayList<>();
		MemberBean bean = PersonInfoManager.getInstance().getMemberBean();
		if (bean.getRid().equals("1")) {
			tips.add("告别人肉获客\n机器人自动找同城客户");
			tips.add("员工带不走客户\n不可截屏、转发、下载\n员工离职一键转移客户");
			tips.add("客户永不丢失\n存在云端，保存100年");
			tips.add("手机管店，轻松简单\n掌控全店客户和营业数据");
			tips.add("史上最强大的客户档案表\n5大档案表5大营业表");
			tips.add("人工智能自动管客户\n自动提醒预约、回访客户");
			tips.add("人工智能黑科技\n自动补全客户信息");
		}else {
			tips.add("告别人肉获客\n机器人自动找同城客户");
			tips.add("几乎不打字\n解放双手降低70%操作成本");
			tips.add("史上最强大的客户档案表\n5大档案表5大营业表");
			tips.add("手机管店，轻松简单\n能存5万客户，可无限次增删改");
			tips.add("人工智能黑科技\n自动补全客户信息");
			tips.add("人工智能自动管客户\n自动提醒预约、回访客户");
			tips.add("找客户快\n0.6秒精准招人，快2.7倍");
		}


		// For rid "1" the colors run: header color, (255,152,0), (0,146,170), (196,87,131),
		// (0,170,146), (0,189,189), (106,71,120); other roles swap the three role-dependent
		// entries. Adding or removing a tip needs a matching color.
		colors.add(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
		colors.add(Color.rgb(255, 152, 0));

		if (bean.getRid().equals("1")) {
			colors.add(Color.rgb(0, 146, 170));
		}else {
			colors.add(Color.rgb(0, 170, 146));
		}
		colors.add(Color.rgb(196, 87, 131));

		if (bean.getRid().equals("1")) {
			colors.add(Color.rgb(0, 170, 146));
		}else {
			colors.add(Color.rgb(106, 71, 120));
		}
		colors.add(Color.rgb(0, 189, 189));

		if (bean.getRid().equals("1")) {
			colors.add(Color.rgb(106, 71, 120));
		}else {
			colors.add(Color.rgb(0, 146, 170));
		}

		topTipsBanner.setTips(tips);
		// The cast holds because colors was created as an ArrayList.
		topTipsBanner.setBgColors((ArrayList<Integer>) colors);
		topTipsBanner.setPayLisenter(new TopTipsBanner.IPayLisenter() {
			@Override
			public void onClick(View v) {
				if (showShareAction) {
					UserBean userBean = PersonInfoManager.getInstance().getUserBean();
					String memberName = userBean.getByname();
					// The display name falls back from byname to username, and the title drops the
					// name prefix when both are empty.
					String username = TextUtils.isEmpty(memberName) ? userBean.getUsername() : memberName;
					String title = !TextUtils.isEmpty(username) ? username + "邀你使用新一代人工智能客户档案表【晓鸽子APP】"
							: "邀你使用新一代人工智能客户档案表【晓鸽子APP】";
					String message = "机器人帮你1分钟拓5千个新客户。新一代人工智能客户档案表；手机管客，轻松简单，省时70%";
					ShareUtils.getInstance().startShareView(MainActivity.this, title, message, null, null, username, 4, false, null);
				}else{
					InitDataUtil.getInstance().PayByBanner(MainActivity.this, true);
				}
			}
		});
		topTipsBanner.setBoss(bean.getRid().equals("1"));
		topTipsBanner.setShareLisenter(new TopTipsBanner.IShareLisenter() {
			@Override
			public void onShare() {
				UserBean userBean = PersonInfoManager.getInstance().getUserBean();
				String memberName = userBean.getByname();
				String username = TextUtils.isEmpty(memberName) ? userBean.getUsername() : memberName;
				String title = !TextUtils.isEmpty(username) ? username + "邀你使用新一代人工智能客户档案表【晓鸽子APP】"
						: "邀你使用新一代人工智能客户档案表【晓鸽子APP】";
				String message = "机器人帮你1分钟拓5千个新客户。新一代人工智能客户档案表；手机管客，轻松简单，省时70%";
				ShareUtils.getInstance().startShareView(MainActivity.this, title, message, null, null, username, 4, false, null);
			}
		});
		// Tapping the share amount view opens the share web page.
		topTipsBanner.build(new TopTipsBanner.OnClickShareAmoutViewListener() {
			@Override
			public void OnClick(View view) {
				openSharePage();
			}
		});
		// Fetches share counts to fill the banner hint and possibly grant a free membership; see
		// loadShareNums.
		loadShareNums();

	}

	/**
	 * Opens a web page whose query string carries the wallet balance and the total, active and
	 * inactive counts from InitDataUtil, read at the moment of the tap.
	 */
	protected void openSharePage() {
		WebViewBean webBean = new WebViewBean();
		webBean.setType(WebViewBean.SHOW_WEBPAGE);
		String url = "http://www.server.example/WorkCircleServer/share/index.html?money="+
				InitDataUtil.getInstance().getWalletMoney()+"&prenticecount="+InitDataUtil.getInstance().getTotalPre()
				+"&paycount="+InitDataUtil.getInstance().getActiviPre()+"&nopaycount="+InitDataUtil.getInstance().getNoActiviPre();
		webBean.setUrl(url);
		webBean.setTopBarString("收徒赚现金");
		webBean.isEnableScroll = false;
		webBean.isEnableZoom = false;
		NavigateUtil.startWebViewForHtml(MainActivity.this, webBean);
	}

	/**
	 * Asks the server for the latest version and opens the update dialog 2000 ms later when its
	 * version code is higher than the installed one. For example, installed 40 and server 41 shows
	 * it, while 41 and 41 does not; a null result shows nothing.
	 */
	private void checkAppUpdate() {
		final int versionCode = AppInfoUtil.getVersionCode(this);
		LogicHttpImpl.create(this).QueryJungeUpate(false, new IInterFace.IGetJungeUpdateLisenter() {
			@Override
			public void getResult(final VersionProp versionProp) {
				if (versionProp != null && versionProp.getVersioncode() > versionCode) {
					// 只在晓鸽子进行更新
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// Uses the application context rather than this activity.
							NavigateUtil.startUpdateDialogActivity(MainApplication.getContext(), versionProp);
						}
					}, 2000L);
				}
			}
		});
	}

	/**
	 * Handles events by id: 222 pushes the current company again, 105 reloads person info and then
	 * the message cache, 250 re-checks the banner, 502 or 503 jump to the last tab, and 1207 jumps
	 * to the tab carried in the event. Other ids are ignored.
	 */
	public void onEventMainThread(EventBusBean busBean) {

		if (busBean.getId() == 222) {
			InitDataUtil.getInstance().updateCompany(InitDataUtil.getInstance().getCurrentCompanyBean());
		}else if (busBean.getId() == 105) {
			InitDataUtil.getInstance().initPersonInfo(InitDataUtil.getInstance().getCurrentCompanyBean(),
					PersonInfoManager.getInstance().getUserBean(), true, false, new IInterFace.IOkOrFailureLisenter() {
						@Override
						public void getResult(boolean isOk) {
							if(isOk){
								InitMessageDatas.getInstance().initMsgCache();
							}


						}
					});

        }else if(busBean.getId() == 250){
			onBottomBarVisibilityChanged(false);
		}else if(busBean.getId() == 503
				|| busBean.getId() == 502){
			if(viewPager != null){
				// Last tab index: 4 with five tabs, 0 with the single bottom_join tab.
				int currentIndex = getTabCount() - 1;
				// switchTab changes the page and onBottomTabSelected repaints the bar; both are
				// needed to keep the two in step.
				switchTab(BaseTabBarActivity.TabState.fromInt(currentIndex), false);
				onBottomTabSelected(currentIndex, bottomTabBar);
			}
		}else{
			if(busBean.getId() == 1207){
				if(viewPager != null){
					switchTab(BaseTabBarActivity.TabState.fromInt(busBean.getSwtTab()), false);
					onBottomTabSelected(busBean.getSwtTab(), bottomTabBar);
				}
			}
		}
	}

	/**
	 * 刷新钱包余额
	 */
	public void onEventMainThread(String klass){
		// Only the exact "refresh_wallet" string triggers a refresh; every other string event is
		// ignored.
		if (klass.equals("refresh_wallet")) {
			InitDataUtil.getInstance().refreshMemberWallet();
		}
	}

	/**
	 * Inflates the main message view on the calling thread and hands it to ViewCache, then runs
	 * the rest of ViewCache's setup on a new background thread.
	 */
	private void initViewCache() {
		LayoutInflater inflater2 = getLayoutInflater();
		View view = inflater2.inflate(com.zenralia.phone.R.layout.wc_ku_message_fragment_main, null, false);
		ViewCache.getInstance().setmMainView(view);

		new Thread(new Runnable() {
			@Override
			public void run() {
				ViewCache.getInstance().init(MainActivity.this);
			}
		}).start();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so initData reads the new extras instead of the launch intent.
		this.intent = intent;
		// When true, initData skips the cached member bean, so initCompanyWithMember takes its
		// slower path and loads the member again.
		boolean isChangeWork = intent.getBooleanExtra("isChangeWork", false);
		// Content stays behind the loading layout until the reload finishes.
		ViewUtil.hide(viewPager);
		ViewUtil.show(loadingLayout);
		ViewUtil.hide(bottomTabBar);
		initData(isChangeWork);
	}

	/**
	 * Resolves the company to open and hands off to initCompanyWithMember or loadUserWorkGroups.
	 * The companyBean extra is tried first, then the locally stored current company for this
	 * username. A company found this way is refreshed from the server by cid, and an empty reply
	 * falls back to the user's full company list.
	 */
	private void initData(boolean isChangeWork) {
		resetImSession();
		// Falls back to the launch intent only when onNewIntent has not supplied one.
		if (intent == null) {
			intent = getIntent();
		}
		final UserBean userBean = MainApplication.getInstance().getCurrentUser();
		// Without a logged-in user nothing can load, so a message is shown and the screen closes.
		if (userBean == null) {
			showToast(R.string.userinfo_is_null, false);
			finish();
			return;
		}
		LogUtil.d("initData", "userBean--Username" + userBean.getUsername());
		MemberBean tmpMemberBean = null;
		// Cleared so a company from an earlier load is never reused when the new intent carries
		// none.
		currentCompany = null;
		if (intent != null) {
			currentCompany = (CompanyBean) intent.getSerializableExtra("companyBean");
			companyCid = intent.getStringExtra("cid");
			// Missing extra keeps the default tab 2.
			startType = intent.getIntExtra("startType", 2);
		}
		if (currentCompany == null) {
			currentCompany = CompanyBeanDao.getInstance().getCurrentCompany(userBean.getUsername());
		}
		if (!isChangeWork) {
			// Captured only when not changing work; initCompanyWithMember compares its username
			// with the current user to choose the fast path.
			tmpMemberBean = PersonInfoManager.getInstance().getMemberBean();
		}
		if (currentCompany != null) {
			final MemberBean oldMemberBean = tmpMemberBean;
			LogicHttpImpl.create(MainActivity.this).QueryWorkGroupByCid(currentCompany.getCid(), false,
					new IInterFace.IQueryUserWorkGroupsLisenter() {
						@Override
						public void getResult(List<CompanyBean> comlist) {
							if (comlist != null && comlist.size() > 0) {
								// The first company returned replaces both the in-memory and the
								// stored current company before loading continues.
								PersonInfoManager.getInstance().setCompanyBean(comlist.get(0));
								CompanyBeanDao.getInstance().updataCurrentCompany(comlist.get(0).getUsname(), comlist.get(0));
								currentCompany = comlist.get(0);
								initCompanyWithMember(userBean, oldMemberBean);
							} else {
								loadUserWorkGroups(userBean);
							}
						}
					}, false);

		} else {
			loadUserWorkGroups(userBean);
		}
	}

	/**
	 * Finishes loading along one of four paths. The same user with a cached member reloads person
	 * info after 300 ms; a company without a matching member loads it directly; no company but a
	 * cid extra fetches that company and needs exactly one match; otherwise the full company list
	 * is loaded. Each success path clears noCompany, rebuilds the tabs, selects startType, hides
	 * the loading layout and shows pager and bar, while failures fall back to loadUserWorkGroups.
	 */
	private void initCompanyWithMember(final UserBean userBean, MemberBean tmpMemberBean) {
		if (currentCompany != null && tmpMemberBean != null && tmpMemberBean.getUsername().equals(userBean.getUsername())) {
			// Cleared before the delayed reload so the tab methods report tabs once
			// refreshBottomTabs runs.
			noCompany = false;
			ViewUtil.show(loadingLayout);
			// Company setup precedes initPersonInfo: the company, initdata, the member cache for
			// its cid and initRongLianYun all run first.
			InitDataUtil.getInstance().setCurrentCompanyBean(currentCompany);
			InitDataUtil.getInstance().initdata();
			MemberCache.getInstance().initCache(currentCompany.getCid());
			InitDataUtil.getInstance().initRongLianYun(currentCompany);
			Handler handler = new Handler(Looper.getMainLooper());
			// Posted to the main looper 300 ms later, so the reload and its UI updates run on the
			// main thread.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					InitDataUtil.getInstance().initPersonInfo(currentCompany, userBean, true, false, new IInterFace.IOkOrFailureLisenter() {
						@Override
						public void getResult(boolean isOk) {
							if (isOk) {
								// Tabs are rebuilt before switchTab so that position startType
								// exists in the new tab set.
								refreshBottomTabs();
								switchTab(BaseTabBarActivity.TabState.fromInt(startType), false);
								onBottomTabSelected(startType, bottomTabBar);

								ViewUtil.hide(loadingLayout);
								ViewUtil.show(viewPager);

								InitDataUtil.getInstance().updateCompany(currentCompany);
								ViewUtil.show(bottomTabBar);

								refreshCompanyInfo(currentCompany);

							} else {
								//切换失败，重新加载该用户下所有的公司列表
								loadUserWorkGroups(userBean);
							}


						}
					});
				}
			}, 300);
		} else {
			if (currentCompany != null) {
				InitDataUtil.getInstance().setCurrentCompanyBean(currentCompany);
				InitDataUtil.getInstance().initdata();
				MemberCache.getInstance().initCache(currentCompany.getCid());
				InitDataUtil.getInstance().initRongLianYun(currentCompany);
				InitDataUtil.getInstance().initPersonInfo(currentCompany, userBean, false, false, new IInterFace.IOkOrFailureLisenter() {
					@Override
					public void getResult(boolean isOk) {
						if (isOk) {
							refreshCompanyInfo(currentCompany);

							ViewUtil.show(viewPager);
							ViewUtil.hide(loadingLayout);

							// Must be false before refreshBottomTabs, or no tabs would be built.
							noCompany = false;

							refreshBottomTabs();
							switchTab(BaseTabBarActivity.TabState.fromInt(startType), false);
							onBottomTabSelected(startType, bottomTabBar);

							InitDataUtil.getInstance().updateCompany(currentCompany);
							ViewUtil.show(bottomTabBar);
						} else {
							//切换失败，重新加载该用户下所有的公司列表
							loadUserWorkGroups(userBean);
						}
					}
				});
			} else {
				// The cid extra is used only when no company object was resolved.
				if (!TextUtils.isEmpty(companyCid)) {
					addHttpHandler(LogicHttpImpl.create(MainActivity.this).QueryWorkGroupByCid(companyCid, true, new IInterFace.IQueryUserWorkGroupsLisenter() {
						@Override
						public void getResult(List<CompanyBean> comlist) {
							// Exactly one match is required; zero or several show a failure toast
							// and leave the loading layout up.
							if (comlist != null && comlist.size() == 1) {

								currentCompany = comlist.get(0);
								InitDataUtil.getInstance().setCurrentCompanyBean(currentCompany);

								InitDataUtil.getInstance().initdata();
								MemberCache.getInstance().initCache(currentCompany.getCid());
								InitDataUtil.getInstance().initRongLianYun(currentCompany);
								InitDataUtil.getInstance().initPersonInfo(currentCompany, userBean, false, false, new IInterFace.IOkOrFailureLisenter() {
									@Override
									public void getResult(boolean isOk) {
										if (isOk) {
											refreshCompanyInfo(currentCompany);

											ViewUtil.show(viewPager);
											ViewUtil.hide(loadingLayout);

											noCompany = false;

											refreshBottomTabs();
											switchTab(BaseTabBarActivity.TabState.fromInt(startType), false);
											onBottomTabSelected(startType, bottomTabBar);

											InitDataUtil.getInstance().updateCompany(currentCompany);
											ViewUtil.show(bottomTabBar);
										} else {
											//切换失败，重新加载该用户下所有的公司列表
											loadUserWorkGroups(userBean);
										}
									}
								});

							} else {
								showToast(R.string.goto_failure, false);
							}
						}
					}, true));
				} else {
					if (currentCompany == null) {
						loadUserWorkGroups(userBean);
					}
				}
			}
		}
	}


	/**
	 * Loads every company of the user and decides by count. More than one, or a single one that is
	 * not authenticated, opens CorporateAccountActivity and closes this screen. A single
	 * authenticated company is opened, and a null or empty list enters no-company mode with only
	 * the bottom_join tab.
	 */
	private void loadUserWorkGroups(final UserBean userBean) {
		addHttpHandler(LogicHttpImpl.create(MainActivity.this).QueryUserWorkGroups(userBean.getUsername(), false, new IInterFace.IQueryUserWorkGroupsLisenter() {
			@Override
			public void getResult(List<CompanyBean> comlist) {
				if (comlist != null && comlist.size() > 1) {
					// The company count is recorded before CorporateAccountActivity opens.
					InitDataUtil.getInstance().setCompanySize(comlist.size());
					//公司数大于1, 切换到公司选择界面
					InitDataUtil.getInstance().setCurrentCompanyBean(null);
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, CorporateAccountActivity.class);
					startActivity(intent);
					finish();
				} else if (comlist != null && comlist.size() == 1) {//只有一个公司
					// Only an isauth of exactly "Y" counts as authenticated; an empty or any other
					// value goes to CorporateAccountActivity.
					if (TextUtils.isEmpty(comlist.get(0).getIsauth()) || !comlist.get(0).getIsauth().equals("Y")) { //未认证
						//转到公司选择界面
						InitDataUtil.getInstance().setCurrentCompanyBean(null);
						Intent intent = new Intent();
						intent.setClass(MainActivity.this, CorporateAccountActivity.class);
						startActivity(intent);
						finish();
					} else {  //认证了
						currentCompany = comlist.get(0);
						InitDataUtil.getInstance().setCurrentCompanyBean(currentCompany);
						InitDataUtil.getInstance().initdata();
						// Queries the user's companies again by current IP; if one has the same
						// cid, that copy replaces the list entry, otherwise the list entry is
						// kept.
						Callback.Cancelable handler = LogicHttpImpl.create(MainActivity.this).selectUserWorkGroupByCurrentIP(userBean.getUsername(), currentCompany.getCid(), false,
								new IInterFace.IQueryUserWorkGroupsLisenter() {
									@Override
									public void getResult(List<CompanyBean> comlist) {
										if (comlist != null) {
											for (CompanyBean companyBean : comlist) {
												if (companyBean.getCid().equals(currentCompany.getCid())) {
                                                    currentCompany = companyBean;
                                                    break;
                                                }
                                            }
                                        }
                                        MemberCache.getInstance().initCache(currentCompany.getCid());
                                        InitDataUtil.getInstance().initRongLianYun(currentCompany);
                                        InitDataUtil.getInstance().initPersonInfo(currentCompany, userBean, false, false, new IInterFace.IOkOrFailureLisenter() {
                                            @Override
                                            public void getResult(boolean isOk) {
                                                if (isOk) {
                                                    // The username is set on the company before it is
                                                    // stored as this user's current company.
                                                    currentCompany.setUsname(userBean.getUsername());
                                                    CompanyBeanDao.getInstance().updataCurrentCompany(userBean.getUsername(), currentCompany);
                                                    refreshCompanyInfo(currentCompany);
                                                    ViewUtil.show(viewPager);
                                                    ViewUtil.hide(loadingLayout);

                                                    noCompany = false;
                                                    LogUtil.d("CompanyBean", "isNoCompany-->" + noCompany);
                                                    refreshBottomTabs();
                                                    switchTab(BaseTabBarActivity.TabState.fromInt(startType), false);
                                                    onBottomTabSelected(startType, bottomTabBar);

                                                    InitDataUtil.getInstance().updateCompany(currentCompany);
                                                    ViewUtil.show(bottomTabBar);
                                                } else {
                                                    // On failure the current company is cleared and
                                                    // CorporateAccountActivity opens.
                                                    InitDataUtil.getInstance().setCurrentCompanyBean(null);
                                                    Intent intent = new Intent();
                                                    intent.setClass(MainActivity.this, CorporateAccountActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }
                                        });
                                    }
                                });
                        addHttpHandler(handler);
                    }

                } else { //该用户下没有公司
                    // No-company mode shows a single tab at position 0 with the bar and its
                    // divider hidden.
                    ViewUtil.show(viewPager);
                    ViewUtil.hide(loadingLayout);

                    noCompany = false;
                    LogUtil.d("CompanyBean", "isNoCompany-->" + noCompany);
                    currentCompany = null;
                    ViewUtil.hide(bottomLine);
                    ViewUtil.hide(bottomTabBar);
                    refreshBottomTabs();
                    switchTab(BaseTabBarActivity.TabState.fromInt(0), false);
                    onBottomTabSelected(0, bottomTabBar);
                }

            }
        }));
    }

	@Override
	protected int[] getTabImageResIds() {
		MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
		boolean isBoss = false;
		if (memberBean != null) {
			isBoss = RoleUtil.isManagement(memberBean.getRid());
		}
		if (currentCompany != null && !isBoss && !noCompany) {
			int[] imageIds = {
					R.drawable.wc_tuoke,
					R.drawable.people_bottom_tuoke,
					R.drawable.people_contact_bottom_press,
					R.mipmap.icon_workbaner,
					R.drawable.people_bottom_discover};
			return imageIds;
		} else if (currentCompany != null && isBoss && !noCompany) {
			int[] imageIds = {
					R.drawable.wc_tuoke,
					R.drawable.people_bottom_tuoke,
					R.drawable.people_contact_bottom_press,
					R.mipmap.icon_workbaner,
					R.drawable.people_bottom_discover};
			return imageIds;
		} else if (currentCompany == null && !noCompany) {
			int[] imageIds = {
					R.drawable.wc_bottom_window_phone};
			return imageIds;
		}
		return null;
	}

	@Override
	protected int[] getTabTextResIds() {
		MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
		boolean isBoss = false;
		if (memberBean != null) {
			isBoss = RoleUtil.isManagement(memberBean.getRid());
		}
		if (currentCompany != null && !isBoss && !noCompany) {
			int[] txtIds = {
					R.string.tuoke,
					R.string.bootom_soft,
					R.string.bottom_window_contact,
					R.string.item_workbench,
					R.string.bottom_window_me};
			return txtIds;
		} else if (currentCompany != null && isBoss && !noCompany) {
			int[] txtIds = {
					R.string.tuoke,
					R.string.bootom_soft,
					R.string.bottom_window_contact,
					R.string.item_workbench,
					R.string.bottom_window_me};
			return txtIds;
		} else if (currentCompany == null && !noCompany) {
			int[] txtIds = {R.string.bottom_join};
			return txtIds;
		}
		return null;
	}

	@Override
	protected TopBar.TopBarStyle getActivityTopBarStyle() {
		return TopBar.TopBarStyle.TOP_BAR_DROP_LIST_STYLE;
	}

	@Override
	protected boolean isFragmentUserVisible(int tabPosition) {
		// Only the startup tab counts as visible; with startType 2, only position 2 returns true.
		if (tabPosition == startType) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected Fragment createFragment(int tabPosition) {
		SparseArray<Fragment> mFragmentCache = getFragmentCache();
		Fragment fragment = null;
		Bundle data = new Bundle();
		// Without a company the arguments bundle stays empty.
		if (currentCompany != null) {
			data.putSerializable("companyBean", currentCompany);
			data.putInt("startType", startType);
		}
		if (mFragmentCache != null) {
			fragment = mFragmentCache.get(tabPosition);
			if (fragment == null) {
				// index holds the string resource id of the tab title, which picks the fragment
				// type.
				int index = getTabTitleRes(tabPosition);
				if (index == R.string.bottom_reports) {
					data.putInt("index", 0);
					fragment = new BusinessFactTobFragment();
				} else if (index == R.string.bottom_today_performance) {
					data.putInt("index", 0);
					fragment = new BusinessFactTobFragment();
				} else if (index == R.string.bottom_message) {
					fragment = new MessageMainListFragment();
				} else if (index == R.string.bootom_soft) {
					fragment = new SoftTabFragment();
				} else if (index == R.string.bottom_window_phone) {
					fragment = new CloudWorkFragment();
				} else if (index == R.string.bottom_join) {
					fragment = new CreateOrJoinWorkGroupFragment();
				} else if (index == R.string.bottom_window_contact) {
					fragment = new CustomerLibraryListFragment();
				} else if (index == R.string.bottom_window_me) {
					fragment = new CommonSettingFragment();
				} else if (index == R.string.bottom_window_yuangong) {
					List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
					StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
					MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
					// Here rid "1" is the boss check and "2" the manager check; any other rid gets
					// the list without store checks.
					boolean isBoss = "1".equals(memberBean.getRid());
					boolean isMananger = "2".equals(memberBean.getRid());
					if (isBoss) {
						if (storeBeans != null && storeBeans.size() > 0) {
							if (storeBeans.size() > 1) {
								fragment = new MemberMianListFragment();
							} else {
								fragment = new MemberMianListFragment();
							}
						} else {
							if (storeBean != null) {
								fragment = new MemberMianListFragment();
							}
						}
					} else if (isMananger) {
						if (storeBean != null) {
							fragment = new MemberMianListFragment();
						}
					} else {
						fragment = new MemberMianListFragment();
					}
				} else if (index == R.string.tuoke) {
					MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
					StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
					List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
					boolean isBoss = "1".equals(memberBean.getRid());
					boolean isMananger = "2".equals(memberBean.getRid());

					if (isBoss) {
						if (storeBeans != null && storeBeans.size() > 0) {
							if (storeBeans.size() > 1) {
								// With several stores, the branch from getSelectBranchSid picks
								// the store, whose name and bean go into the arguments.
								StoreBean selectBranchSid = ActivityLauncher.getSelectBranchSid(storeBeans);
								fragment = new TuokeTabFragment();
								data.putString("activity_title_key", selectBranchSid.getName());
								data.putSerializable("store_bean", selectBranchSid);
								fragment.setArguments(data);
							} else {
								fragment = new TuokeTabFragment();
							}
						} else {
							if (storeBean != null) {
								fragment = new TuokeTabFragment();
							}
						}
					} else if (isMananger) {
						// A manager without a current store gets no fragment, so null is returned.
						if (storeBean != null) {
							fragment = new TuokeTabFragment();
						}
					} else {
						fragment = new TuokeTabFragment();
					}
				} else if (index == R.string.item_workbench) {
					fragment = WorkbenchFragment.newInstance(1);
				} else if (index == R.string.bottom_robot_manager) {
					fragment = new RobotMainFragment();
				}
				// The arguments are set on every newly created fragment.
				if (fragment != null) {
					fragment.setArguments(data);
				}
			}
		}
		return fragment;
	}

	@Override
	protected int getTabCount() {
		int count = 0;
		MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
		boolean isBoss = false;
		if (memberBean != null) {
			isBoss = RoleUtil.isManagement(memberBean.getRid());
		}
		if (currentCompany != null && !isBoss && !noCompany) {
			count = 5;
		} else if (currentCompany != null && !noCompany) {
			count = 5;
		} else if (currentCompany == null && !noCompany) {
			count = 1;
		}
		return count;
	}

	@Override
	public int getTabTitleRes(int tabPosition) {
		MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
		boolean isBoss = false;
		if (memberBean != null) {
			isBoss = RoleUtil.isManagement(memberBean.getRid());
		}

		if (currentCompany != null && !isBoss && !noCompany) {
			switch (tabPosition) {
				case 0:
					return R.string.tuoke;
				case 1:
					return R.string.bootom_soft;
				case 2:
					return R.string.bottom_window_contact;
				case 3:
					return R.string.item_workbench;
				case 4:
					return R.string.bottom_window_me;
			}
		} else if (currentCompany != null && isBoss && !noCompany) {
			switch (tabPosition) {
				case 0:
					return R.string.tuoke;
				case 1:
					return R.string.bootom_soft;
				case 2:
					return R.string.bottom_window_contact;
				case 3:
					return R.string.item_workbench;
				case 4:
					return R.string.bottom_window_me;
			}
		} else if (currentCompany == null && !noCompany) {
			if(tabPosition == 0)
				return R.string.bottom_join;
		}
		return tabPosition;
	}


	/**
	 * Inverse of getTabTitleRes: maps a title resource to its position, giving 0 for any unmatched
	 * id or while noCompany is true.
	 */
	public int getTabIndex(int index) {
		ResourceUtil.getStringById(index);
		MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
		boolean isBoss = false;
		if (memberBean != null) {
			isBoss = RoleUtil.isManagement(memberBean.getRid());
		}

		if (currentCompany != null && !isBoss && !noCompany) {
			if (index == R.string.tuoke) {
				return 0;
			} else if (index == R.string.bottom_window_contact) {
				return 2;
			}else if(index == R.string.bootom_soft){
				return 1;
			}else if (index == R.string.item_workbench) {
				return 3;
			}else if (index == R.string.bottom_window_me) {
				return 4;
			}
		} else if (currentCompany != null && isBoss && !noCompany) {
			if (index == R.string.tuoke) {
				return 0;
			}else if(index == R.string.bootom_soft){
				return 1;
			}else if (index == R.string.bottom_window_contact) {
				return 2;
			} else if (index == R.string.item_workbench) {
				return 3;
			}else if (index == R.string.bottom_window_me) {
				return 4;
			}
		} else if (currentCompany == null && !noCompany) {
			if (index == R.string.bottom_join) {
				return 0;
			}
		}
		return 0;
	}

	@Override
	protected void onBottomTabSelected(int tabPosition, BottomTabBar bottomTabBar) {
		int[] imageResIds = getTabImageResIds();
		if (imageResIds == null) return;
		for (int i = 0; i < imageResIds.length; i++) {
			bottomTabBar.setTabSelectedItem(getTabImageResIds()[i], getTabTextResIds()[i], i, false);
		}
		Fragment fragment = getCurrentFragment();
		int tabTitleRes = getTabTitleRes(tabPosition);
		if (tabTitleRes == R.string.bottom_message) {
			bottomTabBar.setTabSelectedItem(R.drawable.wc_bottom_mms1, R.string.bottom_message_add, tabPosition, true);
		} else if (tabTitleRes == R.string.bottom_window_contact) {
			// The contact tab lets a fragment implementing IFragmentPanelSwitch draw its own
			// selected state.
			if (fragment instanceof IFragmentPanelSwitch) {
				((IFragmentPanelSwitch) fragment).onSwitchPanel(bottomTabBar, tabPosition, false);
			} else {
				bottomTabBar.setTabSelectedItem(R.drawable.people_bottom_renmai_press, R.string.bottom_window_contact, tabPosition, true);
			}
		} else if (tabTitleRes == R.string.bottom_window_me) {
			bottomTabBar.setTabSelectedItem(R.drawable.people_bottom_discover_press, R.string.bottom_window_me, tabPosition, true);
		} else if(tabTitleRes == R.string.bootom_soft){
			bottomTabBar.setTabSelectedItem(R.drawable.people_bottom_tuoke_press, R.string.bootom_soft, tabPosition, true);
		}else if(tabTitleRes == R.string.item_workbench){
			bottomTabBar.setTabSelectedItem(R.mipmap.icon_workbaner, R.string.item_workbench, tabPosition, true);
		} else if (tabTitleRes == R.string.bottom_window_yuangong) {
			if (fragment instanceof IFragmentPanelSwitch) {
				((IFragmentPanelSwitch) fragment).onSwitchPanel(bottomTabBar, tabPosition, false);
			} else {
				bottomTabBar.setTabSelectedItem(R.drawable.member_press, R.string.bottom_window_yuangong, tabPosition, true);
			}
		} else if (tabTitleRes == R.string.tuoke) {
			bottomTabBar.setTabSelectedItem(R.drawable.tuoke_press, R.string.tuoke, tabPosition, true);
		} else if (tabTitleRes == R.string.bottom_window_phone) {
			bottomTabBar.setTabSelectedItem(R.drawable.wc_bottom_window_phone_press, R.string.bottom_window_phone, tabPosition, true);
		} else if (tabTitleRes == R.string.bottom_micro_marketing) {
			bottomTabBar.setTabSelectedItem(R.drawable.wc_bottom_marketing, R.string.bottom_micro_marketing, tabPosition, true);
		} else if (tabTitleRes == R.string.bottom_reports) {
			bottomTabBar.setTabSelectedItem(R.drawable.wc_bottom_reports_press, R.string.bottom_reports, tabPosition, true);
		} else if (tabTitleRes == R.string.bottom_today_performance) {
			bottomTabBar.setTabSelectedItem(R.drawable.wc_bottom_yeji_press, R.string.bottom_today_performance, tabPosition, true);
		} else if (tabTitleRes == R.string.bottom_sale) {
			bottomTabBar.setTabSelectedItem(R.drawable.wc_bottom_sale_press, R.string.bottom_sale, tabPosition, true);
		} else if (tabTitleRes == R.string.bottom_robot_manager) {
			bottomTabBar.setTabSelectedItem(R.drawable.wc_robot_manager, R.string.bottom_robot_manager, tabPosition, true);
		}
	}

	@Override
	protected void onBottomTabReselected(int tabPosition, BottomTabBar bottomTabBar) {
		if (getTabImageResIds() == null) return;
		Fragment fragment = getCurrentFragment();
		int tabTitleRes = getTabTitleRes(tabPosition);
		if (tabTitleRes == R.string.bottom_message) {
			if (fragment instanceof IFragmentBottomBarTap) {
				((IFragmentBottomBarTap) fragment).onBottomBarTap(bottomTabBar, tabPosition, true);
			}
		} else if (tabTitleRes == R.string.bottom_window_contact) {

		} else if (tabTitleRes == R.string.bottom_window_yuangong) {

		} else if (tabTitleRes == R.string.tuoke) {
			bottomTabBar.setTabSelectedItem(R.drawable.tuoke_press, R.string.tuoke, tabPosition, true);
		} else if (tabTitleRes == R.string.tuoke) {
			bottomTabBar.setTabSelectedItem(R.drawable.tuoke_press, R.string.item_workbench, tabPosition, true);
		} else if (tabTitleRes == R.string.bottom_reports) {
			bottomTabBar.setTabSelectedItem(R.drawable.wc_bottom_reports_press, R.string.bottom_reports, tabPosition, true);
		} else if (tabTitleRes == R.string.bottom_today_performance) {
			bottomTabBar.setTabSelectedItem(R.drawable.wc_bottom_yeji_press, R.string.bottom_today_performance, tabPosition, true);
		} else if (tabTitleRes == R.string.bottom_robot_manager) {
			bottomTabBar.setTabSelectedItem(R.drawable.wc_robot_manager, R.string.bottom_robot_manager, tabPosition, true);
		}
	}

	@Override
	public void onPrepareMenu(Menu paramMenu) {
		super.onPrepareMenu(paramMenu);
	}

	/**
	 * The parameter shadows the field. Fetches the company by cid and, on a non-empty reply,
	 * stores the first entry in PersonInfoManager, redraws the top bar with the new data and saves
	 * it under that company's usname.
	 */
	public void refreshCompanyInfo(final CompanyBean currentCompany) {
		addHttpHandler(LogicHttpImpl.create(this).QueryWorkGroupByCid(currentCompany.getCid(), false,
				new IInterFace.IQueryUserWorkGroupsLisenter() {
					@Override
					public void getResult(List<CompanyBean> list) {
						if (list != null && list.size() > 0) {
							PersonInfoManager.getInstance().setCompanyBean(list.get(0));
							invalidateTopBar();
							CompanyBeanDao.getInstance().updataCurrentCompany(list.get(0).getUsname(), list.get(0));
						}
					}
				}, false));
	}

	@Override
	protected void onBottomBarVisibilityChanged(boolean isShow) {
		int type = getCurrentTab().ordinal();
		switch (type) {
			case 0:
			case 1:
			case 2:
			case 3:
				topTipsBanner.setVisibility(View.GONE);
				break;
			default:
				if (InitDataUtil.getInstance().isShowBanner(this)) {
					topTipsBanner.setVisibility(View.VISIBLE);
					topTipsBanner.setPayText("开通会员");
					// false makes a banner tap open the pay flow rather than sharing.
					initTopTipsBanner(false);
				} else {
					topTipsBanner.setVisibility(View.GONE);
				}
				break;
		}
	}

	@Override
	protected void onTabsRefreshed() {
		super.onTabsRefreshed();
		if (currentCompany != null && (TextUtils.isEmpty(currentCompany.getStype())
				|| currentCompany.getStype().equals("currency"))) {
			MemberBean boss = PersonInfoManager.getInstance().getMemberBean();
			if (boss != null && boss.getRid().equals("1")) {
				InitDataUtil.getInstance().showChoiceBanbenDialog(this);
			}
		}

	}

	/**
	 * Uses one free-member credit to grant a 7-day membership. The count drops by one and is
	 * clamped at zero, so "3" becomes "2" and "0" stays "0". The server update must succeed before
	 * the member is marked paid with 7 allowed days and saved; events 101 and 250 are then posted,
	 * after a person-info reload when the member is the one signed in.
	 */
	private void consumeFreeMemberShare(final UserShareNums shareNums, final MemberBean memberBean) {
		Integer freemembernum = Integer.valueOf(shareNums.getFreemembernum()) - 1;
		if (freemembernum < 0) {
			freemembernum = 0;
		}
		shareNums.setFreemembernum(freemembernum + "");
		Callback.Cancelable handler = LogicHttpImpl.create(this).updateUserShareNums(shareNums, false, new IInterFace.IExcuteResultLisenter() {
			@Override
			public void getResult(boolean isOk) {
				if (isOk) {
					MemberBean bean = memberBean;
					bean.setIspayed("1");
					bean.setAllowusedays("7");

					Callback.Cancelable updateHandler = LogicHttpImpl.create(MainActivity.this).updateWorkGroupUserInfo(memberBean, false, new IInterFace.IOkOrFailureLisenter() {
						@Override
						public void getResult(boolean isOk) {
							if (isOk) {
								// Only the signed-in member's own data is reloaded before the
								// events are posted.
								if (memberBean.getUsername().equals(PersonInfoManager.getInstance().getMemberBean().getUsername())) {
									InitDataUtil.getInstance().initPersonInfo(PersonInfoManager.getInstance().getCompanyBean(), PersonInfoManager.getInstance().getUserBean(),
											true, true, new IInterFace.IOkOrFailureLisenter() {
												@Override
												public void getResult(boolean isOk) {
													if (isOk) {
														EventBus.getDefault().post(new EventBusBean(101));
														EventBus.getDefault().post(new EventBusBean(250));
														showToast("您的分享任务已达成，已为您自动开通7天体验会员", false);
													}
												}
											});
								} else {
									EventBus.getDefault().post(new EventBusBean(101));
									EventBus.getDefault().post(new EventBusBean(250));
									showToast("您的分享任务已达成，已为您自动开通7天体验会员", false);
								}
							}
						}
					});

					mHttpHandlers.add(updateHandler);
				}
			}
		});
		mHttpHandlers.add(handler);
	}

	/**
	 * Fetches the member's share counts. For a member whose rid is not "1", with free credits
	 * above zero and isCheckMember returning 0, one credit is consumed. The banner hint is updated
	 * whenever sharenum is present.
	 */
	private void loadShareNums() {
		final MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
		addHttpHandler(LogicHttpImpl.create(this).queryUserShareNums(memberBean.getUsername(), false, new IInterFace.IGetUserShareNumsLisenter() {
			@Override
			public void getResult(UserShareNums shareNums) {
				if (shareNums != null) {
                    if (!memberBean.getRid().equals("1")) {
                        if(!TextUtils.isEmpty(shareNums.getFreemembernum()) && Integer.valueOf(shareNums.getFreemembernum()) > 0){
                            if (InitDataUtil.getInstance().isCheckMember(memberBean) == 0) {
                                consumeFreeMemberShare(shareNums, memberBean);
                            }
                        }

                    }
					if (!TextUtils.isEmpty(shareNums.getSharenum()))
						updateShareHint(shareNums);
				}
			}
		}));
	}



	private void updateShareHint(UserShareNums shareNums) {
		// With no banner the hint is skipped; an empty sharenum shows 0.
		if (topTipsBanner != null) {
			if (!TextUtils.isEmpty(shareNums.getSharenum())) {
				topTipsBanner.setHintText(Integer.valueOf(shareNums.getSharenum()));
			} else
				topTipsBanner.setHintText(0);
		}
	}


	/**
	 * Runs at the start of every initData, so each company load schedules a new ImSession setup.
	 */
	private void resetImSession(){
		ImSession.scheduleInitialization();

	}

	@Override
	public void onBackPressed() {
		MemberBean bean = PersonInfoManager.getInstance().getMemberBean();
		if (bean != null && bean.getRid().equals("1")
				&& (TextUtils.isEmpty(bean.getIsluckdraw())
				|| (bean.getIsluckdraw().equals("0")))
				&& !luckDrawShown) {
			if(!InitDataUtil.getInstance().isCheckBossPay1()){
				WebViewBean webViewBean = new WebViewBean();
				webViewBean.setType(WebViewBean.SHOW_CHOUJIANG);
				webViewBean.setDilogStyle(true);
				NavigateUtil.startWebVieActivity(MainActivity.this, webViewBean);
				luckDrawShown = true;
			}else{
				moveTaskToBack(true);
			}
		} else {
			moveTaskToBack(true);
		}
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results reach the current fragment; all other result codes stop here.
        if (resultCode == RESULT_OK) {
            Fragment fragment = getCurrentFragment();
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Code 3 must match the case in MainActivity$$PermissionProxy; every cached fragment
     * implementing IFragmentRequestPermission is told of the grant, not only the visible one.
     */
    @PermissionGrant(3)
	public void onMicPermissionGranted() {
		SparseArray<Fragment> mFragmentCache = getFragmentCache();
		for (int i = 0; i < mFragmentCache.size(); i++) {
			Fragment fragment = mFragmentCache.valueAt(i);
			if (fragment != null && (fragment instanceof IFragmentRequestPermission)) {
				((IFragmentRequestPermission) fragment).onSuccess(3);
			}
		}
	}

	@PermissionGrant(2)
	public void onLocationPermissionGranted() {
		// Reports the location grant to LocationUtil.
		LocationUtil.requestPermissionSuccess();
	}

	@PermissionDenied(2)
	public void onLocationPermissionDenied() {
		// Only the first denial shows the dialog; later ones return silently.
		if (locationPermissionDenied) {
			return;
		} else {
			showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问位置信息"));
			locationPermissionDenied = true;
		}
	}

	@PermissionDenied(3)
	public void onMicPermissionDenied() {
		// Unlike location, microphone denial shows the dialog every time.
		showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问麦克风"));
	}

	@PermissionGrant(6)
	public void onCallPermissionGranted() {
		// Reports the call grant to NavigateUtil.
		NavigateUtil.requestCallPermissionSuccuss();
	}

	@PermissionDenied(6)
	public void onCallPermissionDenied() {
		// The call denial dialog also shows on every denial.
		showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "拨打电话"));
	}
}
