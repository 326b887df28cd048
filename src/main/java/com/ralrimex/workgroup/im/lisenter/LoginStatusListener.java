/*
 * Callback that receives a login outcome as a boxed Boolean.
 */
package com.ralrimex.workgroup.im.lisenter;

public interface LoginStatusListener {
	
	public void loginStatus(Boolean loginStatus);
}
