/*
 * Sets up the chat layer by hand, without ChatFixture: app context, a config with a service path,
 * a stored account and password, and a server address on a local port that was just closed, so
 * logins fail to connect. The test then follows ReconnectScheduler's scheduler through a failed
 * login, a logout and a reconnect.
 */
package com.ralrimex.workgroup.im.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralrimex.workgroup.im.session.ImSession;
import com.ralrimex.workgroup.im.utils.PreferenceStore;
import com.ralrimex.workgroup.im.utils.XmppConnectionManager;
import com.ralrimex.workgroup.im.xmpp.beans.XmppConnectionConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * J9 keep the session: a failed automatic login leaves a reconnect schedule running; logging out
 * stops it, and without a stored password nothing schedules again.
 */
@RunWith(RobolectricTestRunner.class)
public class ReconnectSchedulerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ImSession.setAppContext(app);
        XmppConnectionConfig config = new XmppConnectionConfig();
        config.servicePath = "/DAB";
        ImSession.setXmppConfig(config);
        PreferenceStore.putValue("account_username", "13800000001");
        PreferenceStore.putValue("account_password", "secret");
        // the company's own XMPP address: a local port nobody listens on
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = socket.getLocalPort();
        socket.close();
        XmppConnectionManager.getInstance().setServer("127.0.0.1", String.valueOf(port));
    }

    @After
    public void tearDown() {
        // Logging out here stops a schedule left running by a failed assertion before the next
        // test starts.
        LoginManager.getInstance(app).logout();
    }

    @Test
    public void failedLoginSchedulesReconnectUntilLogout() throws Exception {
        LoginManager manager = LoginManager.getInstance(app);
        manager.login(app, false);
        // Up to 200 rounds of 50 ms each (about 10 s), idling the main looper each time so that
        // posted work runs, until a scheduler exists.
        for (int i = 0; i < 200 && ReconnectScheduler.getInstance().getScheduler() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("a failed automatic login schedules a reconnect", ReconnectScheduler.getInstance().getScheduler());
        assertFalse(LoginManager.lastLoginSucceeded);

        manager.logout();
        assertNull(ReconnectScheduler.getInstance().getScheduler());
        // Logout also empties the stored password, which is why the reconnect below has nothing to
        // log in with.
        assertTrue(PreferenceStore.getString2("account_password").isEmpty());

        manager.reconnect();
        assertNull("no password, no reconnect", ReconnectScheduler.getInstance().getScheduler());
    }
}
