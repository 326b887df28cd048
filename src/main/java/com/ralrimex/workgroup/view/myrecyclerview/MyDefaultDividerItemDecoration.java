/*
 * Adds no behavior to DividerItemDecoration; the constructor passes context and orientation
 * straight through, so the theme's list divider is drawn.
 */
package com.ralrimex.workgroup.view.myrecyclerview;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * MyRecyclerView 条目之间的默认分隔线
 */
public class MyDefaultDividerItemDecoration extends DividerItemDecoration {

    /**
     * @param orientation LinearLayoutManager.VERTICAL 或 HORIZONTAL
     */
    public MyDefaultDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
