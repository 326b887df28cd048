package com.ralrimex.workgroup.im;

import android.app.Application;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.message.util.WorkCirlceMsgUtils;
import com.ralrimex.workgroup.im.constant.ImAccountConfig;
import com.ralrimex.workgroup.im.login.LoginManager;
import com.ralrimex.workgroup.im.login.XmppSessionManager;
import com.ralrimex.workgroup.im.session.ImSession;
import com.ralrimex.workgroup.main.MainActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.robolectric.RuntimeEnvironment;

/**
 * What the chat job tests share: the running Prosody (prosody/run.sh), the app on the backend
 * stand-in (AppFixture: a boss with a company), a colleague's account, the boss logged in through
 * the app's own start, and the colleague's phone as a second chat client that reads and writes
 * messages with the app's own codec.
 */
public final class ChatFixture {

    static final String DOMAIN = AppFixture.XMPP_DOMAIN;
    static final String PASSWORD = AppFixture.PASSWORD;

    /** The chat server's port, found as AppFixture finds it. */
    final int port = Integer.parseInt(System.getProperty("backend.xmpp.port",
            System.getenv().getOrDefault("PROSODY_PORT", "5222")));
    final Application context = RuntimeEnvironment.getApplication();
    public final AppFixture app;
    final String boss;
    final String cid;
    /** A second account, new each run (the chat server keeps its accounts between runs). */
    public final String colleague = AppFixture.newPhoneNumber();

    private final List<Colleague> phones = new CopyOnWriteArrayList<>();

    public ChatFixture() {
        try (Socket probe = new Socket()) {
            probe.connect(new InetSocketAddress("127.0.0.1", port), 2000);
        } catch (IOException e) {
            throw new AssertionError("no chat server on 127.0.0.1:" + port + " — start it: prosody/run.sh start", e);
        }
        app = AppFixture.start();
        boss = app.boss;
        cid = app.cid;
        app.registerUser(colleague, PASSWORD, "李店员");
    }

    /** The resource the app logs in with (its service path, "/DAB" for this app), which a second device shares. */
    static String jid(String username) {
        return username + "@" + DOMAIN + ImAccountConfig.defaultAccount;
    }

    /** The boss through the app's own start to MainActivity, with the chat session up and receiving. */
    MainActivity logIn() {
        MainActivity main = app.loginToMain().get();
        awaitSession();
        return main;
    }

    /** Waits for the chat login and for MainActivity's delayed start of message receiving. */
    public void awaitSession() {
        AppFixture.waitFor("the chat login", this::loggedIn);
        AppFixture.waitFor("the chat listener", ImSession::isInitialized);
    }

    boolean loggedIn() {
        XMPPConnection connection = XmppSessionManager.getInstance().getConnection();
        return connection != null && connection.isAuthenticated() && !LoginManager.getInstance(context).isLoggingIn();
    }

    /** This account on a second chat client. */
    public Colleague phone(String username) throws Exception {
        Colleague phone = new Colleague(username);
        phones.add(phone);
        return phone;
    }

    public void stop() {
        for (Colleague phone : phones) {
            phone.close();
        }
        app.stop();
    }

    File file(String name, byte[] bytes) throws IOException {
        File file = new File(context.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    static byte[] download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * A phone: a chat client logged in with the resource the app uses. Like the app, it answers
     * every message but a receipt with a delivery receipt, and reads and writes the message bodies
     * with the app's codec (WorkCirlceMsgUtils).
     */
    public final class Colleague {
        final String username;
        final XMPPTCPConnection connection;
        final BlockingQueue<Message> messages = new LinkedBlockingQueue<>();
        final List<String> receipts = new CopyOnWriteArrayList<>();

        Colleague(String username) throws Exception {
            this.username = username;
            ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", port, DOMAIN);
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
            config.setReconnectionAllowed(false);
            connection = new XMPPTCPConnection(config);
            connection.connect();
            connection.login(username, PASSWORD, ImAccountConfig.defaultAccount.replace("/", ""));
            ChatManager.getInstanceFor(connection).addChatListener((chat, local) -> chat.addMessageListener((c, m) -> {
                DeliveryReceipt receipt = (DeliveryReceipt) m.getExtension(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE);
                if (receipt != null) {
                    receipts.add(receipt.getId());
                    return;
                }
                messages.add(m);
                Message answer = new Message();
                answer.addExtension(new DeliveryReceipt(m.getPacketID()));
                try {
                    c.sendMessage(answer);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }));
        }

        /** The next message that reaches this phone, read as the app reads it. */
        public MessageBean next() {
            AppFixture.waitFor("a message to " + username, () -> !messages.isEmpty());
            return WorkCirlceMsgUtils.getInstance().getMessageBean(messages.remove());
        }

        /** Sends a message written by the app's codec, asking for a receipt as the app does. */
        public void send(String to, MessageBean bean) throws Exception {
            Message message = new Message();
            message.setPacketID(bean.getPacketId());
            message.setBody(WorkCirlceMsgUtils.getInstance().getWorkCirlceString(bean, jid(username), jid(to)));
            DeliveryReceiptManager.addDeliveryReceiptRequest(message);
            Chat chat = ChatManager.getInstanceFor(connection).createChat(jid(to), null);
            chat.sendMessage(message);
        }

        void close() {
            try {
                if (connection.isConnected()) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                // already closed by the server
            }
        }
    }
}
