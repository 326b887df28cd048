/*
 * Wraps RecyclerView with its own holder and adapter types so adapters work through
 * onCreateMyViewHolder and onBindMyViewHolder. The only constructor takes context and attributes,
 * as used when inflating from XML.
 */
package com.ralrimex.workgroup.view.myrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表控件：适配器与条目用本类的 Adapter 与 MyViewHolder，可配合 MyItemTouchHelper 拖动排序、侧滑删除。
 */
public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置条目增删、移动时的动画
     */
    public void setMyItemAnimator(ItemAnimator animator) {
        // Same as setItemAnimator; passing null turns item animations off.
        setItemAnimator(animator);
    }

    /**
     * 本列表的条目
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 本列表的适配器：子类实现 onCreateMyViewHolder 与 onBindMyViewHolder
     */
    public abstract static class Adapter<VH extends MyViewHolder> extends RecyclerView.Adapter<VH> {

        public abstract VH onCreateMyViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindMyViewHolder(VH holder, int position);

        /**
         * Final, so a subclass cannot override the RecyclerView hook and skip its My version;
         * RecyclerView's calls reach onCreateMyViewHolder unchanged.
         */
        @Override
        public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateMyViewHolder(parent, viewType);
        }

        /**
         * Final for the same reason: every bind goes through onBindMyViewHolder with the holder
         * and position as given.
         */
        @Override
        public final void onBindViewHolder(VH holder, int position) {
            onBindMyViewHolder(holder, position);
        }
    }
}
