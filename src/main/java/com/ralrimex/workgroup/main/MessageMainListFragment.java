/*
 * Builds the message tab's rows from the stored last messages of the signed-in account in the
 * current company, and shows their unread total on the main screen's bottom tab.
 */
package com.ralrimex.workgroup.main;

import com.ralrimex.workgroup.baselibrary.beans.DepartmentListDataBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.message.dao.MessageDao;
import com.ralrimex.workgroup.im.utils.PreferenceStore;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面的“消息”标签：当前工作圈里与同事、部门的会话（最后一条消息和未读数），
 * 未读总数显示在该标签上。
 */
public class MessageMainListFragment extends MessageListBaseFragment {

	@Override
	protected List<DepartmentListDataBean> loadDepartments() {
		List<DepartmentListDataBean> list = new ArrayList<DepartmentListDataBean>();
		String username = PreferenceStore.getString2("account_username");
		List<MessageBean> lastMessages = MessageDao.getInstance().getAllFromLastMessage(username,
				InitMessageDatas.getInstance().getCid());
		// Each returned message becomes one row; a null result gives an empty list.
		if (lastMessages == null) {
			return list;
		}
		for (MessageBean message : lastMessages) {
			DepartmentListDataBean bean = new DepartmentListDataBean();
			bean.setName(message.getName());
			bean.setmMessageBeans(message);
			// chatType 0 sets the person-list flag on the row; any other chat type leaves it
			// false.
			bean.setPersonList(message.getChatType() == 0);
			// Runs one unread-count query per row, so the work grows with the number of
			// conversations; the result is cast to int.
			bean.setUnreadCount((int) MessageDao.getInstance().getUnreadMessageCount(message.getUid(), username,
					message.getTcid()));
			list.add(bean);
		}
		return list;
	}

	@Override
	protected void setTabUnreadCount(int number) {
		// Does nothing when hosted outside MainActivity or before its bottom tab bar exists.
		if (getActivity() instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) getActivity();
			if (mainActivity.getBottomTabBar() != null) {
				mainActivity.getBottomTabBar().setTabSelectedItemMessageCount(number,
						mainActivity.getTabIndex(R.string.bottom_message));
			}
		}
	}
}
