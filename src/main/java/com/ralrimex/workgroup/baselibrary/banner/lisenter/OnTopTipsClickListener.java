/*
 * Single-method callback that receives the int position of a clicked top tip.
 */
package com.ralrimex.workgroup.baselibrary.banner.lisenter;

public interface OnTopTipsClickListener {
    public void OnTopTipsClick(int position);
}
