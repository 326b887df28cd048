/*
 * Callback receiving a MessageBean and its list position for extra per-row handling.
 */
package com.ralrimex.workgroup.baselibrary.message.lisenter;

import com.ralrimex.workgroup.baselibrary.beans.MessageBean;

/**
 * listview的附加处理内容
 *
 */
public interface listviewMessageLisenter {
    public void setMessage(MessageBean bean, int position);
}
