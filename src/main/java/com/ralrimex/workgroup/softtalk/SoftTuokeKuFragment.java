/*
 * Shows a screen with a list of forwarding-library categories and a paged list of articles for the
 * selected category, with share, favourite, edit, delete and share-to-staff actions on each
 * article. lazyLoad fetches the categories, filters and sorts them, inserts three fixed AI
 * entries, and then calls loadFavorites or loadArticles, which fill ArticleAdapter. Scrolling to
 * the bottom appends a footer placeholder, which loadMoreArticles later replaces with the next
 * page. libraryType, pageNum, branchSid and favorList are shared state read by the load methods,
 * so a change of category or branch resets pageNum to "0" before reloading. Picker and editor
 * screens return through onActivityResult by request code, and a branch pick is re-posted on
 * EventBus as event 1206 so that onEventMainThread can reload.
 */
package com.ralrimex.workgroup.softtalk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.share.ShareResultLisenter;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WebViewBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.AdvertorialBean;
import com.ralrimex.workgroup.beans.AdvertorialLibraryBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.redbag.util.IFragmentRedBag;
import com.ralrimex.workgroup.retrofitUtil.RetrofitNetHttpRequest;
import com.ralrimex.workgroup.retrofitUtil.error.ApiException;
import com.ralrimex.workgroup.retrofitUtil.module.RequestNetModule;
import com.ralrimex.workgroup.retrofitUtil.response.ICallBack;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.ShareUtils;
import com.ralrimex.workgroup.zeroDetails.FissionListViewActivity;
import com.ralrimex.workgroup.zeroDetails.SharingSettingsActivity;
import com.ralrimex.workgroup.zeroDetails.dialog.OpenBusinessCardDialog;
import com.ralrimex.workgroup.zeroDetails.dialog.ShareSpftTalkDialog;
import com.ralrimex.workgroup.zeroDetails.entity.OpenCard;
import com.ralrimex.workgroup.zeroDetails.utrls.ActivityLauncher;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 转发库
 *
 * 按类型展示转发库内容,支持分享、收藏、编辑和共享
 */
public class SoftTuokeKuFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IFragmentRedBag {

    /**
     * Codes passed to showEmptyHint and shareCard to pick which card is shared. shareCard compares
     * them with equals, and 104 selects the promotion share dialog instead of a card link.
     */
    private static final String TYPE_AI_BUSINESS_CARD = "101";
    private static final String TYPE_AI_URBAN_COMMERCE = "102";
    private static final String TYPE_AI_OFFICIAL_NETWORK = "103";
    private static final String TYPE_AI_BRANCH = "104";

    // 自定义TopBar
    private View topBarView;
    /**
     * Shows the selected branch name. refreshBranchName hides it, together with downTouchIcon,
     * when no branch name is stored.
     */
    private TextView topBarTitle;
    private ImageView downTouchIcon;

    private View rootView;
    private RecyclerView recyclerView;

    // 当前页面
    private String pageNum = "0";

    // 每页大小
    private String pageSize = "20";

    /**
     * Set after each page load when the reply holds exactly pageSize items. With a page size of
     * 20, a 20-item reply sets it to true and a 13-item reply sets it to false. The scroll
     * listener only fetches another page while it is true.
     */
    private boolean hasMore = false;

    /**
     * Blocks a second next-page request. It is set when the footer placeholder is added and
     * cleared at the end of loadMoreArticles' callback.
     */
    private boolean loadingMore = false;

    /**
     * Full-page loading indicator. It is visible from onCreateView until a loadArticles callback
     * or shareCard hides it, and a change to a normal category shows it again.
     */
    private View loadingLayout;

    /**
     * Kept as a field so the scroll listener can ask for the last visible position and scroll to
     * the appended footer.
     */
    LinearLayoutManager layoutManager;

    /**
     * Holds the article rows shown in recyclerView. The scroll listener and loadMoreArticles
     * change its list in place through getArticles.
     */
    private ArticleAdapter articleAdapter;

    /**
     * Pull-to-refresh is turned off in initListViews. onEventMainThread uses this field only to
     * tell whether the views have been built.
     */
    private SwipeRefreshLayout refreshLayout;

    private int startPage = 1;

    /**
     * Tappable text in the empty-state area. Whichever path finds the list empty sets its label
     * and colour, and its click handler acts on the current libraryType.
     */
    private TextView noEntryText;

    // 转发库类型列表
    private ListView typeListView;

    // 显示的转发库类型列表
    private List<AdvertorialLibraryBean> libraries;

    // 类型列表适配器
    private LibraryTypeAdapter typeAdapter;

    // 选中的要显示的类型(默认显示企业软文)
    private String libraryType = null;

    private BottomTabBar bottomTabBar;

    // 底部导航栏下标
    private int tabPosition;

    // 分支sid
    private String branchSid = null;

    // 收藏列表
    private List<AdvertorialLibraryBean> favorList = null;

    // 分享弹窗
    private ShareSpftTalkDialog shareDialog;

    // 限时促销分享弹窗
    private ShareSpftTalkDialog branchShareDialog;

    // 选中下标
    private int selectedIndex;

    // 当前用户
    private String username;

    // 更新开卡信息
    public void setOpenCard(OpenCard openCard) {
        // Lets the host supply the open-state result so that shareCard can skip its own query. If
        // this is null, the next shareCard call asks the server again.
        this.openCard = openCard;
    }

    // 开卡信息
    private OpenCard openCard;

    // 开卡弹窗
    private OpenBusinessCardDialog openCardDialog;

    // 个人卡信息
    private OpenCard personalCard;

    // 推广信息
    private OpenCard promotionCard;

    /**
     * Receives EventBus events on the main thread, following the greenrobot onEventMainThread
     * naming convention. The fragment registers in initDataWhenOnCreate and unregisters in
     * onDestroy. Event 505 reloads the first page only while the 企业软文 category is shown and the
     * views exist.
     */
    public void onEventMainThread(EventBusBean bean) {
        if (bean.getId() == 505 && refreshLayout != null) {
            if (libraryType.equals("企业软文")) {
                // 刷新企业软文
                pageNum = "0";
                loadArticles();
            }
        } else if (bean.getId() == 1206) {
            // 分支更新
            StoreBean store = (StoreBean) bean.getObject();
            // 1206 carries the chosen StoreBean. The list reloads the first page for that branch.
            branchSid = store.getSid();
            // Resetting pageNum makes loadArticles fetch the first page for the new branch.
            // loadArticles replaces the adapter list instead of appending to it.
            pageNum = "0";
            // Updates the title from preferences. The pick itself arrives as a StoreBean inside
            // the event, which onActivityResult posts for request 1206.
            refreshBranchName();
            loadArticles();
        }
    }

    /**
     * Stores the bottom tab bar and this fragment's position in it.
     */
    public void setTabBar(BottomTabBar tabBar, int position) {
        // 设置底部导航
        this.bottomTabBar = tabBar;
        this.tabPosition = position;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
    }

    /**
     * Builds the top bar and lists, then requests the category list, registering the request with
     * addHttpHandler. No article request starts here. The category callback ends by loading
     * favourites or articles for the current libraryType, so the first article load waits for the
     * categories.
     */
    @Override
    protected boolean lazyLoad() {
        // The username is cached in the field and reused by loadArticles, shareCard and the
        // AI-card hints.
        username = PersonInfoManager.getInstance().getMemberBean().getUsername();
        initTopBarView();
        initListViews();
        // 获取转发库类型
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectAdvertorialLibraryTypes("0",
                false, new IInterFace.IAdvertorialLibraryLisenter() {

                    @Override
                    public void getResult(List<AdvertorialLibraryBean> libs) {
                        if (libs != null) {
                            // Drops categories whose index is null or empty. The i-- re-checks the
                            // element that shifted into slot i after a removal, so two adjacent
                            // empty entries are both removed.
                            for (int i = 0; i < libs.size(); i++) {
                                if (TextUtils.isEmpty(libs.get(i).getIndex())) {
                                    libs.remove(i);
                                    i--;
                                }
                            }
                            // 按Index排序
                            Collections.sort(libs, new IndexComparator());
                            // 插入AI名片、AI商城、AI官网类型
                            AdvertorialLibraryBean templib = new AdvertorialLibraryBean();
                            // The three fixed AI entries go in at positions 3, 4 and 5 of the
                            // sorted list, so they appear after the first three server categories.
                            // This needs at least three categories to remain after filtering.
                            // Their index values play no part in ordering, because sorting has
                            // already run.
                            templib.setId("101");
                            templib.setIndex("101");
                            templib.setTypes("AI名片");
                            libs.add(3, templib);

                            AdvertorialLibraryBean templib1 = new AdvertorialLibraryBean();
                            templib1.setId("102");
                            templib1.setIndex("102");
                            templib1.setTypes("AI商城");
                            libs.add(4, templib1);

                            AdvertorialLibraryBean templib2 = new AdvertorialLibraryBean();
                            templib2.setId("103");
                            templib2.setIndex("103");
                            templib2.setTypes("AI官网");
                            libs.add(5, templib2);
                            // The type names are joined into one comma string and split again
                            // below. 唤醒徒弟 is kept only when getNoActiviPre() parses to a number
                            // above zero. Example: names [A, 唤醒徒弟, B] with a value of "0" give
                            // "A,B,", then "A,B" once the trailing comma is cut, then two entries.
                            StringBuilder sb = new StringBuilder();

                            for (AdvertorialLibraryBean library : libs) {
                                // 判断是否有该权限（唤醒徒弟权限）
                                if (library.getTypes().equals("唤醒徒弟")) {
                                    if (Integer.valueOf(InitDataUtil.getInstance().getNoActiviPre()) > 0) {
                                        sb.append(library.getTypes()).append(",");
                                    }
                                } else {
                                    sb.append(library.getTypes()).append(",");
                                }
                            }
                            // Cuts the comma appended after the last kept name.
                            StringBuilder sb1 = new StringBuilder(sb.substring(0, sb.length() - 1));
                            // 构建类型列表
                            libraries = new ArrayList<>();
                            // Each name becomes a new bean carrying only librarytype. That is the
                            // field LibraryTypeAdapter shows and the item click reads back into
                            // libraryType.
                            String arr[] = sb1.toString().split(",");
                            for (int i = 0; i < arr.length; i++) {
                                AdvertorialLibraryBean advertorialLibraryBean = new AdvertorialLibraryBean();
                                advertorialLibraryBean.setLibrarytype(arr[i]);
                                libraries.add(advertorialLibraryBean);
                            }

                            // Highlights the first row. libraryType is not changed here, so the
                            // load below uses the category already selected, which is 企业软文 after
                            // initDataWhenOnCreate.
                            typeAdapter.setSelectedPosition(0);
                            typeAdapter.setLibraries(libraries);

                            // Favourites are fetched only while favorList is null. Once it is
                            // filled, later loads of this category go straight to loadArticles and
                            // reuse the cached list.
                            if (libraryType.equals("收藏") && favorList == null) {
                                // 加载收藏
                                loadFavorites();
                            } else {
                                // 加载转发库
                                loadArticles();
                            }

                        }
                    }
                }));
        return true;
    }

    /**
     * When the fragment becomes visible after its view exists, this reloads the username if needed
     * and re-installs topBarView into getTopBar().
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            // getView() is null before onCreateView, and topBarView is also inflated there, so the
            // top bar is only rebuilt once both exist.
            if (getView() != null) {
                if (username == null) {
                    username = PersonInfoManager.getInstance().getMemberBean().getUsername();
                }
                initTopBarView();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Installs topBarView as the custom top bar and wires its controls. The add button opens the
     * branch chooser with request 1018, and the title and arrow open the store list with request
     * 1206. The back, menu and all-add controls are hidden. Each call looks the views up again,
     * and setOnClickListener replaces any earlier listener, so repeated calls do not stack
     * handlers.
     */
    @Override
    public void initTopBarView() {
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarView);
        ImageView backImage = (ImageView) topBarView.findViewById(R.id.select_back_img);
        backImage.setImageResource(com.zenralia.phone.R.drawable.plugcommon_topbar_up_view);
        topBarTitle = (TextView) topBarView.findViewById(R.id.custom_topbar_title);// 标题
        if (topBarTitle instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) topBarTitle).setControllable(true);
        }
        LinearLayout pulldownLayout = (LinearLayout) topBarView.findViewById(R.id.select_pulldown_layout);
        pulldownLayout = (LinearLayout) topBarView.findViewById(R.id.select_pulldown_layout);
        pulldownLayout.setVisibility(View.GONE);

        ImageView menuImage = (ImageView) topBarView.findViewById(R.id.custom_right_menu);
        TextView addButton = (TextView) topBarView.findViewById(R.id.custom_right_add);
        TextView allAddButton = (TextView) topBarView.findViewById(R.id.all_custom_right_add);
        allAddButton.setVisibility(View.GONE);
        downTouchIcon = (ImageView) topBarView.findViewById(R.id.down_touch);
        // Padding is in pixels. The title gets the same orange that the arrow receives through its
        // colour filter.
        topBarTitle.setPadding(30, 0, 0, 0);
        topBarTitle.setMaxLines(5);
        topBarTitle.setTextSize(14f);
        downTouchIcon.setColorFilter(getContext().getResources().getColor(R.color.color_F28000));
        topBarTitle.setTextColor(getContext().getResources().getColor(R.color.color_F28000));
        // Decides from the stored branch name whether the title and arrow are shown.
        refreshBranchName();

        // 顶部的加号按钮
        ViewUtil.show(addButton);
        // 隐藏返回按钮
        backImage.setVisibility(View.GONE);
        // 返回按钮
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        menuImage.setVisibility(View.GONE);
        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startCommonSettingActivity(getActivity());
            }
        });

        allAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1117 returns to onActivityResult, which opens
                // startAllSoftTalkActivity with the chosen store.
                ActivityLauncher.startWhetherJumpBranchActivity(SoftTuokeKuFragment.this.getActivity(), 101, 1117);
            }
        });
        // Tapping add opens the branch chooser with request 1018. onActivityResult then opens the
        // article editor for the returned store.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 新增软文
                ActivityLauncher.startWhetherJumpBranchActivity(SoftTuokeKuFragment.this.getActivity(),
                        1, 1018);
            }
        });

        downTouchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request 1206 returns to onActivityResult, which posts the store as EventBus
                // event 1206 so that onEventMainThread switches the branch and reloads.
                NavigateUtil.startChooseStoreListActivity(getActivity(), 47, 1206);
            }
        });

        topBarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startChooseStoreListActivity(getActivity(), 47, 1206);
            }
        });
    }

    /**
     * 刷新分支名称
     */
    private void refreshBranchName() {
        // onEventMainThread can call this before initTopBarView has found the views, so nothing
        // happens until downTouchIcon exists.
        if (downTouchIcon == null) {
            return;
        }
        String branchName = SystemPreferences.getString("selectBranchName", "");
        // The title needs both a non-empty stored name and the isBranchSid flag. Otherwise the
        // title and arrow are hidden and the top bar shows only the add button.
        if (!StringUtils.isEmpty(branchName) && SystemPreferences.getBoolean("isBranchSid", false)) {
            topBarTitle.setText(branchName);
            downTouchIcon.setVisibility(View.VISIBLE);
            topBarTitle.setVisibility(View.VISIBLE);
        } else {
            downTouchIcon.setVisibility(View.GONE);
            topBarTitle.setVisibility(View.GONE);
        }
    }

    // 初始化列表
    private void initListViews() {
        // The adapter starts with an empty list, which the first setArticles call from
        // loadArticles fills.
        articleAdapter = new ArticleAdapter(getActivity());
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        refreshLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_main_color));
        refreshLayout.setOnRefreshListener(this);
        // With the swipe gesture off, reloads come from category taps, events and the scroll
        // listener, not from pulling the list.
        refreshLayout.setEnabled(false);
        // 转发库列表框
        typeListView = (ListView) rootView.findViewById(R.id.type_listview);
        typeListView.setDivider(null);
        // Starts empty until lazyLoad's callback supplies the category names.
        typeAdapter = new LibraryTypeAdapter(getActivity());
        typeListView.setAdapter(typeAdapter);
        typeAdapter.notifyDataSetChanged();
        // 类型选择监听
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that arrive before the categories are loaded are ignored, because libraries
                // is still null.
                if (libraries != null) {
                    AdvertorialLibraryBean library = libraries.get(position);
                    // 选中
                    libraryType = library.getLibrarytype();
                    // AI and promotion categories load no articles. Instead they show a tappable
                    // hint, and the hint's click runs shareCard with the matching code.
                    // selectedIndex is still updated, so a later tap on a normal category counts
                    // as a change.
                    if ("AI名片".equals(libraryType)) {
                        // AI名片
                        showEmptyHint(username, TYPE_AI_BUSINESS_CARD, "去我的名片");
                        selectedIndex = position;
                    } else if ("AI商城".equals(libraryType)) {
                        // AI商城
                        showEmptyHint(username, TYPE_AI_URBAN_COMMERCE, "去我的商城");
                        selectedIndex = position;
                    } else if ("AI官网".equals(libraryType)) {
                        // AI官网
                        showEmptyHint(username, TYPE_AI_OFFICIAL_NETWORK, "去我的官网");
                        selectedIndex = position;
                    } else if ("限时促销".equals(libraryType)) {
                        // 限时促销
                        showEmptyHint(username, TYPE_AI_BRANCH, "去我的限时促销");
                        selectedIndex = position;
                    } else {
                        // 显示对应类型的转发库内容
                        if (position != selectedIndex) {
                            // A new category always starts from the first page and shows the
                            // full-page loading view until loadArticles' callback hides it.
                            pageNum = "0";
                            loadingLayout.setVisibility(View.VISIBLE);
                            selectedIndex = position;
                            if (libraryType.equals("收藏") && favorList == null) {
                                loadFavorites();
                            } else {
                                loadArticles();
                            }
                        } else {
                            // 同个类型点击不作处理
                            return;
                        }
                    }
                    // 清除当前内容
                    articleAdapter.setArticles(new ArrayList());
                    //改变背景色
                    typeAdapter.setSelectedPosition(position);
                    // Redraws the category list so that getView paints the new selected row orange
                    // and the others grey. The article list was emptied just before this, and any
                    // reload started above replaces it again when its callback runs.
                    typeAdapter.notifyDataSetChanged();
                }
            }
        });
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(articleAdapter);
        // Pages through the list. When scrolling stops with the last row visible and the list
        // cannot move further down, a footer placeholder is appended and the next page is
        // requested 500 ms later. Example: with 20 articles, hasMore true and loadingMore false,
        // stopping on row 19 adds a type-1 bean as row 20, which loadMoreArticles later replaces.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            private boolean scrolled = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Compares against the live adapter list, which includes the placeholder once
                    // it is added. loadingMore stops a second placeholder being added while a page
                    // is in flight.
                    if (layoutManager.findLastVisibleItemPosition() == articleAdapter.getArticles().size() - 1) {
                        if (!
                                loadingMore && hasMore && !recyclerView.canScrollVertically(1)) {
                            loadingMore = true;
                            // 加载下一页
                            AdvertorialLibraryBean libraryBean = new AdvertorialLibraryBean();
                            // 插入加载页面状态
                            libraryBean.setType(1);
                            // A bean with type 1 is drawn by NextPageViewHolder through
                            // getItemViewType, so a loading row shows until loadMoreArticles swaps
                            // it out.
                            articleAdapter.getArticles().add(libraryBean);
                            articleAdapter.notifyItemInserted(articleAdapter.getArticles().size() - 1);
                            // 滚动到底部
                            layoutManager.smoothScrollToPosition(recyclerView, null, articleAdapter.getArticles().size() - 1);
                            // 延迟500毫秒加载更多内容
                            x.task().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the xUtils task handler after the delay. pageNum is
                                    // advanced inside loadMoreArticles, not here.
                                    loadMoreArticles();
                                }
                            }, 500);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The empty-state text also acts as a button. AI and promotion categories share a card,
        // and 企业软文 opens the branch chooser for a new article with request 1018. A tap in any
        // other category does nothing.
        noEntryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("AI名片".equals(libraryType)) {
                    // 分享名片
                    shareCard(username, TYPE_AI_BUSINESS_CARD);
                } else if ("AI商城".equals(libraryType)) {
                    // 分享商城
                    shareCard(username, TYPE_AI_URBAN_COMMERCE);
                } else if ("AI官网".equals(libraryType)) {
                    // 分享官网
                    shareCard(username, TYPE_AI_OFFICIAL_NETWORK);
                } else if ("限时促销".equals(libraryType)) {
                    // 分享限时促销
                    shareCard(username, TYPE_AI_BRANCH);
                } else if ("企业软文".equals(libraryType)) {
                    // 新增企业软文
                    ActivityLauncher.startWhetherJumpBranchActivity(SoftTuokeKuFragment.this.getActivity(),
                            1, 1018);
                }
            }
        });
    }

    /**
     * 显示空内容提示
     */
    private void showEmptyHint(String type, String cardType, String hint) {
        // Shows the empty-state area with hint as a blue action label. The tap that follows is
        // routed by libraryType in the click listener set in initListViews, not by anything stored
        // here.
        rootView.findViewById(R.id.no_entry_layout).setVisibility(View.VISIBLE);

        noEntryText.setVisibility(View.VISIBLE);
        noEntryText.setTextColor(ResourceUtil.getColorById(R.color.color_00B0F0));
        noEntryText.setText(hint);
    }

    /**
     * Shares an AI card or the promotion. It first checks that the account is open, then branches
     * on which card type was asked for. openCard, personalCard and promotionCard are cached in
     * fields, so only the first share of each kind waits for a server reply. The share paths built
     * afterwards use the cached card id and pid.
     */
    private void shareCard(String type, String cardType) {
        // With no cached open state, the server is asked first. On success the reply is cached,
        // but only the not-open case acts, by showing the open-card dialog. For an open account
        // the share happens on the next tap, when openCard is already set.
        if (openCard == null) {
            // 是否开通
            RequestNetModule.getInstance().baseRequest(
                    RetrofitNetHttpRequest.getInstance().getRequest().getIsopenPersonal(username),
                    this, true, new ICallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            handleOpenCard((OpenCard) data);
                        }

                        @Override
                        public void onFail(@NotNull ApiException e) {

                        }

                        public void handleOpenCard(OpenCard data) {
                            openCard = data;
                            if (!openCard.isIs_open()) {
                                // 未开通
                                if (null == openCardDialog) {
                                    openCardDialog = new OpenBusinessCardDialog(getBaseActivity(), username, openCard.isIs_open(),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                }
                                            });
                                }
                                openCardDialog.show();
                                return;
                            }
                        }
                    });
        } else if (!openCard.isIs_open()) {
            // 未开通
            if (null == openCardDialog) {
                openCardDialog = new OpenBusinessCardDialog(getBaseActivity(), username, openCard.isIs_open(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
            }
            openCardDialog.show();
        } else if (TYPE_AI_BRANCH.equals(cardType)) {
            // 限时促销
            branchShareDialog = new ShareSpftTalkDialog(Objects.requireNonNull(getContext()),
                    false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the two share buttons call shareRedBag: 1 leads to shareRedBagWechat
                    // and 2 to shareRedBagWechatTimeline. Any other view id just closes the
                    // dialog.
                    switch (v.getId()) {
                        case R.id.item_share_wechat:
                            // 分享给微信好友
                            shareRedBag(1);
                            break;
                        case R.id.item_share_timeline:
                            // 分享到朋友圈
                            shareRedBag(2);
                            break;
                        default:
                            break;
                    }
                    branchShareDialog.dismiss();
                }
            });
            branchShareDialog.show();
        } else if (personalCard == null) {
            // 获取个人卡信息
            RequestNetModule.getInstance().baseRequest(
                    RetrofitNetHttpRequest.getInstance().getRequest().getPersonal(type),
                    this, true, new ICallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            handlePersonal((OpenCard) data);
                        }

                        @Override
                        public void onFail(@NotNull ApiException e) {

                        }

                        public void handlePersonal(OpenCard data) {
                            // A null reply leaves personalCard unset, so the next tap asks again.
                            // Otherwise the card is cached and the path for cardType is shared at
                            // once. The promotion code never reaches this branch, because it is
                            // handled earlier.
                            if (data == null) {
                                return;
                            }
                            personalCard = data;
                            if (TYPE_AI_BUSINESS_CARD.equals(cardType)) {
                                // AI名片
                                ShareUtils.shareWx(getContext(), "pages/card/card?cardId=" + data.getCardId() + "&Userid=0");
                            } else if (TYPE_AI_URBAN_COMMERCE.equals(cardType)) {
                                // AI商城
                                ShareUtils.shareWx(getContext(), "pages/home/home?cardId=" + data.getCardId()
                                        + "&pid=" + data.getPid() + "&touserId=0");
                            } else if (TYPE_AI_OFFICIAL_NETWORK.equals(cardType)) {
                                // AI官网
                                ShareUtils.shareWx(getContext(), "pages/officialnetwork/officialnetwork?cardId=" + data.getCardId()
                                        + "&shopId=1&touserId=0");
                            }
                        }
                    });
        } else if (TYPE_AI_BUSINESS_CARD.equals(cardType)) {
            // AI名片
            ShareUtils.shareWx(getContext(), "pages/card/card?cardId=" + personalCard.getCardId() + "&Userid=0");
        } else if (TYPE_AI_URBAN_COMMERCE.equals(cardType)) {
            // AI商城
            ShareUtils.shareWx(getContext(), "pages/home/home?cardId=" + personalCard.getCardId()
                    + "&pid=" + personalCard.getPid() + "&touserId=0");
        } else if (TYPE_AI_OFFICIAL_NETWORK.equals(cardType)) {
            // AI官网
            ShareUtils.shareWx(getContext(), "pages/officialnetwork/officialnetwork?cardId=" + personalCard.getCardId()
                    + "&shopId=1&touserId=0");
        }
        // 清除展示
        articleAdapter.setArticles(new ArrayList());
        // These last two steps run synchronously on every path, before any server reply. A tap on
        // a card hint therefore always leaves the article list empty and the loading view hidden.
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 限时促销分享
     */
    private void shareRedBag(int shareType) {
        // 分享红包
        if (promotionCard == null) {
            // 获取推广信息
            RequestNetModule.getInstance().baseRequest(
                    RetrofitNetHttpRequest.getInstance().getRequest().getPromotion(username),
                    this, true, new ICallBack() {
                        // When the promotion reply arrives it is cached in promotionCard, so later
                        // shares skip the request. shareType 1 then goes to shareRedBagWechat and
                        // any other value to shareRedBagWechatTimeline. Each path reports success
                        // or failure with a toast.
                        @Override
                        public void onSuccess(Object data) {
                            handlePromotion((OpenCard) data);
                        }

                        @Override
                        public void onFail(@NotNull ApiException e) {

                        }

                        public void handlePromotion(OpenCard data) {
                            promotionCard = data;
                            if (shareType == 1) {
                                ShareUtils.getInstance().shareRedBagWechat(getBaseActivity(), promotionCard.getTitle(),
                                        promotionCard.getDesc(), promotionCard.getLink(), promotionCard.getImg(), new ShareResultLisenter() {
                                            @Override
                                            public void getResult(boolean isSucceed) {
                                                if (isSucceed) {
                                                    showToast(ResourceUtil.getStringById(R.string.share_success), false);
                                                } else {
                                                    showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string
                                                            .share_failure), false);
                                                }
                                            }
                                        });
                            } else {
                                ShareUtils.getInstance().shareRedBagWechatTimeline(getBaseActivity(), promotionCard.getTitle(),
                                        promotionCard.getDesc(), promotionCard.getLink(), promotionCard.getImg(), new ShareResultLisenter() {
                                            @Override
                                            public void getResult(boolean isSucceed) {
                                                if (isSucceed) {
                                                    showToast(ResourceUtil.getStringById(R.string.share_success), false);
                                                } else {
                                                    showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string
                                                            .share_failure), false);
                                                }
                                            }
                                        });
                            }
                        }
                    });
        } else {
            // Cached path. It splits by shareType the same way as the callback above, with no
            // server round trip.
            if (shareType == 1) {
                ShareUtils.getInstance().shareRedBagWechat(getBaseActivity(), promotionCard.getTitle(),
                        promotionCard.getDesc(), promotionCard.getLink(), promotionCard.getImg(), new ShareResultLisenter() {
                            @Override
                            public void getResult(boolean isSucceed) {
                                if (isSucceed) {
                                    showToast(ResourceUtil.getStringById(R.string.share_success), false);
                                } else {
                                    showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string
                                            .share_failure), false);
                                }
                            }
                        });
            } else {
                ShareUtils.getInstance().shareRedBagWechatTimeline(getBaseActivity(), promotionCard.getTitle(),
                        promotionCard.getDesc(), promotionCard.getLink(), promotionCard.getImg(), new ShareResultLisenter() {
                            @Override
                            public void getResult(boolean isSucceed) {
                                if (isSucceed) {
                                    showToast(ResourceUtil.getStringById(R.string.share_success), false);
                                } else {
                                    showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string
                                            .share_failure), false);
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dismissing and clearing the open-card dialog on detach means the next shareCard builds a
        // new dialog against the current activity.
        if (openCardDialog != null) {
            openCardDialog.dismiss();
            openCardDialog = null;
        }
    }

    // 获取收藏列表
    private void loadFavorites() {
        // Loads favourites in two steps. The first request returns the favourite ids for branchSid
        // as one string, and the second fetches those articles. In both outcomes loadArticles runs
        // last and puts favorList in front of the page while the 收藏 category is shown. Both
        // requests are registered with addHttpHandler.
        addHttpHandler(LogicHttpImpl.create(getActivity()).getAdvertorialLibraryFavorId(branchSid, false,
                new IInterFace.IAdvertorialLibraryFavorLisenter() {

                    @Override
                    public void getResult(String favorIds) {
                        // When favorIds is empty, no favourites request follows, so favorList stays
                        // null and only the page is loaded.
                        if (!TextUtils.isEmpty(favorIds)) {
                            // 获取并显示收藏的内容
                            Callback.Cancelable handler = LogicHttpImpl.create(getActivity()).selectAdvertorialLibraryByIds(favorIds, branchSid, false,
                                    new IInterFace.IAdvertorialLibraryLisenter() {

                                        @Override
                                        public void getResult(List<AdvertorialLibraryBean> libs) {
                                            // A null reply leaves favorList null, so the next load
                                            // of this category fetches favourites again.
                                            if (libs != null) {
                                                favorList = libs;
                                            }
                                            loadArticles();
                                        }
                                    });
                            addHttpHandler(handler);
                        } else {
                            loadArticles();
                        }
                    }

                }));
    }

    // 载入内容
    private void loadArticles() {
        // Loads the page in pageNum for libraryType and branchSid and replaces the whole adapter
        // list. The 共享 category sends a null company id, while every other category sends the
        // current company's cid.
        if (username == null) {
            username = PersonInfoManager.getInstance().getMemberBean().getUsername();
        }
        String cid;
        // 非共享加载自己公司的信息
        if (!libraryType.equals("共享")) {
            cid = PersonInfoManager.getInstance().getCompanyBean().getCid();
        } else {
            cid = null;
        }
        Callback.Cancelable handler = LogicHttpImpl.create(getActivity()).selectAdvertorialLibrary(libraryType, null,
                username, cid, branchSid, pageNum, pageSize, false,
                new IInterFace.IAdvertorialLibraryLisenter() {

                    @Override
                    public void getResult(List<AdvertorialLibraryBean> libs) {
                        // A null reply is treated as an empty page, so hasMore becomes false and
                        // the empty-state text is shown.
                        if (libs == null) {
                            libs = new ArrayList<>();
                        }
                        // 显示内容
                        List<AdvertorialLibraryBean> libraryBeans = libs;
                        // 是否有更多数据
                        if (libraryBeans.size() == Integer.valueOf(pageSize)) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                        // The empty state depends on the category: 企业软文 shows a blue 新增软文 action,
                        // and other categories show a grey 暂无记录.
                        if (libraryBeans.size() > 0) {
                            rootView.findViewById(R.id.no_entry_layout).setVisibility(View.GONE);
                        } else {
                            rootView.findViewById(R.id.no_entry_layout).setVisibility(View.VISIBLE);
                            noEntryText.setVisibility(View.VISIBLE);
                            /**
                             * 无内容显示
                             */
                            if (libraryType.equals("企业软文")) {
                                // 企业软文
                                noEntryText.setTextColor(ResourceUtil.getColorById(R.color.color_00B0F0));
                                noEntryText.setText("新增软文");
                            } else {
                                // 其它提示缺省样式
                                noEntryText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                                noEntryText.setText("暂无记录");
                            }
                        }
                        // Cached favourites go in front of the page just loaded, and the empty
                        // state is hidden even when the page itself was empty. Example: 3
                        // favourites and 20 page items give 23 rows, with hasMore already decided
                        // from the 20.
                        if (libraryType.equals("收藏") && favorList != null) {
                            // 收藏列表添加收藏内容
                            libraryBeans.addAll(0, favorList);
                            rootView.findViewById(R.id.no_entry_layout).setVisibility(View.GONE);
                        }
                        // The adapter keeps this list object itself, so later in-place edits by
                        // the scroll listener and loadMoreArticles act on it.
                        articleAdapter.setArticles(libraryBeans);
                        loadingLayout.setVisibility(View.GONE);
                    }

                });
        addHttpHandler(handler);
    }

    /**
     * Sets the default category and reads the branch id from preferences before any view exists,
     * then registers for EventBus events. onDestroy unregisters.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        libraryType = "企业软文";
        branchSid = SystemPreferences.getString("selectBranchSid", "");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inflates the page and a separate top bar view, which initTopBarView later hands to
     * getTopBar(). The loading view starts visible and stays so until the first list load
     * finishes.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_normal_recycleview_swiperefresh_fragment_layout4, null);
        topBarView = LayoutInflater.from(getContext()).inflate(R.layout.custom_topbar_layout2,
                null);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        noEntryText = (TextView) rootView.findViewById(R.id.no_entry);
        return rootView;
    }

    /**
     * Reloads from the first page. Favourites are fetched first only when the 收藏 category has no
     * cached list yet.
     */
    @Override
    public void onRefresh() {
        // 刷新最新的消息
        pageNum = "0";
        if (libraryType.equals("收藏") && favorList == null) {
            loadFavorites();
        } else {
            loadArticles();
        }
    }

    // 加载更多内容
    private void loadMoreArticles() {
        // 下一页
        pageNum = String.valueOf((Integer.valueOf(pageNum) + 1));
        // pageNum has just been advanced by one, so "0" becomes "1". The username is read fresh
        // here instead of from the cached field.
        String username = PersonInfoManager.getInstance().getMemberBean().getUsername();
        String cid = !libraryType.equals("共享") ? PersonInfoManager.getInstance().getCompanyBean().getCid() : null;
        Callback.Cancelable handler = LogicHttpImpl.create(getActivity()).selectAdvertorialLibrary(libraryType, null,
                username, cid, branchSid, pageNum, pageSize, false,
                new IInterFace.IAdvertorialLibraryLisenter() {

                    @Override
                    public void getResult(List<AdvertorialLibraryBean> libs) {
                        // A null reply counts as empty: the footer placeholder is removed and
                        // hasMore becomes false, which ends paging.
                        if (libs == null) {
                            libs = new ArrayList<>();
                        }
                        // 显示内容
                        List<AdvertorialLibraryBean> libraryBeans = libs;
                        // 是否有更多数据
                        if (libraryBeans.size() == Integer.valueOf(pageSize)) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                        // 添加到内容列表
                        List<AdvertorialLibraryBean> currentLibraries = articleAdapter.getArticles();
                        int position = 0;
                        // The placeholder is the last row. The first new item takes its slot
                        // through notifyItemChanged, and the rest are appended. Example: 20
                        // articles plus the placeholder make 21 rows. A 20-item reply sets row 20,
                        // leaving 19 to append, so the list grows to 40 and the insert notice
                        // starts at 40 - 19 = 21.
                        if (libraryBeans.size() > 0) {
                            // 用第一条替换加载中项目
                            position = currentLibraries.size() - 1;
                            currentLibraries.set(position, libraryBeans.get(0));
                            articleAdapter.notifyItemChanged(position);
                            // 剩余内容添加
                            libraryBeans.remove(0);
                        } else {
                            // 移除加载中项目
                            position = currentLibraries.size() - 1;
                            currentLibraries.remove(position);
                            articleAdapter.notifyItemRemoved(position);
                        }
                        if (libraryBeans.size() > 0) {
                            currentLibraries.addAll(libraryBeans);
                            articleAdapter.notifyItemRangeInserted(currentLibraries.size() - libraryBeans.size(), libraryBeans.size());
                        }
                        // Clearing the flag lets the next idle stop at the bottom request another
                        // page, as long as hasMore is still true.
                        loadingMore = false;
                    }

                });
        addHttpHandler(handler);
    }

    /**
     * 构建AdvertorialBean
     */
    private AdvertorialBean buildAdvertorial(AdvertorialLibraryBean library) {
        // Copies a library entry into a new AdvertorialBean for preview. The author is the
        // member's name, or the username when the name is empty. The store is the current store,
        // or the first of getStoreBeans() when there is none.
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        String author;
        if (!TextUtils.isEmpty(memberBean.getName())) {
            author = memberBean.getName();
        } else {
            author = memberBean.getUsername();
        }
        AdvertorialBean advertorial = new AdvertorialBean();
        advertorial.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
        StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
        if (storeBean == null) {
            storeBean = PersonInfoManager.getInstance().getStoreBeans().get(0);
        }
        advertorial.setSid(storeBean.getSid());
        advertorial.setAuthor(author);
        advertorial.setActivitime("0");
        advertorial.setTitle(library.getTitle().replaceAll("\n", ""));
        // Carriage-return pairs are replaced before single newlines, so \r\n becomes one <br>
        // rather than a stray \r followed by <br>. Quotes then get a backslash: It's becomes
        // It\'s, and a double quote also becomes \'.
        advertorial.setContent(library.getContent().replaceAll("\r\n", "<br>").replaceAll("\n", "<br>").replaceAll("'", "\\\\'").
                replaceAll("\"", "\\\\'"));
        advertorial.setUsername(memberBean.getUsername());
        advertorial.setStorename(storeBean.getName());
        advertorial.setCompanyname(PersonInfoManager.getInstance().getCompanyBean().getName());
        advertorial.setExecute(memberBean.getUsername());
        return advertorial;
    }

    // 预览软文
    private void previewArticle(AdvertorialLibraryBean tkk) {
        // Wraps the built article with a one-store list and the company name, serialises it with
        // JsonBuilder, and passes it to NavigateUtil.startWebViewForHtml as the content JSON of a
        // web page shown under the preview title.
        AdvertorialBean softText = buildAdvertorial(tkk);
        if (softText == null) {
            return;
        }
        List<StoreBean> stores = new ArrayList<>();
        StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
        if (storeBean == null) {
            storeBean = PersonInfoManager.getInstance().getStoreBeans().get(0);
        }
        stores.add(storeBean);
        softText.setStorename(storeBean.getName());
        softText.setStores(stores);
        softText.setCompanyname(PersonInfoManager.getInstance().getCompanyBean().getName());
        String jsonString = JsonBuilder.objectToJson(softText).toString();
        WebViewBean webViewBean = new WebViewBean();
        webViewBean.setUrl("https://www.softtalk.example/WorkCircleServer/advertorial/advtrltest.html");
        webViewBean.setContentJson(jsonString);
        webViewBean.setType(WebViewBean.SHOW_WEBPAGE);
        webViewBean.setTopBarString(ResourceUtil.getStringById(R.string.preview));
        NavigateUtil.startWebViewForHtml(getActivity(), webViewBean);
    }

    /**
     * Set by editArticle and read when request 1457 returns. It tells the adapter to redraw the
     * edited row after a successful save.
     */
    private OnEditResultListener editCallback;

    /**
     * The list item being edited. After a successful save its title and content are overwritten in
     * place with the editor's results.
     */
    private AdvertorialLibraryBean editingLibrary;

    /**
     * Article chosen for share-to-staff. It is set on tap before the contact picker opens and read
     * when request 1201 returns.
     */
    private AdvertorialLibraryBean sharingLibrary;

    // 编辑软文
    private void editArticle(AdvertorialLibraryBean tkk, OnEditResultListener callback) {
        // Opens the full-screen editor in edit-only mode, with the article as extra adver. The
        // result returns through onActivityResult with request 1457.
        editCallback = callback;
        editingLibrary = tkk;
        Intent intent = new Intent(getActivity(), FullScreenEditSoftActivity1.class);
        // 加入原有内容
        intent.putExtra("adver", tkk);
        intent.putExtra("isOnlyEdit", true);
        startActivityForResult(intent, 1457);
    }

    /**
     * Routes each result by request code. 1019 shares to the returned branch, 1018 and 1117 open
     * editors for the returned store, 1456 shares an edited article, 1457 saves an edit, 1201
     * shares to chosen staff, and 1206 re-posts a branch pick. Results without data are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1019 && data != null) {
            StoreBean store = (StoreBean) data.getSerializableExtra("store_bean");
            if (store != null) {
                shareToBranch(store, pendingShareType, pendingLibrary);
            }
        } else if (requestCode == 1018 && data != null) {
            // 进入发布编辑页面
            StoreBean store = (StoreBean) data.getSerializableExtra("store_bean");
            if (store != null) {
                NavigateUtil.startSoftTalkActivity(getActivity(), store);
            }
        } else if (requestCode == 1117 && data != null) {
            StoreBean store = (StoreBean) data.getSerializableExtra("store_bean");
            if (store != null) {
                NavigateUtil.startAllSoftTalkActivity(getActivity(), store);
            }
        } else if (requestCode == 1456 && data != null) {
            // 编辑文章分享
            editingLibrary = (AdvertorialLibraryBean) data.getSerializableExtra("adver");
            // sharetype 0 is the plain chat share and other values the timeline share, as read by
            // shareToBranch and insertAndShare. 0 is also the default when the extra is missing.
            int shareType = data.getIntExtra("sharetype", 0);
            shareArticle(editingLibrary, shareType);

        } else if (requestCode == 1457 && data != null) {
            // 全屏编辑返回
            AdvertorialLibraryBean libraryBean = (AdvertorialLibraryBean) data.getSerializableExtra("adver");
            String title = data.getStringExtra("title");
            final String content = data.getStringExtra("content");
            // 请求保存修改
            addHttpHandler(LogicHttpImpl.create(getActivity()).updateAdvertorialLibrary(libraryBean, true, new IInterFace.IExcuteResultLisenter() {
                @Override
                public void getResult(boolean isSucceed) {
                    if (isSucceed) {
                        showToast("编辑成功", false);
                        editingLibrary.setContent(content);
                        editingLibrary.setTitle(title);
                        if (editCallback != null) {
                            editCallback.onResult(true);
                        }
                    } else {
                        showToast("编辑失败", false);
                        if (editCallback != null) {
                            editCallback.onResult(false);
                        }
                    }
                }
            }));
        } else if (requestCode == 1201 && data != null) {
            // 分享给员工
            List<CustomerBean> contacts = (List<CustomerBean>) data.getSerializableExtra("list_cutomerbean");
            // A missing contact list ends the handling without a request.
            if (contacts == null) {
                return;
            }
            String usernames = "";
            for (CustomerBean contact : contacts) {
                // The current user is skipped with a toast. The other usernames are joined by
                // commas, so [a, b, c] gives "a,b,c".
                if (contact.getUsername().equals(PersonInfoManager.getInstance().
                        getMemberBean().getUsername())) {
                    // 不能共享给自己
                    showToast("不能共享给自己", false);
                    continue;
                }
                if (!usernames.isEmpty()) {
                    usernames += ",";
                }
                usernames += contact.getUsername();
            }
            // 共享给其它员工
            if (!TextUtils.isEmpty(usernames)) {
                // This local variable shadows the branchSid field, so the share uses the stored
                // preference value rather than the field.
                String branchSid = SystemPreferences.getString("selectBranchSid", "");
                // Shares sharingLibrary, set when the share-to-staff button was tapped, with the
                // joined usernames. Both outcomes end in a toast.
                addHttpHandler(Objects.requireNonNull(LogicHttpImpl.create(getActivity())).shareAdvertorialLibrary(sharingLibrary.getId(),
                        PersonInfoManager.getInstance().getCompanyBean().getCid(), branchSid,
                        PersonInfoManager.getInstance().getMemberBean().getUsername(), usernames, true, new IInterFace.IExcuteResultLisenter() {
                            @Override
                            public void getResult(boolean isSucceed) {
                                if (isSucceed) {
                                    // 共享成功
                                    showToast("共享成功", false);
                                } else {
                                    showToast("共享失败", false);
                                }
                            }
                        }));
            }
        } else if (requestCode == 1206 && data != null) {
            // The picked store is posted as event 1206 rather than handled here, so that
            // onEventMainThread both updates branchSid and reloads the first page.
            StoreBean store = (StoreBean) data.getSerializableExtra("store_bean");
            if (store != null) {
                EventBusBean bean = new EventBusBean(1206);
                bean.setObject(store);
                EventBus.getDefault().post(bean);
            }
        }
    }

    @Override
    public void clearNew() {

    }

    // 分享给指定分支
    private void shareToBranch(StoreBean store, int shareType, AdvertorialLibraryBean library) {
        // Builds a new article for the given store from a library entry and shows the share
        // dialog. The chosen button sets the after-reading flag, and insertAndShare then saves and
        // shares the article. Unlike buildAdvertorial, the store comes from the caller and the
        // article records the share kind.
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        String author;
        if (!TextUtils.isEmpty(memberBean.getName())) {
            author = memberBean.getName();
        } else {
            author = memberBean.getUsername();
        }
        final AdvertorialBean advertorial = new AdvertorialBean();
        advertorial.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
        advertorial.setSid(store.getSid());
        advertorial.setAuthor(author);
        advertorial.setActivitime("0");
        advertorial.setTitle(library.getTitle().replaceAll("\n", ""));
        // Same newline handling as buildAdvertorial, but here a double quote becomes backslash
        // plus double quote, so He said "hi" becomes He said \"hi\".
        advertorial.setContent(library.getContent().replaceAll("\r\n", "<br>").replaceAll("\n", "<br>").replaceAll("'", "\\\\'").
                replaceAll("\"", "\\\\\""));
        // shareType 0 is recorded as WX and any other value as PYQ.
        advertorial.setSofttype(shareType == 0 ? "WX" : "PYQ");
        advertorial.setUsername(memberBean.getUsername());
        advertorial.setStorename(store.getName());
        advertorial.setCompanyname(PersonInfoManager.getInstance().getCompanyBean().getName());
        advertorial.setExecute(memberBean.getUsername());
        // Only entries whose types is 企业软文 are linked back to their library id through lid.
        if (library.getTypes().equals("企业软文")) {
            advertorial.setLid(library.getId());
        }
        // 显示阅后即焚选择
        shareDialog = new ShareSpftTalkDialog(Objects.requireNonNull(getContext()), shareType == 0,
                shareType == 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plain share buttons set isfire to "0" and the after-reading buttons set it
                // to "1". Any other id leaves isfire unset. Every click still runs insertAndShare
                // and closes the dialog.
                switch (v.getId()) {
                    case R.id.item_share_wechat:// 普通触客
                        advertorial.setIsfire("0");
                        break;
                    case R.id.item_share_timeline:// 普通发圈
                        advertorial.setIsfire("0");
                        break;
                    case R.id.item_share_wechat_after_reading:
                        advertorial.setIsfire("1");
                        break;
                    case R.id.item_share_timeline_after_reading:
                        advertorial.setIsfire("1");
                        break;
                    default:
                        break;
                }
                insertAndShare(advertorial, shareType);
                shareDialog.dismiss();
            }
        });
        shareDialog.show();
    }

    // 转发文章并分享
    private void insertAndShare(AdvertorialBean advertorial, final int shareType) {
        // Saves the article on the server. On success it posts EventBus events 225 and 226 and
        // shares the saved copy the server returns. A failed save only shows the insert-failure
        // toast.
        addHttpHandler(LogicHttpImpl.create(getActivity()).insertAdvertorial(advertorial, true, new IInterFace.IOkOrFailuresLisenter() {
            @Override
            public void getResult(AdvertorialBean advertorialBean, boolean isOk) {
                if (isOk) {
                    showToast(ResourceUtil.getStringById(R.string.add_success), false);
                    // 刷新
                    EventBus.getDefault().post(new EventBusBean(225));
                    EventBus.getDefault().post(new EventBusBean(226));
                    if (advertorialBean != null) {
                        // 剪切内容
                        String content = advertorialBean.getContent();
                        // Strips every tag from the saved content to build the share description,
                        // so <p>New <b>offer</b></p> becomes New offer.
                        Pattern pattern = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pattern.matcher(content);
                        StringBuffer sb = new StringBuffer();
                        boolean result = matcher.find();
                        while (result) {
                            matcher.appendReplacement(sb, "");
                            result = matcher.find();
                        }
                        matcher.appendTail(sb);
                        String text = sb.toString();
                        text.replaceAll("<br>", "\n");
                        // The description is cut to its first 50 characters.
                        if (text.length() > 50) {
                            text = text.substring(0, 50);
                        }
                        // shareType 0 goes to the chat share and anything else to the timeline
                        // share. The image is the first entry of the semicolon-separated
                        // pictureurl, so a.jpg;b.jpg gives a.jpg, and an empty pictureurl gives an
                        // empty image.
                        if (shareType == 0) {
                            ShareUtils.getInstance().shareRedBagWechat(getActivity(), advertorialBean.getTitle(),
                                    text, advertorialBean.getPage(), TextUtils.isEmpty(advertorialBean.getPictureurl())
                                            ? "" : advertorialBean.getPictureurl().split(";")[0], new ShareResultLisenter() {
                                        @Override
                                        public void getResult(boolean isSucceed) {
                                            if (isSucceed) {
                                                showToast(ResourceUtil.getStringById(R.string.share_success), false);
                                            } else {
                                                showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string
                                                        .share_failure), false);
                                            }
                                        }
                                    });
                        } else {
                            ShareUtils.getInstance().shareRedBagWechatTimeline(getActivity(), advertorialBean.getTitle(),
                                    text, advertorialBean.getPage(), TextUtils.isEmpty(advertorialBean.getPictureurl())
                                            ? "" : advertorialBean.getPictureurl().split(";")[0], new ShareResultLisenter() {
                                        @Override
                                        public void getResult(boolean isSucceed) {
                                            if (isSucceed) {
                                                showToast(ResourceUtil.getStringById(R.string.share_success), false);
                                            } else {
                                                showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string
                                                        .share_failure), false);
                                            }
                                        }
                                    });
                        }
                    }
                } else {
                    showToast(ResourceUtil.getStringById(R.string.insert_faile), false);
                }
            }
        }));
    }

    // 要转发的文章
    private AdvertorialLibraryBean pendingLibrary;

    // 分享类型
    private int pendingShareType;

    /**
     * Shares through the branch that ActivityLauncher.getSelectBranchSid() returns. With no branch
     * it shows a failure toast and stops; otherwise shareToBranch builds the article and opens the
     * dialog.
     */
    private void shareArticle(AdvertorialLibraryBean library, int shareType) {
        StoreBean store = ActivityLauncher.getSelectBranchSid();
        if (store == null) {
            showToast("分享失败，请联系联系客服", false);
            return;
        }
        shareToBranch(store, shareType, library);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The branch share dialog is closed and dropped along with the view. shareToBranch builds
        // a fresh one on each share.
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    /**
     * 文章列表栏
     *
     */
    private class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        // 类型常量
        final private int viewTypeArticle = 0;

        /**
         * Row kinds: a bean whose getType() is 0 is an article, and any other value is the loading
         * footer added by the scroll listener.
         */
        final private int viewTypeFooter = 1;

        // item视图
        private View articleItemView;

        // 底部视图
        private View footerView;

        /**
         * Replaced whole by setArticles and edited in place through getArticles. Both the field
         * initializer and the constructor start it empty.
         */
        private List<AdvertorialLibraryBean> articles = new ArrayList<>();

        /**
         * The context argument is not stored; rows are inflated from getActivity().
         */
        public ArticleAdapter(Context context) {
            articles = new ArrayList<>();
        }

        /**
         * Reads the type stored in each bean, so the placeholder inserted with type 1 is drawn as
         * a footer wherever it sits.
         */
        @Override
        public int getItemViewType(int position) {
            AdvertorialLibraryBean libraryBean = articles.get(position);
            if (libraryBean.getType() == 0) {
                // 普通文章
                return viewTypeArticle;
            } else {
                // 尾部项目
                return viewTypeFooter;
            }
        }

        // 设置列表
        public void setArticles(List<AdvertorialLibraryBean> libraries) {
            // Keeps the caller's list object rather than copying it, and redraws every row.
            articles = libraries;
            notifyDataSetChanged();
        }

        // 获取列表
        public List<AdvertorialLibraryBean> getArticles() {
            // Returns the live list. Callers that change it must send the matching notify call
            // themselves, as the scroll listener and loadMoreArticles do.
            return articles;
        }

        // 获取对应下标内容
        private AdvertorialLibraryBean getArticle(int index) {
            return articles.get(index);
        }

        @Override
        public int getItemCount() {

            return articles.size();
        }

        /**
         * Binds an article row: a plain-text preview, the favourite state, actions that depend on
         * libraryType and the member's rid, and the counts line. Footer rows get no binding. Each
         * bind sets new listeners that capture this row's article. Row callbacks read
         * holder.getAdapterPosition() when they run, so they redraw the row's current position.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof ArticleViewHolder) {

                final AdvertorialLibraryBean article = getArticle(position);

                // 标题
                ((ArticleViewHolder) holder).titleText.setText(article.getTitle());

                // 内容
                String content = article.getContent();
                // Whitespace is removed before tags are stripped, so <p>New offer</p> shows as
                // Newoffer. Line breaks and tabs disappear entirely.
                content = content.replaceAll(" ", "").replaceAll("\n", "").replaceAll("\t", "").replaceAll("\r", "");
                Pattern pattern = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(content);
                StringBuffer sb = new StringBuffer();
                boolean result = matcher.find();
                while (result) {
                    matcher.appendReplacement(sb, "");
                    result = matcher.find();
                }
                matcher.appendTail(sb);
                String text = sb.toString();
                // 替换后的内容
                ((ArticleViewHolder) holder).contentText.setText(text);
                // 隐藏设置
                ((ArticleViewHolder) holder).settingsText.setVisibility(View.GONE);
                ((ArticleViewHolder) holder).settingsDivider.setVisibility(View.GONE);
                // 收藏按钮显示
                if (!TextUtils.isEmpty(article.getIscollect()) && article.getIscollect().equals("2") ||
                        libraryType.equals("共享")) {
                    // 不显示收藏按钮
                    ((ArticleViewHolder) holder).favorText.setVisibility(View.GONE);
                } else {
                    ((ArticleViewHolder) holder).favorText.setVisibility(View.VISIBLE);
                    // An iscollect of "1" shows the red 取消收藏 label. "2", or the 共享 category, hides
                    // the button. Any other value, including empty, offers 收藏.
                    if (!TextUtils.isEmpty(article.getIscollect()) && article.getIscollect().equals("1")) {
                        ((ArticleViewHolder) holder).favorText.setTextColor(ResourceUtil.getColorById(R.color.font_color_red));
                        ((ArticleViewHolder) holder).favorText.setText("取消收藏");
                    } else {
                        ((ArticleViewHolder) holder).favorText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                        ((ArticleViewHolder) holder).favorText.setText("收藏");
                    }
                }

                // 查看裂变
                ((ArticleViewHolder) holder).fissionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), FissionListViewActivity.class);
                        intent.putExtra("articleID", article.getId());
                        startActivity(intent);
                    }
                });

                // 跳转设置页
                ((ArticleViewHolder) holder).settingsText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), SharingSettingsActivity.class);
                        intent.putExtra("articleID", article.getId());
                        startActivity(intent);
                    }
                });

                // 收藏
                ((ArticleViewHolder) holder).favorText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Favourite changes are optimistic: the flag flips and the row redraws at
                        // once, then the request runs. A failure flips the flag back and shows a
                        // toast.
                        if (!TextUtils.isEmpty(article.getIscollect()) && article.getIscollect().equals("1")) {
                            // 取消收藏
                            article.setIscollect("0");
                            notifyItemChanged(holder.getAdapterPosition());

                            Callback.Cancelable handler = LogicHttpImpl.create(getActivity()).cancelCollectAdvertorialLibrary(
                                    article.getId(), PersonInfoManager.getInstance().getMemberBean().getUsername(),
                                    PersonInfoManager.getInstance().getCompanyBean().getCid(), branchSid, false,
                                    new IInterFace.IOkOrFailureLisenter() {
                                        @Override
                                        public void getResult(boolean isSucceed) {
                                            if (isSucceed) {
                                                // In the 收藏 category, a confirmed removal drops the
                                                // row and shows 暂无记录 once the list is empty. In
                                                // other categories the row keeps the cleared flag.
                                                if (libraryType.equals("收藏")) {
                                                    // 收藏列表移除项目
                                                    articles.remove(article);
                                                    notifyDataSetChanged();
                                                    if (articles.size() == 0) {
                                                        rootView.findViewById(R.id.no_entry_layout).setVisibility(View.VISIBLE);
                                                        noEntryText.setVisibility(View.VISIBLE);
                                                        // 其它提示缺省样式
                                                        noEntryText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                                                        noEntryText.setText("暂无记录");
                                                    }
                                                } else {
                                                    article.setIscollect("0");
                                                    notifyItemChanged(holder.getAdapterPosition());
                                                }
                                            } else {
                                                showToast("取消收藏失败！", false);
                                                article.setIscollect("1");
                                                notifyItemChanged(holder.getAdapterPosition());
                                            }
                                        }
                                    });
                            addHttpHandler(handler);
                        } else {
                            // 收藏
                            article.setIscollect("1");
                            notifyItemChanged(holder.getAdapterPosition());

                            Callback.Cancelable handler = LogicHttpImpl.create(getActivity()).collectAdvertorialLibrary(
                                    article.getId(), PersonInfoManager.getInstance().getMemberBean().getUsername(),
                                    PersonInfoManager.getInstance().getCompanyBean().getCid(), branchSid, false,
                                    new IInterFace.IOkOrFailureLisenter() {
                                        @Override
                                        public void getResult(boolean isSucceed) {
                                            if (isSucceed) {
                                                article.setIscollect("1");
                                                notifyItemChanged(holder.getAdapterPosition());
                                            } else {
                                                showToast("收藏失败！", false);
                                                article.setIscollect("0");
                                                notifyItemChanged(holder.getAdapterPosition());
                                            }
                                        }
                                    });
                            addHttpHandler(handler);
                        }
                    }
                });

                // The sharer's name is shown only in the 共享 category, and only when from is
                // non-empty.
                if (libraryType.equals("共享")) {
                    // 显示来源
                    String from = article.getFrom();
                    if (!TextUtils.isEmpty(from)) {
                        ((ArticleViewHolder) holder).shareFromText.setVisibility(View.VISIBLE);
                        ((ArticleViewHolder) holder).shareFromText.setText("由" + from + "共享");
                    } else {
                        ((ArticleViewHolder) holder).shareFromText.setVisibility(View.GONE);
                    }
                } else {
                    ((ArticleViewHolder) holder).shareFromText.setVisibility(View.GONE);
                }
                // 企业软文   共享给员工
                if (libraryType.equals("企业软文")) {
                    // Edit, delete and share-to-staff appear only in 企业软文 when the member's rid is
                    // "1". Other members there see none of these actions and no counts line.
                    if (PersonInfoManager.getInstance().getMemberBean().getRid().equals("1")) {
                        ((ArticleViewHolder) holder).shareStaffText.setVisibility(View.VISIBLE);
                        ((ArticleViewHolder) holder).shareStaffText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The article is stored before the picker opens, because the
                                // picked contacts come back later through onActivityResult with
                                // request 1201.
                                sharingLibrary = article;
                                // 选择联系人
                                NavigateUtil.startMultiChoiceContactsToShare(getActivity()
                                        , null,
                                        1201);
                            }
                        });
                        ((ArticleViewHolder) holder).fissionText.setVisibility(View.GONE);
                        ((ArticleViewHolder) holder).deleteText.setVisibility(View.VISIBLE);
                        ((ArticleViewHolder) holder).deleteDivider.setVisibility(View.VISIBLE);
                        ((ArticleViewHolder) holder).editText.setVisibility(View.VISIBLE);
                        ((ArticleViewHolder) holder).editDivider.setVisibility(View.VISIBLE);
                        ((ArticleViewHolder) holder).editText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editArticle(article, new OnEditResultListener() {
                                    @Override
                                    public void onResult(boolean success) {
                                        if (success) {
                                            // Redraws the row after the editor's save succeeded.
                                            // onActivityResult has already updated the article
                                            // object.
                                            notifyItemChanged(holder.getAdapterPosition());
                                        }
                                    }
                                });
                            }
                        });
                        ((ArticleViewHolder) holder).deleteText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 对话框要求是否删除
                                ViewUtil.showHintDialog(getActivity(),
                                        "确定删除吗？",
                                        "算了", "删除",
                                        null, null,
                                        null, new ViewUtil.onBottomBtnClickLisenter() {
                                            @Override
                                            public void onClick(View v) {
                                                // 删除
                                                Callback.Cancelable handler = LogicHttpImpl.create(getActivity()).deleteAdvertorialLibrary(
                                                        article, true, new IInterFace.IExcuteResultLisenter() {
                                                            @Override
                                                            public void getResult(boolean isSucceed) {
                                                                if (isSucceed) {
                                                                    showToast("删除成功", false);
                                                                    // The row is found again with indexOf when the reply
                                                                    // arrives, since positions may have shifted. A
                                                                    // result of -1 means it is already gone, and nothing
                                                                    // is removed.
                                                                    int index = articles.indexOf(article);
                                                                    if (index >= 0) {
                                                                        articles.remove(index);
                                                                        notifyItemRemoved(index);
                                                                    }
                                                                    if (articles.size() == 0) {
                                                                        rootView.findViewById(R.id.no_entry_layout).setVisibility(View.VISIBLE);
                                                                        noEntryText.setVisibility(View.VISIBLE);
                                                                        /**
                                                                         * 无内容显示
                                                                         */
                                                                        if (libraryType.equals("企业软文")) {
                                                                            // 企业软文
                                                                            noEntryText.setTextColor(ResourceUtil.getColorById(R.color.color_00B0F0));
                                                                            noEntryText.setText("新增软文");
                                                                        } else {
                                                                            // 其它提示缺省样式
                                                                            noEntryText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                                                                            noEntryText.setText("暂无记录");
                                                                        }
                                                                    }
                                                                } else {
                                                                    showToast("删除失败", false);
                                                                }
                                                            }
                                                        });
                                                addHttpHandler(handler);
                                            }
                                        }, null);
                            }
                        });
                        // An empty transmit or reading count is shown as 0.
                        int transFor = TextUtils.isEmpty(article.getTransmitnum()) ? 0 : Integer.valueOf(article.getTransmitnum());
                        int reading = TextUtils.isEmpty(article.getReadingnum()) ? 0 : Integer.valueOf(article.getReadingnum());
                        ((ArticleViewHolder) holder).hintText.setText(StringUtil.getNumString(transFor) + "个员工发送      " +
                                StringUtil.getNumString(reading) + "人阅读");
                        ((ArticleViewHolder) holder).hintText.setVisibility(View.VISIBLE);
                    } else {
                        ((ArticleViewHolder) holder).deleteText.setVisibility(View.GONE);
                        ((ArticleViewHolder) holder).deleteDivider.setVisibility(View.GONE);
                        ((ArticleViewHolder) holder).editText.setVisibility(View.GONE);
                        ((ArticleViewHolder) holder).editDivider.setVisibility(View.GONE);
                        ((ArticleViewHolder) holder).hintText.setVisibility(View.GONE);
                        ((ArticleViewHolder) holder).shareStaffText.setVisibility(View.GONE);
                    }
                } else {
                    ((ArticleViewHolder) holder).fissionText.setVisibility(View.VISIBLE);
                    ((ArticleViewHolder) holder).hintText.setVisibility(View.VISIBLE);
                    ((ArticleViewHolder) holder).editText.setVisibility(View.GONE);
                    ((ArticleViewHolder) holder).editDivider.setVisibility(View.GONE);
                    ((ArticleViewHolder) holder).deleteText.setVisibility(View.GONE);
                    ((ArticleViewHolder) holder).deleteDivider.setVisibility(View.GONE);
                    ((ArticleViewHolder) holder).shareStaffText.setVisibility(View.GONE);
                    // 没有转发数时生成1-9的随机展示数
                    if (TextUtils.isEmpty(article.getSharecount())) {
                        // Each loop redraws a digit until it is non-zero, so every digit is 1 to 9
                        // and a label reads like 3.7万. The values are written back onto the
                        // article, so later rebinds of the same bean show the same numbers rather
                        // than new ones.
                        Random random = new Random();
                        int zhuanfacount1 = 0;
                        while (zhuanfacount1 == 0) {
                            zhuanfacount1 = random.nextInt(10);
                        }
                        int zhuanfacount2 = 0;
                        while (zhuanfacount2 == 0) {
                            zhuanfacount2 = random.nextInt(10);
                        }
                        int huokecount1 = 0;
                        while (huokecount1 == 0) {
                            huokecount1 = random.nextInt(10);
                        }
                        int huokecount2 = 0;
                        while (huokecount2 == 0) {
                            huokecount2 = random.nextInt(10);
                        }
                        article.setSharecount(zhuanfacount1 + "." + zhuanfacount2 + "万");
                        article.setHuokecount(huokecount1 + "." + huokecount2 + "万");
                    }
                    ((ArticleViewHolder) holder).hintText.setText("转发"+article.getSharecount()+"      获客"+article.getHuokecount());
                }

                // 预览
                ((ArticleViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        previewArticle(article);
                    }
                });
                // 点击标题预览
                ((ArticleViewHolder) holder).titleText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ((ArticleViewHolder) holder).titleText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // 预览
                        previewArticle(article);
                    }
                });

                // 微信分享(普通)
                ((ArticleViewHolder) holder).wechatShareText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Share kind 0 is the plain chat share; the moments button below passes 1.
                        shareArticle(article, 0);
                    }
                });

                // 朋友圈分享
                ((ArticleViewHolder) holder).momentsShareText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        shareArticle(article, 1);
                    }
                });

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Footer rows use the next-page layout. No other view type reaches this method,
            // because getItemViewType returns only 0 or 1.
            if (viewType == viewTypeArticle) {
                articleItemView = LayoutInflater.from(getActivity()).
                        inflate(R.layout.tuokeku_item_layout, parent, false);

                return new ArticleViewHolder(articleItemView);
            } else if (viewType == viewTypeFooter) {
                footerView = LayoutInflater.from(getActivity()).
                        inflate(R.layout.ku_chat_item_next_page, parent, false);
                return new NextPageViewHolder(footerView);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Callback from editArticle to the row that started the edit, telling it whether the server
     * accepted the change.
     */
    private interface OnEditResultListener {
        void onResult(boolean isSusccess);
    }

    /**
     * Holds an article row's views, looked up once per inflated row, so that onBindViewHolder can
     * set text, visibility and listeners without searching again.
     */
    class ArticleViewHolder extends RecyclerView.ViewHolder {

        public ArticleViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title_view);
            contentText = (TextView) itemView.findViewById(R.id.content_text);
            hintText = (TextView) itemView.findViewById(R.id.hint_text);
            wechatShareText = (TextView) itemView.findViewById(R.id.share_wechat);
            momentsShareText = (TextView) itemView.findViewById(R.id.share_pengyouquan);
            editText = (TextView) itemView.findViewById(R.id.edit_view);
            deleteDivider = itemView.findViewById(R.id.delete_view_liner);
            editDivider = itemView.findViewById(R.id.edit_viewLiner);
            deleteText = (TextView) itemView.findViewById(R.id.delete_view);
            editLayout = itemView.findViewById(R.id.edit_layout);
            favorText = (TextView) itemView.findViewById(R.id.favor_tv);
            fissionText = (TextView) itemView.findViewById(R.id.fission_map);
            settingsText = (TextView) itemView.findViewById(R.id.settings);
            settingsDivider = itemView.findViewById(R.id.settings_liner);
            shareStaffText = (TextView) itemView.findViewById(R.id.gongxiang_tv);
            shareFromText = (TextView) itemView.findViewById(R.id.gongxiang_hint);
        }

        // 标题
        TextView titleText;

        // 内容
        TextView contentText;

        // 提示文字
        TextView hintText;

        // 微信分享
        TextView wechatShareText;

        // 朋友圈分享
        TextView momentsShareText;

        TextView shareStaffText;

        // 编辑
        TextView editText;

        View deleteDivider;

        View editDivider;

        // 收藏
        TextView favorText;

        // 删除
        TextView deleteText;

        // 裂变
        TextView fissionText;

        // 设置
        TextView settingsText;

        // 设置分隔线
        View settingsDivider;

        View editLayout;

        // 共享来自说明
        TextView shareFromText;
    }

    /**
     * 加载下一页
     */
    class NextPageViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the loading-footer row, which has no data to bind.
         */
        public NextPageViewHolder(View itemView) {
            super(itemView);
            pageView = itemView;
        }

        View pageView;
    }

    /**
     * List adapter for the category names. Each row shows a bean's librarytype; the row at
     * selectedPosition gets orange text and underline, and the rest are grey. The owner calls
     * setSelectedPosition and then notifyDataSetChanged to move the highlight.
     */
    public class LibraryTypeAdapter extends BaseAdapter {

        private Context context;

        // 转发库列表
        private List<AdvertorialLibraryBean> libraries = null;

        // 当前选中下标
        private int selectedPosition = 0;

        @Override
        public int getCount() {
            return libraries.size();
        }

        /**
         * Starts empty, so getCount returns 0 until lazyLoad supplies the categories.
         */
        public LibraryTypeAdapter(Context context) {
            this.context = context;
            libraries = new ArrayList<>();
        }

        // 设置转发库列表
        public void setLibraries(List<AdvertorialLibraryBean> libs) {
            // Keeps the caller's list and redraws. The fragment's libraries field refers to the
            // same list, so the item click reads the entry shown at the tapped position.
            libraries = libs;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return libraries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // 设置选中下标
        public void setSelectedPosition(int position) {
            // Only stores the index. It takes effect at the next redraw.
            selectedPosition = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LibraryTypeHolder holder;
            View view = convertView;
            // Rows are recycled: a new view is inflated only when convertView is null, and its
            // holder is kept in the view's tag for reuse.
            if (view == null) {
                holder = new LibraryTypeHolder();
                view = LayoutInflater.from(context).
                        inflate(R.layout.activity_sms_chatting_smslibs_listviewtype_item, null);
                holder.libraryText = (TextView) view.findViewById(R.id.sms_libs_listviewtype_item_tv);
                holder.divider = view.findViewById(R.id.bottom_divider);
                view.setTag(holder);
            } else {
                holder = (LibraryTypeHolder) view.getTag();
            }

            // 判断是否要选中字体颜色和下划线颜色
            if (position == selectedPosition) {
                holder.libraryText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                holder.divider.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
            } else {
                holder.libraryText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                holder.divider.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
            }
            bindLibrary(position, holder);

            return view;
        }

        // 初始化类型列表
        private void bindLibrary(int position, LibraryTypeHolder holder) {
            AdvertorialLibraryBean library = libraries.get(position);
            holder.libraryText.setText(library.getLibrarytype());
        }
    }

    /**
     * Per-row view cache that getView stores in the view's tag.
     */
    public class LibraryTypeHolder {
        TextView libraryText;
        View divider;
    }

    /**
     * Orders categories by their index compared as text, not as numbers, so indexes "1", "10" and
     * "2" sort as "1", "10", "2". lazyLoad removes entries with a null or empty index before
     * sorting.
     */
    class IndexComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            AdvertorialLibraryBean library1 = (AdvertorialLibraryBean) o1;
            AdvertorialLibraryBean library2 = (AdvertorialLibraryBean) o2;
            return compareIndexes(library1, library2);
        }

        // 按Index字符串比较
        public int compareIndexes(AdvertorialLibraryBean o1, AdvertorialLibraryBean o2) {
            String index1 = String.valueOf(o1.getIndex());
            String index2 = String.valueOf(o2.getIndex());
            return index1.compareTo(index2);
        }

    }
}
