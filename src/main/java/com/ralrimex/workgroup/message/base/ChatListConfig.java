/*
 * Holds one process-wide set of visibility flags for the chat screen, plus an optional listener
 * that refreshPhone forwards to. getInstance creates the single object on its first call, so every
 * caller reads and writes the same flags. NormalChattingFragment.readIntentExtras turns the input
 * box, head view and bottom view off according to intent data. All flags start true except
 * phoneRefreshPending, and resetDefaults restores exactly those starting values.
 */
package com.ralrimex.workgroup.message.base;

/**
 * 对话界面相关配置
 */

public class ChatListConfig {
	/**
	 * Created on the first getInstance call and shared by every caller after that.
	 */
	private static ChatListConfig instance;
	private boolean sessionVisible = true;
	private boolean searchBoxVisible = true;
	private boolean phoneRefreshPending = false;
	private boolean inputBoxVisible = true;
	private boolean menuVisible = true;
	private boolean buttomViewVisible = true;
	private boolean headViewVisible = true;
	private boolean contactListVisible = true;
	private boolean chatRecordEnabled = true;
	private boolean toolbarVisible = true;
	private setViewsVisblLisenterLisenter listener;

	private ChatListConfig() {

	}

	public static ChatListConfig getInstance() {
		if (instance == null) {
			instance = new ChatListConfig();
		}
		return instance;
	}

	/**
	 * Returns every flag to its field initializer and leaves the listener as it is. A flag cleared
	 * while one chat was set up stays cleared for later chats until this runs.
	 */
	public void resetDefaults() {
		searchBoxVisible = true;
		inputBoxVisible = true;
		chatRecordEnabled = true;
		contactListVisible = true;
		toolbarVisible = true;
		menuVisible = true;
		buttomViewVisible = true;
		sessionVisible = true;
		headViewVisible = true;
		phoneRefreshPending = false;
	}

	/**
	 * Callback for whoever shows the views; of its methods, only refreshPhoneNumber is invoked in
	 * this class, through refreshPhone.
	 */
	public interface setViewsVisblLisenterLisenter {
		public void refreshPhoneNumber();

		public void setButtomViewVisibility(boolean visibity);

		public void setInputBoxVisibility(boolean visibity);

		public void setHeadViewVisibility(boolean visibity);
	}

	public void setListener(setViewsVisblLisenterLisenter listener) {
		this.listener = listener;
	}

	public void setButtomViewVisible(boolean visibity){
		this.buttomViewVisible = visibity;
	}

	public void setHeadViewVisible(boolean visibity) {
		headViewVisible = visibity;
	}
	/**
	 * Does nothing when no listener has been set.
	 */
	public void refreshPhone() {
		if (listener != null) {
			listener.refreshPhoneNumber();
		}
	}
	public void setInputBoxVisible(boolean visibly){
		inputBoxVisible = visibly;
	}
	public boolean getSessionVisible() {
		return sessionVisible;
	}
	public boolean getSearchBoxVisible() {
		return searchBoxVisible;
	}
	public boolean getPhoneRefreshPending() {
		return phoneRefreshPending;
	}
	public boolean getInputBoxVisible() {
		return inputBoxVisible;
	}

	public boolean getMenuVisible() {
		return menuVisible;
	}

	public boolean getHeadViewVisible() {
		return headViewVisible;
	}
	public boolean getChatRecordEnabled() {
		return chatRecordEnabled;
	}
	public boolean getButtomViewVisible() {
		return buttomViewVisible;
	}
	public boolean getToolbarVisible() {
		return toolbarVisible;
	}
	public boolean getContactListVisible() {
		return contactListVisible;
	}
}
