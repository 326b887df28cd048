/*
 * Loads a list one page at a time: it registers itself as its own scroll listener and, when
 * scrolling stops with the last row visible, calls onLoad. Scroll events are still passed to any
 * listener given through setOnScrollListener. isLoading blocks repeat requests until
 * onLoadComplete is called. isLoadFull, set by setResultSize for a short page, stops further
 * loads. The footer switches between more, loading and no-more states to match.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrimex.wq.message.R;

/**
 * 滑到底部自动加载下一页的列表。每页 pageSize 条：调用者加载完一页后调用 onLoadComplete，并用
 * setResultSize 告知这一页的条数；不足一页时认为已全部加载，底部显示“没有更多了”。
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadListener {
        /** 滑到底部，需要加载下一页 */
        void onLoad();
    }

    private View footer;
    private TextView footerText;
    private ProgressBar footerProgress;

    private OnLoadListener onLoadListener;
    private OnScrollListener outerScrollListener;

    private int pageSize = 10;
    private boolean loadEnable = true;
    private boolean isLoading;
    private boolean isLoadFull;
    private int scrollState = SCROLL_STATE_IDLE;

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        footer = LayoutInflater.from(context).inflate(R.layout.wc_auto_listview_footer, null);
        footerText = (TextView) footer.findViewById(R.id.auto_listview_footer_text);
        footerProgress = (ProgressBar) footer.findViewById(R.id.auto_listview_footer_progress);
        // Passing false for isSelectable keeps the footer from being selected or clicked as a list
        // item.
        addFooterView(footer, null, false);
        showFooterMore();
        // super is used because this class overrides setOnScrollListener to store an outer
        // listener; calling the override would only store this view and never register it with
        // ListView.
        super.setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * 关闭时去掉底部的加载栏，滑到底也不再加载
     */
    public void setLoadEnable(boolean loadEnable) {
        this.loadEnable = loadEnable;
        if (loadEnable) {
            // The count check keeps the footer from being added twice, assuming it is the only
            // footer.
            if (getFooterViewsCount() == 0) {
                addFooterView(footer, null, false);
            }
        } else {
            removeFooterView(footer);
        }
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 一页加载结束（成功或失败）
     */
    public void onLoadComplete() {
        isLoading = false;
        // When everything is loaded, the no-more text stays instead of being replaced by the more
        // text.
        if (!isLoadFull) {
            showFooterMore();
        }
    }

    /**
     * 刚加载的一页有多少条：少于 pageSize 时认为已经全部加载
     */
    public void setResultSize(int resultSize) {
        // For example, with pageSize 10, a page of 7 (or 0) marks the list as full and stops
        // loading, while a page of 10 allows another load. The no-more text also stays in the
        // footer after onLoadComplete.
        if (resultSize < pageSize) {
            isLoadFull = true;
            footerProgress.setVisibility(View.GONE);
            footerText.setText(R.string.auto_listview_no_more);
        } else {
            isLoadFull = false;
            showFooterMore();
        }
    }

    private void showFooterMore() {
        footerProgress.setVisibility(View.GONE);
        footerText.setText(R.string.auto_listview_more);
    }

    private void showFooterLoading() {
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText(R.string.auto_listview_loading);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        outerScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
        loadIfNeeded(view);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void loadIfNeeded(AbsListView view) {
        // Any of these blocks a load: scrolling still moving, loading disabled, a request already
        // running, all pages loaded or no listener.
        if (scrollState != SCROLL_STATE_IDLE || !loadEnable || isLoading || isLoadFull || onLoadListener == null) {
            return;
        }
        int count = view.getCount();
        // getCount includes headers and footers, so the first test needs at least one data row,
        // which keeps an empty list from loading. The last position being visible means the footer
        // is on screen while it is present.
        if (count > getFooterViewsCount() + getHeaderViewsCount()
                && view.getLastVisiblePosition() == count - 1) {
            isLoading = true;
            showFooterLoading();
            onLoadListener.onLoad();
        }
    }
}
