package com.ralrimex.workgroup.WechatFuns.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.apkplug.common.view.CooldroidSearch;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsTypeBean;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.util.DoubleClickUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.javalocalize.JavaLocalizePanelController;
import com.ralrimex.workgroup.javalocalize.SearchResult;
import com.ralrimex.workgroup.lisenter.ListMultiSelectListener;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.views.PanelButtonView;
import com.ralrimex.wq.message.R;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the WeChat fan lists. A subclass loads the fans (loadWechatFuns): it fills the data
 * map, keyed by the fan id as a string, and hands one SearchBufferInfo per fan, with the same id,
 * to the LocalizeHelper. The letter panel then searches the helper again and the list shows the
 * result, in the order the subclass gave.
 * <p>
 * The list holds, from the top: a header row with the number of fans, one row per fan type of
 * getTypeBeanList (tapping one calls onTypeClick), then the fans. A strip above the list tells of
 * new fans; tapping it clears their marks (clearNewConsumerMarks). A fan row's parts are bound
 * through hooks a subclass may extend: bindViewHolder for the whole row, the remark badge, the
 * extra (merge) button and the footer; taps reach bindItemClick and bindItemImage, a long tap on a
 * fan not yet merged starts the merge (startMerge). Whether tapping a fan checks it is known under
 * three names (isMultiSelectEnabled, isMultiChoice, isSelectable); each name's default hands on to
 * the next, so a subclass may extend any of them.
 */
public abstract class WechatFunsBaseListFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private static final int ROW_HEADER = 0;
    private static final int ROW_TYPE = 1;
    private static final int ROW_FAN = 2;

    protected ListView listView;
    protected DoubleClickUtil doubleClickUtil = new DoubleClickUtil();
    /** The empty view and its text, shown when no fan matches. */
    protected View emptyLayout;
    protected TextView emptyTextView;
    /** Loads the fans again, showing the pull-to-refresh spinner where there is one. */
    protected final Refresher refresher = new Refresher() {
        @Override
        public void refresh() {
            if (refreshLayout != null && isPullToRefreshEnabled()) {
                refreshLayout.setRefreshing(true);
            }
            reloadData();
        }
    };
    /** Shows the number of fans in the top bar's subtitle. */
    protected final Refresher topBarRefresher = new Refresher() {
        @Override
        public void refresh() {
            if (getTopBar() != null) {
                getTopBar().setTopBarSubtitle(getString(R.string.wechatfuns_list_count, fans.size()));
            }
        }
    };

    private View rootView;
    private LinearLayout contentLayout;
    private View loadingView;
    private TextView newFansTip;
    private CooldroidSearch searchView;
    private SwipeRefreshLayout refreshLayout;
    private PanelButtonView panelButton;
    private JavaLocalizePanelController localizePanel;
    private SearchResult localizeResult;
    private LocalizeHelper localizeHelper;
    private final ConcurrentHashMap<String, WechatFunsBeans> dataMap = new ConcurrentHashMap<>();
    private final List<WechatFunsTypeBean> typeBeans = new ArrayList<>();
    private List<SearchBufferInfo> fans = new ArrayList<>();
    private WechatFunsListAdapter adapter;
    private final SearchHelper searchHelper = new SearchHelper();
    private ListMultiSelectListener multiSelectListener;
    private LoadPhotoManager photoManager;

    private final LocalizeHelper.IOnDataLoadListener dataLoadListener = new LocalizeHelper.IOnDataLoadListener() {
        @Override
        public void onDataLoadSuccess() {
            postDataChanged();
        }

        @Override
        public void onDataLoadFailed() {
            postDataChanged();
        }
    };

    private final JavaLocalizePanelController.LocalizeListener localizeListener = new JavaLocalizePanelController.LocalizeListener() {
        @Override
        public void onDataLoadFinish(JavaLocalizePanelController.PanelState panelState, boolean success) {
            setLocalizeResult(panelState == null ? null : panelState.searchState);
        }

        @Override
        public void onClickSearchView() {
            startSearch();
        }

        @Override
        public int contactsNumber() {
            return fans.size();
        }

        @Override
        public void onClickAddNew(View view) {
        }
    };

    private final JavaLocalizePanelController.FetchIdsListener fetchIdsListener = new JavaLocalizePanelController.FetchIdsListener() {
        @Override
        public long[] onFetchContactIdsBackground() {
            return new long[]{-1};
        }
    };

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        super.initDataWhenOnCreate(savedInstanceState);
        getLocalizeHelper();
        photoManager = LoadPhotoManager.getInstanceWithContext(mApplicationContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        rootView = root;

        contentLayout = new LinearLayout(getActivity());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(contentLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        newFansTip = new TextView(getActivity());
        int padding = CustomViewUtil.computeDimension(mApplicationContext, 10);
        newFansTip.setPadding(padding, padding, padding, padding);
        newFansTip.setText(R.string.wechatfuns_list_new_tip);
        newFansTip.setTextColor(mApplicationContext.getResources().getColor(R.color.wechatfuns_list_tip_text));
        newFansTip.setBackgroundColor(mApplicationContext.getResources().getColor(R.color.wechatfuns_list_tip_background));
        newFansTip.setVisibility(View.GONE);
        contentLayout.addView(newFansTip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        searchView = new CooldroidSearch(getActivity());
        searchView.setVisibility(View.GONE);
        contentLayout.addView(searchView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        refreshLayout = new SwipeRefreshLayout(getActivity());
        contentLayout.addView(refreshLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        FrameLayout listFrame = new FrameLayout(getActivity());
        refreshLayout.addView(listFrame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        listView = new ListView(getActivity());
        listFrame.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        emptyLayout = inflater.inflate(R.layout.wc_no_entry, listFrame, false);
        emptyTextView = (TextView) emptyLayout.findViewById(R.id.no_entry);
        emptyLayout.setVisibility(View.GONE);
        listFrame.addView(emptyLayout);

        loadingView = inflater.inflate(R.layout.wc_progressdialog, listFrame, false);
        loadingView.setVisibility(View.GONE);
        listFrame.addView(loadingView);

        LinearLayout panelContainer = new LinearLayout(getActivity());
        panelContainer.setOrientation(LinearLayout.VERTICAL);
        panelContainer.setId(R.id.wechatfuns_list_panel_container);
        root.addView(panelContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM));

        panelButton = new PanelButtonView(getActivity());
        panelButton.setVisibility(View.GONE);
        root.addView(panelButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM));

        if (!(getActivity() instanceof MainActivity)) {
            root.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        }
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(rootView);
        if (isBottomMenuEnabled() && getBaseActivity() != null) {
            getBaseActivity().invalidateBottomBar();
        }
        isVisible = true;
        isLoaded = true;
        reloadData();
    }

    /** Wires the views made in onCreateView. */
    protected void initView(View view) {
        adapter = new WechatFunsListAdapter();
        listView.setDivider(null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= adapter.getCount() - 1
                        && adapter.getCount() > 0) {
                    onLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        refreshLayout.setEnabled(isPullToRefreshEnabled());
        // The pull starts only when the list is at its top.
        refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                return listView.canScrollList(-1);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });

        newFansTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearNewConsumerMarks();
            }
        });

        if (isSearchEnabled()) {
            ViewUtil.show(searchView);
        }
        searchView.setRightTextviewVisible(true);
        searchView.setRightTextViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.getEditText().setText("");
                if (!isSearchEnabled()) {
                    ViewUtil.hide(searchView);
                }
                hideInputMethod(searchView.getEditText());
            }
        });
        searchView.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (localizePanel != null) {
                    localizePanel.search(s.toString());
                }
            }
        });

        if (localizePanel != null) {
            localizePanel.stopWorkerThread();
        }
        localizePanel = new JavaLocalizePanelController(getActivity());
        localizePanel.setLocalizeHelper(getLocalizeHelper());
        localizePanel.setContainer((ViewGroup) rootView.findViewById(R.id.wechatfuns_list_panel_container));
        localizePanel.setDividerHeight(getBottomBarHeight());
        localizePanel.setAutoHideAfterLoad(false);
        localizePanel.setHideNewContactButton(true);
        localizePanel.setLocalizeListener(localizeListener);
        localizePanel.setFetchIdsListener(fetchIdsListener);
        localizePanel.setLocalizeType(1);

        if (isLocalPanelEnabled()) {
            ViewUtil.show(panelButton);
        }
        panelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLocalPanel();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (photoManager != null) {
            photoManager.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (photoManager != null) {
            photoManager.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (localizePanel != null) {
            localizePanel.stopWorkerThread();
        }
    }

    // ---------------------------------------------------------------- data

    /** Loads the fans again into the helper and the data map. */
    protected void reloadData() {
        if (listView == null) {
            return;
        }
        loadWechatFuns(getLocalizeHelper(), getDataMap());
    }

    /** Loads the fans (see the class comment). */
    protected void loadWechatFuns(LocalizeHelper helper, ConcurrentHashMap<String, WechatFunsBeans> map) {
    }

    protected LocalizeHelper createLocalizeHelper() {
        return new LocalizeHelper();
    }

    public LocalizeHelper getLocalizeHelper() {
        if (localizeHelper == null) {
            localizeHelper = createLocalizeHelper();
            localizeHelper.a(dataLoadListener);
        }
        return localizeHelper;
    }

    /** Hands search buffers to the helper. */
    protected SearchHelper getSearchHelper() {
        return searchHelper;
    }

    protected WechatFunsListAdapter getAdapter() {
        return adapter;
    }

    /** The fans loaded, keyed by the id string their SearchBufferInfo carries. */
    protected ConcurrentHashMap<String, WechatFunsBeans> getDataMap() {
        return dataMap;
    }

    /** The fan types listed above the fans; a subclass fills it. */
    protected List<WechatFunsTypeBean> getTypeBeanList() {
        return typeBeans;
    }

    protected ListView getWechatFunsListView() {
        return listView;
    }

    protected LinearLayout getContentLayout() {
        return contentLayout;
    }

    protected View getLoadingView() {
        return loadingView;
    }

    protected void setMultiSelectListener(ListMultiSelectListener listener) {
        this.multiSelectListener = listener;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void postDataChanged() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || localizePanel == null) {
                    return;
                }
                // The panel runs its current query (letters or search text) again; its result
                // fills the list.
                localizePanel.refresh();
            }
        });
    }

    private void setLocalizeResult(SearchResult result) {
        ViewUtil.hide(loadingView);
        boolean wasRefreshing = refreshLayout != null && refreshLayout.isRefreshing();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        localizeResult = result;
        List<SearchBufferInfo> found = result == null ? null : result.getMatches();
        fans = found == null ? new ArrayList<SearchBufferInfo>() : new ArrayList<>(found);
        if (fans.isEmpty() && typeBeans.isEmpty()) {
            ViewUtil.hide(listView);
            ViewUtil.show(emptyLayout);
            bindEmptyView(emptyTextView, emptyLayout);
            onListEmpty();
            if (wasRefreshing) {
                onRefreshEmpty();
            }
        } else {
            ViewUtil.hide(emptyLayout);
            ViewUtil.show(listView);
        }
        adapter.notifyDataSetChanged();
        onLoadComplete();
    }

    /** Fills the empty view: the no-fan text, the rest of the view hidden. */
    protected void bindEmptyView(TextView textView, View layout) {
        if (textView != null) {
            textView.setText(R.string.wechatfuns_list_empty);
            ViewUtil.show(textView);
        }
        if (layout != null) {
            ViewUtil.hide(layout.findViewById(R.id.no_records));
            ViewUtil.hide(layout.findViewById(R.id.no_records_hint));
            ViewUtil.hide(layout.findViewById(R.id.no_entry_imageview));
        }
    }

    /** Shows or hides the strip telling of new fans. */
    protected void showNewFansMark(boolean show) {
        if (newFansTip == null) {
            return;
        }
        if (show) {
            ViewUtil.show(newFansTip);
        } else {
            ViewUtil.hide(newFansTip);
        }
    }

    /** The new-fans strip was tapped: the marks go (also known as cleanConsumerRecords). */
    protected void clearNewConsumerMarks() {
        showNewFansMark(false);
        cleanConsumerRecords();
    }

    protected void cleanConsumerRecords() {
    }

    // ---------------------------------------------------------------- panel and search

    /** Opens the letter panel, or closes it when open; true when it is open now. */
    public boolean toggleLocalPanel() {
        if (localizePanel == null) {
            return false;
        }
        if (localizePanel.isShowing()) {
            localizePanel.hide();
            return false;
        }
        localizePanel.show();
        return true;
    }

    public boolean isLocalPanelOpen() {
        return localizePanel != null && localizePanel.isShowing();
    }

    /** Opens the letter panel. */
    protected void showQuickSearch() {
        if (localizePanel != null && !localizePanel.isShowing()) {
            localizePanel.show();
        }
    }

    /** Opens the text search above the list (from the panel's search button). */
    protected void startSearch() {
        if (localizePanel != null) {
            localizePanel.hide();
        }
        ViewUtil.show(searchView);
        searchView.getEditText().requestFocus();
    }

    // ---------------------------------------------------------------- taps

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int type = adapter.getItemViewType(position);
        if (type == ROW_TYPE) {
            onTypeClick(view, position, adapter.getTypeAt(position));
        } else if (type == ROW_FAN) {
            WechatFunsBeans bean = adapter.getFanAt(position);
            if (bean == null) {
                return;
            }
            if (isMultiSelectEnabled()) {
                toggleItemChecked(view, position, bean);
            } else if (isSingleChoice()) {
                returnSelected(view, position, bean);
            } else if (isSelectionEnabled()) {
                bindItemClick(view, position, bean);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter.getItemViewType(position) != ROW_FAN) {
            return false;
        }
        WechatFunsBeans bean = adapter.getFanAt(position);
        if (bean != null && !isMerged(bean)) {
            startMerge(bean);
            return true;
        }
        return false;
    }

    /** A fan row was tapped in a list that opens fans. */
    protected void bindItemClick(View view, int position, WechatFunsBeans bean) {
    }

    /** A fan's photo was tapped. */
    protected void bindItemImage(ImageView imageView, int position, WechatFunsBeans bean) {
    }

    protected void onTypeClick(View view, int position, WechatFunsTypeBean typeBean) {
    }

    /** Merges the fan with a member or a customer chosen by the user. */
    protected void startMerge(WechatFunsBeans bean) {
    }

    /** In a single-choice list: the fan was chosen. */
    protected void returnSelected(View view, int position, WechatFunsBeans bean) {
    }

    /** In a multi-choice list: the fan's check changes. */
    protected void toggleItemChecked(View view, int position, WechatFunsBeans bean) {
    }

    // ---------------------------------------------------------------- binding hooks

    /** Binds a fan row. */
    protected void bindViewHolder(ItemViewHolder holder, WechatFunsBeans bean, int position) {
        holder.titleView.setText(getItemTitle(holder, bean, position));
        if (!TextUtils.isEmpty(bean.getUsername())) {
            holder.subtitleView.setText(bean.getUsername());
        } else if (!TextUtils.isEmpty(bean.getConsumername())) {
            holder.subtitleView.setText(bean.getConsumername());
        } else {
            holder.subtitleView.setText(R.string.wechatfuns_list_not_merged);
        }
        ViewUtil.show(holder.storeTextView);
        holder.storeTextView.setText("");
        holder.adviserTextView.setText("");
        holder.beauticianTextView.setText("");
        holder.adviserTextView.setOnClickListener(null);
        holder.beauticianTextView.setOnClickListener(null);
        bindRemarkView(holder.remarkFlagView, holder.remarkIndexView, bean, position);
        bindExtraView(holder, bean, position);
        bindItemFooter(holder, bean, position);
    }

    /**
     * The remark of a new fan: the flag shows "新" and the badge its number among the new fans.
     */
    protected void bindRemarkView(TextView remarkFlag, TextView remarkIndex, WechatFunsBeans bean, int position) {
        if ("New".equals(bean.getRemark())) {
            ViewUtil.show(remarkFlag);
            remarkFlag.setText(R.string.wechatfuns_list_new_flag);
            ViewUtil.show(remarkIndex);
            remarkIndex.setText(String.valueOf(bean.getRemarkIndex()));
        } else {
            ViewUtil.hide(remarkFlag);
            ViewUtil.hide(remarkIndex);
        }
    }

    /** The merge button of a fan not yet merged. */
    protected void bindExtraView(ItemViewHolder holder, final WechatFunsBeans bean, int position) {
        if (isSwipeEnabled() && !isMerged(bean)) {
            ViewUtil.show(holder.extraView);
            holder.extraView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startMerge(bean);
                }
            });
        } else {
            ViewUtil.hide(holder.extraView);
        }
    }

    protected void bindItemFooter(ItemViewHolder holder, WechatFunsBeans bean, int position) {
        if (isFooterEnabled()) {
            ViewUtil.show(holder.footerView);
        } else {
            ViewUtil.hide(holder.footerView);
        }
    }

    /** The fan's name: the merged contact's name, else the WeChat name, else "(未知)". */
    protected String getItemTitle(ItemViewHolder holder, WechatFunsBeans bean, int position) {
        if (!TextUtils.isEmpty(bean.getConsumername())) {
            return bean.getConsumername();
        }
        if (!TextUtils.isEmpty(bean.getName())) {
            return bean.getName();
        }
        return getString(R.string.wechatfuns_list_unknown);
    }

    /** The header row, with the number of fans. */
    protected void bindHeader(View headerView) {
        ((TextView) headerView.findViewById(R.id.wechatfuns_header_count))
                .setText(getString(R.string.wechatfuns_list_count, fans.size()));
    }

    /** A fan type row's count (its name is set already). */
    protected void bindTypeHeader(WechatFunsTypeBean typeBean, TextView countView, int position) {
    }

    /** A fan type row's name view. */
    protected void bindTypeItem(WechatFunsTypeBean typeBean, TextView nameView, int position) {
    }

    // ---------------------------------------------------------------- events

    /** The list shows a new result. */
    protected void onLoadComplete() {
    }

    /** The list was scrolled to its end. */
    protected void onLoadMore() {
    }

    /** A pull to refresh brought no fans. */
    protected void onRefreshEmpty() {
    }

    /** The list shows no fan and no fan type: the empty view shows. */
    protected void onListEmpty() {
    }

    // ---------------------------------------------------------------- what a list is like

    /** The search bar above the list is open from the start. */
    protected boolean isSearchEnabled() {
        return true;
    }

    /** The header row with the count. */
    protected boolean isHeaderEnabled() {
        return true;
    }

    /** The line under each fan. */
    protected boolean isFooterEnabled() {
        return true;
    }

    /** Pull to refresh. */
    protected boolean isPullToRefreshEnabled() {
        return false;
    }

    /** Tapping a fan checks it (also known as isMultiChoice and isSelectable). */
    protected boolean isMultiSelectEnabled() {
        return isMultiChoice();
    }

    protected boolean isMultiChoice() {
        return isSelectable();
    }

    protected boolean isSelectable() {
        return false;
    }

    /** Tapping a fan returns it to the caller. */
    protected boolean isSingleChoice() {
        return false;
    }

    /** Tapping a fan opens it. */
    protected boolean isSelectionEnabled() {
        return true;
    }

    /** The fan types are listed above the fans. */
    protected boolean isTypeSectionEnabled() {
        return true;
    }

    /** The first letter of a group of fans is shown above it. */
    protected boolean isGroupingEnabled() {
        return true;
    }

    /** The merge button shows in the rows of fans not yet merged. */
    protected boolean isSwipeEnabled() {
        return false;
    }

    /** The button that opens the letter panel. */
    protected boolean isLocalPanelEnabled() {
        return false;
    }

    /** The host's bottom bar is built again for this list. */
    protected boolean isBottomMenuEnabled() {
        return true;
    }

    private static boolean isMerged(WechatFunsBeans bean) {
        return !TextUtils.isEmpty(bean.getUsername()) || !TextUtils.isEmpty(bean.getMember())
                || !TextUtils.isEmpty(bean.getConsumer());
    }

    private static String groupLetter(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        char first = name.charAt(0);
        if (Character.isLetter(first) && first < 128) {
            return String.valueOf(first).toUpperCase(Locale.ROOT);
        }
        String[] readings = PinyinHelper.toHanyuPinyinStringArray(first);
        if (readings != null && readings.length > 0 && readings[0].length() > 0) {
            return readings[0].substring(0, 1).toUpperCase(Locale.ROOT);
        }
        return "#";
    }

    // ---------------------------------------------------------------- list

    public interface Refresher {
        void refresh();
    }

    /** Hands search buffers to the LocalizeHelper; the list follows once it has read them. */
    public class SearchHelper {
        public void setSearchBuffers(List<SearchBufferInfo> infos) {
            getLocalizeHelper().a(infos);
        }
    }

    /** The rows: the header, the fan types, the fans of the current result. */
    public class WechatFunsListAdapter extends BaseAdapter {

        /** Hands the fans' search buffers to the LocalizeHelper. */
        public void setSearchBuffers(List<SearchBufferInfo> infos) {
            getLocalizeHelper().a(infos);
        }

        private int headerCount() {
            return isHeaderEnabled() && !fans.isEmpty() ? 1 : 0;
        }

        private int typeCount() {
            return isTypeSectionEnabled() ? typeBeans.size() : 0;
        }

        @Override
        public int getCount() {
            return headerCount() + typeCount() + fans.size();
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                return ROW_HEADER;
            }
            if (position < headerCount() + typeCount()) {
                return ROW_TYPE;
            }
            return ROW_FAN;
        }

        public WechatFunsTypeBean getTypeAt(int position) {
            int index = position - headerCount();
            return index >= 0 && index < typeBeans.size() ? typeBeans.get(index) : null;
        }

        public WechatFunsBeans getFanAt(int position) {
            int index = position - headerCount() - typeCount();
            if (index < 0 || index >= fans.size()) {
                return null;
            }
            return dataMap.get(fans.get(index).getId());
        }

        @Override
        public Object getItem(int position) {
            int type = getItemViewType(position);
            if (type == ROW_TYPE) {
                return getTypeAt(position);
            }
            return type == ROW_FAN ? getFanAt(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            if (type == ROW_HEADER) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.wc_wechatfuns_list_header_view, parent, false);
                }
                bindHeader(convertView);
                return convertView;
            }
            if (type == ROW_TYPE) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.wc_wechatfuns_type_item_view, parent, false);
                }
                WechatFunsTypeBean typeBean = getTypeAt(position);
                TextView nameView = (TextView) convertView.findViewById(R.id.wechatfuns_type_name);
                TextView countView = (TextView) convertView.findViewById(R.id.wechatfuns_type_count);
                nameView.setText(typeBean.getName());
                countView.setText(String.valueOf(typeBean.getCount()));
                bindTypeItem(typeBean, nameView, position);
                bindTypeHeader(typeBean, countView, position);
                return convertView;
            }

            final ItemViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.wc_wechatfuns_list_item_view, parent, false);
                holder = new ItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            final WechatFunsBeans bean = getFanAt(position);
            if (bean == null) {
                return convertView;
            }

            boolean filtered = localizeResult != null && !TextUtils.isEmpty(localizeResult.getSearchText());
            String letter = groupLetter(getItemTitle(holder, bean, position));
            WechatFunsBeans previous = getFanAt(position - 1);
            if (isGroupingEnabled() && !filtered
                    && (previous == null || !letter.equals(groupLetter(getItemTitle(holder, previous, position - 1))))) {
                ViewUtil.show(holder.groupLabel);
                holder.groupLabel.setText(letter);
            } else {
                ViewUtil.hide(holder.groupLabel);
            }

            if (isMultiSelectEnabled()) {
                ViewUtil.show(holder.checkBox);
                String number = TextUtils.isEmpty(bean.getUsername()) ? bean.getOpenid() : bean.getUsername();
                holder.checkBox.setChecked(multiSelectListener != null
                        && multiSelectListener.isCheckNumber(number, position, position));
            } else {
                ViewUtil.hide(holder.checkBox);
            }

            photoManager.displayPhotoWithFallback(holder.photoView, bean.getOpenid(), bean.getPhoto());
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bindItemImage(holder.photoView, position, bean);
                }
            });

            bindViewHolder(holder, bean, position);
            return convertView;
        }
    }

    /** The views of a fan row. */
    public static class ItemViewHolder {
        public final TextView groupLabel;
        public final CheckBox checkBox;
        public final ImageView photoView;
        public final TextView titleView;
        public final TextView subtitleView;
        public final TextView remarkFlagView;
        public final TextView remarkIndexView;
        public final TextView adviserTextView;
        public final TextView beauticianTextView;
        public final TextView storeTextView;
        public final TextView extraView;
        public final View footerView;

        public ItemViewHolder(View root) {
            groupLabel = (TextView) root.findViewById(R.id.wechatfuns_item_group_label);
            checkBox = (CheckBox) root.findViewById(R.id.wechatfuns_item_check);
            photoView = (ImageView) root.findViewById(R.id.wechatfuns_item_photo);
            titleView = (TextView) root.findViewById(R.id.wechatfuns_item_title);
            subtitleView = (TextView) root.findViewById(R.id.wechatfuns_item_subtitle);
            remarkFlagView = (TextView) root.findViewById(R.id.wechatfuns_item_remark_flag);
            remarkIndexView = (TextView) root.findViewById(R.id.wechatfuns_item_remark_index);
            adviserTextView = (TextView) root.findViewById(R.id.wechatfuns_item_adviser);
            beauticianTextView = (TextView) root.findViewById(R.id.wechatfuns_item_beautician);
            storeTextView = (TextView) root.findViewById(R.id.wechatfuns_item_store);
            extraView = (TextView) root.findViewById(R.id.wechatfuns_item_extra);
            extraView.setText(R.string.wechatfuns_list_merge);
            footerView = root.findViewById(R.id.wechatfuns_item_footer);
            // The row's click goes to the list; the box only shows the state.
            checkBox.setClickable(false);
            checkBox.setFocusable(false);
        }
    }
}
