/*
 * Callbacks for swapping, deleting and dragging items in a list.
 */
package com.ralrimex.workgroup.robot.adapter;

public interface  ItemTouchHelperAdapter {
    //数据交换
    void onItemMove(int fromPosition, int toPosition);
    //数据删除
    void onItemDelete(int position);

    void onItemDraged();
}
