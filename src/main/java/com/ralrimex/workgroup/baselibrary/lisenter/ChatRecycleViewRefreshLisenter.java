/*
 * Callback contract for a chat screen's message list: implementers add one or many messages,
 * update a message or its send state, mark messages read, refresh images and remove a message.
 */
package com.ralrimex.workgroup.baselibrary.lisenter;

import com.ralrimex.workgroup.baselibrary.beans.MessageBean;

import java.util.List;

/**
 * 用于刷新聊天界面的RecycleView
 */
public interface ChatRecycleViewRefreshLisenter {

	/**添加消息到当前会话界面*/
	void addItem(MessageBean messageBean);

	/**添加多条消息到当前会话界面*/
	void addAllItem(List<MessageBean> msgs);

	/**更新单条消息*/
	void updateItem(MessageBean messageBean);

	/**更新所有未读状态为已读*/
	void updateAllMessageToRead(MessageBean messageBean);

	/**更新消息发送状态*/
	void updateItemState(MessageBean messageBean, boolean msgListChanged);

	/**刷新显示图片*/
	void refreshImagePath();

	void removeItem(MessageBean msgVoList);

}
