/*
 * Drives a panel view that it builds lazily inside a caller-supplied container and feeds with
 * search results computed on a background HandlerThread. refresh and search post coded messages to
 * the worker: 2 reloads the current query, 3 filters, and 1 runs loadInBackground. Each handler
 * builds a new SearchResult on the shared LocalizeHelper, stores it in searchState and hands a
 * PanelState to dispatchPanelUpdate. dispatchPanelUpdate posts to the main thread, which notifies
 * the LocalizeListener and pushes the values into the panel. Call the setters before the panel is
 * first created, since createPanel copies them once, and call stopWorkerThread to end the worker.
 */
package com.ralrimex.workgroup.javalocalize;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.views.LocalizePanelBaseView;
import com.ralrimex.workgroup.views.LocalizePanelPortrait;

/**
 * LocalizePanelController
 */
public class JavaLocalizePanelController {

    private boolean greenTheme;
    private int localizeType;
    private Context context;
    private ViewGroup container;
    private LocalizePanelPortrait panelView;
    private int dividerHeight;
    private LocalizePanelBaseView.PanlViewTextChangeLisenter textChangeListener;
    private boolean hideNewContactButton;
    private int searchTextResId;
    private int newContactResId;
    private LocalizeListener localizeListener;
    private LocalizeHelper localizeHelper;
    private boolean autoHideAfterLoad;
    /**
     * Latest search result, replaced on the worker thread by each handler and read by createPanel
     * on the main thread, so the panel starts from whichever result was stored last.
     */
    private SearchResult searchState;
    private long[] contactIds;
    /**
     * Created together with workerHandler in ensureWorkerThread; set back to null by
     * stopWorkerThread so the next request starts a fresh thread.
     */
    private HandlerThread workerThread;
    private Handler workerHandler;
    /**
     * Bound to the main looper so results produced on the worker can be applied to the listener
     * and views; its handleMessage ignores messages and it is only used through post.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    private FetchIdsListener fetchIdsListener;

    /**
     * Like the other setters here, this only affects a panel created afterwards, because
     * createPanel copies each value into the view once.
     */
    public void setTextChangeListener(LocalizePanelBaseView.PanlViewTextChangeLisenter mTextChangeListener) {
        this.textChangeListener = mTextChangeListener;
    }

    public void setLocalizeHelper(LocalizeHelper locallizeHelper) {
        this.localizeHelper = locallizeHelper;
    }

    public void setLocalizeType(int localizeType) {
        this.localizeType = localizeType;
    }

    public JavaLocalizePanelController(Context context) {
        this.context = context;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setSearchTextResId(int searchTextResId) {
        this.searchTextResId = searchTextResId;
    }

    public void setHideNewContactButton(boolean hideNewContactButton) {
        this.hideNewContactButton = hideNewContactButton;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setAutoHideAfterLoad(boolean autoHideAfterLoad) {
        this.autoHideAfterLoad = autoHideAfterLoad;
    }

    public void setLocalizeListener(LocalizeListener localizeListener2) {
        this.localizeListener = localizeListener2;
    }

    public void setFetchIdsListener(FetchIdsListener fetchIdsListener) {
        this.fetchIdsListener = fetchIdsListener;
    }

    public void setNewContactResId(int newContactResId) {
        this.newContactResId = newContactResId;
    }

    /**
     * Builds the panel from the stored settings and adds it, then a divider 1 pixel wide and
     * dividerHeight tall, to the container, then seeds the panel with the current search state.
     * setContainer must have been called first, since addView on a null container throws.
     */
    private void createPanel() {
        panelView = new LocalizePanelPortrait(context);
        panelView.setPanelViewListener(new PanelListener());
        panelView.setLocalizeType(localizeType);
        panelView.setGreenTheme(greenTheme);
        panelView.setPanelViewTextChangeLisenter(textChangeListener);
        panelView.setHideNewContactButton(hideNewContactButton);
        panelView.setSearchTextResId(searchTextResId);
        panelView.setNewContactResid(newContactResId);
        panelView.initialize();

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(panelView, params);

        View vDiver = new View(context);
        vDiver.setClickable(true);
        // The RIGHT gravity is read only when the container lays out LinearLayout parameters.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(1, dividerHeight);
        linearParams.gravity = Gravity.RIGHT;
        container.addView(vDiver, linearParams);

        // When no search has run yet, a result bound to the helper is created without setQuery, so
        // its localized text and query are null and the panel receives null fields from
        // toPanelValue.
        if (searchState == null) {
            searchState = new SearchResult();
            searchState.setLocalizeHelper(localizeHelper);
        }
        if (searchState != null) {
            PanelState panelState = new PanelState();
            panelState.searchState = searchState;
            LocalizePanelBaseView.PanelValue value = toPanelValue(panelState);
            panelView.setPanelValue(value);
            panelView.setContactNumber();
        }
    }


    /**
     * Creates the panel at most once; reached from show and from dispatchPanelUpdate when flag
     * 0x10 is set.
     */
    private void ensurePanel() {
        if (panelView == null) {
            createPanel();
        }
    }

    /**
     * Drops any pending reload (what 2) before queuing one, so a burst of refresh calls collapses
     * into a single reload of the current query.
     */
    public void refresh() {
        ensureWorkerThread();
        workerHandler.removeMessages(2);
        workerHandler.sendEmptyMessage(2);
    }

    /**
     * Drops any pending filter before queuing the new text, so only the newest query runs. For
     * example, "a", "ab" and "abc" sent quickly may run only "abc", while one already executing
     * still finishes.
     */
    public void search(String search) {
        ensureWorkerThread();
        workerHandler.removeMessages(3);
        Message message = Message.obtain();
        message.what = 3;
        message.obj = search;
        workerHandler.sendMessage(message);
    }

    /**
     * Starts the worker on first use or after stopWorkerThread; all background work then runs one
     * message at a time in arrival order on its looper.
     */
    private void ensureWorkerThread() {
        if (workerThread == null) {
            workerThread = new HandlerThread("localizeListLoadThread");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            // Any non-zero arg1 means true.
                            boolean forceReload = msg.arg1 != 0;
                            loadInBackground(forceReload);
                            break;
                        case 2:
                            reloadFromCache();
                            break;
                        case 3:
                            String search = (String) msg.obj;
                            filterContacts(search);
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }

    /**
     * Runs on the worker thread: fetches contact ids through the listener, builds a fresh result
     * for the query "" and publishes it with flag 0x01. When autoHideAfterLoad is set it uses 0x11
     * instead, so the panel is also created if missing.
     */
    private void loadInBackground(boolean tmpForceReload) {

        long st = System.currentTimeMillis();
        PanelState panelState = new PanelState();

        if (fetchIdsListener != null) {
            contactIds = fetchIdsListener.onFetchContactIdsBackground();
        } else {
            // A missing fetch listener fails here on the worker thread, inside handleMessage, and
            // nothing in this class catches it.
            throw new NullPointerException("mFetchIdsListener can not be null!");
        }

        SearchResult searchResult = new SearchResult();
        searchResult.setLocalizeHelper(localizeHelper);
        searchResult.setQuery("");
        LogUtil.d("LocalizeResult loadInBackground: localize time: " + (System.currentTimeMillis() - st));
        panelState.searchState = searchResult;
        searchState = searchResult;

        dispatchPanelUpdate(panelState, autoHideAfterLoad ? 0x11 : 0x01);
    }

    /**
     * Re-runs the last query through the helper and publishes it with flags 0x00, so the listener
     * gets false for the toast and no panel is created. The query is "" when nothing was stored,
     * and null when the stored result came from createPanel without a query.
     */
    private void reloadFromCache() {
        String query = "";
        if (searchState != null) {
            query = searchState.getSearchText();
        }
        SearchResult searchResult = new SearchResult();
        searchResult.setLocalizeHelper(localizeHelper);

        searchResult.setQuery(query);
        searchState = searchResult;
        PanelState panelState = new PanelState();
        panelState.searchState = searchResult;
        dispatchPanelUpdate(panelState, 0x00);
    }

    /**
     * Trims the text with trimToEmpty and replaces the stored result only when one already exists.
     * Before that it publishes a PanelState whose result is null, which toPanelValue turns into
     * empty strings.
     */
    private void filterContacts(String search) {
        search = StringUtil.trimToEmpty(search);

        SearchResult searchResult = null;
        if (searchState != null) {
            searchResult = new SearchResult();
            searchResult.setLocalizeHelper(localizeHelper);
            searchResult.setQuery(search);
            searchState = searchResult;
        }

        PanelState panelState = new PanelState();
        panelState.searchState = searchResult;
        dispatchPanelUpdate(panelState, 0x01);
    }

    // flags: bit 0x01 is passed on to the listener, bit 0x10 creates the panel if it does not exist yet
    private void dispatchPanelUpdate(final PanelState panelState, final int flags) {
        // The runnable runs on the main thread and notifies the listener before creating or
        // updating the panel. Flags 0x11 give toast true and ensurePanel, 0x01 gives toast only,
        // and 0x00 gives neither; an existing panel is updated in every case.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (localizeListener != null) {
                    boolean showDataLoadCompleteToast = (flags & 0x01) != 0;
                    localizeListener.onDataLoadFinish(panelState, showDataLoadCompleteToast);
                }

                if ((flags & 0x10) != 0) {
                    ensurePanel();
                }

                if (panelView != null) {
                    LocalizePanelBaseView.PanelValue value = toPanelValue(panelState);
                    panelView.setPanelValue(value);
                    panelView.setContactNumber();
                }
            }
        });
    }

    /**
     * Maps a state to view values. enableLetters comes from the result's localized text,
     * localizeStr from its query, and selectChars is always empty. A null state gives null and a
     * null result gives empty strings.
     */
    private LocalizePanelBaseView.PanelValue toPanelValue(PanelState panelState) {
        if (panelState == null) {
            return null;
        }

        LocalizePanelBaseView.PanelValue panelValue = new LocalizePanelBaseView.PanelValue();
        if (panelState.searchState == null) {
            panelValue.enableLetters = "";
        } else {
            panelValue.enableLetters = panelState.searchState.getLocalizedText();
        }

        if (panelState.searchState == null) {
            panelValue.localizeStr = "";
        } else {
            panelValue.localizeStr = panelState.searchState.getSearchText();
        }
        panelValue.selectChars = "";
        return panelValue;
    }

    /**
     * Creates the panel on the first call, so setContainer must come first, and calls
     * panelView.show only when it is not already visible.
     */
    public void show() {
        ensurePanel();
        if (panelView.getVisibility() != View.VISIBLE) {
            panelView.show();
        }
    }

    /**
     * Slides the panel down by its own height over 300 ms and hides it only when the animation
     * ends. Returns at once when there is no panel or it is not visible.
     */
    public void hide() {
        if (panelView == null || panelView.getVisibility() != View.VISIBLE) {
            return;
        }

        AnimationSet animationSet = new AnimationSet(true);
        Animation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        slideOut.setDuration(300);
        animationSet.addAnimation(slideOut);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                panelView.hide();
            }
        });
        panelView.startAnimation(animationSet);
    }

    public boolean isShowing() {
        return panelView != null && panelView.getVisibility() == View.VISIBLE;
    }

    /**
     * HandlerThread.quit discards messages not yet handled, so a queued reload or filter is lost.
     * Clearing the field lets the next refresh or search start a new thread.
     */
    public void stopWorkerThread() {
        if (workerThread != null) {
            workerThread.quit();
            workerThread = null;
        }
    }

    /**
     * Queues a reload of the current query and then an empty search, which run in that order on
     * the worker, so the empty query ends up stored. panelView.reset runs immediately, before
     * either finishes.
     */
    public void reset() {
        refresh();
        search("");
        if (panelView != null) {
            panelView.reset();
        }
    }

    /**
     * Carries one result from the worker thread to the main-thread callbacks; searchState may be
     * null, as filterContacts shows.
     */
    public static class PanelState {
        public SearchResult searchState;
    }

    /**
     * Forwards panel events. Text changes go through search to the worker thread; the other calls
     * go straight to localizeListener, which must be set or they throw NullPointerException.
     */
    private final class PanelListener implements LocalizePanelBaseView.PanelViewListener {

        @Override
        public void onLocalizeTextChange(String localText) {
            LogUtil.d("onLocalizeTextChange: " + localText);
            search(localText);
        }

        @Override
        public void onClickSearchView() {
            localizeListener.onClickSearchView();
        }

        @Override
        public int contactsNumber() {
            return localizeListener.contactsNumber();
        }

        @Override
        public void onClickAddNewView(View view) {
            localizeListener.onClickAddNew(view);
        }

    }


    /**
     * onDataLoadFinish is called on the main thread for every published state; the other methods
     * are reached through PanelListener.
     */
    public interface LocalizeListener {

        /**
         * load data finish.
         *
         * @param panelState Current panel state
         * @param showDataLoadCompleteToast Whether show toast to notify data load complete
         */
        public void onDataLoadFinish(PanelState panelState, boolean showDataLoadCompleteToast);

        /**
         * 点击搜索
         */
        public void onClickSearchView();

        /**
         * 获取contacts数量
         */
        public int contactsNumber();

        /**
         * 点击了新的好友按钮
         */
        public void onClickAddNew(View view);
    }

    /**
     * Called on the worker thread from loadInBackground, so an implementation may block but must
     * not touch views.
     */
    public interface FetchIdsListener {
        public long[] onFetchContactIdsBackground();
    }
}
