/*
 * Keeps extra per-member state in public fields: an online flag, contact and photo ids, and a last
 * contact time; only isOnline has accessors.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

public class MemberBeanExtendBean implements Serializable{

	private static final long serialVersionUID = 5107223900132636352L;
    public boolean isOnline;
    public long contactId;
    public long photoId;
    public long lastContactTime;

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }


}
