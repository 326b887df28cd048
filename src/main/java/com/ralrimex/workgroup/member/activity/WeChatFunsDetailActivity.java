/*
 * Shows one WeChat fan record as a header over four swipeable tabs, with a voice-memo control in
 * the header. loadIntentData either uses the serialized record from the intent or fetches it by
 * openid. It then runs initBasicInfo, initLayout, bindViews, fillViews, loadConsumerMemos and
 * setupViewPager in that order, because each step uses views or fields made by the one before.
 * TabPagerAdapter builds tab fragments through createFragment and tracks the active tab in
 * currentTabIndex, which menu, pull, permission and activity-result calls use to reach the current
 * fragment. Every HTTP request is kept in cancelables and cancelled in onDestroy.
 */
package com.ralrimex.workgroup.member.activity;

import android.content.Intent;
import com.ralrimex.workgroup.views.PartialScrollView.IPartialScrollViewAdapter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.WechatFuns.fragment.CustomerWechatProfileFragment;
import com.ralrimex.workgroup.WechatFuns.fragment.WechatFunsDetailFragment;
import com.ralrimex.workgroup.WechatFuns.fragment.WechatFunsProfileFragment;
import com.ralrimex.workgroup.WechatFuns.fragment.WechatFunsRecordFragment;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.beans.ConsumerMemoBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.PartialScrollView;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.xutils.common.Callback;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 微信粉丝详情
 */

public class WeChatFunsDetailActivity extends BaseActivity implements View.OnClickListener, PartialScrollView.IPartialScrollViewAdapter, PartialScrollView.IPartialScrollViewOffset {
    public static final String CLASS_NAME = "com.ralrimex.workgroup.member.activity.WeChatFunsDetailActivity";
    /**
     * Filled by addHttpHandler; onDestroy cancels every entry so no request callback runs against
     * a destroyed activity.
     */
    public Set<Callback.Cancelable> cancelables = new HashSet<>();
    boolean memoLoaded = false;
    boolean detailLoaded = false;
    /**
     * The record shown. It stays null until it comes from the intent extra or the selectWechatFuns
     * result, and most setup methods dereference it.
     */
    private WechatFunsBeans wechatFunsBean;
    private CompanyBean companyBean;
    /**
     * Both come from intent extras; sid is also copied into a fetched record that lacks one and
     * into every fragment's arguments.
     */
    private String openId, sid;
    private FrameLayout infoRootLayout = null;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private PartialScrollView scrollView;
    private RelativeLayout headerView;
    private LinearLayout bottomContainer;
    private BottomTabBar bottomTabBar;
    /**
     * Set to 4 in initLayout and returned by the adapter's getCount; it matches the four
     * tabTitleIds and the four positions createFragment builds.
     */
    private int tabCount;
    /**
     * Written by onPageSelected and onTabSelected; getPrimaryFragment and scrollChanged read it to
     * reach or restyle the active tab.
     */
    private int currentTabIndex = 0;
    private ImageView photoView;
    private MarqueeControllableTextView nameView;
    private TextView nicknameView;
    private TextView signatureView;
    private TextView positionView;
    private PlayVoiceView voiceView;
    private TextView accountStatusView;
    /**
     * Holds only memos whose memotype is "2"; its size decides how the voice view behaves.
     */
    private List<ConsumerMemoBean> memos;
    private String displayName;
    private LoadPhotoManager photoLoader;
    /**
     * Maps pager position to fragment. instantiateItem fills it, createFragment reads it first,
     * and setupViewPager clears it before a new adapter is installed.
     */
    private SparseArray<Fragment> fragmentCache = new SparseArray<>();
    // tab页签标题的数组
    private int[] tabTitleIds =
            {R.string.detail, R.string.wechat_profile, R.string.detail_profile, com.ralrimex.inoutstock.R.string.note};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first launch the activity closes at once; the early return skips EventBus
        // registration and all data loading.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            this.finish();
            return;
        }
        // Registration lets onEventMainThread receive the id 500 event that insertMemo posts.
        EventBus.getDefault().register(this);
        loadIntentData();
    }

    /**
     * Id 500 is the event posted after a memo is saved, so any open detail page reloads its memo
     * list.
     */
    public void onEventMainThread(EventBusBean event) {
        if (event.getId() == 500) {
            loadConsumerMemos();
        }
    }

    /**
     * Needs viewPager and bottomTabBar from initLayout, so it runs last in the setup chain.
     */
    private void setupViewPager() {
        fragmentCache.clear();
        // 实例化ViewPager的适配器
        pagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager(),
                WeChatFunsDetailActivity.class.getName());
        // 设置OnPageChangeListener监听
        viewPager.setOnPageChangeListener(pagerAdapter);
        // 设置ViewPager的适配器
        viewPager.setAdapter(pagerAdapter);
        // 设置BottomTabBar的监听
        bottomTabBar.setTabBarListener(pagerAdapter);
        //设置每个item的预加载
        viewPager.setOffscreenPageLimit(4);
        // Rebuilds the top bar so onPrepareMenu can offer the edit item and the current fragment's
        // items.
        invalidateTopBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles three cases: no record and no openid closes the page, openid only fetches the record
     * first, and a serialized record is used directly with the openid ignored.
     */
    private void loadIntentData() {
        Intent intent = this.getIntent();
        this.openId = intent.getStringExtra("openid");
        this.sid = intent.getStringExtra("sid");
        this.wechatFunsBean = (WechatFunsBeans) intent.getSerializableExtra("wechatfuns");
        this.companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
        // With nothing to identify the fan, a failure toast is shown and the page closes.
        if (wechatFunsBean == null && TextUtils.isEmpty(openId)) {
            showToast(com.zenralia.phone.R.string.failure, false);
            this.finish();
            return;
        }
        if (wechatFunsBean == null && !TextUtils.isEmpty(openId)) {
            // Looks up the fan by openid within the current company; the page layout is only built
            // once the response arrives.
            addHttpHandler(LogicHttpImpl.create(this).selectWechatFuns(
                    companyBean.getCid(), sid, null, null, openId, false,
                    new IInterFace.IGetWechatFunsLisenter() {
                        @Override
                        public void getResult(List<WechatFunsBeans> wechatfuns) {
                            if (wechatfuns != null && wechatfuns.size() > 0) {
                                wechatFunsBean = wechatfuns.get(0);
                                // Memo loading and new memos read sid from the record, so the
                                // intent's sid fills the gap when the response carries none.
                                if (TextUtils.isEmpty(wechatFunsBean.getSid())) {
                                    wechatFunsBean.setSid(sid);
                                }
                                // Same order as the direct branch: headerView must exist before
                                // bindViews, photoLoader and displayName before fillViews,
                                // voiceView before loadConsumerMemos, and viewPager before
                                // setupViewPager.
                                initBasicInfo();
                                initLayout();
                                bindViews();
                                fillViews();
                                loadConsumerMemos();
                                setupViewPager();
                            } else {
                                // An empty or null lookup result closes the page with a failure
                                // toast.
                                showToast(com.zenralia.phone.R.string.failure, false);
                                WeChatFunsDetailActivity.this.finish();
                            }
                        }
                    }
            ));
        } else {
            initBasicInfo();
            initLayout();
            bindViews();
            fillViews();
            loadConsumerMemos();
            setupViewPager();
        }
    }

    /**
     * Caches the display name and photo loader that fillViews uses.
     */
    private void initBasicInfo() {
        displayName = wechatFunsBean.getName();
        photoLoader = LoadPhotoManager.getInstanceWithContext(this);
    }

    /**
     * Builds the view tree: a PartialScrollView whose head holds a background and the inflated
     * header, and whose rear holds the pager and the tab bar with its divider.
     */
    private void initLayout() {
        int tabBarHeight = getResources().getDimensionPixelOffset(R.dimen.contacts_tab_bar_height);
        //初始化根布局
        View rootView = setBodyLayout(R.layout.wc_detail_fragment_layout);
        //--初始化头布局
        headerView = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.wc_detail_header_layout, null);
        infoRootLayout = (FrameLayout) rootView.findViewById(R.id.detail_fragment_layout_info_root);
        this.getTopBar().setTopBarTitle(R.string.funs_detail);
        // Top padding equal to the top bar height keeps the body from sliding under the top bar.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        //创建滚动控件
        int partialControllWidth = getResources().getDimensionPixelOffset(R.dimen.detail_head_height);
        // The same dimension is used here as the scroll view's partial width and below as its
        // header height.
        scrollView = new PartialScrollView(this, partialControllWidth);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        scrollView.setOverlapHeight(0);
        // 设置状态监听
        scrollView.setPartialScrollViewAdapter(this);
        scrollView.setPartialScrollViewOffset(this);
        infoRootLayout.addView(scrollView, 0);
        scrollView.setMaxUpPosition(0);
        //创建视图背景
        ImageView background = new ImageView(this);
        background.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        background.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_A));
        // 设置滚动控件头部的高度
        scrollView.setHeaderHeight(partialControllWidth);
        //--初始化滚动View
        viewPager = new ViewPager(this);
        // The adapter uses container.getId() as the fragment container id and inside each fragment
        // tag, so the pager needs a fixed, non-zero id.
        viewPager.setId(1001);
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        scrollView.addViewToRear(viewPager);
        // Must equal the number of tab titles and createFragment cases, since getCount returns it.
        tabCount = 4;
        //--初始化TabBar，实现各种点击事件
        //用一个线性布局放置bottom bar和分割线
        bottomContainer = new LinearLayout(this);
        bottomContainer.setOrientation(LinearLayout.VERTICAL);
        this.bottomTabBar = new BottomTabBar(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabBarHeight);
        bottomTabBar.setLayoutParams(layoutParams);
        // Adds one tab item per title, in the same order as the pager positions.
        for (int i = 0; i < tabTitleIds.length; i++) {
            bottomTabBar.addTabItem(this, tabTitleIds[i]);
        }
        //--TAB DEFAULT SELECTED---
        selectTab(0);
        //--ADD BOTTOM TAB BAR BOTTOM DIVIDER---
        bottomTabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);
        bottomTabBar.setBackgroundColor(getResources().getColor(com.zenralia.phone.R.color.font_color_orange));
        // The tab bar background starts fully transparent; scrollChanged raises its alpha as the
        // header scrolls away.
        bottomTabBar.getBackground().setAlpha(0);
        bottomTabBar.setItemTextSize(com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
        //添加一个分界线
        View divider = new View(this);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lp2.gravity = Gravity.BOTTOM;
        divider.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
        //加入到父容器
        bottomContainer.addView(bottomTabBar);
        bottomContainer.addView(divider, lp2);
        // The tab bar container goes into the rear area after the pager, and the pager's top
        // padding of tabBarHeight keeps page content below the tab bar.
        scrollView.addViewToRear(bottomContainer);
        // 设置ViewPager的padding,避免TabBar被覆盖
        viewPager.setPadding(0, tabBarHeight, 0, 0);
        // 填充详情头
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        headerView.setLayoutParams(params);
        // The background goes in at index 0 and the header at index 1, so the header is layered
        // over the background.
        scrollView.addViewToHead(background, 0);
        scrollView.addViewToHead(headerView, 1);
        //隐藏功能菜单
        View functionMenu = rootView.findViewById(R.id.function_menu);
        ViewUtil.hide(functionMenu);
    }

    /**
     * Queries the fan's memos and sets the voice view up for one of three states: no recording
     * lets a tap record one, exactly one plays it, and several open the memo list. A null record
     * only disables the voice view.
     */
    private void loadConsumerMemos() {
        if (wechatFunsBean == null) {
            if (voiceView != null) {
                voiceView.setUnEnableBackGroud();
                voiceView.setEnabled(false);
            }
            return;
        }
        addHttpHandler(LogicHttpImpl.create(this).selectConsumerMemo(wechatFunsBean.getCid(),
                wechatFunsBean.getSid(), wechatFunsBean.getOpenid(), false, new IInterFace.ISelectConsumerMemoLisenter() {
                    @Override
                    public void getResult(List<ConsumerMemoBean> memoes) {
                        if (memoes != null && memoes.size() > 0) {
                            memos = new ArrayList<>();
                            for (ConsumerMemoBean consumerMemoBean : memoes) {
                                // Only memos of type "2" count, the same type given to recordings
                                // made here.
                                if ("2".equals(consumerMemoBean.getMemotype())) {
                                    memos.add(consumerMemoBean);
                                }
                            }
                            // The response can arrive before bindViews has created the view; the
                            // filtered list is kept either way.
                            if (voiceView == null) {
                                return;
                            }
                            if (memos == null || memos.size() <= 0) {
                                voiceView.setUnEnableBackGroud();
                                voiceView.setVisibility(View.VISIBLE);
                                voiceView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The memo is built when tapped, with the current time to
                                        // milliseconds; the recording callback then fills in its
                                        // URL and duration.
                                        final ConsumerMemoBean memo = new ConsumerMemoBean();
                                        memo.setMemotype("2");
                                        memo.setConsumer(wechatFunsBean.getOpenid());
                                        memo.setTime(DateUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
                                        memo.setSid(wechatFunsBean.getSid());
                                        memo.setCid(wechatFunsBean.getCid());
                                        //开始录音
                                        RecordVoiceUtil.StartRecordNeedTime(WeChatFunsDetailActivity.this, wechatFunsBean.getOpenid(), new RecordDiallog.RecordLisenter() {
                                            @Override
                                            public void getResult(String memoUrl, long time) {
                                                // An empty URL means nothing was recorded, so no
                                                // memo is uploaded.
                                                if (!TextUtils.isEmpty(memoUrl)) {
                                                    memo.setMemourl(memoUrl);
                                                    memo.setMemo(String.valueOf(time));
                                                    //录音成功 上传会话记录
                                                    insertMemo(memo);
                                                }
                                            }
                                        });
                                    }
                                });
                            } else if (memos.size() == 1) {
                                voiceView.setEnableBackGroud();
                                // With one memo the view is handed its URL to play directly.
                                voiceView.init(WeChatFunsDetailActivity.this, memos.get(0).getMemourl());
                            } else if (memos.size() > 1) {
                                voiceView.setEnableBackGroud();
                                voiceView.setVisibility(View.VISIBLE);
                                voiceView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // With several memos a tap opens the memo list screen for
                                        // this fan.
                                        NavigateUtil.startWechatFunsMemoActivity(WeChatFunsDetailActivity.this, wechatFunsBean);
                                    }
                                });
                            }
                        } else {
                            // A null or empty server list takes the same record-on-tap path as a
                            // list with no type "2" memos.
                            voiceView.setUnEnableBackGroud();
                            voiceView.setVisibility(View.VISIBLE);
                            voiceView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final ConsumerMemoBean memo = new ConsumerMemoBean();
                                    memo.setMemotype("2");
                                    memo.setConsumer(wechatFunsBean.getOpenid());
                                    memo.setTime(DateUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
                                    memo.setSid(wechatFunsBean.getSid());
                                    memo.setCid(wechatFunsBean.getCid());
                                    //开始录音
                                    RecordVoiceUtil.StartRecordNeedTime(WeChatFunsDetailActivity.this, wechatFunsBean.getOpenid(), new RecordDiallog.RecordLisenter() {
                                        @Override
                                        public void getResult(String memoUrl, long time) {
                                            if (!TextUtils.isEmpty(memoUrl)) {
                                                memo.setMemourl(memoUrl);
                                                memo.setMemo(String.valueOf(time));
                                                //录音成功 上传会话记录
                                                memos = new ArrayList<>();
                                                insertMemo(memo);
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                }));
    }

    /**
     * Uploads a new memo. On success it reloads the list and posts event 500 so registered pages,
     * this one included, refresh; either way a toast reports the outcome.
     */
    protected void insertMemo(ConsumerMemoBean memo) {
        addHttpHandler(LogicHttpImpl.create(this).insertConsumerMemo(memo, false, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean isOk) {
                if (isOk) {
                    loadConsumerMemos();
                    EventBus.getDefault().post(new EventBusBean(500));
                    Toast.makeText(WeChatFunsDetailActivity.this, ResourceUtil.getStringById(R.string.add_success),
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(WeChatFunsDetailActivity.this, ResourceUtil.getStringById(R.string.add_failure),
                            Toast.LENGTH_LONG).show();
                }
            }
        }));
    }

    /**
     * 绑定页面组件
     */
    private void bindViews() {
        // Searches headerView, so it must run after initLayout has inflated it.
        photoView = (ImageView) headerView.findViewById(R.id.detail_photo);
        nameView = (MarqueeControllableTextView) headerView.findViewById(R.id.detail_name);
        nicknameView = (TextView) headerView.findViewById(R.id.detail_nickname_view);
        signatureView = (TextView) headerView.findViewById(R.id.detail_signature_view);
        positionView = (TextView) headerView.findViewById(R.id.detail_position);
        voiceView = (PlayVoiceView) headerView.findViewById(R.id.detail_voice);
        voiceView.setVisibility(View.VISIBLE);
        accountStatusView = (TextView) headerView.findViewById(R.id.detail_account_status);
    }

    /**
     * Fills the header. The second line prefers the linked member's cached name, falls back to the
     * raw member value, then the consumer name, and is hidden when both are empty.
     */
    private void fillViews() {
        nameView.setText(displayName);
        nameView.setControllable(true);
        if (!TextUtils.isEmpty(wechatFunsBean.getMember())) {
            ViewUtil.show(nicknameView);
            // For example, a member value with no cached MemberBean is shown as the member value
            // itself.
            MemberBean memberBean = MemberCache.getInstance().getMemberBean(wechatFunsBean.getMember());
            if (memberBean != null) {
                nicknameView.setText(memberBean.getName());
            } else {
                nicknameView.setText(wechatFunsBean.getMember());
            }
        } else if (!TextUtils.isEmpty(wechatFunsBean.getConsumername())) {
            ViewUtil.show(nicknameView);
            nicknameView.setText(wechatFunsBean.getConsumername());
        } else {
            ViewUtil.hide(nicknameView);
        }
        // Signature, account status and position are always hidden for a fan.
        ViewUtil.hide(signatureView);
        ViewUtil.hide(accountStatusView);
        ViewUtil.hide(positionView);
        photoLoader.displayPhotoWithFallback(photoView, "11", wechatFunsBean.getPhoto());
        // Tapping the photo opens it full size.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    NavigateUtil.startShowContactLargePhoto(WeChatFunsDetailActivity.this,
                            wechatFunsBean.getPhoto(), null);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    // -------------------------------实现 IPartialScrollViewAdapter---------------------------------

    @Override
    public boolean isReadyForPull() {
        // Delegates pull readiness to the active tab; a fragment that does not implement the
        // adapter interface blocks pulling.
        Fragment curentFragment = getCurrentFragment();
        if (curentFragment != null && curentFragment instanceof IPartialScrollViewAdapter) {
            return ((IPartialScrollViewAdapter) curentFragment).isReadyForPull();
        }
        return false;
    }

    /**
     * 这里机会实现改变TabBar的颜色, 渐变实现
     *
     * @param range  The maximum allowable offset to scroll.
     * @param offset The offset dragged to
     */
    @Override
    public void scrollChanged(int range, int offset) {
        // Fraction of the header scrolled away, e.g. range 200 and offset -100 give 0.5, so the
        // tab bar alpha becomes (int)(255*0.5) = 127.
        float hiddenPercent = (float) Math.abs(offset) / range;
        if (bottomTabBar != null) {
            bottomTabBar.getBackground().setAlpha((int) (255 * hiddenPercent));
            // Text colors change only at the two exact ends, fully hidden or fully shown;
            // selectTab then reapplies the selection styling.
            if (hiddenPercent == 1) {
                bottomTabBar.setItemTextColor(com.zenralia.phone.R.color.font_color_A, com.zenralia.phone.R.color.font_color_D);
                selectTab(currentTabIndex);
            } else if (hiddenPercent == 0) {
                bottomTabBar.setItemTextColor(com.zenralia.phone.R.color.font_color_orange, com.zenralia.phone.R.color.font_color_D);
                selectTab(currentTabIndex);
            }
        }
    }

    /**
     * TAB 被选中改变样式
     *
     * @param index 被选中的 TAB 位置
     */
    public void selectTab(int index) {
        // Called from initLayout before the tab bar exists in other paths, so a null bar is simply
        // skipped.
        if (bottomTabBar == null) {
            return;
        }
        // Marks only the tab at index as selected; an index outside 0..count-1 leaves every tab
        // unselected.
        int count = bottomTabBar.getTabItemCount();
        for (int i = 0; i < count; i++) {
            if (i == index) {
                bottomTabBar.setTabSelectedItem(0, 0, i, true);
            } else {
                bottomTabBar.setTabSelectedItem(0, 0, i, false);
            }
        }
    }

    /**
     * 支持查看微信详情 tab  切换
     */

    public class TabPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, BottomTabBar.TabBarListener {
        // 保存上一次位置偏移量，用于确定用户是向左滑还是向右滑
        float lastOffset = 0;
        // 确定用户是向左滑还是向右滑
        int scrollState = 0;

        /**
         * One transaction collects the adds, shows, attaches and removes made during a pager
         * update; finishUpdate commits it and clears it.
         */
        private FragmentTransaction currentTransaction = null;
        private FragmentManager fragmentManager;
        /**
         * Prefix placed in every fragment tag so these tags stay distinct from other pagers' tags.
         */
        private String tagPrefix;

        public TabPagerAdapter(FragmentManager fragmentManager, String tagPrefix) {
            // A FragmentManager is required, so a null one fails at construction.
            if (fragmentManager == null) {
                throw new RuntimeException("Do you think the value fm == null is right? ");
            }
            this.fragmentManager = fragmentManager;
            this.tagPrefix = tagPrefix;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object fragment) {
            // Opens the shared transaction lazily, as instantiateItem does.
            if (currentTransaction == null) {
                currentTransaction = fragmentManager.beginTransaction();
            }
            currentTransaction.remove((Fragment) fragment);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // 提交 instantiateItem/destroyItem 中积累的事务
            try {
                if (currentTransaction != null) {
                    // commitAllowingStateLoss lets the commit go through even after state is
                    // saved. executePendingTransactions applies it at once so fragment views exist
                    // before the pager calls isViewFromObject. Any exception is printed and
                    // swallowed.
                    currentTransaction.commitAllowingStateLoss();
                    currentTransaction = null;
                    fragmentManager.executePendingTransactions();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (currentTransaction == null) {
                currentTransaction = fragmentManager.beginTransaction();
            }

            // For example, position 2 in the pager with id 1001 gives "android:switcher:" +
            // tagPrefix + "1001:2".
            final String name = buildFragmentTag(container.getId(), position);
            // A fragment already registered under this tag is reused instead of being built again.
            Fragment fragment = fragmentManager.findFragmentByTag(name);

            if (fragment != null) {
                if (fragmentCache != null) {
                    if (fragmentCache.get(position) != fragment) {
                        fragmentCache.put(position, fragment);
                    }
                }
                // An added fragment is only shown; a detached one is attached again.
                if (fragment.isAdded()) {
                    currentTransaction.show(fragment);
                }else{
                    currentTransaction.attach(fragment);
                }

            } else {
                // createFragment returns the cached fragment for this position if there is one,
                // otherwise a new one with arguments.
                fragment = createFragment(position);
                if (fragmentCache.get(position) != fragment) {
                    fragmentCache.put(position, fragment);
                }

                // 按tag添加到容器
                currentTransaction.add(container.getId(), fragment, name);
            }

            return fragment;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }

        public String buildFragmentTag(int viewId, long index) {
            return "android:switcher:" + tagPrefix + viewId + ":" + index;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page's view belongs to an object when it is that fragment's root view.
            return ((Fragment) object).getView() == view;
        }

        /**
         * Moves the tab indicator and guesses the swipe direction from the change in offset, then
         * builds the fragment about to appear. For example, offset 0.3 then 0.2 sets state 1 and
         * keeps position, while 0.3 then 0.4 sets state 2 and uses position + 1.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //修改底部上面黑线的位置
            if (bottomTabBar != null) {
                bottomTabBar.scrollBottomBar(position, positionOffset);
            }
            // Direction is set only from an idle state and only after a callback with a positive
            // offset has been seen.
            if (Float.compare(lastOffset, 0f) > 0 && scrollState == 0) {
                if (lastOffset > positionOffset) {//左滑
                    scrollState = 1;
                } else {//右滑
                    scrollState = 2;
                }
                LogUtil.w("the TabPagerListener initialize the state, state == " + scrollState);
            }
            if (scrollState != 0) {
                // An offset back at 0 after a positive one ends the gesture and resets the state.
                if (Float.compare(positionOffset, 0f) == 0 && Float.compare(lastOffset, 0f) > 0) {
                    scrollState = 0;
                    LogUtil.w("the TabPagerListener reset the state!");
                }
                if (scrollState != 0) {
                    if (scrollState == 1) {
                        // 不做处理,需要左边的就是当前的position
                    } else if (scrollState == 2) {
                        // 由于右边的已经触发滚动了,所以要重新拿当前的position
                        position = position + 1;
                    }
                    // 构造需要操作的TAB页
                    LogUtil.w("the TabPagerListener needPosition is " + position);
                    // 创建TAB页
                    createFragment(position);
                }
            }
            // Stored after every callback so the next one can compare against it.
            lastOffset = positionOffset;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps currentTabIndex, the tab bar, the top-bar menu and the fragment's visibility
            // hint in line with the page the pager settled on.
            currentTabIndex = position;
            //修改底部 bottom bar
            if (bottomTabBar != null) {
                bottomTabBar.setTabSelected(position);
            }
            invalidateTopBar(); //修改 action bar
            fragmentCache.get(position).setUserVisibleHint(true);
        }

        /**
         * Returns the cached fragment for the active tab, or a freshly created one that is not
         * added to the cache.
         */
        public Fragment getPrimaryFragment() {
            Fragment fragment = fragmentCache.get(currentTabIndex);
            if (fragment == null) {
                fragment = createFragment(currentTabIndex);
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so all pages are instantiated again.
            return POSITION_NONE;
        }

        /**
         * A tab tap restyles the tabs and moves the pager, and the pager then reports the page
         * through onPageSelected.
         */
        @Override
        public void onTabSelected(int position) {
            currentTabIndex = position;
            selectTab(position);
            viewPager.setCurrentItem(position);
        }

        @Override
        public void onTabUnselected(int position) {
            // DO NOTHING
        }

        @Override
        public void onTabReselected(int position) {
            // DO NOTHING
        }
    }

    /**
     * Returns the cached fragment for a position, or builds a new one for positions 0 to 3 in
     * tabTitleIds order, given the company, the fan record and sid as arguments. A new fragment is
     * not stored here; instantiateItem stores it.
     */
    public Fragment createFragment(int position) {
        SparseArray<Fragment> slots = getFragmentCache();

        Fragment slot = null;
        Bundle args = new Bundle();
        //传值
        if (companyBean != null) {
            args.putSerializable("companyBean", companyBean);
        }
        if (wechatFunsBean != null) {
            args.putSerializable("wechatfuns", wechatFunsBean);
        }
        // sid is put in even when it is null.
        args.putSerializable("sid", sid);

        if (slots != null) {
            slot = slots.get(position);
            if (slot == null) {
                switch (position) {
                    case 0:
                        slot = new WechatFunsDetailFragment();
                        break;
                    case 1:
                        slot = new CustomerWechatProfileFragment();
                        break;
                    case 2:
                        slot = new WechatFunsProfileFragment();
                        break;
                    case 3:
                        slot = new WechatFunsRecordFragment();
                        break;
                }
                slot.setArguments(args);
            }
        }
        return slot;
    }

    /**
     * 通过TabPagerAdapter获取主Fragment
     *
     * @return 当前页的 Fragment
     */

    public Fragment getCurrentFragment() {
        // Returns null until setupViewPager has created the adapter.
        if (pagerAdapter != null) {
            return pagerAdapter.getPrimaryFragment();
        }
        return null;
    }

    @Override
    protected TopBar.TopBarStyle getActivityTopBarStyle() {
        return TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE;
    }

    /**
     * 准备底部菜单
     *
     * @param menu 底部菜单按钮
     */

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        // Bottom-menu setup is left entirely to the active fragment if it implements
        // IFragmentBottomMenu.
        Fragment active = getCurrentFragment();
        if (active instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) active).onPrepareBottomMenu(menu);
        }
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        // The edit item is added before the fragment adds its own items.
        addEditMenu(menu);
        Fragment active = getCurrentFragment();
        if (active instanceof IFragmentMenu) {
            ((IFragmentMenu) active).onPrepareMenu(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem selectedItem, MenuItem attendantItem) {
        // The edit item is checked first for every selection, then the active fragment's answer is
        // returned if it implements IFragmentMenu, otherwise the base class's.
        handleEditMenuItem(selectedItem, attendantItem);
        Fragment active = getCurrentFragment();
        if (active instanceof IFragmentMenu) {
            return ((IFragmentMenu) active).onMenuItemSelected(selectedItem, attendantItem);
        }
        return super.onMenuItemSelected(selectedItem, attendantItem);
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem selectedItem, MenuItem attendantItem) {
        Fragment active = getCurrentFragment();
        if (active instanceof IFragmentBottomMenu) {
            return (((IFragmentBottomMenu) active).onBottomMenuItemSelected(selectedItem, attendantItem));
        }
        // Reports the bottom item as handled when the active fragment does not take it.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request still tracked so no response reaches a destroyed page.
        if (cancelables.size() > 0) {
            for (Callback.Cancelable c : cancelables) {
                c.cancel();
            }
            cancelables.clear();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void addHttpHandler(Callback.Cancelable handler) {
        // A null handler is not recorded.
        if (this.cancelables != null) {
            if (handler != null) {
                this.cancelables.add(handler);
            }
        }
    }

    protected SparseArray<Fragment> getFragmentCache() {
        return fragmentCache;
    }

    /**
     * Called for request code 3 by the permission proxy: the active fragment is told first, then
     * RecordVoiceUtil is told the record permission was granted.
     */
    @PermissionGrant(3)
    public void onRecordPermissionGranted() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IFragmentRequestPermission) {
            ((IFragmentRequestPermission) fragment).onSuccess(3);
        }
        RecordVoiceUtil.requestRecordSuccess();
    }

    @PermissionDenied(3)
    public void onRecordPermissionDenied() {
        // Shows the denial dialog with the permission hint formatted with its argument string.
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "\u8bbf\u95ee\u9ea6\u514b\u98ce"));
    }

    @PermissionGrant(6)
    public void onCallPermissionGranted() {
        // Called for request code 6 by the permission proxy; hands the grant on to NavigateUtil.
        NavigateUtil.requestCallPermissionSuccuss();
    }

    @PermissionDenied(6)
    public void onCallPermissionDenied() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "\u62e8\u6253\u7535\u8bdd"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the active tab's fragment after the base class.
        getCurrentFragment().onActivityResult(requestCode,resultCode,data);
    }

    /**
     * True when the logged-in member's username equals the fan's adviser or beautician; a null fan
     * gives false.
     */
    private boolean isCurrentUserServing(WechatFunsBeans wechatFuns) {
        if (wechatFuns == null) {
            return false;
        }
        MemberBean self = PersonInfoManager.getInstance().getMemberBean();
        return self.getUsername().equals(wechatFuns.getAdviser()) || self.getUsername().equals(wechatFuns.getBeautician());
    }

    private void addEditMenu(Menu menu) {
        boolean isCurrentUserServing = isCurrentUserServing(wechatFunsBean);

        // The edit item appears when authority 209 is held or when the current user serves this
        // fan; the else-if keeps it from being added twice.
        if (AuthorityManager.getInstance().getMyAuthorityBean(209) != null) {
            menu.add(Menu.NONE, R.string.edit_profile, Menu.NONE, R.string.edit_profile);
        } else if (isCurrentUserServing) {
            menu.add(Menu.NONE, R.string.edit_profile, Menu.NONE, R.string.edit_profile);
        }
    }

    private void handleEditMenuItem(MenuItem menuItem, MenuItem subItem) {
        int menuId = menuItem.getItemId();
        // The edit item's id is the edit_profile string resource id, as set in addEditMenu.
        if (menuId == R.string.edit_profile) {
            NavigateUtil.startAddWechatFunsProfileActivity(this, wechatFunsBean);
        }
    }

}
