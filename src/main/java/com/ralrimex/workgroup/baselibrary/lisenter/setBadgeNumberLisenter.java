/*
 * One no-argument callback, stored statically by InitMessageDatas and read back through its
 * getter.
 */
package com.ralrimex.workgroup.baselibrary.lisenter;

public interface setBadgeNumberLisenter {
	void setBadgeNumber();
}
