/*
 * Runs contact searches synchronously on the caller's thread against one SearchResult that the
 * manager keeps and mutates, so every call returns the same object. An empty clue lists all
 * contacts, ALL searches the text and ADSC returns null. setLocalizeHelper must be called before
 * searching, because the stored result only queries a helper once it has one.
 */
package com.ralrimex.workgroup.javalocalize;

import android.content.Context;
import android.text.TextUtils;

import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;

public class JavaSearchManager {

    private Context context;
    private JavaLocalizePanelController.FetchIdsListener fetchIdsListener;
    private LocalizeHelper localizeHelper;

    private long[] contactIds;
    private SearchResult searchState;

    public enum SearchType{
        ALL,
        ADSC
    }

    public void setLocalizeHelper(LocalizeHelper localizeHelper) {
        this.localizeHelper = localizeHelper;
        searchState.setLocalizeHelper(localizeHelper);
    }

    /**
     * Construct the object
     *
     * @param context A Context
     */
    public JavaSearchManager(Context context) {
        this.context = context;
        searchState = new SearchResult();
    }

    public void setFetchIdsListener(JavaLocalizePanelController.FetchIdsListener fetchIdsListener) {
        this.fetchIdsListener = fetchIdsListener;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        release();
    }

    public SearchResult search(String clue, SearchType type) {
        SearchResult data;

        // A null or empty clue ignores the type and lists everything.
        if (TextUtils.isEmpty(clue)) {
            data = searchAll();
        } else {
            switch (type) {
                case ALL:
                    data = searchText(clue);
                    break;
                case ADSC:
                    data = null;
                    break;
                default:
                    data = null;
                    break;
            }
        }

        return data;
    }

    /**
     * Search all of contacts with localize
     *
     * @return A SearchResult instance, query is "".
     */
    private SearchResult searchAll() {
        // The ids are fetched first, so a missing fetch listener throws NullPointerException
        // before the helper check runs.
        contactIds = fetchIdsListener.onFetchContactIdsBackground();
        if (localizeHelper == null) {
            throw new IllegalArgumentException("mLocalizeHelper is null, please init mLocalizeHelper");
        }
        searchState.setQuery("");
        return searchState;
    }

    private SearchResult searchText(String clue) {
        clue = StringUtil.trimToEmpty(clue);

        if (StringUtil.isEmpty(clue)) {
            searchState.setQuery("");
        } else {
            // Clues are capped at 10 characters and each '#' becomes '@' before querying; for
            // example "ab#defghijkl" is searched as "ab@defghij".
            if (clue.length() > 10){
                clue = clue.substring(0, 10);
            }
            if (clue.contains("#")) {
                clue = clue.replace("#", "@");
            }
            searchState.setQuery(clue);
        }
        return searchState;
    }

    /**
     * Release resources
     */
    public void release() {
    }
}
