/*
 * Callback for a tap on a list row, given the row's position.
 */
package com.ralrimex.workgroup.map;

public interface OnItemClickLisenter {
    void onItemClick(int pos);
}
