package com.ralrimex.workgroup.customer.fragment;

import com.pinyinsearch.model.SearchBufferInfo;

import java.util.Comparator;

/**
 * Orders customers' search buffers by the rank kept in their last-contacted time (level, remark
 * and index), highest first. Equal ranks compare equal, so a stable sort keeps their order.
 */
public class SearchBufferComparator implements Comparator<SearchBufferInfo> {

    @Override
    public int compare(SearchBufferInfo info1, SearchBufferInfo info2) {
        return Long.compare(info2.getLastTimeContacted(), info1.getLastTimeContacted());
    }
}
