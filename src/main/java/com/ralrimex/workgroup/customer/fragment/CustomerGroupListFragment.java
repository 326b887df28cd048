/*
 * A CustomerBaseListFragment subclass that supplies a fresh LocalizeHelper and turns delayed
 * loading off. It leaves both initData and onResumeData empty, so it adds no customers to the map
 * and does no work on resume.
 */
package com.ralrimex.workgroup.customer.fragment;

import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;

import java.util.concurrent.ConcurrentHashMap;

public class CustomerGroupListFragment extends CustomerBaseListFragment {
    @Override
    protected void initData(LocalizeHelper helper, ConcurrentHashMap<String, CustomerBean> cutomerMap) {

    }

    @Override
    protected LocalizeHelper setLocalizeHelper() {
        return new LocalizeHelper();
    }

    @Override
    protected boolean isDelayLoad() {
        return false;
    }

    @Override
    protected void onResumeData() {

    }
}
