/*
 * Contract with two no-argument methods, initTopBarView and clearNew, for implementers to define.
 */
package com.ralrimex.workgroup.redbag.util;

public interface IFragmentRedBag {

    void initTopBarView();

    void clearNew();
}
