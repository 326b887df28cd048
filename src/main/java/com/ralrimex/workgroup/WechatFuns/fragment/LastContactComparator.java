package com.ralrimex.workgroup.WechatFuns.fragment;

import com.pinyinsearch.model.SearchBufferInfo;

import java.util.Comparator;

/**
 * Orders search buffers by the time they were last in touch, newest first. Equal times compare
 * equal, so a stable sort keeps their order.
 */
public class LastContactComparator implements Comparator<SearchBufferInfo> {

    @Override
    public int compare(SearchBufferInfo info1, SearchBufferInfo info2) {
        return Long.compare(info2.getLastTimeContacted(), info1.getLastTimeContacted());
    }
}
