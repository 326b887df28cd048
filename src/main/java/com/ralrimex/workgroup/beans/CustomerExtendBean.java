/*
 * Holds three public long values for a contact, each 0 until assigned directly, since the class
 * has no accessors.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

public class CustomerExtendBean implements Serializable {

    private static final long serialVersionUID = -475543966797110286L;

    /**
     * 手机通讯录联系人头像ID
     */
    public long    photoId;
    /**
     * 最后联系时间
     */
    public long lastContactTime;
    
    /**
     * 通讯录中联系人ID
     */
    public long contactId;
}
