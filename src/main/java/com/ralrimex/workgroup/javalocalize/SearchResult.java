package com.ralrimex.workgroup.javalocalize;

import android.text.TextUtils;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;

import java.util.List;

/**
 * Search query and its results
 */
public class SearchResult {
    private List<SearchBufferInfo> bufferInfos;
    private LocalizeHelper helper;
    private String localizedText;
    private List<SearchBufferInfo> matches;
    private List<String> enableLetters;
    private String query;

    public SearchResult() {
    }

    public List<SearchBufferInfo> getBufferInfos() {
        return bufferInfos;
    }

    /**
     * Set the object that needs to be searched
     *
     * @param localizeHelper LocalizeHelper instance.
     */
    public void setLocalizeHelper(LocalizeHelper localizeHelper) {
        helper = localizeHelper;
    }

    /**
     * Return the letters of the search object
     *
     * @return localized letters
     */
    public String getLocalizedText() {
        return localizedText;
    }

    /**
     * Get the objects that meet the search criteria
     *
     * @return Buffer information set of the object.You can get more information to see {@link com.pinyinsearch.model.SearchBufferInfo}
     */
    public List<SearchBufferInfo> getMatches() {
        return matches;
    }

    /**
     * Without a helper only the query is stored. Matches and letters keep their previous values,
     * null at first.
     */
    public void setQuery(String query) {
        this.query = query;

        if (helper != null) {
            helper.search(query);
            matches = helper.getMatches();
            localizedText = helper.getLocalizedLetters();
            enableLetters = helper.getEnableLetters();
            bufferInfos = helper.getBufferInfos();
        }
    }

    public String getQuery() {
        return query;
    }

    /**
     * Needs a helper. An empty helper search text counts all items; otherwise it counts the
     * enabled letters.
     */
    public int getCount() {
        if (TextUtils.isEmpty(helper.getSearchText())) {
            return helper.getAllItems().size();
        }

        return helper.getEnableLetters().size();
    }

    /**
     * Returns the stored query, not the helper's own search text.
     */
    public String getSearchText() {
        return query;
    }

    public List<String> getEnableLetters() {
        return enableLetters;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
