/*
 * Builds the whole staff-list screen in code. A column holds the header, the hint strip, the
 * search bar, the chosen strip and a frame in which the list, the empty view and the loading view
 * overlap; the panel container and the panel button float at the bottom right. Calls must come in
 * this order: initDataWhenOnCreate makes the helper, onCreateView builds the views, and
 * onActivityCreated wires them and starts the load (at once, or on the first lazyLoad). The data
 * path runs from the helper's load listener through postDataChanged and onDataChanged to a panel
 * refresh. The panel's finish callback then reaches setLocalizeResult, and the adapter turns each
 * match id back into a MemberBean through memberMap. The letter panel and the text search are
 * never shown together, because opening one closes the other.
 */
package com.ralrimex.workgroup.member.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ralrimex.workgroup.base.IFragmentInputMethod;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.WebViewBean;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.message.phrase.ArrayListAdapter;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.util.DoubleClickUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.UserShareNums;
import com.ralrimex.workgroup.beans.WebOnlineBean;
import com.ralrimex.workgroup.javalocalize.JavaLocalizePanelController;
import com.ralrimex.workgroup.javalocalize.SearchResult;
import com.ralrimex.workgroup.lisenter.ListMultiSelectListener;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.manager.WebOnlineCheckManager;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.HorizontalListView;
import com.ralrimex.workgroup.views.PanelButtonView;
import com.ralrimex.wq.message.R;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the staff lists. A subclass loads its members in loadMembers: it fills the member map
 * (keyed by the id string) and hands one SearchBufferInfo per member, with the same id, to the
 * LocalizeHelper. The helper's load makes the localize panel search again, and its result is what
 * the list shows, in the order the subclass gave.
 * <p>
 * The letter panel (localizePanel) filters the list by the pinyin initials; its search button
 * opens a text search above the list. Taps reach the subclass through onItemSelected,
 * onItemLongSelected and onPhotoClicked; the panel's add button through onAddNewClicked.
 * Checkable lists ask the multi-select listener whether a row is checked, and may show the
 * chosen members in the strip above the list (topAdapter, getTopScrollList).
 */
public abstract class MemberBaseListFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, IFragmentInputMethod {

    /**
     * Built in initLocalizePanel; its worker thread is stopped in onDestroy, and also before a
     * second initLocalizePanel call replaces it.
     */
    protected JavaLocalizePanelController localizePanel;
    /** The result the list shows now; null until the first load has finished. */
    protected SearchResult localizeResult;
    protected DoubleClickUtil doubleClickHelper = new DoubleClickUtil();
    /** The empty view and its text, shown when no member matches. */
    protected View noEntryContainer;
    protected TextView noEntryText;
    /** The column holding the header, the hint strip, the search bar, the chosen strip and the list. */
    protected LinearLayout contentLayout;
    /** The view from createHeaderView, at the top of contentLayout; null when there is none. */
    protected View headerView;
    /** A hint strip under the header, hidden until a subclass gives it text. */
    protected TextView headerText;
    /** The members chosen so far, shown in the strip above the list. */
    protected TopMemberAdapter topAdapter;
    /** How often the current user has shared the app; shown in that user's row when set. */
    protected UserShareNums userShareNums;

    /**
     * The FrameLayout from createContentView. lazyLoad and postDataChanged treat a null value as
     * "views not built yet".
     */
    private View rootView;
    private ListView listView;
    private View loadingView;
    private CooldroidSearch searchView;
    private HorizontalListView topScrollList;
    private PanelButtonView panelButton;
    /**
     * Indexes matches, not memberMap, so it shows only what the current letter or text query
     * found.
     */
    private MemberListAdapter contactAdapter;
    private LocalizeHelper localizeHelper;
    /**
     * A ConcurrentHashMap cannot take null keys, so every SearchBufferInfo given to the helper
     * must carry a non-null id. Lookups from getMemberAt may run while a loader is still writing
     * to the map.
     */
    private final ConcurrentHashMap<String, MemberBean> memberMap = new ConcurrentHashMap<>();
    /**
     * This class only reads it, in queryOnlineStatus; subclasses add to it through getUsernames.
     */
    private final ArrayList<String> usernames = new ArrayList<>();
    /**
     * Rebuilt on the main thread from each online-status reply; a row counts as online when its
     * member's username is in the set.
     */
    private final Set<String> onlineUsernames = new HashSet<>();
    /**
     * A private copy of the current result's matches. Row i shows
     * memberMap.get(matches.get(i).getId()).
     */
    private List<SearchBufferInfo> matches = new ArrayList<>();
    private ListMultiSelectListener multiSelectListener;
    private LoadPhotoManager photoManager;
    private boolean labelsEnabled = true;
    /**
     * True while the text search bar is open. It gates the text watcher and lets startSearch and
     * cancelSearch return early on a second call.
     */
    private boolean searching;

    /**
     * Both outcomes post the same refresh, so the loading view is hidden and the panel re-queries
     * even when a load fails.
     */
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
            // A null panel state becomes a null result, which setLocalizeResult shows as the empty
            // view.
            setLocalizeResult(panelState == null ? null : panelState.searchState);
        }

        @Override
        public void onClickSearchView() {
            startSearch();
        }

        @Override
        public int contactsNumber() {
            // Answers with the number of matches in the current result, not the number of members
            // loaded.
            return matches.size();
        }

        @Override
        public void onClickAddNew(View view) {
            onAddNewClicked(view);
        }
    };

    private final JavaLocalizePanelController.FetchIdsListener fetchIdsListener = new JavaLocalizePanelController.FetchIdsListener() {
        @Override
        public long[] onFetchContactIdsBackground() {
            // Always answers with the one-element array {-1} rather than real ids.
            return new long[]{-1};
        }
    };

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        super.initDataWhenOnCreate(savedInstanceState);
        // The helper is created and its load listener registered before any view exists;
        // getLocalizeHelper does the same if it is asked first.
        localizeHelper = createLocalizeHelper();
        localizeHelper.a(dataLoadListener);
        photoManager = LoadPhotoManager.getInstanceWithContext(mApplicationContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createContentView(inflater);
        // Inside MainActivity no padding is added. Elsewhere the top and bottom padding equal the
        // bar heights, so the list sits between the two bars.
        if (!(getActivity() instanceof MainActivity)) {
            rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        }
        return rootView;
    }

    /**
     * Children of contentLayout appear top to bottom in the order they are added;
     * createHeaderView's view is inserted at index 0 later, above the hint strip. The two
     * bottom-right views are added after contentLayout, so they are drawn over it.
     */
    private View createContentView(LayoutInflater inflater) {
        FrameLayout root = new FrameLayout(getActivity());

        contentLayout = new LinearLayout(getActivity());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(contentLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        headerText = new TextView(getActivity());
        int padding = CustomViewUtil.computeDimension(mApplicationContext, 10);
        headerText.setPadding(padding, padding, padding, padding);
        headerText.setTextColor(mApplicationContext.getResources().getColor(R.color.member_list_hint_text));
        headerText.setBackgroundColor(mApplicationContext.getResources().getColor(R.color.member_list_hint_background));
        headerText.setVisibility(View.GONE);
        contentLayout.addView(headerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        searchView = new CooldroidSearch(getActivity());
        searchView.setVisibility(View.GONE);
        contentLayout.addView(searchView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        topScrollList = new HorizontalListView(getActivity());
        topScrollList.setVisibility(View.GONE);
        contentLayout.addView(topScrollList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                CustomViewUtil.computeDimension(mApplicationContext, 50)));

        FrameLayout listFrame = new FrameLayout(getActivity());
        // A height of 0 with weight 1 gives the list frame all the height the fixed-height
        // children leave free.
        contentLayout.addView(listFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        listView = new ListView(getActivity());
        listFrame.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The empty view and the loading view share the list's frame, so each covers the list when
        // it is shown.
        noEntryContainer = inflater.inflate(R.layout.wc_no_entry, listFrame, false);
        noEntryText = (TextView) noEntryContainer.findViewById(R.id.no_entry);
        noEntryContainer.setVisibility(View.GONE);
        listFrame.addView(noEntryContainer);

        loadingView = inflater.inflate(R.layout.wc_progressdialog, listFrame, false);
        loadingView.setVisibility(View.GONE);
        listFrame.addView(loadingView);

        LinearLayout panelContainer = new LinearLayout(getActivity());
        panelContainer.setOrientation(LinearLayout.VERTICAL);
        // Given an id so that initLocalizePanel can find this container through rootView.
        panelContainer.setId(R.id.member_list_panel_container);
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);
        root.addView(panelContainer, panelParams);

        // Added last, so the button is drawn above the panel container at the same corner.
        panelButton = new PanelButtonView(getActivity());
        panelButton.setVisibility(View.GONE);
        root.addView(panelButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These run after onCreateView, because initLocalizePanel needs rootView. The header is
        // created after them and placed at index 0, above the hint strip.
        initListView();
        initSearchView();
        initTopScrollList();
        initLocalizePanel();
        initPanelButton();

        headerView = createHeaderView();
        if (headerView != null) {
            contentLayout.addView(headerView, 0);
        }

        // A deferred list loads when it is first shown (lazyLoad); the others load now.
        if (!isDataDeferred()) {
            // Marking the fragment visible and loaded here means a later lazyLoad returns isLoaded
            // (true) without loading a second time.
            isVisible = true;
            isLoaded = true;
            startLoad();
        }
    }

    @Override
    protected boolean lazyLoad() {
        // Loads only for a deferred list that has not loaded yet and whose views exist. A
        // non-deferred list falls through and returns the isLoaded flag set in onActivityCreated;
        // a deferred one called before onCreateView returns false.
        if (isDataDeferred() && !isLoaded && rootView != null) {
            startLoad();
            return true;
        }
        return isLoaded;
    }

    private void startLoad() {
        // The loading view stays up until onDataChanged or setLocalizeResult hides it.
        ViewUtil.show(loadingView);
        loadMembers(getLocalizeHelper(), getMemberMap());
    }

    private void initListView() {
        contactAdapter = new MemberListAdapter();
        listView.setDivider(null);
        listView.setAdapter(contactAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    private void initSearchView() {
        searchView.setRightTextviewVisible(true);
        searchView.setRightTextViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSearch();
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
                // startSearch sets searching before clearing the text, so opening the search runs
                // a query with no text. cancelSearch clears the flag first, so its clearing sends
                // no query.
                if (searching && localizePanel != null) {
                    localizePanel.search(s.toString());
                }
            }
        });
    }

    private void initTopScrollList() {
        topAdapter = new TopMemberAdapter(getActivity());
        ArrayList<MemberBean> initialMembers = getInitialMembers();
        // A null from getInitialMembers becomes an empty list, so the strip adapter always has a
        // list to work with.
        topAdapter.setList(initialMembers == null ? new ArrayList<MemberBean>() : initialMembers);
        topScrollList.setAdapter(topAdapter);
        topScrollList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MemberBean member = (MemberBean) topAdapter.getItem(position);
                if (member != null) {
                    // The strip's own position is passed, not a list position, together with the
                    // member's id.
                    onContactSelected(position, member.getId());
                }
            }
        });
        // Shown here only when there are initial members; a strip that starts empty stays hidden
        // until a subclass shows it through getTopScrollList.
        if (topAdapter.getCount() > 0) {
            ViewUtil.show(topScrollList);
        }
    }

    private void initLocalizePanel() {
        if (localizePanel != null) {
            // Stopping the old controller's worker first keeps a second call from leaving two
            // worker threads running.
            localizePanel.stopWorkerThread();
        }
        localizePanel = new JavaLocalizePanelController(getActivity());
        localizePanel.setLocalizeHelper(getLocalizeHelper());
        localizePanel.setContainer((ViewGroup) rootView.findViewById(R.id.member_list_panel_container));
        localizePanel.setDividerHeight(getBottomBarHeight());
        // The panel is not hidden automatically when a load finishes; it stays open or closed as
        // the user left it.
        localizePanel.setAutoHideAfterLoad(false);
        localizePanel.setHideNewContactButton(false);
        localizePanel.setLocalizeListener(localizeListener);
        localizePanel.setFetchIdsListener(fetchIdsListener);
        localizePanel.setLocalizeType(1);
    }

    private void initPanelButton() {
        // Subclasses that return false from isPanelButtonShown hide the button; its click still
        // toggles the panel if the button is made visible.
        if (isPanelButtonShown()) {
            ViewUtil.show(panelButton);
        } else {
            ViewUtil.hide(panelButton);
        }
        panelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLocalizePanel();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Photo loading follows the fragment's resume and pause; photoManager is null only before
        // initDataWhenOnCreate.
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

    public LocalizeHelper getLocalizeHelper() {
        // Created lazily for callers that come before initDataWhenOnCreate. The listener is
        // registered only when the helper is created, so it is attached once.
        if (localizeHelper == null) {
            localizeHelper = createLocalizeHelper();
            localizeHelper.a(dataLoadListener);
        }
        return localizeHelper;
    }

    /** The members loaded, keyed by the id string their SearchBufferInfo carries. */
    public ConcurrentHashMap<String, MemberBean> getMemberMap() {
        return memberMap;
    }

    /** The usernames of the members loaded; the online status is asked for these. */
    protected List<String> getUsernames() {
        return usernames;
    }

    /** The member shown at this list position, or null. */
    protected MemberBean getMemberAt(int position) {
        // Returns null for a position outside the matches, for example position 3 when there are 3
        // matches, and also for a match whose id has no entry in memberMap.
        if (position < 0 || position >= matches.size()) {
            return null;
        }
        return memberMap.get(matches.get(position).getId());
    }

    protected MemberListAdapter getContactAdapter() {
        return contactAdapter;
    }

    protected View getLoadingView() {
        return loadingView;
    }

    protected HorizontalListView getTopScrollList() {
        return topScrollList;
    }

    protected void setMultiSelectListener(ListMultiSelectListener listener) {
        this.multiSelectListener = listener;
        // The list is redrawn so the check boxes reflect the new listener at once.
        if (contactAdapter != null) {
            contactAdapter.notifyDataSetChanged();
        }
    }

    /** Whether rows show the letter of their group above the first member of it. */
    protected void setLabelsEnabled(boolean enabled) {
        labelsEnabled = enabled;
        if (contactAdapter != null) {
            contactAdapter.notifyDataSetChanged();
        }
    }

    private void postDataChanged() {
        // The helper's listener may be called off the main thread, so the refresh is posted to the
        // main looper. It is dropped if the fragment has lost its activity or its view.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || rootView == null) {
                    return;
                }
                onDataChanged(getLocalizeHelper().b().size());
            }
        });
    }

    /**
     * The helper holds new members (total of them): the panel runs its current query (letters or
     * search text) again, and the list follows the result.
     */
    protected void onDataChanged(int total) {
        ViewUtil.hide(loadingView);
        if (localizePanel != null) {
            localizePanel.refresh();
        }
    }

    private void setLocalizeResult(SearchResult result) {
        ViewUtil.hide(loadingView);
        localizeResult = result;
        List<SearchBufferInfo> found = result == null ? null : result.getMatches();
        // The matches are copied, so later changes to the result's own list cannot shift what the
        // adapter indexes between notifications.
        matches = found == null ? new ArrayList<SearchBufferInfo>() : new ArrayList<>(found);
        // With no match, the list is hidden and showEmptyState fills the empty view; subclasses
        // override showEmptyState to change the text.
        if (matches.isEmpty()) {
            ViewUtil.hide(listView);
            ViewUtil.show(noEntryContainer);
            showEmptyState(noEntryText, noEntryContainer);
        } else {
            ViewUtil.hide(noEntryContainer);
            ViewUtil.show(listView);
        }
        contactAdapter.notifyDataSetChanged();
    }

    /** Fills the empty view: the no-member text, the rest of the view hidden. */
    protected void showEmptyState(TextView textView, View container) {
        if (textView != null) {
            textView.setText(R.string.people_no_entry);
            ViewUtil.show(textView);
        }
        if (container != null) {
            ViewUtil.hide(container.findViewById(R.id.no_records));
            ViewUtil.hide(container.findViewById(R.id.no_records_hint));
            ViewUtil.hide(container.findViewById(R.id.no_entry_imageview));
        }
    }

    /**
     * Asks which of the loaded usernames are online and shows it in their rows (only for lists
     * with isOnlineStatusEnabled).
     */
    protected void queryOnlineStatus() {
        // Returns early when online status is off for this list or no usernames have been loaded,
        // so no request is sent.
        if (!isOnlineStatusEnabled() || usernames.isEmpty()) {
            return;
        }
        new WebOnlineCheckManager(new WebOnlineCheckManager.WebOnlinePiCheckLisenter() {
            @Override
            public void checkResult(final List<WebOnlineBean> beans) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The set is cleared and rebuilt on every reply, so a username missing
                        // from the reply counts as offline; a null reply marks everyone offline.
                        onlineUsernames.clear();
                        if (beans != null) {
                            for (WebOnlineBean bean : beans) {
                                if (bean.isOnline()) {
                                    onlineUsernames.add(bean.getPhone());
                                }
                            }
                        }
                        if (contactAdapter != null) {
                            contactAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }).queryMutilWebOnline(new ArrayList<>(usernames));
    }

    /**
     * Opens the page on which a user shares the app to earn money and free staff accounts, with
     * the wallet and apprentice counts of InitDataUtil; the page is on the app's work-circle server.
     */
    protected void openShareWebPage() {
        // Keeps HOST_POST_IP up to its last '/', without the slash, so "x/y/z" gives "x/y". The
        // value must contain a '/', otherwise substring(0, -1) throws.
        String server = PostRequest.HOST_POST_IP.substring(0, PostRequest.HOST_POST_IP.lastIndexOf('/'));
        WebViewBean webBean = new WebViewBean();
        webBean.setType(WebViewBean.SHOW_WEBPAGE);
        webBean.setUrl(server + "/share/index.html" + "?money=" + InitDataUtil.getInstance().getWalletMoney()
                + "&prenticecount=" + InitDataUtil.getInstance().getTotalPre()
                + "&paycount=" + InitDataUtil.getInstance().getActiviPre()
                + "&nopaycount=" + InitDataUtil.getInstance().getNoActiviPre());
        webBean.setTopBarString(getString(R.string.member_list_share_title));
        webBean.isEnableScroll = false;
        webBean.isEnableZoom = false;
        NavigateUtil.startWebViewForHtml(getActivity(), webBean);
    }

    // ---------------------------------------------------------------- panel and search

    /** Opens the letter panel, or closes it when open; true when it is open now. */
    public boolean toggleLocalizePanel() {
        if (localizePanel == null) {
            return false;
        }
        if (localizePanel.isShowing()) {
            localizePanel.hide();
            return false;
        }
        // Any open text search is closed before the panel shows, just as startSearch closes the
        // panel.
        cancelSearch();
        localizePanel.show();
        return true;
    }

    public boolean isLocalizePanelOpen() {
        return localizePanel != null && localizePanel.isShowing();
    }

    public void closeLocalizePanel() {
        if (localizePanel != null) {
            localizePanel.hide();
        }
    }

    /** Opens the text search above the list (from the panel's search button). */
    protected void startSearch() {
        // A second call while the search is open does nothing, so text already typed is not
        // cleared.
        if (searching) {
            return;
        }
        searching = true;
        closeLocalizePanel();
        ViewUtil.show(searchView);
        searchView.getEditText().setText("");
        searchView.getEditText().requestFocus();
    }

    /** Closes the text search; the list shows every member again. */
    protected void cancelSearch() {
        if (!searching) {
            return;
        }
        // The flag goes false before the text is cleared, so the watcher ignores the clearing. The
        // panel's reset then brings back the unfiltered list.
        searching = false;
        hideInputMethod(searchView.getEditText());
        searchView.getEditText().setText("");
        ViewUtil.hide(searchView);
        if (localizePanel != null) {
            localizePanel.reset();
        }
    }

    @Override
    public void hideInputMethodSwitchPage() {
        // The keyboard is hidden only while the search field is in use.
        if (searching) {
            hideInputMethod(searchView.getEditText());
        }
    }

    // ---------------------------------------------------------------- taps

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on rows without a member are ignored. The id passed on comes from getItemId, which
        // is the member's id.
        if (getMemberAt(position) == null) {
            return;
        }
        onItemSelected(view, position, id);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        MemberBean member = getMemberAt(position);
        if (member != null) {
            onItemLongSelected(view, position, member);
        }
        // Always reports the long press as handled, even on a row without a member.
        return true;
    }

    /** A row was tapped; id is the member's id. */
    protected void onItemSelected(View view, int position, long id) {
    }

    protected void onItemLongSelected(View view, int position, MemberBean member) {
    }

    /** A row's photo was tapped: the member is chosen (onMemberChosen). */
    protected void onPhotoClicked(ImageView view, int position, long id) {
        MemberBean member = getMemberAt(position);
        if (member != null) {
            onMemberChosen(member);
        }
    }

    protected void onMemberChosen(MemberBean member) {
    }

    /** A member of the chosen strip above the list was tapped. */
    protected void onContactSelected(int position, long id) {
    }

    /** The panel's add button was tapped: the panel closes. */
    protected void onAddNewClicked(View view) {
        closeLocalizePanel();
    }

    // ---------------------------------------------------------------- what a list is like

    protected abstract LocalizeHelper createLocalizeHelper();

    /** Loads the members into the map and the helper (see the class comment). */
    protected abstract void loadMembers(LocalizeHelper helper, ConcurrentHashMap<String, MemberBean> map);

    /** True: the members load when the page is first shown, not when it is made. */
    protected abstract boolean isDataDeferred();

    protected boolean isPanelButtonShown() {
        return true;
    }

    protected boolean isCheckable() {
        return false;
    }

    protected boolean isPhotoEnabled() {
        return true;
    }

    protected boolean isOnlineStatusEnabled() {
        return false;
    }

    protected boolean isShowingGroupHeader() {
        return false;
    }

    /** The members the chosen strip starts with; null for none. */
    protected ArrayList<MemberBean> getInitialMembers() {
        return null;
    }

    /** A view shown above the list; null for none. */
    protected View createHeaderView() {
        return null;
    }

    /**
     * Uses the sort key, falling back to the name; an empty key gives "#". An ASCII letter is
     * upper-cased, so "zhang" gives "Z". Any other first character is looked up in Pinyin4j, whose
     * first reading gives the letter, so a reading "li3" gives "L". A character with no reading,
     * such as a digit, gives "#".
     */
    private static String groupLetter(MemberBean member) {
        String key = member.getSortKey();
        if (TextUtils.isEmpty(key)) {
            key = member.getName();
        }
        if (TextUtils.isEmpty(key)) {
            return "#";
        }
        char first = key.charAt(0);
        if (Character.isLetter(first) && first < 128) {
            return String.valueOf(first).toUpperCase(Locale.ROOT);
        }
        String[] readings = PinyinHelper.toHanyuPinyinStringArray(first);
        if (readings != null && readings.length > 0 && readings[0].length() > 0) {
            return readings[0].substring(0, 1).toUpperCase(Locale.ROOT);
        }
        return "#";
    }

    /** The rows of the list: one a member of the current result. */
    protected class MemberListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts every match, including any whose id has no member in memberMap.
            return matches.size();
        }

        @Override
        public Object getItem(int position) {
            return getMemberAt(position);
        }

        @Override
        public long getItemId(int position) {
            MemberBean member = getMemberAt(position);
            // The member's id when there is one, otherwise the position itself.
            return member == null ? position : member.getId();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final MemberViewHolder holder;
            // Inflated rows keep their holder in the view tag, so a recycled row reuses its
            // looked-up children.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.wc_member_list_item_view, parent, false);
                holder = new MemberViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MemberViewHolder) convertView.getTag();
            }
            final MemberBean member = getMemberAt(position);
            if (member == null) {
                return convertView;
            }
            bindGroupLabel(holder, member, position);

            if (isCheckable()) {
                ViewUtil.show(holder.checkBox);
                // The listener decides each time the row is bound, from the username, position and
                // id; without a listener every box shows unchecked.
                holder.checkBox.setChecked(multiSelectListener != null
                        && multiSelectListener.isCheckNumber(member.getUsername(), position, member.getId()));
            } else {
                ViewUtil.hide(holder.checkBox);
            }

            if (isPhotoEnabled()) {
                ViewUtil.show(holder.photoView);
                photoManager.displayPhotoWithFallback(holder.photoView, member.getUsername(), member.getFaceurl());
                // A fresh click listener is set on each bind, so a recycled photo reports its
                // current position and member.
                holder.photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPhotoClicked(holder.photoView, position, member.getId());
                    }
                });
            } else {
                ViewUtil.hide(holder.photoView);
            }

            holder.nameView.setText(TextUtils.isEmpty(member.getName())
                    ? getString(R.string.people_contacs_list_name_known) : member.getName());
            // A store shows the store text. A member without a duty shows the username; otherwise
            // the duty and phone are formatted together, with a null username written as "".
            if (member.isStore()) {
                holder.detailView.setText(R.string.member_list_store);
            } else if (TextUtils.isEmpty(member.getDutiename())) {
                holder.detailView.setText(member.getUsername());
            } else {
                holder.detailView.setText(getString(R.string.member_list_duty_phone, member.getDutiename(),
                        member.getUsername() == null ? "" : member.getUsername()));
            }

            if (!TextUtils.isEmpty(member.getCustomernum())) {
                ViewUtil.show(holder.countView);
                holder.countView.setText(getString(R.string.member_list_customer_count, member.getCustomernum()));
            } else {
                ViewUtil.hide(holder.countView);
            }

            // The share note appears only in the row whose username equals userShareNums's
            // username; a missing count is shown as "0".
            if (userShareNums != null && member.getUsername() != null
                    && member.getUsername().equals(userShareNums.getUsername())) {
                ViewUtil.show(holder.noteView);
                holder.noteView.setText(getString(R.string.member_list_share_nums,
                        userShareNums.getSharenum() == null ? "0" : userShareNums.getSharenum(),
                        userShareNums.getFreemembernum() == null ? "0" : userShareNums.getFreemembernum()));
            } else {
                ViewUtil.hide(holder.noteView);
            }

            if (isOnlineStatusEnabled()) {
                ViewUtil.show(holder.onlineView);
                boolean online = onlineUsernames.contains(member.getUsername());
                holder.onlineView.setText(online ? R.string.member_list_online : R.string.member_list_offline);
                holder.onlineView.setTextColor(online ? Color.parseColor("#4CAF50") : Color.GRAY);
            } else {
                ViewUtil.hide(holder.onlineView);
            }
            return convertView;
        }

        /**
         * The label is hidden in text-search results, when labels are disabled or when group
         * headers are off. Otherwise it appears only on the first row of each letter: rows Li,
         * Liu, Wang show L on row 0, nothing on row 1 and W on row 2. This relies on the subclass
         * giving its members in letter order.
         */
        private void bindGroupLabel(MemberViewHolder holder, MemberBean member, int position) {
            boolean filtered = localizeResult != null && !TextUtils.isEmpty(localizeResult.getSearchText());
            if (!isShowingGroupHeader() || !labelsEnabled || filtered) {
                ViewUtil.hide(holder.groupLabel);
                return;
            }
            String letter = groupLetter(member);
            MemberBean previous = position > 0 ? getMemberAt(position - 1) : null;
            if (previous != null && letter.equals(groupLetter(previous))) {
                ViewUtil.hide(holder.groupLabel);
            } else {
                ViewUtil.show(holder.groupLabel);
                holder.groupLabel.setText(letter);
            }
        }
    }

    protected static class MemberViewHolder {
        public final TextView groupLabel;
        public final CheckBox checkBox;
        public final ImageView photoView;
        public final TextView nameView;
        public final TextView detailView;
        public final TextView countView;
        public final TextView noteView;
        public final TextView onlineView;

        MemberViewHolder(View root) {
            groupLabel = (TextView) root.findViewById(R.id.member_list_group_label);
            checkBox = (CheckBox) root.findViewById(R.id.member_list_check);
            photoView = (ImageView) root.findViewById(R.id.member_list_photo);
            nameView = (TextView) root.findViewById(R.id.member_list_name);
            detailView = (TextView) root.findViewById(R.id.member_list_detail);
            countView = (TextView) root.findViewById(R.id.member_list_count);
            noteView = (TextView) root.findViewById(R.id.member_list_note);
            onlineView = (TextView) root.findViewById(R.id.member_list_online);
            // The row's click goes to the list; the box only shows the state.
            checkBox.setClickable(false);
            checkBox.setFocusable(false);
        }
    }

    /** The chosen members, by name and phone, in the strip above the list (add, remove, clear). */
    public static class TopMemberAdapter extends ArrayListAdapter<MemberBean> {

        public TopMemberAdapter(Activity context) {
            super(context);
        }

        public void add(MemberBean member) {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            mList.add(member);
            notifyDataSetChanged();
        }

        public void remove(MemberBean member) {
            if (mList != null) {
                mList.remove(member);
            }
            notifyDataSetChanged();
        }

        public void clear() {
            if (mList != null) {
                mList.clear();
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_horizontal_scrollview_item_layout,
                        parent, false);
            }
            // Only positions below the adapter's count are bound, so mList holds this position
            // here.
            MemberBean member = mList.get(position);
            TextView nameView = (TextView) convertView.findViewById(R.id.name);
            TextView phoneView = (TextView) convertView.findViewById(R.id.phone);
            nameView.setText(member.getName());
            phoneView.setText(member.getUsername());
            return convertView;
        }
    }
}
