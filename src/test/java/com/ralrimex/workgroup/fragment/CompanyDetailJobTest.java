package com.ralrimex.workgroup.fragment;

import android.app.Activity;
import android.content.Intent;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.activity.CaptureActivity;
import com.ralrimex.workgroup.activity.ResultActivity;
import com.ralrimex.workgroup.im.constant.ImAccountConfig;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.main.UserSteps;
import com.ralrimex.wq.message.R;

import java.util.LinkedHashMap;
import java.util.Map;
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
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J55: a company's details, as a scanned company QR code shows them (ResultActivity), with the
 * request to join for someone not in it yet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CompanyDetailJobTest {

    /** A company's QR code holds its cid: 34 digits. */
    private static final String SCANNED_CID = "2026121400000000000000000000000055";

    private AppFixture app;
    private XMPPTCPConnection bossPhone;

    @Before
    public void setUp() {
        app = AppFixture.start();
    }

    @After
    public void tearDown() throws Exception {
        if (bossPhone != null && bossPhone.isConnected()) {
            bossPhone.disconnect();
        }
        app.stop();
    }

    private void scannedCompany(String responsible) {
        Map<String, Object> company = new LinkedHashMap<>();
        company.put("cid", SCANNED_CID);
        company.put("name", "扫码美容院");
        company.put("responsible", responsible);
        company.put("isauth", "Y");
        company.put("stype", "beauty_parlor");
        company.put("address", "北京路1号");
        company.put("description", "十年老店");
        app.registerCompany(company);
    }

    /** The code's text, handed on as the scanner does once it has read it. */
    private Activity scanned(Activity from) {
        Intent intent = new Intent(from, ResultActivity.class);
        intent.putExtra("resultString", SCANNED_CID);
        Activity result = app.start(ResultActivity.class, intent).get();
        Activity detail = UserSteps.next(app, result); // it asks for the camera, then opens the company it read
        AppFixture.waitForText(detail, "地址：北京路1号");
        // the bottom bar comes back 400 ms after a screen starts
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return detail;
    }

    private BlockingQueue<Message> bossInbox() throws Exception {
        int port = Integer.parseInt(System.getProperty("backend.xmpp.port", System.getenv().getOrDefault("PROSODY_PORT", "5222")));
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", port, AppFixture.XMPP_DOMAIN);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        config.setReconnectionAllowed(false);
        bossPhone = new XMPPTCPConnection(config);
        BlockingQueue<Message> inbox = new LinkedBlockingQueue<>();
        bossPhone.addPacketListener(packet -> inbox.add((Message) packet), new PacketTypeFilter(Message.class));
        bossPhone.connect();
        bossPhone.login(app.boss, AppFixture.PASSWORD, ImAccountConfig.defaultAccount.replace("/", ""));
        return inbox;
    }

    /** Someone without a company scans the code, reads the details and asks to join; the boss gets the request. */
    @Test
    public void aScannedCompanyShowsItsDetailsAndTakesARequestToJoin() throws Exception {
        scannedCompany(app.boss);
        BlockingQueue<Message> inbox = bossInbox();
        String user = AppFixture.newPhoneNumber();
        app.registerUser(user, AppFixture.PASSWORD, "新员工");
        MainActivity main = (MainActivity) UserSteps.logIn(app, user, AppFixture.PASSWORD);
        AppFixture.click(UserSteps.next(app, main).findViewById(R.id.cannel));
        AppFixture.click(main.findViewById(R.id.twonumber));
        assertEquals(CaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Activity detail = scanned(main);
        assertTrue(AppFixture.visibleTexts(detail).contains("简介：十年老店"));
        // a stranger to the company has the responsible person's number only
        AppFixture.waitForText(detail, "负责人：" + app.boss);
        AppFixture.screenshot(detail, "j55-company-detail");
        AppFixture.clickText(detail, "申请加入");
        AppFixture.waitFor("the request at the boss", () -> inbox.stream().anyMatch(m -> String.valueOf(m.getBody()).contains("APPLY_JOIN")));
        assertTrue(inbox.stream().anyMatch(m -> m.getFrom().startsWith(user + "@") && String.valueOf(m.getBody()).contains(SCANNED_CID)));
        assertTrue(detail.isFinishing());
    }

    /** A member sees no request to join, and the responsible person by the name the company's members know. */
    @Test
    public void aMemberSeesTheDetailsOnly() {
        scannedCompany(app.boss);
        String user = AppFixture.newPhoneNumber();
        app.registerUser(user, AppFixture.PASSWORD, "老员工");
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("cid", SCANNED_CID);
        member.put("username", user);
        member.put("name", "老员工");
        member.put("rid", "5");
        app.insert("enterpriseMemberWebService", member);
        MainActivity main = app.loginToMainWithMembers(user, AppFixture.PASSWORD).get();
        Activity detail = scanned(main);
        AppFixture.waitForText(detail, "负责人：" + AppFixture.BOSS_NAME);
        assertFalse(AppFixture.visibleTexts(detail).contains("申请加入"));
    }
}
