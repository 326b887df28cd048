package com.ralrimex.workgroup.WechatFuns.fragment;

import com.pinyinsearch.model.SearchBufferInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders fans' search buffers by the time they were last in touch, newest first; fans of the same
 * time by name (Chinese collation), so a list without times reads in name order.
 */
public class SearchBufferInfoComparator implements Comparator<SearchBufferInfo> {

    private final Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(SearchBufferInfo info1, SearchBufferInfo info2) {
        if (info1.getLastTimeContacted() > info2.getLastTimeContacted()) {
            return -1;
        }
        if (info1.getLastTimeContacted() < info2.getLastTimeContacted()) {
            return 1;
        }
        String name1 = info1.getName() == null ? "" : info1.getName();
        String name2 = info2.getName() == null ? "" : info2.getName();
        return collator.compare(name1, name2);
    }
}
