/*
 * Declares one boolean check taking an object id, position and id.
 */
package com.ralrimex.workgroup.lisenter;

/**
 * 选中和取消选定的判断
 * 
 * 
 */
public interface ListMultiSelectListener {

	boolean isCheckNumber(String objId, int position, long id);

}
