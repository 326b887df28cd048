/*
 * Adapts ItemTouchHelper so its callback works with MyRecyclerView and MyViewHolder instead of the
 * framework base types. Each framework callback method is overridden as final: it casts the
 * RecyclerView and ViewHolder it receives and forwards them to a same-named method taking the
 * narrowed types. Subclasses implement only the narrowed methods, while the framework still drives
 * drag and swipe through the final overrides. The casts hold only when the helper is attached to a
 * MyRecyclerView whose holders are MyViewHolder; any other type throws ClassCastException at the
 * first callback.
 */
package com.ralrimex.workgroup.view.myrecyclerview.helper;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.ralrimex.workgroup.view.myrecyclerview.MyRecyclerView;

/**
 * MyRecyclerView 的拖动排序与侧滑删除。回调用 MyRecyclerView 与 MyViewHolder 的类型。
 */
public class MyItemTouchHelper extends ItemTouchHelper {

    public MyItemTouchHelper(Callback callback) {
        super(callback);
    }

    /**
     * Taking MyRecyclerView here makes the compiler check the view type that every Callback cast
     * depends on. The holders must still be MyViewHolder instances.
     */
    public void attachToMyRecyclerView(MyRecyclerView recyclerView) {
        attachToRecyclerView(recyclerView);
    }

    /**
     * 拖动与侧滑的回调
     */
    public abstract static class Callback extends ItemTouchHelper.Callback {

        public abstract int getMovementFlags(MyRecyclerView recyclerView, MyRecyclerView.MyViewHolder viewHolder);

        public abstract boolean onMove(MyRecyclerView recyclerView, MyRecyclerView.MyViewHolder viewHolder,
                                       MyRecyclerView.MyViewHolder target);

        public abstract void onSwiped(MyRecyclerView.MyViewHolder viewHolder, int direction);

        /**
         * 拖动或侧滑结束，条目复原
         */
        public void clearView(MyRecyclerView recyclerView, MyRecyclerView.MyViewHolder viewHolder) {
            // Forwards to the framework default, which restores the item view after a drag or
            // swipe; an override should keep this super call unless it restores the view itself.
            super.clearView(recyclerView, viewHolder);
        }

        /**
         * 画正在拖动或侧滑的条目：默认让条目跟随手指
         */
        public void onChildDraw(Canvas c, MyRecyclerView recyclerView, MyRecyclerView.MyViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        /**
         * 开始或结束拖动、侧滑
         */
        public void onSelectedChanged(MyRecyclerView.MyViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
        }

        /**
         * Made final so a subclass cannot replace the cast-and-forward step, because the framework
         * only ever calls this signature. The same pattern repeats for each override below.
         */
        @Override
        public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return getMovementFlags((MyRecyclerView) recyclerView, (MyRecyclerView.MyViewHolder) viewHolder);
        }

        @Override
        public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                    RecyclerView.ViewHolder target) {
            return onMove((MyRecyclerView) recyclerView, (MyRecyclerView.MyViewHolder) viewHolder,
                    (MyRecyclerView.MyViewHolder) target);
        }

        @Override
        public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // The framework gives onSwiped no RecyclerView, so the narrowed version takes only the
            // holder and the direction.
            onSwiped((MyRecyclerView.MyViewHolder) viewHolder, direction);
        }

        @Override
        public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            clearView((MyRecyclerView) recyclerView, (MyRecyclerView.MyViewHolder) viewHolder);
        }

        @Override
        public final void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                      float dX, float dY, int actionState, boolean isCurrentlyActive) {
            onChildDraw(c, (MyRecyclerView) recyclerView, (MyRecyclerView.MyViewHolder) viewHolder, dX, dY,
                    actionState, isCurrentlyActive);
        }

        @Override
        public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // The framework passes a null holder when a drag or swipe ends and the state returns
            // to idle; casting null yields null, so the narrowed onSelectedChanged must handle a
            // null holder.
            onSelectedChanged((MyRecyclerView.MyViewHolder) viewHolder, actionState);
        }
    }
}
