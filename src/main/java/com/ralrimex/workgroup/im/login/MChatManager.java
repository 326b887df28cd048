/*
 * Wraps a Smack ChatManager so callers can open chats through it. XmppSessionManager.initManagers
 * builds one from the connection's ChatManager.
 */
package com.ralrimex.workgroup.im.login;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.MessageListener;

public class MChatManager {

    private ChatManager chatManager;


    public MChatManager(ChatManager chatManager) {
        this.chatManager = chatManager;
    }
    public MChatManager() {

    }

    /**
     * With the no-argument constructor the wrapped manager stays null, so this call throws
     * NullPointerException.
     */
    public Chat createChat(String jid, MessageListener messageListener) {
        return chatManager.createChat(jid, messageListener);
    }

    public interface leaveMuliLisenter {
        void getResult(boolean isHasChanged);
    }


}
