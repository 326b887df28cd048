package com.ralrimex.workgroup.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.internal.widget.TopBarDropView;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.adapter.PluginAdapter;
import com.ralrimex.workgroup.adapter.TargetPagerAdapter;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.ITopBarLeftViewGroup;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.dao.CompanyBeanDao;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.AppInfoUtil;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.WrapContentGridView;
import com.ralrimex.workgroup.beans.ConsumerVipTypeBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.PluginBean;
import com.ralrimex.workgroup.beans.TargetBean;
import com.ralrimex.workgroup.beans.TargetInstallBean;
import com.ralrimex.workgroup.beans.TotalTargetBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CloudWorkFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        IFragmentMenu, ITopBarLeftViewGroup {
    private static final String TAG = "com.ralrimex.workgroup.fragment.CloudWorkFragment";
    private View rootView;//主View，手动fade in 效果用
    private ViewPager topViewPager;
    private WrapContentGridView dynamicGrid;
    private TargetPagerAdapter targetPagerAdapter;
    private ImageView pointImage;
    private ImageView[] pointImages;
    private LinearLayout bottomViewGroup;
    private PluginAdapter pluginAdapter;
    private List<PluginBean> pluginBeans;

    private ScrollView scrollView;
    private View loadingLayout;
    private View lineView;
    private SwipeRefreshLayout refreshLayout;

    private CompanyBean companyBean;
    private MemberBean memberBean;
    private List<TargetInstallBean> targetInstalls;
    private int refreshCount = 0;

    /**
     * 动画播放集合
     */
    private AnimatorSet animatorSet = new AnimatorSet();

    public static Set<String> splitToSet(String srcStr, String separator) {
        if (TextUtils.isEmpty(srcStr) || separator == null) {
            return null;
        }
        String[] strings = srcStr.split(separator);
        long[] values = new long[strings.length];
        Set<String> result = new HashSet<>();
        for (int i = 0; i < strings.length; ++i) {
            if (!TextUtils.isEmpty(strings[i]))
                result.add(strings[i]);
        }
        return result;
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        companyBean = (CompanyBean) getArguments().getSerializable("companyBean");
        if (companyBean == null)
            companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
        pluginBeans = new ArrayList<>();
        memberBean = PersonInfoManager.getInstance().getMemberBean();
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(MessageBean messageBean) {
        if (messageBean instanceof MessageBean) {
            updatePlugins(pluginBeans);
        }
    }

    public void onEventMainThread(EventBusBean eventBusBean) {
        if (eventBusBean instanceof EventBusBean && (eventBusBean.getId() == 120 || eventBusBean.getId() == 100 || eventBusBean.getId() == 208)) {
            updatePlugins(pluginBeans);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_cloudwork_fragment_layout, null, false);
        rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        lineView = rootView.findViewById(com.zenralia.phone.R.id.line);
        topViewPager = (ViewPager) rootView.findViewById(R.id.top_viewpager);
        dynamicGrid = (WrapContentGridView) rootView.findViewById(R.id.dynamic_grid);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.cloud_freshlayout);
        refreshLayout.setColorSchemeColors(ResourceUtil.getColorByName("font_color_orange"));
        refreshLayout.setOnRefreshListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch())//演示视图
            return;
        ViewUtil.show(loadingLayout);
        ViewUtil.hide(topViewPager);
        ViewUtil.hide(lineView);
        ViewUtil.hide(dynamicGrid);
        loadMsgCount();
    }

    @Override
    protected boolean lazyLoad() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                setupViews();
                ViewUtil.hide(loadingLayout);
                ViewUtil.show(topViewPager);
                ViewUtil.show(lineView);
                ViewUtil.show(dynamicGrid);
                updatePlugins(pluginBeans);
                animatorSet.playTogether(ObjectAnimator.ofFloat(rootView, "alpha", 0.0f, 1.0f).setDuration(500));
                animatorSet.start();
            }
        }, 100);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 更新PageIndicator
     */
    private void updatePageIndicator(int pageIndicator) {
        if (pageIndicator <= 1) {
            ViewUtil.hide(bottomViewGroup);
        } else {
            ViewUtil.show(bottomViewGroup);
            if (pageIndicator > 5)
                pageIndicator = 5;
        }
        if (bottomViewGroup != null && bottomViewGroup.getChildCount() > 0)
            bottomViewGroup.removeAllViews();
        pointImages = new ImageView[pageIndicator];
        for (int j = 0; j < pointImages.length; j++) {
            pointImage = new ImageView(getActivity());
            pointImage.setLayoutParams(new ViewGroup.LayoutParams(48, 48));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(CustomViewUtil.computeDimension(getActivity(), 8),
                    CustomViewUtil.computeDimension(getActivity(), 5),
                    CustomViewUtil.computeDimension(getActivity(), 8),
                    CustomViewUtil.computeDimension(getActivity(), 15));
            pointImage.setLayoutParams(layoutParams);
            if (j == 0)
                pointImage.setBackgroundResource(R.drawable.wc_page_cheng_point);
            else
                pointImage.setBackgroundResource(R.drawable.wc_page_gray_point);
            pointImages[j] = pointImage;
            bottomViewGroup.addView(pointImage);
        }
    }

    /**
     * 初始化各个View
     */
    private void setupViews() {
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_root);
        topViewPager.requestFocus();
        targetPagerAdapter = new TargetPagerAdapter(getActivity());
        dynamicGrid.setFocusable(false);
        pluginAdapter = new PluginAdapter(getActivity(), pluginBeans, 3);
        dynamicGrid.setAdapter(pluginAdapter);
        dynamicGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        bottomViewGroup = (LinearLayout) rootView.findViewById(R.id.mybottomviewgroup);
        updatePageIndicator(0);
        topViewPager.setAdapter(targetPagerAdapter);
        topViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                for (int j = 0; j < pointImages.length; j++) {
                    if (j == i)
                        pointImages[j].setBackgroundResource(R.drawable.wc_page_cheng_point);
                    else
                        pointImages[j].setBackgroundResource(R.drawable.wc_page_gray_point);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        dynamicGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
                return true;
            }
        });

        dynamicGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PluginBean pluginBean = (PluginBean) adapterView.getAdapter().getItem(i);
                if (pluginBean == null) {//点击空的背景类型
                    Toast.makeText(getActivity(), R.string.coding_hint, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!pluginBean.isrealize) {
                    Toast.makeText(getActivity(), R.string.coding_hint, Toast.LENGTH_SHORT).show();
                    return;
                }

                if ("052".equals(pluginBean.getIndexs())) {//自动建议
                    PersonInfoManager pim = PersonInfoManager.getInstance();
                    boolean isBoss = memberBean != null ? "1".equals(memberBean.getRid()) : false;
                    if (isBoss) {
                        if (pim.getStoreBeans().size() > 1)
                            NavigateUtil.startChooseStoreListActivity(getActivity(), 0, 10402);
                        else
                            pim.getStoreBeans().get(0);
                    } else {
                        pim.getStoreBean();
                    }
                } else if ("011".equals(pluginBean.getIndexs())) {//现金流分析

                } else if ("029".equals(pluginBean.getIndexs())) {//演示
                    boolean isBoss = "1".equals(memberBean.getRid());
                    boolean isMangerOrAi = "2".equals(memberBean.getRid());
                    AuthorityBean authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(1045);
                    if (isBoss) {
                        List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
                        StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
                        if (storeBeans != null && storeBeans.size() > 0) {
                            if (storeBeans.size() > 1)
                                NavigateUtil.startChooseStoreListActivity(getActivity(), 0, 10401);
                            else
                                NavigateUtil.startRobotYanshiActivity(getActivity(), storeBeans.get(0));
                        } else if (storeBean != null) {
                            NavigateUtil.startRobotYanshiActivity(getActivity(), storeBean);
                        } else {
                            showToast(ResourceUtil.getStringById(R.string.plz_add_store), false);
                        }
                    } else if (authorityBean != null && !isBoss || isMangerOrAi) {
                        StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
                        if (storeBean != null)
                            NavigateUtil.startRobotYanshiActivity(getActivity(), storeBean);
                        else
                            showToast(ResourceUtil.getStringById(R.string.plz_add_store), false);
                    } else {
                        StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
                        if (storeBean != null)
                            NavigateUtil.startRobotYanshiActivity(getActivity(), storeBean);
                        showToast(R.string.no_authroty, false);
                    }

                } else if ("051".equals(pluginBean.getIndexs())) {
                    boolean isBoss = "1".equals(memberBean.getRid());
                    boolean isMangerOrAi = "2".equals(memberBean.getRid());
                    AuthorityBean authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(1045);
                    if (isBoss) {
                        List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
                        StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
                        if (storeBeans != null && storeBeans.size() > 0) {
                            if (storeBeans.size() > 1)
                                NavigateUtil.startChooseStoreListActivity(getActivity(), 0, 10401);
                            else
                                NavigateUtil.startRobotActivity(getActivity(), storeBeans.get(0));
                        } else if (storeBean != null) {
                            NavigateUtil.startRobotActivity(getActivity(), storeBean);
                        } else {
                            showToast(ResourceUtil.getStringById(R.string.plz_add_store), false);
                        }
                    } else if (authorityBean != null && !isBoss || isMangerOrAi) {
                        StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
                        if (storeBean != null)
                            NavigateUtil.startRobotActivity(getActivity(), storeBean);
                        else
                            showToast(ResourceUtil.getStringById(R.string.plz_add_store), false);
                    } else {
                        StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
                        if (storeBean != null)
                            NavigateUtil.startRobotActivity(getActivity(), storeBean);
                        showToast(R.string.no_authroty, false);
                    }
                } else if ("003".equals(pluginBean.getIndexs())) {//销售
                    openModuleByType("for_sale");
                } else if ("004".equals(pluginBean.getIndexs())) {//开卡
                    openModuleByType("for_open_card");
                } else if ("005".equals(pluginBean.getIndexs())) {//充值
                    openModuleByType("for_recharge");
                } else if ("006".equals(pluginBean.getIndexs())) {//预约
                    openModuleByType("for_bespoke");
                } else if ("007".equals(pluginBean.getIndexs())) {//服务
                    openModuleByType("for_service");
                } else if ("017".equals(pluginBean.getIndexs())) {//今日支出
                    NavigateUtil.startExpensActivity(getActivity());
                } else if ("018".equals(pluginBean.getIndexs())) {//历史支出
                    NavigateUtil.startExpensActivity(getActivity());
                } else if ("012".equals(pluginBean.getIndexs())) {//晨会
                    NavigateUtil.startMorningMeetingActivity(getActivity());
                } else if ("001".equals(pluginBean.getIndexs())) {//目标
                    NavigateUtil.startObjectivesActivity(getActivity());
                } else if ("020".equals(pluginBean.getIndexs())) {//文件
                    NavigateUtil.startNoticeFileMainFragment(getActivity());
                } else if ("046".equals(pluginBean.getIndexs())) {//活动优惠
                    NavigateUtil.startChooseStoreListActivity(getActivity(), 0, 10306);
                } else if ("002".equals(pluginBean.getIndexs())) {//日报
                    if (memberBean.getRid().equals("1") || memberBean.getRid().equals("2"))
                        NavigateUtil.startBusinessReportActivity(getActivity());
                    else
                        showToast(R.string.no_authroty, false);
                } else if ("023".equals(pluginBean.getIndexs())) {//红包
                    NavigateUtil.startRedPaperActivity(getActivity());
                } else if ("026".equals(pluginBean.getIndexs())) {//设置
                    NavigateUtil.startCommonSettingActivity(getActivity());
                } else if ("031".equals(pluginBean.getIndexs())) {//评价
                    boolean isBoss = "1".equals(memberBean.getRid());
                    boolean isMangerOrAi = "2".equals(memberBean.getRid());
                    boolean isSale = "5".equals(memberBean.getRid());
                    List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
                    StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
                    if (isBoss) {
                        if (storeBeans != null && storeBeans.size() > 0) {
                            if (storeBeans.size() > 1)
                                NavigateUtil.startCommentForBossFragmentActivity(getActivity());
                            else
                                NavigateUtil.startStoreCommentFragmentActivity(getActivity(), storeBeans.get(0));
                        } else if (storeBean != null) {
                            NavigateUtil.startStoreCommentFragmentActivity(getActivity(), storeBean);
                        } else {
                            showToast(ResourceUtil.getStringById(R.string.plz_add_store), false);
                        }
                    } else if (isMangerOrAi || isSale) {
                        if (storeBean != null)
                            NavigateUtil.startStoreCommentFragmentActivity(getActivity(), storeBean);
                        else
                            showToast(ResourceUtil.getStringById(R.string.plz_add_store), false);
                    } else {
                        NavigateUtil.startPersonCommentFragmentActivity(getActivity(), PersonInfoManager.getInstance().getStoreBean());
                    }
                } else if ("025".equals(pluginBean.getIndexs())) {//权限
                    NavigateUtil.startRoleManagerActivity(getActivity());
                } else if ("038".equals(pluginBean.getIndexs())) {
                    //多门店权限
                    NavigateUtil.startCloudStoreActivity(getActivity(), companyBean.getCid());
                } else if ("01901".equals(pluginBean.getIndexs())) {//个人权限
                    NavigateUtil.startPersonAuthorityActivity(getActivity(), memberBean);
                }
                if ("028".equals(pluginBean.getIndexs())) {
                    boolean isBoss = "1".equals(memberBean.getRid());
                    boolean isMangerOrAi = "2".equals(memberBean.getRid());
                    if (isBoss) {
                        List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
                        StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
                        if (storeBeans != null && storeBeans.size() > 0) {
                            if (storeBeans.size() > 1)
                                NavigateUtil.startNuringRecordFregmentActivity(getActivity());
                            else
                                NavigateUtil.startStoreNursingRecordFragmentActivity(getActivity(), storeBeans.get(0));
                        } else if (storeBean != null)
                            NavigateUtil.startStoreNursingRecordFragmentActivity(getActivity(), storeBean);
                        else
                            showToast(ResourceUtil.getStringById(R.string.plz_add_store), false);
                    } else if (isMangerOrAi) {
                        StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
                        if (storeBean != null)
                            NavigateUtil.startStoreNursingRecordFragmentActivity(getActivity(), storeBean);
                        else
                            showToast(ResourceUtil.getStringById(R.string.plz_add_store), false);
                    } else {
                        NavigateUtil.startPersonNursingRecordFragmentActivity(getActivity(), PersonInfoManager.getInstance().getStoreBean());
                    }
                } else if ("032".equals(pluginBean.getIndexs())) {//训练结果
                    if ("1".equals(memberBean.getRid())) {//老板
                        List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
                        if (storeBeans != null && storeBeans.size() > 0) {
                            if (storeBeans.size() == 1) {
                                NavigateUtil.startTrainResultCountActivity(getActivity(), null, storeBeans.get(0));
                            } else if (storeBeans.size() > 1) {//选择门店界面
                                NavigateUtil.startChooseStoreListActivity(getActivity(), 0, 10403);
                            }
                        }
                    } else {
                        StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
                        NavigateUtil.startTrainResultCountActivity(getActivity(), null, storeBean);
                    }
                } else if ("030".equals(pluginBean.getIndexs())) {//机器人考勤
                    boolean isBossOrAi = "1".equals(memberBean.getRid());
                    boolean isMangerOrAi = "2".equals(memberBean.getRid());
                    if (isBossOrAi) {
                        List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
                        if (storeBeans != null && storeBeans.size() > 0) {
                            if (storeBeans.size() == 1)
                                NavigateUtil.startRobotAttenceBossFragmentActivity(getActivity(), storeBeans.get(0));
                            else if (storeBeans.size() > 1) {
                                NavigateUtil.startChooseStoreListActivity(getActivity(), 0, 10403);
                            }
                        }
                    } else if (isMangerOrAi) {
                        StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
                        NavigateUtil.startRobotAttenceBossFragmentActivity(getActivity(), storeBean);
                    } else {
                        StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
                        NavigateUtil.startRobotAttencePersonFragmentActivity(getActivity(), storeBean, memberBean.getUsername());
                    }
                } else if ("008".equals(pluginBean.getIndexs())) {
                    if (memberBean == null) {
                        return;
                    }
                    if (!"1".equals(memberBean.getRid()))
                        showToast(R.string.no_authroty, false);

                } else if ("019".equals(pluginBean.getIndexs())) {//知识库
                    PersonInfoManager pim = PersonInfoManager.getInstance();
                    boolean isBoss = memberBean != null ? "1".equals(memberBean.getRid()) : false;
                    if (isBoss) {
                        if (pim.getStoreBeans().size() > 1)
                            NavigateUtil.startStoreGoodsInfoActivity(getActivity(), true, 0);
                        else {
                            StoreBean storeBean = pim.getStoreBeans().get(0);
                            NavigateUtil.startStoreProductFragmentActivity(getActivity(), storeBean.getSid(), storeBean.getName(), storeBean.getCid(), true, 0);
                        }
                    } else {
                        StoreBean storeBean = pim.getStoreBean();
                        NavigateUtil.startStoreProductFragmentActivity(getActivity(), storeBean.getSid(), storeBean.getName(), storeBean.getCid(), true, 0);
                    }
                } else if ("027".equals(pluginBean.getIndexs())) {//报表
                    NavigateUtil.startBusinessFactActivity(getActivity());
                }
            }
        });
        requestPlugins();
        requestTargetInstall();
    }

    private void openModuleByType(String type) {
        StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
        List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
        boolean isOrdinary = PersonInfoManager.getInstance().isOrdinary();
        if ("for_sale".equals(type)) {
            boolean isBoss = "1".equals(memberBean.getRid());
            boolean isMangerOrAi = "2".equals(memberBean.getRid());
            if (isBoss) {
                if (storeBeans != null && storeBeans.size() > 0) {
                    if (storeBeans.size() > 1)
                        NavigateUtil.startSaleForBossFragmentActivity(getActivity());
                    else
                        NavigateUtil.startStoreSaleActivity(getActivity(), storeBeans.get(0));
                } else if (storeBean != null) {
                    NavigateUtil.startStoreSaleActivity(getActivity(), storeBean);
                } else {
                    showToast(ResourceUtil.getStringById(R.string.plz_add_store), false);
                }

            } else if (isMangerOrAi) {
                if (storeBean != null)
                    NavigateUtil.startStoreSaleActivity(getActivity(), storeBean);
                else
                    showToast(ResourceUtil.getStringById(R.string.plz_add_store), false);
            } else {
                NavigateUtil.startStoreSaleActivity(getActivity(), PersonInfoManager.getInstance().getStoreBean());
            }

        } else if ("for_recharge".equals(type)) {
            //充值的权限
            boolean isBoss = "1".equals(memberBean.getRid());
            boolean isMangerOrAi = "2".equals(memberBean.getRid());
            if (isBoss) {
                if (storeBeans != null && storeBeans.size() > 0) {
                    if (storeBeans.size() > 1)
                        NavigateUtil.startRechargeForBossFragmentActivity(getActivity());
                    else
                        NavigateUtil.startStoreRechargeFragmentActivity(getActivity(), storeBeans.get(0));
                } else if (storeBean != null) {
                    NavigateUtil.startStoreRechargeFragmentActivity(getActivity(), storeBean);
                } else {
                    showToast(ResourceUtil.getStringById(R.string.plz_add_store), false);
                }

            } else if (isMangerOrAi) {
                if (storeBean != null)
                    NavigateUtil.startStoreRechargeFragmentActivity(getActivity(), storeBean);
                else
                    showToast(ResourceUtil.getStringById(R.string.plz_add_store), false);
            } else {
                NavigateUtil.startStoreRechargeFragmentActivity(getActivity(), PersonInfoManager.getInstance().getStoreBean());
            }
        } else if ("for_open_card".equals(type)) {
            //开卡的权限
            boolean isBoss = "1".equals(memberBean.getRid());
            boolean isMangerOrAi = "2".equals(memberBean.getRid());
            if (isBoss) {
                if (storeBeans != null && storeBeans.size() > 0) {
                    if (storeBeans.size() > 1)
                        NavigateUtil.startOpenCardForBossFragmentActivity(getActivity());
                    else
                        NavigateUtil.startStoreOpenCradFragmentActivity(getActivity(), storeBeans.get(0));
                } else if (storeBean != null) {
                    NavigateUtil.startStoreOpenCradFragmentActivity(getActivity(), storeBean);
                } else {
                    showToast(ResourceUtil.getStringById(R.string.plz_add_store), false);
                }

            } else if (isMangerOrAi) {
                if (storeBean != null)
                    NavigateUtil.startStoreOpenCradFragmentActivity(getActivity(), storeBean);
                else
                    showToast(ResourceUtil.getStringById(R.string.plz_add_store), false);
            } else {
                NavigateUtil.startStoreOpenCradFragmentActivity(getActivity(), PersonInfoManager.getInstance().getStoreBean());
            }
        } else if ("for_bespoke".equals(type)) {
            //预约的权限
            boolean isBoss = "1".equals(memberBean.getRid());
            boolean isMangerOrAi = "2".equals(memberBean.getRid());
            boolean isSale = "5".equals(memberBean.getRid());
            if (isBoss) {
                List<StoreBean> storeBeans1;
                if ((storeBeans1 = PersonInfoManager.getInstance().getStoreBeans()) != null && storeBeans1.size() > 0) {
                    if (storeBeans1.size() > 1)
                        NavigateUtil.startBespokeForBossFragmentActivity(getActivity());
                    else
                        NavigateUtil.startStoreBespokeFragmentActivity(getActivity(), storeBeans1.get(0));
                } else if (storeBean != null) {
                    NavigateUtil.startStoreBespokeFragmentActivity(getActivity(), storeBean);
                } else {
                    showToast(ResourceUtil.getStringById(R.string.plz_add_store), false);
                }
            } else if (isMangerOrAi || isSale) {
                if (storeBean != null)
                    NavigateUtil.startStoreBespokeFragmentActivity(getActivity(), storeBean);
                else
                    showToast(ResourceUtil.getStringById(R.string.plz_add_store), false);
            } else {
                NavigateUtil.startPersonBespokeFragmentActivity(getActivity(), PersonInfoManager.getInstance().getStoreBean());
            }
        } else if ("for_service".equals(type)) {
            //服务的权限
            boolean isBoss = "1".equals(memberBean.getRid());
            boolean isMangerOrAi = "2".equals(memberBean.getRid());
            boolean isSale = "5".equals(memberBean.getRid());
            if (isBoss) {
                List<StoreBean> storeBeans1;
                if ((storeBeans1 = PersonInfoManager.getInstance().getStoreBeans()) != null && storeBeans1.size() > 0) {
                    if (storeBeans1.size() > 1)
                        NavigateUtil.startServiceListForBossFragmentActivity(getActivity());
                    else
                        NavigateUtil.startStoreServiceListFragmentActivity(getActivity(), storeBeans1.get(0));
                } else if (storeBean != null) {
                    NavigateUtil.startStoreServiceListFragmentActivity(getActivity(), storeBean);
                } else {
                    showToast(ResourceUtil.getStringById(R.string.plz_add_store), false);
                }
            } else if (isMangerOrAi || isSale) {
                if (storeBean != null)
                    NavigateUtil.startStoreServiceListFragmentActivity(getActivity(), storeBean);
                else
                    showToast(ResourceUtil.getStringById(R.string.plz_add_store), false);
            } else {
                NavigateUtil.startPersonServiceListFragmentActivity(getActivity(), PersonInfoManager.getInstance().getStoreBean(), "");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            StoreBean storeBean = (StoreBean) data.getSerializableExtra("store_bean");
            CustomerBean customerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");

            switch (requestCode) {
                case 10401:
                    if (storeBean != null) {
                        if (TextUtils.isEmpty(storeBean.getRobotcoding()))
                            showToast(getString(R.string.no_binding_robot), false);
                        else
                            NavigateUtil.startRobotActivity(getActivity(), storeBean);
                    }
                    break;
                case 10402:
                    NavigateUtil.startSmsRobotMainActivity(getActivity(), storeBean);
                    break;
                case 10403:
                    if (storeBean != null)
                        NavigateUtil.startRobotAttenceBossFragmentActivity(getActivity(), storeBean);
                    break;
                case 10306:
                    if (storeBean != null)
                        NavigateUtil.startEventDiscountFragment(getActivity(), storeBean);
                    break;
                case 10101:
                    if (storeBean != null) {
                        NavigateUtil.startSingleChoiceCustomer(getActivity(), 10201, storeBean.getSid());
                    }
                    break;
                case 10102:
                    if (storeBean != null) {
                        NavigateUtil.startSingleChoiceCustomer(getActivity(), 10202, storeBean.getSid());
                    }
                    break;
                case 10103:
                    if (storeBean != null) {
                        NavigateUtil.startSingleChoiceCustomer(getActivity(), 10203, storeBean.getSid());
                    }
                    break;
                case 10201:
                    if (customerBean != null) {
                        NavigateUtil.startStoreProductListActivity(getActivity(), customerBean.getSid(), customerBean);
                    }
                    break;
                case 10202:
                    if (customerBean != null) {
                        NavigateUtil.startCustomerVOCardActivity(getActivity(), customerBean);
                    }
                    break;
                case 10203:
                    if (customerBean != null) {
                        addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerVipCard(customerBean.getCid(),
                                customerBean.getUsername(), true, new IInterFace.IselectConsumerVipCardLisener() {
                                    @Override
                                    public void getResult(List<ConsumerVipTypeBean> consumerVipTypeBeans) {
                                        if (consumerVipTypeBeans != null && consumerVipTypeBeans.size() > 0) {
                                            showHaveCardDialog(customerBean);
                                        } else
                                            NavigateUtil.startCustomerACCardActivity(getActivity(), customerBean);

                                    }
                                }));
                    }
                    break;
                case 10105:
                    if (storeBean != null)
                        NavigateUtil.startTransferActivityForStoreExperience(getActivity(), storeBean, null, true);
                    break;
            }
        }
    }

    private void showHaveCardDialog(final CustomerBean customerBean) {
        final Dialog mDialog = new Dialog(getActivity(), R.style.MapShowDialog);

        mDialog.setContentView(R.layout.wc_open_card_hint_have_crad_dialog_layout);

        LinearLayout linearLayout = (LinearLayout) mDialog.findViewById(com.zenralia.phone.R.id.layout);
        int width = CustomViewUtil.getScreenWidth(mApplicationContext);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(mApplicationContext, 80));
        linearLayout.setLayoutParams(params);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);

        mDialog.setCancelable(false);

        TextView content = (TextView) mDialog.findViewById(com.zenralia.phone.R.id.content);
        TextView nagetive = (TextView) mDialog.findViewById(com.zenralia.phone.R.id.nagetive);
        TextView go_to_recharge = (TextView) mDialog.findViewById(R.id.go_to_recharge);
        content.setText(ResourceUtil.getStringById(R.string.have_vip_crad_hint));
        nagetive.setText(ResourceUtil.getStringById(com.zenralia.phone.R.string.cansell));
        go_to_recharge.setText(ResourceUtil.getStringById(R.string.go_to_recharge));

        nagetive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        go_to_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startCustomerVOCardActivity(getActivity(), customerBean);
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    private void requestTargetInstall() {
        targetInstalls = new ArrayList<>();
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectTargetInstall(companyBean.getCid(),
                null, null, null, false, new IInterFace.ISelectTargetInstallListener() {
                    @Override
                    public void getResult(List<TargetInstallBean> list) {
                        if (list != null && list.size() > 2) {
                            for (TargetInstallBean targetInstallBean : list) {
                                if (ResourceUtil.getStringById(R.string.stype_week).equals(targetInstallBean.getStype()))
                                    targetInstalls.add(targetInstallBean);
                            }
                            requestTargetSpread();
                        }
                    }
                }));
    }

    private void requestTargetSpread() {
        String beginDate = DateUtil.getDayOfWeek(new Date(), Calendar.MONDAY, "yyyyMMdd");
        String endDate = DateUtil.getDayOfWeek(new Date(), Calendar.SUNDAY, "yyyyMMdd");
        int year = DateUtil.getYearOfNow(new Date());
        int weekOfYear = DateUtil.getWeekOfYear(new Date());
        StringBuffer sidGroup = new StringBuffer();
        sidGroup.append(String.valueOf(year));
        if (weekOfYear < 10) {
            sidGroup.append(ResourceUtil.getStringById(R.string.zero));
        }
        sidGroup.append(String.valueOf(weekOfYear));
        String finalidGroup = sidGroup.toString();
        if (!"1".equals(memberBean.getRid()) && !"2".equals(memberBean.getRid())) {
            //员工的目标
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectTargetSpreadEpm(null,
                    memberBean.getUsername(), PersonInfoManager.getInstance().getStoreBean().getSid(),
                    companyBean.getCid(), null, beginDate, endDate, "W", finalidGroup, false, new IInterFace.ISelectTargetSpreadStoreListener() {
                        @Override
                        public void getResult(List<TargetBean> list) {
                            if (list != null && list.size() > 0) {
                                bindEmployeeTargets(list);
                            } else {
                                targetPagerAdapter.setTargets(new ArrayList<TotalTargetBean>());
                            }
                            refreshCount++;
                            if (refreshCount == 2)
                                refreshLayout.setRefreshing(false);
                        }
                    }));
        } else {

            String finalSid = null;
            if ("2".equals(memberBean.getRid()))
                finalSid = PersonInfoManager.getInstance().getStoreBean().getSid();

            //查询
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectTargetSpreadStore(null,
                    null, finalSid, companyBean.getCid(), null,
                    beginDate, endDate, "W", finalidGroup, false,
                    new IInterFace.ISelectTargetSpreadStoreListener() {
                        @Override
                        public void getResult(List<TargetBean> list) {
                            if (list != null && list.size() > 0) {
                                bindStoreTargets(list);
                            } else {
                                bindStoreTargets(list);
                            }
                            refreshCount++;
                            if (refreshCount == 2)
                                refreshLayout.setRefreshing(false);
                        }
                    }));
        }


    }

    private void bindStoreTargets(List<TargetBean> list) {
        List<TotalTargetBean> target = new ArrayList<>();
        if (list != null) {
            HashSet<String> sids = new HashSet<>();
            for (TargetBean targetBean : list) {
                sids.add(targetBean.getSid());
            }
            Iterator<String> iterators = sids.iterator();
            for (; iterators.hasNext(); ) {
                String name = iterators.next();//这里name是门店的sid
                TotalTargetBean totalTargetBean = new TotalTargetBean();
                totalTargetBean.setStore(true);
                float newlyAddTarget = 0;
                float newlyAddComplete = 0;
                float openUpTarget = 0;
                float openUpComplete = 0;
                float oldCardTarget = 0;
                float oldCardComplete = 0;

                String sid = null;
                for (TargetBean targetBean : list) {
                    if (targetBean.getTypeid().equals(targetInstalls.get(0).getTypeid())) {
                        if (targetBean.getSid().equals(name)) {
                            totalTargetBean.setName(targetBean.getSname());
                            totalTargetBean.setDutyname(targetBean.getEpmdutyname());
                            totalTargetBean.setDutyid(targetBean.getEpmduty());
                            newlyAddTarget += Float.valueOf(targetBean.getSidtarget());
                            newlyAddComplete += Float.valueOf(targetBean.getSidcomplete());
                            sid = targetBean.getSid();
                        }
                    } else if (targetBean.getTypeid().equals(targetInstalls.get(1).getTypeid())) {
                        if (targetBean.getSid().equals(name)) {
                            totalTargetBean.setName(targetBean.getSname());
                            totalTargetBean.setDutyname(targetBean.getEpmdutyname());
                            totalTargetBean.setDutyid(targetBean.getEpmduty());
                            oldCardTarget += Float.valueOf(targetBean.getSidtarget());
                            oldCardComplete += Float.valueOf(targetBean.getSidcomplete());
                            sid = targetBean.getSid();
                        }
                    } else if (targetBean.getTypeid().equals(targetInstalls.get(2).getTypeid())) {
                        if (targetBean.getSid().equals(name)) {
                            totalTargetBean.setDutyname(targetBean.getEpmdutyname());
                            totalTargetBean.setDutyid(targetBean.getEpmduty());
                            totalTargetBean.setName(targetBean.getSname());
                            openUpTarget += Float.valueOf(targetBean.getSidtarget());
                            openUpComplete += Float.valueOf(targetBean.getSidcomplete());
                            sid = targetBean.getSid();
                        }
                    }
                }
                totalTargetBean.setSid(sid);
                totalTargetBean.setNewlyAdded(String.valueOf(newlyAddTarget));
                totalTargetBean.setNewlyAddedRemark(String.valueOf(newlyAddComplete));
                totalTargetBean.setOldCard(String.valueOf(oldCardTarget));
                totalTargetBean.setOldCardRemark(String.valueOf(oldCardComplete));
                totalTargetBean.setOpenUp(String.valueOf(openUpTarget));
                totalTargetBean.setOpenUpRemark(String.valueOf(openUpComplete));
                target.add(totalTargetBean);
            }

        }
        targetPagerAdapter.setTargets(target);
        updatePageIndicator(target.size());
    }

    private void bindEmployeeTargets(List<TargetBean> list) {
        List<TotalTargetBean> target = new ArrayList<>();
        if (list != null) {
            HashSet<String> mEpmNames = new HashSet<>();
            for (TargetBean targetBean : list) {
                mEpmNames.add(targetBean.getEpmname());
            }
            Iterator<String> iterators = mEpmNames.iterator();
            for (; iterators.hasNext(); ) {
                String name = iterators.next();
                TotalTargetBean totalTargetBean = new TotalTargetBean();
                totalTargetBean.setName(name);
                totalTargetBean.setStore(false);
                float newlyAddTarget = 0;
                float newlyAddComplete = 0;
                float openUpTarget = 0;
                float openUpComplete = 0;
                float oldCardTarget = 0;
                float oldCardComplete = 0;
                String sid = null;
                for (TargetBean targetBean : list) {
                    if (name.equals(targetBean.getEpmname())) {
                        totalTargetBean.setUsername(targetBean.getUsername());
                    }
                    if (targetBean.getTypeid().equals(targetInstalls.get(0).getTypeid())) {
                        if (targetBean.getEpmname().equals(name)) {
                            //newlyAdd新增
                            newlyAddTarget += Float.valueOf(targetBean.getEpmtarget());
                            newlyAddComplete += Float.valueOf(targetBean.getEpmcomplete());
                            sid = targetBean.getSid();
                        }
                    } else if (targetBean.getTypeid().equals(targetInstalls.get(1).getTypeid())) {
                        if (targetBean.getEpmname().equals(name)) {
                            //oldCard旧卡
                            oldCardTarget += Float.valueOf(targetBean.getEpmtarget());
                            oldCardComplete += Float.valueOf(targetBean.getEpmcomplete());
                            sid = targetBean.getSid();
                        }
                    } else if (targetBean.getTypeid().equals(targetInstalls.get(2).getTypeid())) {
                        if (targetBean.getEpmname().equals(name)) {
                            openUpTarget += Float.valueOf(targetBean.getEpmtarget());
                            openUpComplete += Float.valueOf(targetBean.getEpmcomplete());
                            sid = targetBean.getSid();
                        }
                    }
                }
                totalTargetBean.setSid(sid);
                totalTargetBean.setNewlyAdded(String.valueOf(newlyAddTarget));
                totalTargetBean.setNewlyAddedRemark(String.valueOf(newlyAddComplete));
                totalTargetBean.setOldCard(String.valueOf(oldCardTarget));
                totalTargetBean.setOldCardRemark(String.valueOf(oldCardComplete));
                totalTargetBean.setOpenUp(String.valueOf(openUpTarget));
                totalTargetBean.setOpenUpRemark(String.valueOf(openUpComplete));
                target.add(totalTargetBean);
            }

        }
        targetPagerAdapter.setTargets(target);
        updatePageIndicator(target.size());
    }

    private void requestPlugins() {
        if (pluginBeans != null && pluginBeans.size() > 0) {
            updatePlugins(pluginBeans);
            refreshCount++;
            if (refreshCount == 1)
                refreshLayout.setRefreshing(false);
            return;
        }

        int versionCode = AppInfoUtil.getVersionCode(getActivity());
        addHttpHandler(LogicHttpImpl.create(getActivity()).qureyCloudPluginInfo("1",
                String.valueOf(versionCode), false,
                new IInterFace.IQureyPluginLisenter() {
                    @Override
                    public void getResult(List<PluginBean> pluginBeans, boolean success) {
                        if (pluginBeans != null) {
                            Collections.sort(pluginBeans, new PluginPositionComparator());
                        }
                        updatePlugins(pluginBeans);
                        refreshCount++;
                        if (refreshCount == 1)
                            refreshLayout.setRefreshing(false);
                    }
                }));

    }

    @Override
    public void onRefresh() {
        refreshCount = 0;
        requestPlugins();
        requestTargetInstall();
    }

    /**
     * 根据角色设置各模块是否可用，统计未读消息数并刷新列表
     */
    private void updatePlugins(List<PluginBean> plugins) {
        if (plugins != null && plugins.size() > 0) {
            boolean isBoss = memberBean != null ? "1".equals(memberBean.getRid()) : false;
            int msgCountTotal = 0;
            for (int i = 0; i < plugins.size(); i++) {
                PluginBean pluginBean = plugins.get(i);
                if ("029".equals(pluginBean.getIndexs())) {
                    plugins.remove(pluginBean);
                    i--;
                } else if ("025".equals(pluginBean.getIndexs())) {//权限
                    if (!isBoss) {
                        pluginBean.setName(ResourceUtil.getStringById(R.string.person_authority));
                        pluginBean.setIndexs("01901");
                    }
                    pluginBean.isrealize = true;
                } else if ("028".equals(pluginBean.getIndexs())) {
                    pluginBean.isrealize = true;
                } else if ("027".equals(pluginBean.getIndexs())) {//报表
                    boolean isStoreManager = PersonInfoManager.getInstance().isStoreManager();
                    boolean isMangerOrAi = "2".equals(memberBean.getRid());
                    isBoss = "1".equals(memberBean.getRid());
                    if (!isBoss && !isStoreManager && !isMangerOrAi) {
                        pluginBean.setName(ResourceUtil.getStringById(R.string.bottom_today_performance));
                        pluginBean.setLogoUrl("http://203.0.113.10:8086/WorkCircleServer/user/plugins/logo/wodeyeji02.png");
                        pluginBean.setUnlogourl("http://203.0.113.10:8086/WorkCircleServer/user/plugins/logo/wodeyejizu02.png");
                    } else {
                        pluginBean.setName(ResourceUtil.getStringById(R.string.bottom_reports));
                    }
                    pluginBean.isrealize = true;
                } else if ("011".equals(pluginBean.getIndexs())) {
                    pluginBean.isrealize = false;
                } else if ("017".equals(pluginBean.getIndexs())) {
                    pluginBean.isrealize = false;
                } else if ("018".equals(pluginBean.getIndexs())) {
                    pluginBean.isrealize = false;
                } else if ("012".equals(pluginBean.getIndexs())) {
                    pluginBean.isrealize = false;
                } else if ("001".equals(pluginBean.getIndexs())) {
                    pluginBean.isrealize = true;
                } else if ("020".equals(pluginBean.getIndexs())) {
                    pluginBean.isrealize = true;
                } else if ("047".equals(pluginBean.getIndexs())) {//销售工具
                    pluginBean.isrealize = true;
                    boolean isMangerOrAi = PersonInfoManager.getInstance().isStoreManager();
                    isBoss = "1".equals(memberBean.getRid());
                    List<StoreBean> storeBeans = new ArrayList<>();
                    if (isMangerOrAi || isBoss) {
                        List<StoreBean> stores = PersonInfoManager.getInstance().getStoreBeans();
                        if (stores != null && stores.size() > 0) {
                            storeBeans.addAll(stores);
                        } else {
                            return;
                        }
                    } else {
                        storeBeans.add(PersonInfoManager.getInstance().getStoreBean());
                    }
                    StringBuffer sb = new StringBuffer();
                    for (int j = 0; j < storeBeans.size(); j++) {
                        if (storeBeans.get(j) != null) {
                            String accounts = SystemPreferences.getString("copy" + memberBean.getUsername()
                                    + "AddWeChatVenditionAccount" + storeBeans.get(j).getSid());
                            sb.append(accounts);
                            if (j < storeBeans.size() - 1) {
                                sb.append(",");
                            }
                        }
                    }
                    int count = 0;
                    if (!TextUtils.isEmpty(sb)) {
                        Set<String> set = splitToSet(sb.toString(), ",");
                        if (set != null && !set.isEmpty()) {
                            count += set.size();
                        } else {
                            count += 0;
                        }
                    }
                    if (count > 0) {
                        pluginBean.setCount(String.valueOf(count));
                    } else {
                        pluginBean.setCount("");
                    }
                    msgCountTotal += count;
                } else if ("023".equals(pluginBean.getIndexs())) {//红包
                    boolean isMangerOrAi = PersonInfoManager.getInstance().isStoreManager();
                    isBoss = "1".equals(memberBean.getRid());
                    List<StoreBean> storeBeans = new ArrayList<>();
                    if (isMangerOrAi || isBoss) {
                        List<StoreBean> stores = PersonInfoManager.getInstance().getStoreBeans();
                        if (stores != null && stores.size() > 0) {
                            storeBeans.addAll(stores);
                        } else {
                            return;
                        }
                    } else {
                        storeBeans.add(PersonInfoManager.getInstance().getStoreBean());
                    }
                    StringBuffer sb1 = new StringBuffer();//体验
                    StringBuffer sb2 = new StringBuffer();//发送
                    StringBuffer sb3 = new StringBuffer();//使用
                    StringBuffer sb4 = new StringBuffer();//领取
                    for (int j = 0; j < storeBeans.size(); j++) {
                        if (storeBeans.get(j) != null) {
                            String sendValue = SystemPreferences.getString("copy" + memberBean.getUsername()
                                    + "RedBagSend" + storeBeans.get(j).getSid());
                            sb2.append(sendValue);
                            if (j < storeBeans.size() - 1) {
                                sb2.append(",");
                            }

                            String tasteValue = SystemPreferences.getString("copy" + memberBean.getUsername()
                                    + "RedBagTaste" + storeBeans.get(j).getSid());
                            sb1.append(tasteValue);
                            if (j < storeBeans.size() - 1) {
                                sb1.append(",");
                            }

                            String usedValue = SystemPreferences.getString("copy" + memberBean.getUsername()
                                    + "RedBagUsed" + storeBeans.get(j).getSid());
                            sb3.append(usedValue);
                            if (j < storeBeans.size() - 1) {
                                sb3.append(",");
                            }

                            String receiveValue = SystemPreferences.getString("copy" + memberBean.getUsername()
                                    + "RedBagReceive" + storeBeans.get(j).getSid());
                            sb4.append(receiveValue);
                            if (j < storeBeans.size() - 1) {
                                sb4.append(",");
                            }
                        }
                    }
                    int count = 0;
                    if (!TextUtils.isEmpty(sb2)) {
                        Set<String> set = splitToSet(sb2.toString(), ",");
                        if (set != null && !set.isEmpty()) {
                            count += set.size();
                        } else {
                            count += 0;
                        }
                    }

                    if (!TextUtils.isEmpty(sb1)) {
                        Set<String> set = splitToSet(sb1.toString(), ",");
                        if (set != null && !set.isEmpty()) {
                            count += set.size();
                        } else {
                            count += 0;
                        }
                    }

                    if (!TextUtils.isEmpty(sb3)) {
                        Set<String> set = splitToSet(sb3.toString(), ",");
                        if (set != null && !set.isEmpty()) {
                            count += set.size();
                        } else {
                            count += 0;
                        }
                    }

                    if (!TextUtils.isEmpty(sb4)) {
                        Set<String> set = splitToSet(sb4.toString(), ",");
                        if (set != null && !set.isEmpty()) {
                            count += set.size();
                        } else {
                            count += 0;
                        }
                    }
                    if (count > 0) {
                        pluginBean.setCount(String.valueOf(count));
                    } else {
                        pluginBean.setCount("");
                    }
                    msgCountTotal += count;
                    pluginBean.isrealize = true;
                } else if ("038".equals(pluginBean.getIndexs())) {
                    if (isBoss) {
                        pluginBean.isrealize = false;
                    } else {
                        pluginBean.isrealize = false;
                    }
                } else if ("002".equals(pluginBean.getIndexs())) {
                    pluginBean.isrealize = true;
                } else if ("019".equals(pluginBean.getIndexs())) {
                    pluginBean.isrealize = true;
                } else if ("010".equals(pluginBean.getIndexs())) {
                    pluginBean.isrealize = false;
                } else if ("009".equals(pluginBean.getIndexs())) {
                    pluginBean.isrealize = false;
                } else if ("003".equals(pluginBean.getIndexs())) {
                    pluginBean.isrealize = true;
                } else if ("004".equals(pluginBean.getIndexs())) {
                    pluginBean.isrealize = true;
                } else if ("005".equals(pluginBean.getIndexs())) {
                    pluginBean.isrealize = true;
                } else if ("006".equals(pluginBean.getIndexs())) {
                    pluginBean.isrealize = true;
                } else if ("007".equals(pluginBean.getIndexs())) {
                    pluginBean.isrealize = true;
                } else if ("022".equals(pluginBean.getIndexs())) {
                    pluginBean.isrealize = false;
                } else if ("031".equals(pluginBean.getIndexs())) {
                    pluginBean.isrealize = true;
                } else if ("026".equals(pluginBean.getIndexs())) {
                    pluginBean.isrealize = true;
                } else if ("008".equals(pluginBean.getIndexs())) {
                    if (memberBean == null) {
                        pluginBean.isrealize = false;
                        break;
                    }
                    if (isBoss) {
                        pluginBean.isrealize = true;
                    } else {
                        pluginBean.isrealize = false;
                    }
                    pluginBean.isrealize = false;
                } else if ("024".equals(pluginBean.getIndexs())) {//工具
                    pluginBean.isrealize = true;
                    boolean isMangerOrAi = PersonInfoManager.getInstance().isStoreManager();
                    isBoss = "1".equals(memberBean.getRid());
                    List<StoreBean> storeBeans = new ArrayList<>();
                    if (isMangerOrAi || isBoss) {
                        List<StoreBean> stores = PersonInfoManager.getInstance().getStoreBeans();
                        if (stores != null && stores.size() > 0) {
                            storeBeans.addAll(stores);
                        } else {
                            return;
                        }
                    } else {
                        storeBeans.add(PersonInfoManager.getInstance().getStoreBean());
                    }
                    StringBuffer sb1 = new StringBuffer();//qq
                    StringBuffer sb2 = new StringBuffer();//pyq
                    StringBuffer sb3 = new StringBuffer();//wx
                    StringBuffer sb = new StringBuffer();
                    for (int j = 0; j < storeBeans.size(); j++) {
                        if (storeBeans.get(j) != null) {
                            String qqValue = SystemPreferences.getString(storeBeans.get(j).getSid() + "AdvertorialRemindQQ" + memberBean.getUsername());
                            if (!TextUtils.isEmpty(qqValue)) {
                                sb1.append(qqValue);
                                sb1.append(",");
                            }
                            String pyqValue = SystemPreferences.getString(storeBeans.get(j).getSid() + "AdvertorialRemindPYQ" + memberBean.getUsername());
                            if (!TextUtils.isEmpty(pyqValue)) {
                                sb2.append(pyqValue);
                                sb2.append(",");
                            }

                            String wxValue = SystemPreferences.getString(storeBeans.get(j).getSid() + "AdvertorialRemindWX" + memberBean.getUsername());
                            if (!TextUtils.isEmpty(wxValue)) {
                                sb3.append(wxValue);
                                sb3.append(",");
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(sb2)) {
                        sb.append(sb2);
                        sb.append(",");
                    }

                    if (!TextUtils.isEmpty(sb1)) {
                        sb.append(sb1);
                        sb.append(",");
                    }

                    if (!TextUtils.isEmpty(sb3)) {
                        sb.append(sb3);
                        sb.append(",");
                    }
                    int count = 0;
                    if (!TextUtils.isEmpty(sb.toString())) {
                        List<String> strings = StringUtil.splitToStringArray(sb.toString(), ",");
                        if (strings != null && strings.size() > 0) {
                            count = strings.size();
                        }
                    }
                    if (count > 0) {
                        pluginBean.setCount(String.valueOf(count));
                    } else {
                        pluginBean.setCount("");
                    }
                    msgCountTotal += count;
                } else if ("029".equals(pluginBean.getIndexs())) {//029 已在前面移除，此分支不会执行
                    pluginBean.isrealize = true;
                    boolean isMangerOrAi = PersonInfoManager.getInstance().isStoreManager();
                    isBoss = "1".equals(memberBean.getRid());
                    List<StoreBean> storeBeans = new ArrayList<>();
                    if (isMangerOrAi || isBoss) {
                        List<StoreBean> stores = PersonInfoManager.getInstance().getStoreBeans();
                        if (stores != null && stores.size() > 0) {
                            storeBeans.addAll(stores);
                        } else {
                            return;
                        }
                    } else {
                        storeBeans.add(PersonInfoManager.getInstance().getStoreBean());
                    }
                    StringBuffer sb1 = new StringBuffer();//qq
                    StringBuffer sb2 = new StringBuffer();//pyq
                    StringBuffer sb3 = new StringBuffer();//wx
                    StringBuffer sb = new StringBuffer();
                    for (int j = 0; j < storeBeans.size(); j++) {
                        if (storeBeans.get(j) != null) {
                            String qqValue = SystemPreferences.getString(storeBeans.get(j).getSid() + "DiscountsQQ" + memberBean.getUsername());
                            if (!TextUtils.isEmpty(qqValue)) {
                                sb1.append(qqValue);
                                sb1.append(",");
                            }
                            String pyqValue = SystemPreferences.getString(storeBeans.get(j).getSid() + "DiscountsPYQ" + memberBean.getUsername());
                            if (!TextUtils.isEmpty(pyqValue)) {
                                sb2.append(pyqValue);
                                sb2.append(",");
                            }

                            String wxValue = SystemPreferences.getString(storeBeans.get(j).getSid() + "DiscountsWX" + memberBean.getUsername());
                            if (!TextUtils.isEmpty(wxValue)) {
                                sb3.append(wxValue);
                                sb3.append(",");
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(sb2)) {
                        sb.append(sb2);
                        sb.append(",");
                    }

                    if (!TextUtils.isEmpty(sb1)) {
                        sb.append(sb1);
                        sb.append(",");
                    }

                    if (!TextUtils.isEmpty(sb3)) {
                        sb.append(sb3);
                        sb.append(",");
                    }
                    int count = 0;
                    if (!TextUtils.isEmpty(sb.toString())) {
                        List<String> strings = StringUtil.splitToStringArray(sb.toString(), ",");
                        if (strings != null && strings.size() > 0) {
                            count = strings.size();
                        }
                    }
                    if (count > 0) {
                        pluginBean.setCount(String.valueOf(count));
                    } else {
                        pluginBean.setCount("");
                    }
                    msgCountTotal += count;
                } else if ("021".equals(pluginBean.getIndexs())) {
                    pluginBean.isrealize = true;
                } else if ("051".equals(pluginBean.getIndexs())) {
                    boolean isMangerOrAi = "2".equals(memberBean.getRid());
                    AuthorityBean authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(1045);
                    if (isBoss) {
                        List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
                        if (storeBeans != null) {
                            //任一门店绑定了机器人即可用
                            boolean hasRobot = false;
                            for (StoreBean storeBean : storeBeans) {
                                if (!TextUtils.isEmpty(storeBean.getRobotcoding())) {
                                    hasRobot = true;
                                    break;
                                }
                            }
                            pluginBean.isrealize = hasRobot;
                        } else {
                            pluginBean.isrealize = false;
                        }
                    } else if (authorityBean != null && !isBoss || isMangerOrAi) {
                        StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
                        if (storeBean != null && !TextUtils.isEmpty(storeBean.getRobotcoding())) {
                            pluginBean.isrealize = true;
                        } else {
                            pluginBean.isrealize = false;
                        }
                    } else {
                        pluginBean.isrealize = false;
                    }
                }
            }
            this.pluginBeans = plugins;
            //补齐最后一行

            int rowDiff = plugins.size() % 3;
            int complete = rowDiff == 0 ? 0 : 3 - rowDiff;

            for (int i = 0; i < complete; i++) {
                PluginBean emptyBean = new PluginBean();
                plugins.add(emptyBean);
            }
            if (pluginAdapter != null) {
                pluginAdapter.setPluginBeans(plugins);
            }

            //保存模块未读消息数
            CompanyBean bean = PersonInfoManager.getInstance().getCompanyBean();
            if (bean == null) {
                bean = CompanyBeanDao.getInstance().getCurrentCompany(memberBean.getUsername());
            }
            if (bean == null)
                return;
            SystemPreferences.save("CloudWorkMsgCount" + memberBean.getUsername() + bean.getCid(), msgCountTotal);
            //更新MainActivity
            setMessageCount(msgCountTotal);
        }
    }

    /**
     * 从存储中读取本模块未读消息数
     */
    private void loadMsgCount() {
        CompanyBean bean = PersonInfoManager.getInstance().getCompanyBean();
        if (bean == null) {
            bean = CompanyBeanDao.getInstance().getCurrentCompany(memberBean.getUsername());
        }
        if (bean == null)
            return;
        setMessageCount(SystemPreferences.getInt("CloudWorkMsgCount" + memberBean.getUsername() + bean.getCid()));
    }

    protected void setMessageCount(int count) {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity == null)
            return;
        if (mainActivity == null || mainActivity.getBottomTabBar() == null)
            return;
        mainActivity.getBottomTabBar().setTabSelectedItemMessageCount(count, mainActivity.getTabIndex(R.string.bottom_window_phone));
    }

    @Override
    public void onSetTopBarLeftViewGroupTitle(TopBar topBar) {
        if (topBar == null)
            return;
        TopBarDropView dropView = topBar.getDropListView();
        if (dropView == null)
            return;

        try {
            topBar.setMenuCount(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dropView.setVisibility(View.VISIBLE);
        //隐藏掉没用的按钮
        dropView.getLeftImageView().setVisibility(View.GONE);
        dropView.setPadding(CustomViewUtil.computeDimension(mApplicationContext, 0), 0, 0, 0);
        dropView.getRightImageView().setVisibility(View.GONE);
        dropView.setClickable(false);
        topBar.setDisplayUpView(true);
        TopBarDropView centerDropView = topBar.getCenterDropView();
        if (centerDropView == null) {
            LogUtil.d("dropView", "dropView is null");
            return;
        }
        centerDropView.setVisibility(View.GONE);
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        boolean isBoss = true;
        if (memberBean != null) {
            isBoss = "1".equals(memberBean.getRid());
            boolean isAdmin = "2".equals(memberBean.getRid());
            if (isBoss || isAdmin) {
                MenuItem item = menu.add(Menu.NONE, R.string.common_setting, Menu.NONE, R.string.common_setting);
                item.setIcon(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.plugcommon_topbar_ic_more))
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
    }

    @Override
    public void onCreateMenu(Menu menu) {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem, MenuItem item) {
        if (menuItem.getItemId() == R.string.common_setting) {
            NavigateUtil.startCommonSettingActivity(getActivity());
        }
        return false;
    }

    class PluginPositionComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return comparePosition((PluginBean) o1, (PluginBean) o2);
        }

        public synchronized int comparePosition(PluginBean left, PluginBean right) {
            return left.getPosition() > right.getPosition() ? 1 : -1;
        }
    }
}
