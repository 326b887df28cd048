/*
 * A single callback for telling a fragment to reload its data.
 */
package com.ralrimex.inoutstock.fragment;

public interface IFragmentRefreshData {

    void onRefresh();
}
