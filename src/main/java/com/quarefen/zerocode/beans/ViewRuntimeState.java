/*
 * Mutable public state of one component at run time: its store, flags, element values keyed by id,
 * and a count.
 */
package com.quarefen.zerocode.beans;

import com.ralrimex.workgroup.baselibrary.beans.StoreBean;

import java.util.HashMap;

/**
 * @Description 组件运行状态--控制器
 */
public class ViewRuntimeState {
    public StoreBean store;//门店
    /**
     * Only enabled starts true; required, visible and editable start false.
     */
    public boolean required, enabled = true, visible, editable;
    public HashMap<String,ViewElementValue> values;//id=ViewElementValue
    public int count;
}
