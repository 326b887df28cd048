package com.ralrimex.workgroup.baselibrary.beans;

import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

/**
 * A contact that may not be saved; the message is a string resource telling why.
 */
public class ContactException extends Exception {

    private static final long serialVersionUID = -2336209563528426787L;

    /** String resource of the message. */
    private final int messageId;

    public ContactException(int messageId) {
        this.messageId = messageId;
    }

    @Override
    public String getMessage() {
        return ResourceUtil.getStringById(messageId);
    }
}
