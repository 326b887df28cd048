/*
 * Declares two callbacks, updateCheckCount and initAllCount, without arguments.
 */
package com.ralrimex.workgroup.lisenter;

public interface IOnCheckCountListener {
	public void updateCheckCount();

	public void initAllCount();
}
