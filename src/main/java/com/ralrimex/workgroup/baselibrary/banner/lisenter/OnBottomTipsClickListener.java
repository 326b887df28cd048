/*
 * Single-method callback that receives the int position of a clicked bottom tip.
 */
package com.ralrimex.workgroup.baselibrary.banner.lisenter;

public interface OnBottomTipsClickListener {
    void OnBottomTipsClick(int position);
}
