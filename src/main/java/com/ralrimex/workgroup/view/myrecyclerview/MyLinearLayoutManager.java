/*
 * Adds nothing to LinearLayoutManager; the one constructor gives the default vertical,
 * non-reversed layout.
 */
package com.ralrimex.workgroup.view.myrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * MyRecyclerView 的线性布局
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }
}
