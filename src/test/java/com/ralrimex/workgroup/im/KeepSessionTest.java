/*
 * Drives the logged-in app through losing and regaining its chat connection, using ChatFixture for
 * the context, the login and a second client on the same server. Each scenario first captures the
 * current connection from XmppSessionManager. It then disturbs it: closing the raw socket by
 * reflection, logging the same account in from a second client, feeding fake network broadcasts
 * through Robolectric's connectivity shadow, or starting and destroying XmppService. Finally it
 * polls newSession until a different connection object is logged in. A fresh fixture is built
 * before each test and stopped after it.
 */
package com.ralrimex.workgroup.im;

import static com.ralrimex.testing.AppFixture.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralrimex.workgroup.im.login.LoginManager;
import com.ralrimex.workgroup.im.login.XmppSessionManager;
import com.ralrimex.workgroup.lisenter.NetWorkReceiver;
import com.ralrimex.workgroup.main.XmppService;

import java.lang.reflect.Field;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * J9 keep the session: after the app's login the server answers its keep-alive ping; a dropped
 * connection, a second device logging in with the same account (which the app answers by taking the
 * session back 5 s later) and the network coming back each end with the app logged in on a new
 * connection; the chat service logs in anew when started and ends the session when destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepSessionTest {

    private ChatFixture fixture;

    @Before
    public void setUp() {
        fixture = new ChatFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    /** The chat library's thread that reports a dropped connection finishes once the app has handled it. */
    @Test
    public void droppedConnectionsReportingThreadEnds() throws Exception {
        fixture.logIn();
        // The connection is captured before the drop so that newSession can tell a replacement
        // apart from this same object.
        XMPPConnection dropped = XmppSessionManager.getInstance().getConnection();
        // Reflection reaches Smack's private socket field on XMPPTCPConnection. Closing that
        // socket ends the TCP link underneath the library without its own disconnect, as a lost
        // network would.
        Field socket = XMPPTCPConnection.class.getDeclaredField("socket");
        socket.setAccessible(true);
        ((Socket) socket.get(dropped)).close();
        waitFor("a new session after the drop", () -> newSession(dropped));
        // Scans the stack of every live thread for a frame whose text contains
        // connectionClosedOnError; the wait passes once no thread is still inside that callback.
        waitFor("the reporting thread ended", () -> Thread.getAllStackTraces().values().stream().noneMatch(
                stack -> java.util.Arrays.toString(stack).contains("connectionClosedOnError")));
    }

    @Test
    public void sessionComesBackAfterDropSecondDeviceAndNetworkChange() throws Exception {
        fixture.logIn();
        assertTrue("the server answers the keep-alive ping",
                LoginManager.getInstance(fixture.context).pingManager.pingMyServer(false));

        XMPPConnection dropped = XmppSessionManager.getInstance().getConnection();
        Field socket = XMPPTCPConnection.class.getDeclaredField("socket");
        socket.setAccessible(true);
        ((Socket) socket.get(dropped)).close();
        waitFor("a new session after the drop", () -> newSession(dropped));

        XMPPConnection kicked = XmppSessionManager.getInstance().getConnection();
        ChatFixture.Colleague secondDevice = fixture.phone(fixture.boss);
        // Polls every 20 ms for up to 10 s for the server to close the app's session after the
        // second client has logged in with the same account.
        long deadline = System.currentTimeMillis() + 10000;
        while (kicked.isConnected() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertFalse("the app's session closed by the second device", kicked.isConnected());
        // Idling the looper runs only work that is already due, so the connection must still be
        // the kicked one; a login posted at once would have replaced it here.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertSame("logged in elsewhere (a plain conflict): no login at once", kicked, XmppSessionManager.getInstance().getConnection());
        // Advances the paused main looper's clock by 5 s, which runs work posted with up to that
        // delay (the delayed re-login) without waiting 5 s of real time.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        waitFor("the session taken back 5 s later", () -> newSession(kicked));
        // Taking the session back must in turn make the server close the second client's
        // connection.
        waitFor("the second device closed in turn", () -> !secondDevice.connection.isConnected());

        XMPPConnection before = XmppSessionManager.getInstance().getConnection();
        ConnectivityManager connectivity = (ConnectivityManager) fixture.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile and Wi-Fi are both marked disconnected and the active network is cleared, so the
        // receiver finds no network at all.
        setNetwork(connectivity, ConnectivityManager.TYPE_MOBILE, false);
        setNetwork(connectivity, ConnectivityManager.TYPE_WIFI, false);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        networkChanged();
        ShadowLooper.idleMainLooper();
        assertSame("no login while the network is gone", before, XmppSessionManager.getInstance().getConnection());

        // setNetwork returns the info it registered, so connected Wi-Fi also becomes the active
        // network before the next broadcast.
        shadowOf(connectivity).setActiveNetworkInfo(setNetwork(connectivity, ConnectivityManager.TYPE_WIFI, true));
        networkChanged();
        waitFor("a new session when the network is back", () -> newSession(before));
        assertNotSame(before, XmppSessionManager.getInstance().getConnection());

        XMPPConnection last = XmppSessionManager.getInstance().getConnection();
        Intent start = new Intent(fixture.context, XmppService.class)
                .putExtra("username", fixture.boss).putExtra("password", ChatFixture.PASSWORD);
        // create() then startCommand(0, 1) runs onCreate and onStartCommand with flags 0 and start
        // id 1, with the intent carrying the account and password.
        ServiceController<XmppService> service = Robolectric.buildService(XmppService.class, start).create().startCommand(0, 1);
        waitFor("the chat service's session", () -> newSession(last));
        XMPPConnection own = XmppSessionManager.getInstance().getConnection();
        // destroy() runs onDestroy; the connection captured just before must then report itself
        // disconnected.
        service.destroy();
        assertFalse("the session ends with the service", own.isConnected());
    }

    /** The system's network-change broadcast, handed to the app's receiver. */
    private void networkChanged() {
        // Calls the receiver directly instead of broadcasting, so it runs at once on this thread
        // and reads the state just faked in the shadow.
        new NetWorkReceiver().onReceive(fixture.context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static NetworkInfo setNetwork(ConnectivityManager connectivity, int type, boolean connected) {
        // Detailed and coarse states are both CONNECTED or both DISCONNECTED, with subtype 0 and
        // isAvailable true; the info is registered for its type and returned so the caller can
        // also make it active.
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(connectivity).setNetworkInfo(type, info);
        return info;
    }

    private boolean newSession(XMPPConnection old) {
        // Compares by identity, so the same connection object logging in again does not count as a
        // new session.
        return fixture.loggedIn() && XmppSessionManager.getInstance().getConnection() != old;
    }
}
