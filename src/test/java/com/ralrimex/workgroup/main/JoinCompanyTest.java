/*
 * Drives the join-a-company flow for a newly registered user who belongs to no company. A second
 * XMPP connection, logged in as the boss, collects the chat messages the join request produces.
 * The test first closes the registration screen the app opens and checks that an unknown search
 * shows no data. It then applies to the fixture company, waits for the request in the boss's
 * inbox, and finally goes back to registration through the create option. tearDown closes the boss
 * connection before stopping the fixture.
 */
package com.ralrimex.workgroup.main;

import android.app.Activity;
import android.widget.AutoCompleteTextView;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.activity.BusinessRegisterActivity;
import com.ralrimex.workgroup.im.constant.ImAccountConfig;
import com.ralrimex.wq.message.R;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;

/**
 * J12: a user with no company searches a company and asks to join it (the boss gets the request as
 * a chat notice), or goes on to create one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JoinCompanyTest {

    private AppFixture app;
    /**
     * Null until bossInbox runs; tearDown checks for this so that a test which fails earlier still
     * cleans up.
     */
    private XMPPTCPConnection bossPhone;

    @Before
    public void setUp() {
        app = AppFixture.start();
        UserSteps.freshRetrofit();
    }

    @After
    public void tearDown() throws Exception {
        if (bossPhone != null && bossPhone.isConnected()) {
            bossPhone.disconnect();
        }
        app.stop();
    }

    /** The boss's account on a second chat client, collecting what reaches it. */
    private BlockingQueue<Message> bossInbox() throws Exception {
        // The port comes from the backend.xmpp.port system property, else the PROSODY_PORT
        // environment variable, else 5222; the host is always the loopback address.
        int port = Integer.parseInt(System.getProperty("backend.xmpp.port", System.getenv().getOrDefault("PROSODY_PORT", "5222")));
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", port, AppFixture.XMPP_DOMAIN);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        config.setReconnectionAllowed(false);
        bossPhone = new XMPPTCPConnection(config);
        BlockingQueue<Message> inbox = new LinkedBlockingQueue<>();
        // The listener is added before connect and login so that no message arriving right after
        // login is missed. The type filter makes the Message cast hold, and a concurrent queue is
        // used because packets may be delivered on the connection's own threads.
        bossPhone.addPacketListener(packet -> inbox.add((Message) packet), new PacketTypeFilter(Message.class));
        bossPhone.connect();
        // The resource is the app's default account string with every slash removed.
        bossPhone.login(app.boss, AppFixture.PASSWORD, ImAccountConfig.defaultAccount.replace("/", ""));
        return inbox;
    }

    @Test
    public void searchesAsksToJoinOrCreates() throws Exception {
        // The boss is already listening before the user exists, so the request cannot arrive
        // before the inbox is ready.
        BlockingQueue<Message> inbox = bossInbox();
        String user = AppFixture.newPhoneNumber();
        app.registerUser(user, AppFixture.PASSWORD, "新员工");
        MainActivity main = (MainActivity) UserSteps.logIn(app, user, AppFixture.PASSWORD);
        // no company: the one join tab, with the company registration opened over it
        Activity register = UserSteps.next(app, main);
        assertTrue(register instanceof BusinessRegisterActivity);
        AppFixture.click(register.findViewById(R.id.cannel));
        AppFixture.screenshot(main, "j12-join-or-create");

        AutoCompleteTextView search = main.findViewById(com.zenralia.phone.R.id.common_search_edit_text);
        search.setText("没有这家店");
        AppFixture.waitForText(main, main.getString(R.string.no_data));

        search.setText(AppFixture.COMPANY_NAME);
        // A result row is the company name followed by the store_version text inside 【】 brackets.
        String row = AppFixture.COMPANY_NAME + "\u3010" + main.getString(R.string.store_version) + "\u3011";
        AppFixture.waitForText(main, row);
        UserSteps.clickRow(main, row);
        AppFixture.waitForText(main, main.getString(R.string.company_apply));
        AppFixture.screenshot(main, "j12-ask-to-join");
        AppFixture.clickText(main, main.getString(R.string.company_apply));
        // String.valueOf turns a message without a body into "null" instead of failing. The next
        // assertion ties the request to the applicant's JID prefix and to the company id.
        AppFixture.waitFor("the request at the boss", () -> inbox.stream().anyMatch(m -> String.valueOf(m.getBody()).contains("APPLY_JOIN")));
        assertTrue(inbox.stream().anyMatch(m -> m.getFrom().startsWith(user + "@") && String.valueOf(m.getBody()).contains(app.cid)));

        // The search text is emptied first; the create option must then lead to the registration
        // screen again.
        search.setText("");
        AppFixture.clickText(main, main.getString(R.string.p10a_join_create));
        assertTrue(UserSteps.next(app, main) instanceof BusinessRegisterActivity);
    }
}
