// Stand-in for SmartRefreshLayout 1.x's RefreshLayout: what refresh/load-more listeners may do with the layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Whether pulling up at the content's end loads more. */
    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Ends the refresh now. */
    RefreshLayout finishRefresh();

    /** Ends the refresh after delayed milliseconds. */
    RefreshLayout finishRefresh(int delayed);

    /** Ends the load-more after delayed milliseconds. */
    RefreshLayout finishLoadMore(int delayed);
}
