/*
 * Holds the keyword and the grouped hits built by MessageSearchManager, and hands them out
 * unchanged through IMessageListResult.
 */
package com.ralrimex.workgroup.utils;

import android.content.Context;

import com.ralrimex.workgroup.base.IMessageListResult;
import com.ralrimex.workgroup.beans.SearchListBean;

import java.util.LinkedHashMap;
import java.util.List;

public class MessageSearchResult implements IMessageListResult {

    /**
     * 最终生成结果类
     */
    private Context context;
    private List<SearchListBean> conversationsBeans;
    private String mKeyWords = "";

    MessageSearchResult(Context context,String keyword,List<SearchListBean> conversationsBeans) {
        this.context = context;
        this.mKeyWords = keyword;
        this.conversationsBeans = conversationsBeans;
    }

    @Override
    public String getSearchString() {
        return mKeyWords;
    }

    @Override
    public int getCount() {
        // Counts groups, not individual hits, and expects a non-null list, which
        // MessageSearchManager always passes.
        return conversationsBeans.size();
    }

    @Override
    public List<SearchListBean> getSreachResult() {

        return conversationsBeans;
    }

    @Override
    public LinkedHashMap<String, Integer> getGroupMask() {
        // No group mask is provided, so callers receive null.
        return null;
    }
}
