package com.ralrimex.workgroup.view.myrecyclerview;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * MyRecyclerView 条目增删、移动的默认动画
 */
public class MyDefaultItemAnimator extends DefaultItemAnimator {
}
