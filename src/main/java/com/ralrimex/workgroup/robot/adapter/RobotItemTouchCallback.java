/*
 * Handles drag-to-reorder and swipe-to-delete on the RobotSpeakDetailAdapter list, and allows both
 * only for rows whose positions fall inside computed ranges. onSelectedChanged derives those
 * ranges from the adapter's robot set and from the sizes of its before and text item lists.
 * onMove, onSwiped and onChildDraw each repeat the same mode test and range checks before acting.
 * Accepted moves and swipes go to the adapter's data through onItemMove or onItemDelete, followed
 * by the matching notify call. Swipes scroll the row's content up to the delete view's width
 * instead of sliding the row.
 */
package com.ralrimex.workgroup.robot.adapter;

import android.graphics.Canvas;
import android.util.Log;

import com.ralrimex.workgroup.view.myrecyclerview.MyRecyclerView;
import com.ralrimex.workgroup.view.myrecyclerview.helper.MyItemTouchHelper;

public class RobotItemTouchCallback extends MyItemTouchHelper.Callback {
    private static final String TAG = "b";
    private RobotSpeakDetailAdapter adapter;
    /**
     * Inclusive position bounds of the first and second ranges; only onSelectedChanged writes
     * them, so they read as zero until it has run.
     */
    private int firstStart;
    private int firstEnd;
    private int secondStart;
    private int secondEnd;

    public RobotItemTouchCallback(RobotSpeakDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }


    @Override
    public int getMovementFlags(MyRecyclerView recyclerView, MyRecyclerView.MyViewHolder viewHolder) {
        //第一个参数传0就看不到效果
        // 拖动：上 | 下；滑动：左
        int dragFlags = 3;
        // The same flags are returned for every row, headers and footers included, so the position
        // limits are enforced in onMove, onSwiped and onChildDraw instead.
        int swipFlags = 4;
        return makeMovementFlags(dragFlags, swipFlags);
    }

    @Override
    public boolean onMove(MyRecyclerView recyclerView, MyRecyclerView.MyViewHolder viewHolder, MyRecyclerView.MyViewHolder target) {
        /** 机器人引流拓客 */
        String robotFlow = "机器人引流拓客";
        String popularize = "店外揽客引流";
        // Two-range mode applies when the module equals the first label and the set name differs
        // from the second; any other combination uses one open range starting at secondStart.
        if (robotFlow.equals(adapter.getRobotSet().getModule()) && !popularize.equals(adapter.getRobotSet().getSetname())) {
            // The dragged row and the target must lie in the same range: with bounds 2..4 and
            // 7..8, dragging 3 onto 4 moves it, while dragging 3 onto 7 does nothing.
            if (viewHolder.getAdapterPosition() >= firstStart && viewHolder.getAdapterPosition() <= firstEnd
                    && target.getAdapterPosition() >= firstStart && target.getAdapterPosition() <= firstEnd) {
                moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            } else if (viewHolder.getAdapterPosition() >= secondStart && viewHolder.getAdapterPosition() <= secondEnd
                    && target.getAdapterPosition() >= secondStart && target.getAdapterPosition() <= secondEnd) {
                moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }
        } else {
            // Only the lower bound is checked here, so with secondStart at 1 every row except
            // position 0 can be reordered.
            if (viewHolder.getAdapterPosition() >= secondStart && target.getAdapterPosition() >= secondStart) {
                moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }
        }
        Log.d(TAG, "onMove:(" + viewHolder.getAdapterPosition() + "," + target.getAdapterPosition() + ")");
        // Returns true whether or not moveItem ran, rejected cross-range drags included.
        return true;
    }

    /**
     * 交换位置
     *
     * @param fromPosition
     * @param toPosition
     */
    private void moveItem(int fromPosition, int toPosition) {
        // The data is reordered before notifyItemMoved so the rebound rows read the new order.
        adapter.onItemMove(fromPosition, toPosition);
        adapter.notifyItemMoved(fromPosition, toPosition);
    }


    @Override
    public void onSwiped(MyRecyclerView.MyViewHolder viewHolder, int direction) {
        /** 机器人引流拓客 */
        String robotFlow = "机器人引流拓客";
        String popularize = "店外揽客引流";
        if (robotFlow.equals(adapter.getRobotSet().getModule()) && !popularize.equals(adapter.getRobotSet().getSetname())) {
            if (viewHolder.getAdapterPosition() >= firstStart && viewHolder.getAdapterPosition() <= firstEnd) {
                deleteItem(viewHolder.getAdapterPosition());
            } else if (viewHolder.getAdapterPosition() >= secondStart && viewHolder.getAdapterPosition() <= secondEnd) {
                deleteItem(viewHolder.getAdapterPosition());
            }
        } else {
            if (viewHolder.getAdapterPosition() >= secondStart) {
                deleteItem(viewHolder.getAdapterPosition());
            }
        }
        // Undoes the offset left by swipeScroll, including for rows that were not deleted, so the
        // item view is not left shifted.
        viewHolder.itemView.scrollTo(0, 0);
    }

    /**
     * 删除条目
     **/
    private void deleteItem(int position) {
        adapter.onItemDelete(position);
        Log.d(TAG, "onSwiped:(" + position + ")");
        adapter.notifyItemRemoved(position);
    }

    @Override
    public void clearView(MyRecyclerView recyclerView, MyRecyclerView.MyViewHolder viewHolder) {
        // Runs at the end of every drag or swipe, whether or not anything moved.
        adapter.onItemDraged();
        Log.d(TAG, "clearView:(" + viewHolder.getAdapterPosition() + ")");
    }

    @Override
    public void onChildDraw(Canvas c, MyRecyclerView recyclerView, MyRecyclerView.MyViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        // 1：滑动状态
        if (actionState == 1) {
            /** 机器人引流拓客 */
            String robotFlow = "机器人引流拓客";
            String popularize = "店外揽客引流";
            if (robotFlow.equals(adapter.getRobotSet().getModule()) && !popularize.equals(adapter.getRobotSet().getSetname())) {
                if ((viewHolder.getAdapterPosition() >= firstStart && viewHolder.getAdapterPosition() <= firstEnd) ||
                        (viewHolder.getAdapterPosition() >= secondStart && viewHolder.getAdapterPosition() <= secondEnd)) {
                    // Swipes skip super, so the row itself is not translated; only its content
                    // scrolls, and rows outside the ranges stay still.
                    swipeScroll(dX, viewHolder);
                }
            } else {
                if (viewHolder.getAdapterPosition() >= secondStart) {
                    swipeScroll(dX, viewHolder);
                }
            }
        // 2：拖动状态
        } else if (actionState == 2) {
            /** 机器人引流拓客 */
            String robotFlow = "机器人引流拓客";
            String popularize = "店外揽客引流";
            if (robotFlow.equals(adapter.getRobotSet().getModule()) && !popularize.equals(adapter.getRobotSet().getSetname())) {
                if ((viewHolder.getAdapterPosition() >= firstStart && viewHolder.getAdapterPosition() <= firstEnd) ||
                        (viewHolder.getAdapterPosition() >= secondStart && viewHolder.getAdapterPosition() <= secondEnd)) {
                    // Only in-range rows get the base class drag drawing, so other rows never
                    // appear to move.
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            } else {
                if (viewHolder.getAdapterPosition() >= secondStart) {
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }
        }
    }

    /**
     * 滑动删除时，控制滑动范围
     **/
    private void swipeScroll(float dX, MyRecyclerView.MyViewHolder viewHolder) {
        RobotSpeakDetailAdapter.DetailItemViewHolder holder = (RobotSpeakDetailAdapter.DetailItemViewHolder) viewHolder;
        // A leftward swipe gives a negative dX, scrolled as positive x to reveal the delete view:
        // with width 200, dX -150 scrolls to 150, while dX -250 is ignored and the last offset
        // stays.
        if (Math.abs(dX) <= getSwipeWidth(holder)) {
            viewHolder.itemView.scrollTo(-(int) dX, 0);
        }
    }

    /**
     * 获取删除的宽度
     **/
    private int getSwipeWidth(RobotSpeakDetailAdapter.DetailItemViewHolder holder) {
        // Needs a fixed pixel width; MATCH_PARENT or WRAP_CONTENT give a negative value, and then
        // no swipe scrolls.
        return holder.deleteView.getLayoutParams().width;
    }

    @Override
    public void onSelectedChanged(MyRecyclerView.MyViewHolder viewHolder, int actionState) {
        // The bounds are recomputed on each selection change so they follow the current list
        // sizes.
        super.onSelectedChanged(viewHolder, actionState);
        Log.d(TAG, "onSelectedChanged");
        /** 机器人引流拓客 */
        String robotFlow = "机器人引流拓客";
        String popularize = "店外揽客引流";
        if (robotFlow.equals(adapter.getRobotSet().getModule()) && !popularize.equals(adapter.getRobotSet().getSetname())) {
            //Header + 顾客加粉集合Header + 顾客加粉集合 + Footer(添加一个顾客加粉) + 会员唤醒集合Header + 会员唤醒集合 + "Footer(添加会员) + 2(点击圈的view+分割线)
            int header = 1;
            int footer = 1;
            int falg = 1;
            firstStart = header + falg;
            firstEnd = header + adapter.getBeforeItems().size() + falg - 1;
            // With 3 before items and 2 text items: firstStart 2, firstEnd 1+3+1-1 = 4,
            // secondStart 1+3+1+1+1+1-1 = 7, secondEnd 1+3+1+1+2+1+1-1-1 = 8; positions 5 and 6
            // belong to neither range.
            secondStart = header + adapter.getBeforeItems().size() + footer + falg + header + falg - 1;
            secondEnd = header + adapter.getBeforeItems().size() + footer + falg + adapter.getTextItems().size() + footer + falg - 1 - 1;
        } else {
            // The other bounds keep their previous values, which this mode never reads.
            secondStart = 1;
        }
    }


}
