package com.ralrimex.workgroup.main;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J13: pay a membership; the server's answer decides, and the pay stand-in answers unpaid unless
 * the test marks the order paid; the 7-day trial a shared invitation gives. The banner
 * that offers both is evaluated on the 我 tab when the app posts EventBusBean(250) (after a
 * membership change), which is how it is shown here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PayMembershipTest {

    private static final String ORDERS = "payOrder";

    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
        UserSteps.freshRetrofit();
    }

    @After
    public void tearDown() {
        PayTask.answerForTest(null, null, null);
        PayTask.holdForTest(null);
        app.stop();
    }

    /** Logged in, on the 我 tab, with the membership banner re-evaluated as the app does. */
    private MainActivity meTab(String user) {
        MainActivity main = (MainActivity) UserSteps.logIn(app, user, AppFixture.PASSWORD);
        AppFixture.waitForTabs(main);
        if (app.boss.equals(user)) {
            AppFixture.closeEditionChooser(main);
        }
        AppFixture.openTab(main, "我");
        EventBus.getDefault().post(new EventBusBean(250));
        AppFixture.waitForText(main, "开通会员");
        return main;
    }

    /** The three store memberships the payment sheet sells. */
    private void insertMembershipGoods() {
        String[][] goods = {{"200609132948524", "月度会员", "99"}, {"200609132974582", "年度会员", "999"}, {"200609132998654", "三年会员", "1999"}};
        for (String[] g : goods) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("goodsid", g[0]);
            row.put("name", g[1]);
            row.put("unitprice", g[2]);
            app.insert("goodsWebService", row);
        }
    }

    @Test
    public void bossPaysStoreMembershipOnlyWhenServerConfirms() {
        insertMembershipGoods();
        MainActivity main = meTab(app.boss);
        AppFixture.clickText(main, "开通会员");
        Activity pay = UserSteps.next(app, main);
        AppFixture.waitForText(pay, "999");
        assertTrue(AppFixture.visibleTexts(pay).contains("开通1个门店会员"));
        AppFixture.screenshot(pay, "j13-pay-store-membership");

        AppFixture.click(pay.findViewById(R.id.alipay));
        UserSteps.waitForToast("未检测到支付宝钱包，请先安装支付宝钱包或者选择其他支付方式");
        assertTrue(app.backend.rows(ORDERS).isEmpty());

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        // Alipay (stand-in) reports the user cancelled
        AppFixture.click(pay.findViewById(R.id.alipay));
        UserSteps.waitForToast("取消支付");
        // Alipay says paid, the server does not know the payment: no membership
        PayTask.answerForTest("9000", "", "");
        AppFixture.click(pay.findViewById(R.id.alipay));
        AppFixture.waitFor("the check with the server", () -> app.backend.rows(ORDERS).size() == 2);
        // the app asks the server whether the order is paid behind its dialog; unpaid, it says no more
        AppFixture.waitForDialogClosed("支付结果确认中...");
        assertFalse("支付成功".equals(UserSteps.lastToast()));
        assertEquals("WAIT_BUYER_PAY", app.backend.rows(ORDERS).get(1).get("trade_status"));
        assertEquals("999.0", String.valueOf(app.backend.rows(ORDERS).get(1).get("total_fee")));

        // the server has the payment (a test's own call) while the boss is still in Alipay: the boss is congratulated
        java.util.concurrent.CountDownLatch inAlipay = new java.util.concurrent.CountDownLatch(1);
        PayTask.holdForTest(inAlipay);
        AppFixture.click(pay.findViewById(R.id.alipay));
        AppFixture.waitFor("the third order", () -> app.backend.rows(ORDERS).size() == 3);
        app.backend.markPaid(String.valueOf(app.backend.rows(ORDERS).get(2).get("out_trade_no")));
        inAlipay.countDown();
        AppFixture.waitFor("the congratulation", () -> AppFixture.visibleTexts(pay).stream()
                .anyMatch(t -> t.startsWith("恭喜老板成功开通了「" + AppFixture.STORE_NAME)));
        AppFixture.screenshot(pay, "j13-paid");
        assertTrue(app.backend.rows("userShareNumsWebService").stream()
                .anyMatch(r -> app.boss.equals(r.get("username")) && "3".equals(r.get("freemembernum"))));
    }

    @Test
    public void companyWideMembershipChargesOnlyUnpaidStores() {
        insertMembershipGoods();
        // the boss belongs to the company (eoid = cid); its own store, whose sid is the cid, is unpaid; his store is paid
        Map<String, Object> paid = new LinkedHashMap<>();
        paid.put("sid", app.sid);
        paid.put("ispayed", "1");
        paid.put("allowusedays", "365");
        app.insert("storeWebService", paid);
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("sid", app.cid);
        head.put("cid", app.cid);
        head.put("name", "总店");
        head.put("ispayed", "0");
        app.insert("storeWebService", head);

        MainActivity main = meTab(app.boss);
        AppFixture.clickText(main, "开通会员");
        Activity pay = UserSteps.next(app, main);
        TextView yearPrice = (TextView) pay.findViewById(R.id.price2);
        AppFixture.waitFor("the prices", () -> yearPrice.getText().length() > 0);
        assertEquals("999", yearPrice.getText().toString());
        assertTrue(AppFixture.visibleTexts(pay).contains("开通1个门店会员"));
    }

    @Test
    public void sharedInvitationOpensSevenDayTrialForEmployee() {
        String employee = AppFixture.newPhoneNumber();
        app.registerUser(employee, AppFixture.PASSWORD, "李店员");
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("cid", app.cid);
        member.put("username", employee);
        member.put("name", "李店员");
        member.put("rid", "3");
        member.put("sid", app.sid);
        app.insert("enterpriseMemberWebService", member);
        // three people she introduced registered (the rows insertUserSharing writes)
        for (int i = 0; i < 3; i++) {
            Map<String, Object> sharing = new LinkedHashMap<>();
            sharing.put("cid", app.cid);
            sharing.put("master", employee);
            sharing.put("apprentice", AppFixture.newPhoneNumber());
            app.insert("userShareNumsWebService#usersharing", sharing);
        }
        Map<String, Object> shares = new LinkedHashMap<>();
        shares.put("cid", app.cid);
        shares.put("username", employee);
        shares.put("freemembernum", "1");
        app.insert("userShareNumsWebService", shares);

        meTab(employee);
        UserSteps.waitForToast("您的分享任务已达成，已为您自动开通7天体验会员");
        List<Map<String, Object>> members = app.backend.rows("enterpriseMemberWebService");
        Map<String, Object> row = members.stream().filter(m -> employee.equals(m.get("username"))).findFirst().get();
        assertEquals("1", row.get("ispayed"));
        assertEquals("7", row.get("allowusedays"));
        assertTrue(app.backend.rows("userShareNumsWebService").stream()
                .anyMatch(r -> employee.equals(r.get("username")) && "0".equals(r.get("freemembernum"))));
    }
}
