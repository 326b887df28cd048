/*
 * Holds the XMPP connection and the Smack managers built from it for the rest of the IM code.
 * setConnection stores the connection. initManagers, which needs a non-null connection, then
 * creates the account, chat and offline-message managers and records the user's JID.
 * addChatListener2 attaches one ChatReceiver and announces available presence, or falls back to a
 * forced reLogin when the chat manager or connection is missing. disconnect and closeConnection
 * both detach the chat and adapter listeners before disconnecting, and both turn off ImSession's
 * message-listener flag. Only closeConnection drops the connection reference.
 */
package com.ralrimex.workgroup.im.login;

import android.content.res.Resources;
import android.util.Log;

import com.ralrimex.workgroup.im.receiver.ChatReceiver;
import com.ralrimex.workgroup.im.session.ImSession;
import com.ralrimex.workgroup.im.utils.LogUtils;
import com.ralrimex.workgroup.im.xmpp.XmppConnectionAdapter;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.offline.OfflineMessageManager;

/**
 * 传递会话过程中的Xmpp的相关对象
 */
public class XmppSessionManager {
    /**
     * Created once and reused, so removeChatListener2 removes the same object that was added.
     */
    private ChatReceiver chatListener;

    /* xmpp connection */
    private XMPPConnection connection;

    /**
     * This static field is overwritten on each initManagers call with the connection's user.
     */
    public static String userJid = null;

    private OfflineMessageManager offlineMessageManager;
    private ChatManager chatManager;
    private MChatManager mChatManager;
    private AccountManager accountManager;

    private static XmppSessionManager instance;

    private XmppSessionManager() {
        // The constructor registers itself as the singleton, matching the assignment in
        // getInstance.
        instance = this;
    }

    public static XmppSessionManager getInstance() {
        if (instance == null)
            instance = new XmppSessionManager();
        return instance;
    }

    /**
     * After this call, getInstance builds a new manager with no connection and no managers.
     */
    public static void clearInstance() {
        instance = null;
    }

    public MChatManager getMChatManager() {
        return mChatManager;
    }

    public ChatManager getChatManager() {
        return chatManager;
    }

    /**
     * Unlike closeConnection, this keeps the connection reference. ConnectionChecker still sees
     * it, but as not connected.
     */
    public void disconnect() {

        if (connection != null && connection.isConnected()) {
            removeChatListener2();
            XmppConnectionAdapter.getInstance().removeListener();
            try {
                connection.disconnect();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
        // The message flag is cleared even when there was no live connection.
        ImSession.setMessageListenerEnabled(false);
    }

    public void closeConnection(boolean isForceLogin) {
        LogUtils.writeToFile("xmpp", "关闭连接");
        // With no connection there is nothing to detach, and the message flag is left unchanged.
        if (connection == null) {
            return;
        }
        XmppConnectionAdapter.getInstance().removeListener();
        if (connection.isConnected()) {
            removeChatListener2();
            try {
                connection.disconnect();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
        // Setting the reference to null makes ConnectionChecker and addChatListener2 treat the
        // session as missing.
        connection = null;
        ImSession.setMessageListenerEnabled(false);
    }

    public XMPPConnection getConnection() {
        return connection;
    }

    public void setConnection(XMPPConnection connection) {
        this.connection = connection;
    }

    /**
     * The managers are rebuilt on every call from the current connection, and the wrapper replaces
     * the previous one.
     */
    public void initManagers() throws XMPPException {

        accountManager = AccountManager.getInstance(connection);
        chatManager = ChatManager.getInstanceFor(connection);
        mChatManager = new MChatManager(chatManager);

        offlineMessageManager = new OfflineMessageManager(connection);
        userJid = connection.getUser();
        // The chat listener is attached here only after the app has marked the session
        // initialized; before that, messages can be sent but none are received.
        if (ImSession.isInitialized()) {
            Log.d("message", "login to add lisenter");
            addChatListener2();
        } else {
            Log.d("message", "请在应用完全启动完毕后调用JungeIM.initChatLisenter()方法，否则将收不到IM消息，但可以发送");
        }
    }

    public void removeChatListener2() {
        Log.d("message", "remove lisenter");
        LogUtils.writeToFile("xmpp", "移除chatlisenter");
        try {
            // Before initManagers the chat manager is null. The resulting NullPointerException is
            // caught here and only printed.
            getChatManager().removeChatListener(chatListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addChatListener2() {
        if (chatListener == null)
            chatListener = new ChatReceiver();
        Log.d("message", "add lisenter");
        // The listener is registered before the connection check, so it stays attached to the
        // manager even when a forced re-login follows.
        if (getInstance().getChatManager() != null) {
            getInstance().getChatManager().addChatListener(chatListener);
            if (connection == null) {
                // No connection means no session to announce presence on, so a forced re-login is
                // requested instead.
                LoginManager.getInstance(ImSession.getAppContext()).reLogin(true);
            } else {
                // Sending available presence tells the server the client is ready to receive chat
                // messages.
                Presence presence = new Presence(Presence.Type.available);
                try {
                    connection.sendPacket(presence);
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // No chat manager means initManagers has not run, so a forced re-login is requested to
            // build one.
            LoginManager.getInstance(ImSession.getAppContext()).reLogin(true);
        }
    }
}
