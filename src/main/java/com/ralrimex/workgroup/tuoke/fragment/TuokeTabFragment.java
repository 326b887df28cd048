/*
 * Builds a prospecting screen for one store: a custom top bar showing the branch title and search
 * and store-picker actions, three entry images (all, province, city) whose clicks depend on
 * company data fetched for that store, and two tabs that each host a TuokeItemFragment. The store
 * is resolved once at creation and can later change when a store-picker result is rebroadcast on
 * EventBus as id 1206. onEventMainThread then retitles the bar and pushes the new store into every
 * cached tab. Views are built either in onActivityCreated, when hosted outside MainActivity, or in
 * lazyLoad once visible. initViews then fetches company data, whose callback reveals the content
 * and selects the first tab. While resumed, the window is marked FLAG_SECURE unless screen capture
 * is allowed.
 */
package com.ralrimex.workgroup.tuoke.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.tuoke.beans.StoreCompanyData;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.ViewGroupUtils;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.x;

public class TuokeTabFragment extends BaseFragment {

    private TextView hintView;
    private LinearLayout bannerLayout;
    private View rootView;

    private TextView titleView;
    private View customTopBarView;
    private ImageView downTouchView;
    /**
     * Shown by refreshBranchTitle only when non-empty and the isBranchSid preference is true;
     * otherwise the title and its arrow are hidden.
     */
    private String titleText = "";
    private Intent activityIntent;
    private Bundle fragmentArgs;
    private StoreBean storeBean;
    private LinearLayout contentLayout;

    private TextView firstTabView;
    private TextView secondTabView;
    /**
     * -1 means no tab has been shown yet, so the first switchTab(0) never matches and always
     * builds a tab.
     */
    private int selectedTab = -1;

    private View cityLayout;
    private View provinceLayout;
    private View allLayout;

    private ImageView allPhoto;
    private ImageView provincePhoto;
    private ImageView cityPhoto;

    /**
     * Keyed by tab index 0 or 1; switchTab adds an entry the first time a tab is shown and nothing
     * removes it, so tabs are reused rather than rebuilt.
     */
    SparseArray<Fragment> fragmentCache = new SparseArray<>();

    /**
     * The tab on screen; switchTab hides it, rather than removing it, when another tab is shown,
     * so each tab keeps its state.
     */
    private Fragment currentFragment = null;

    /**
     * Handles three request codes: 1213 and 1564 form a two-step flow (pick customers, then pick a
     * text, then send an SMS), and 1206 is the store-picker result. Cancelled results and those
     * without data are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null)
            return;
        switch (requestCode) {
            case 1213:
                List<CustomerBean> addlist = (List<CustomerBean>) data.getSerializableExtra("list_cutomerbean");
                if (addlist != null && addlist.size() > 0) {
                    // Joins usernames with ";" and adds no trailing separator, e.g. a, b, c gives
                    // "a;b;c".
                    String filters = "";
                    for (int i = 0; i < addlist.size(); i++) {
                        if (i < addlist.size() - 1) {
                            filters = filters + addlist.get(i).getUsername() + ";";
                        } else {
                            filters = filters + addlist.get(i).getUsername();
                        }
                    }
                    // Kept in a field because the SMS is sent only when the second result (1564)
                    // arrives, after the text picker launched just below returns.
                    selectedCustomerNames = filters;
                    NavigateUtil.startAdvertorialLibsActivity(getActivity(), 1564, "1");
                }
                break;
            case 1564:
                String content = data.getStringExtra("content");
                // Uses the names stored by the 1213 step as recipients and the picked "content"
                // extra as the message body.
                NavigateUtil.sendSms(getActivity(), selectedCustomerNames, content);
                break;
            case 1206:
                // The new store is not applied here; posting it as event 1206 routes it through
                // onEventMainThread, which updates the title and the cached tabs.
                StoreBean storeBean = (StoreBean) data.getSerializableExtra("store_bean");
                if (storeBean != null) {
                    EventBusBean eventBusBean = new EventBusBean(1206);
                    eventBusBean.setObject(storeBean);
                    EventBus.getDefault().post(eventBusBean);
                }
                break;
        }
    }

    private String selectedCustomerNames;

    /**
     * Does nothing when there is no company bean, leaving the default top bar. Otherwise it
     * installs the custom view inflated in onCreateView and looks up its children, so it must run
     * after onCreateView. It may run more than once (from onActivityCreated and
     * setUserVisibleHint), and each run re-reads the title and reinstalls the listeners.
     */
    private void setupTopBar() {
        if (PersonInfoManager.getInstance().getCompanyBean() == null) {
            return;
        }
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(customTopBarView);
        ImageView backImg = (ImageView) customTopBarView.findViewById(R.id.select_back_img);
        downTouchView = (ImageView) customTopBarView.findViewById(R.id.down_touch);
        titleView = (TextView) customTopBarView.findViewById(R.id.custom_topbar_title);
        if (titleView instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) titleView).setControllable(true);
        }

        // Inside MainActivity this fragment is an embedded tab with nothing to go back to, so the
        // back arrow is hidden. Elsewhere it finishes the hosting activity.
        if (getActivity() instanceof MainActivity) {
            backImg.setVisibility(View.GONE);
        } else {
            backImg.setVisibility(View.VISIBLE);
        }

        downTouchView.setColorFilter(getContext().getResources().getColor(R.color.color_F28000));
        titleView.setTextColor(getContext().getResources().getColor(R.color.color_F28000));
        titleView.setPadding(30, 0, 0, 0);
        titleView.setMaxLines(5);
        titleView.setTextSize(14);

        // Without fragment arguments the title comes from the activity intent. With arguments, the
        // saved selectBranchName preference wins, and the argument title is used only when that
        // preference is empty.
        if (fragmentArgs == null) {
            if (activityIntent != null) {
                titleText = activityIntent.getStringExtra("activity_title_key");
            }
        } else {
            titleText = SystemPreferences.getString("selectBranchName", "");
            if (StringUtils.isEmpty(titleText)) {
                titleText = fragmentArgs.getString("activity_title_key");
            }
        }
        refreshBranchTitle();
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        final ImageView rightMenu = (ImageView) customTopBarView.findViewById(R.id.custom_right_menu);
        final TextView addButton = (TextView) customTopBarView.findViewById(R.id.add);
        final TextView addStoreView = (TextView) customTopBarView.findViewById(R.id.add_store);
        final MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        // Starts the customer multi-choice screen with request 1213, which onActivityResult
        // continues; the button itself is hidden below.
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NavigateUtil.startCustomerMultiChoiceActivity(TuokeTabFragment.this.getActivity(),
                        1213, null, memberBean, false, true);
            }
        });
        addButton.setText("群发短信");
        addButton.setVisibility(View.GONE);


        addStoreView.setText("精准搜索");
        addStoreView.setVisibility(View.VISIBLE);
        // storeBean is read when the button is clicked, not when the listener is set, so the
        // search screen gets the store current at that moment, including one changed through event
        // 1206.
        addStoreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                intent.putExtra("fragment_key", PcCustomerITypeTabFragment.class.getName());
                intent.putExtra("activity_title_key", "精准搜索");
                Bundle bundle = new Bundle();
                bundle.putSerializable("store_bean", storeBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        ImageView iv = (ImageView) customTopBarView.findViewById(R.id.wenhao);
        iv.setVisibility(View.GONE);


        rightMenu.setVisibility(View.GONE);
        rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startCommonSettingActivity(getActivity());
            }
        });

        // The arrow and the title both open the store picker with request 1206, whose result
        // reaches onActivityResult.
        downTouchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startChooseStoreListActivity(getActivity(), 47, 1206);
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startChooseStoreListActivity(getActivity(), 47, 1206);
            }
        });
    }

    /**
     * downTouchView is assigned only in setupTopBar, so the null check skips the refresh until the
     * top bar has been set up, for example when a 1206 event arrives first or setupTopBar returned
     * early. titleView is assigned alongside it and is then also non-null.
     */
    private void refreshBranchTitle() {
        if (downTouchView == null) {
            return;
        }
        if (!StringUtils.isEmpty(titleText) && SystemPreferences.getBoolean("isBranchSid", false)) {
            titleView.setText(titleText);
            downTouchView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        } else {
            downTouchView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * getView() is null before onCreateView, so the top bar is only built once the view exists.
     * The isVisible flag set here gates lazyLoad and the 504 reload.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint() && getView() != null) {
            isVisible = true;
            setupTopBar();
        } else {
            isVisible = false;
        }
    }

    /**
     * Resolves the store in priority order: fragment arguments, then the activity intent's
     * store_bean, then PersonInfoManager's store. The last fallback is reached only when the
     * intent is non-null. requireNonNull throws if the fragment has no activity. The EventBus
     * registration here is undone in onDestroy.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        fragmentArgs = getArguments();
        if (fragmentArgs != null) {
            storeBean = (StoreBean) fragmentArgs.getSerializable("store_bean");
        }
        activityIntent = Objects.requireNonNull(getActivity()).getIntent();
        if (storeBean == null && activityIntent != null) {
            storeBean = (StoreBean) activityIntent.getSerializableExtra("store_bean");
            if (storeBean == null) {
                storeBean = PersonInfoManager.getInstance().getStoreBean();
            }
        }
        EventBus.getDefault().register(this);
    }

    /**
     * greenrobot EventBus calls onEventMainThread on the main thread, so views can be touched
     * directly. Event 504 reloads company data without re-selecting a tab, and only when the
     * screen is visible and loaded. Event 1206 carries the newly picked store.
     */
    public void onEventMainThread(EventBusBean eventBusBean) {
        if (eventBusBean.getId() == 504) {
            if (!isVisible || !isLoaded) {
                return;
            }
            loadStoreCompanyData(false);
        } else if (eventBusBean.getId() == 1206) {
            storeBean = (StoreBean) eventBusBean.getObject();
            titleText = storeBean.getName();
            refreshBranchTitle();
            // Before any tab is chosen, the cache is empty, so nothing is reloaded.
            for (int k = 0; fragmentCache != null && k < fragmentCache.size(); k++) {
                // Only TuokeItemFragment entries are updated, and the cache holds only that type
                // as created by getOrCreateTabFragment.
                if (fragmentCache.valueAt(k) instanceof TuokeItemFragment) {
                    // Each cached tab gets fresh arguments carrying the new store before
                    // reloadStore(), so it reads the new store rather than the one it was created
                    // with.
                    Bundle bundle = new Bundle();
                    if (storeBean != null) {
                        bundle.putSerializable("store_bean", storeBean);
                    }
                    bundle.putBoolean("isTabload", true);
                    fragmentCache.valueAt(k).setArguments(bundle);
                    ((TuokeItemFragment) fragmentCache.valueAt(k)).reloadStore();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initDataWhenOnCreate so the bus stops delivering events
        // to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tuoke_tab_fragment_layout, container, false);
        contentLayout = rootView.findViewById(R.id.content_layout);
        bannerLayout = rootView.findViewById(R.id.banner_layout);
        // Inflated without a parent because setupTopBar later hands it to the top bar as its
        // custom view.
        customTopBarView = LayoutInflater.from(getContext()).inflate(R.layout.wc_custom_topbar_layout1, null);
        // Outside MainActivity the content is padded by the top bar height so it starts below the
        // bar.
        if (!(getActivity() instanceof MainActivity)) {
            rootView.setPadding(0, getTopBarHeight(), 0, 0);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // FLAG_SECURE blocks screenshots and screen recording of this window while the fragment is
        // resumed.
        if (!BaseApplication.allowScreenCapture) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on pause so the flag does not stay on the shared activity window after this
        // fragment leaves the foreground.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In restricted mode no views, data or top bar are set up at all.
        if (BaseApplication.getInstance().isRestricted()) return;
        // Outside MainActivity, views are initialised here right away. Inside MainActivity this is
        // left to lazyLoad, which runs once the tab is visible.
        if (!(getActivity() instanceof MainActivity)) {
            initViews();
            // The header is built 100 ms later and inserted at index 0, above the other content.
            // Here createHeaderView returns null, so nothing is added unless a subclass overrides
            // it.
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    extraHeaderView = createHeaderView();
                    if (extraHeaderView != null) {
                        contentLayout.addView(extraHeaderView, 0);
                    }
                }
            }, 100);
            setupTopBar();
        }
    }

    /**
     * Returns false without doing anything while hidden. Once visible it builds the views, starts
     * the data load and schedules the optional header, then returns true.
     */
    @Override
    protected boolean lazyLoad() {
        LogUtil.d("lazyLoad", "lazyLoad--start");
        if (!isVisible) {
            return false;
        }
        LogUtil.d("lazyLoad", "lazyLoad--ing");
        initViews();
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                extraHeaderView = createHeaderView();
                if (extraHeaderView != null) {
                    contentLayout.addView(extraHeaderView, 0);
                }
            }
        }, 100);
        return true;
    }

    private View extraHeaderView;


    /**
     * Binds the layout views and starts the company-data load that reveals the content and selects
     * tab 0. The top banner is added only when the app name matches one specific value.
     */
    private void initViews() {
        if (ResourceUtil.getStringById(com.quarefen.zerocode.R.string.app_name).equals("IOB人工智能营销系统")) {
            View bannerImg = ViewGroupUtils.getTopYanshiView(getActivity());
            bannerLayout.addView(bannerImg);
        }


        cityLayout = rootView.findViewById(R.id.tuoke_city_layout);
        provinceLayout = rootView.findViewById(R.id.tuoke_province_layout);
        allLayout = rootView.findViewById(R.id.tuoke_all_layout);


        hintView = (TextView) rootView.findViewById(R.id.tuoke_hint);
        allPhoto = (ImageView) rootView.findViewById(R.id.tuoke_all_photo);
        cityPhoto = (ImageView) rootView.findViewById(R.id.tuoke_city_photo);
        provincePhoto = (ImageView) rootView.findViewById(R.id.tuoke_province_photo);
        hintView.setVisibility(View.GONE);


        // Each tab click switches fragments and then restyles both tabs: the clicked one gets the
        // bg55 background with font_color_A, and the other gets bg5 with the orange font.
        firstTabView = (TextView) rootView.findViewById(R.id.sex1_view);
        secondTabView = (TextView) rootView.findViewById(R.id.sex2_view);
        loadStoreCompanyData(true);
        firstTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(0);
                // switchTab already records the index itself, so this assignment repeats it.
                selectedTab = 0;
                firstTabView.setBackground(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.audiomode_shape_bg55));
                firstTabView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_A));

                secondTabView.setBackground(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.audiomode_shape_bg5));
                secondTabView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
            }
        });
        secondTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(1);
                selectedTab = 1;
                secondTabView.setBackground(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.audiomode_shape_bg55));
                secondTabView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_A));

                firstTabView.setBackground(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.audiomode_shape_bg5));
                firstTabView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
            }
        });
    }

    /**
     * Hook for subclasses; a non-null view is inserted at the top of contentLayout by the delayed
     * tasks in onActivityCreated and lazyLoad.
     */
    protected View createHeaderView() {
        return null;
    }

    /**
     * Requests the company data for storeBean's sid, so storeBean must be resolved before this
     * runs. The callback rewires all three entry images each time, so a later reload (event 504)
     * replaces the earlier listeners. selectFirstTab is true only on the initial load from
     * initViews, so a reload keeps the user's current tab.
     */
    private void loadStoreCompanyData(final boolean selectFirstTab) {
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectStoreCompanyData(storeBean.getSid(), null, null,
                null, false, new IInterFace.IGetStoreCompanyDataLisenter() {
                    @Override
                    public void getResult(List<StoreCompanyData> list) {
                        // A null response is treated like an empty list, which leads to the
                        // not-yet-opened branch below.
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        boolean alls = false;
                        int provinces = 0;
                        // The scan stops at the first entry whose ge is "0"; ge "1" entries are
                        // counted only until then. For example, ge values "1","2","1" give alls
                        // false and provinces 2, while "1","0","1" stop at the second entry.
                        for (StoreCompanyData data : list) {
                            if (data.getGe().equals("0")) {
                                alls = true;
                                allPhoto.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                                        intent.putExtra("fragment_key", PcCustomerITypeFragment.class.getName());
                                        intent.putExtra("activity_title_key", "已开通全国客户");
                                        Bundle bundle = new Bundle();
                                        bundle.putString("ge", "0");
                                        bundle.putSerializable("store_bean", storeBean);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                                provincePhoto.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                                        intent.putExtra("fragment_key", PcCustomerITypeFragment.class.getName());
                                        intent.putExtra("activity_title_key", "已开通全国客户");
                                        Bundle bundle = new Bundle();
                                        bundle.putString("ge", "0");
                                        bundle.putSerializable("store_bean", storeBean);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                                cityPhoto.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                                        intent.putExtra("fragment_key", PcCustomerITypeFragment.class.getName());
                                        intent.putExtra("activity_title_key", "已开通全国客户");
                                        Bundle bundle = new Bundle();
                                        bundle.putString("ge", "0");
                                        bundle.putSerializable("store_bean", storeBean);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                                break;
                            } else if (data.getGe().equals("1")) {
                                provinces++;
                            }
                        }
                        // With no ge "0" entry, the all image leads to buying the national
                        // package, the province image opens the ge "1" list titled with the count
                        // (2 gives "您已开通2个省级"), and the city image opens the ge "2" list.
                        if (!alls) {
                            allPhoto.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StoreCompanyData data = new StoreCompanyData();
                                    data.setSid(storeBean.getSid());
                                    data.setGe("0");
                                    NavigateUtil.startPayStoreCompanyData(getActivity(), data, storeBean, "开通全国套餐");
                                }
                            });

                            // Copied into a final local so the anonymous listener can capture the
                            // count as it stood after the scan.
                            final int countingProvinces = provinces;
                            provincePhoto.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                                    intent.putExtra("fragment_key", PcCustomerITypeFragment.class.getName());
                                    intent.putExtra("activity_title_key", "您已开通" + countingProvinces + "个省级");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("ge", "1");
                                    bundle.putSerializable("store_bean", storeBean);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                            cityPhoto.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                                    intent.putExtra("fragment_key", PcCustomerITypeFragment.class.getName());
                                    Bundle bundle = new Bundle();
                                    bundle.putString("ge", "2");
                                    bundle.putSerializable("store_bean", storeBean);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                        }


                        // The content replaces the loading view only once the response arrives,
                        // whatever the list held.
                        contentLayout.setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.loading_layout).setVisibility(View.GONE);
                        if (selectFirstTab) {
                            switchTab(0);
                        }
                    }
                }));
    }

    /**
     * Does nothing when the requested tab is already selected. A tab is added to the fragment_a
     * container and cached only the first time it is shown. Later switches just hide the current
     * tab and show the cached one in a single committed transaction.
     */
    private void switchTab(int index) {
        if (this.selectedTab != index) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            Fragment fragment = getOrCreateTabFragment(index, fragmentCache);
            // getOrCreateTabFragment does not insert into the cache, so an empty slot here means
            // the fragment was just created and still has to be added.
            if (fragmentCache.get(index) == null) {
                ft.add(R.id.fragment_a, fragment);
                fragment.setUserVisibleHint(true);
                fragmentCache.put(index, fragment);
            }
            if (currentFragment != null) {
                ft.hide(currentFragment);
            }
            ft.show(fragment);
            ft.commit();
            currentFragment = fragment;
            this.selectedTab = index;
        }
    }

    /**
     * Returns the cached fragment for index i, or builds a new TuokeItemFragment carrying the
     * current store and isTabload=true. The argument bundle is applied only to new fragments;
     * cached ones keep theirs until onEventMainThread replaces them. It returns null when the
     * cache passed in is null.
     */
    public Fragment getOrCreateTabFragment(final int i, SparseArray<Fragment> fragmentCache) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        if (storeBean != null) {
            bundle.putSerializable("store_bean", storeBean);
        }
        if (fragmentCache != null) {
            fragment = fragmentCache.get(i);
            if (fragment == null) {
                fragment = new TuokeItemFragment();
                ((TuokeItemFragment) fragment).setTipViews(hintView, i == 0 ? firstTabView : secondTabView);
                ((TuokeItemFragment) fragment).setSexType(i);
                bundle.putBoolean("isTabload", true);
                fragment.setArguments(bundle);
            }
        }
        return fragment;
    }
}
