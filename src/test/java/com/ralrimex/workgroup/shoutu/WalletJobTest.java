package com.ralrimex.workgroup.shoutu;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.shoutu.beans.MemberWallet;
import com.ralrimex.workgroup.shoutu.fragment.EditPayPasswordFragment;
import com.ralrimex.workgroup.shoutu.fragment.MemberWalletDetailsFragment;
import com.ralrimex.workgroup.shoutu.fragment.TixianFragment;
import com.ralrimex.workgroup.views.PasswordInputView;
import com.ralrimex.wq.message.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J49: the wallet on the 我 tab, its withdrawal to Alipay behind the trade password, and setting
 * that password with an SMS code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WalletJobTest {

    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
        Map<String, Object> company = new LinkedHashMap<>();
        company.put("cid", app.cid);
        company.put("stype", "beauty_parlor");
        app.insert("companyWebService", company);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void seedWallet(String money, String payPassword) {
        Map<String, Object> wallet = new LinkedHashMap<>();
        wallet.put("mwid", "77");
        wallet.put("username", app.boss);
        wallet.put("packetname", "com.ralrimex.wq.message");
        wallet.put("money", money);
        wallet.put("paypassword", payPassword);
        wallet.put("alipayuserid", "2088000000000001");
        wallet.put("alipaynickname", "王老板的支付宝");
        app.insert("memberWalletWebService", wallet);
    }

    /** From the 我 tab: 钱包 → 提现 → the Tixian screen with the balance loaded. */
    private Activity openWithdrawal(String expectBalance) {
        MainActivity main = app.loginToMain().get();
        AppFixture.openTab(main, "我");
        AppFixture.clickText(main, "钱包");
        Activity wallet = app.follow(main).get();
        AppFixture.waitForText(wallet, "¥" + expectBalance);
        AppFixture.screenshot(wallet, "j49-wallet");
        AppFixture.clickText(wallet, "提现");
        Activity tixian = app.follow(wallet).get();
        AppFixture.waitForText(tixian, expectBalance);
        // the balance passed along shows at once; the screen's own load of the wallet ends with its dialog
        AppFixture.waitFor("the wallet loaded", () -> AppFixture.dialogs(tixian).isEmpty());
        return tixian;
    }

    /** The text of the last toast, also when shown as a view (BaseActivity.showToast). */
    static String latestToast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t != null && t.getView() instanceof android.widget.TextView) {
            return ((android.widget.TextView) t.getView()).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    static void typeDigits(PasswordInputView input, String digits) {
        for (char c : digits.toCharArray()) {
            View focused = input.findFocus();
            if (focused == null) {
                input.getFirstEdit().requestFocus();
                focused = input.getFirstEdit();
            }
            ((EditText) focused).setText(String.valueOf(c));
        }
        AppFixture.waitFor("typing", () -> true);
    }

    @Test
    public void withdrawToAlipayWithTheTradePassword() {
        seedWallet("10.00", "123456");
        Activity tixian = openWithdrawal("10.00");
        ((EditText) tixian.findViewById(R.id.tixian_money)).setText("5.0");
        AppFixture.screenshot(tixian, "j49-withdraw");
        AppFixture.clickText(tixian, "提现到支付宝");
        Dialog pay = AppFixture.waitForDialog(tixian);
        typeDigits(pay.findViewById(R.id.password_pay), "123456");
        AppFixture.waitFor("the withdrawal", () -> !app.backend.rows("memberWalletWebService#alipay").isEmpty());
        Map<String, Object> sent = app.backend.rows("memberWalletWebService#alipay").get(0);
        assertEquals("5.0", sent.get("amount"));
        assertEquals("2088000000000001", sent.get("payee_account"));
        // it opens the records as it reloads the wallet behind its dialog; they come up at once, that dialog may still be up
        AppFixture.waitFor("the records screen", () -> shadowOf(tixian).peekNextStartedActivity() != null
                && MemberWalletDetailsFragment.class.getName().equals(shadowOf(tixian).peekNextStartedActivity().getStringExtra("fragment_key")));
        Activity records = app.follow(tixian).get();
        assertTrue(((SingleFragmentActivity) records).getSupportFragmentManager().getFragments().get(0) instanceof MemberWalletDetailsFragment);
        // the expenses: the withdrawal, taken from the balance
        AppFixture.waitForText(records, "- ¥5.0");
        AppFixture.screenshot(records, "j49-withdrawn");
        assertEquals("5.00", app.backend.rows("memberWalletWebService").get(0).get("money"));
    }

    /** The amount must be within the balance and in steps of 0.1; a wrong trade password withdraws nothing. */
    @Test
    public void withdrawalRefusesBadAmountsAndAWrongPassword() {
        seedWallet("10.00", "123456");
        Activity tixian = openWithdrawal("10.00");
        EditText money = tixian.findViewById(R.id.tixian_money);

        money.setText("20");
        AppFixture.clickText(tixian, "提现到支付宝");
        assertEquals("输入金额不合法", latestToast());

        money.setText("0.15");
        AppFixture.clickText(tixian, "提现到支付宝");
        assertEquals("单次提现金额须为0.1", latestToast());
        assertTrue(AppFixture.dialogs(tixian).isEmpty());

        money.setText("3");
        AppFixture.clickText(tixian, "提现到支付宝");
        Dialog pay = AppFixture.waitForDialog(tixian);
        typeDigits(pay.findViewById(R.id.password_pay), "654321");
        AppFixture.waitFor("the wrong-password hint", () -> AppFixture.dialogs(tixian).size() == 2);
        assertTrue(app.backend.rows("memberWalletWebService#alipay").isEmpty());
    }

    /** Without a trade password the withdrawal first sets one, confirmed by the SMS code sent to the boss. */
    @Test
    public void aTradePasswordIsSetWithTheSmsCode() {
        seedWallet("10.00", "");
        Activity tixian = openWithdrawal("10.00");
        ((EditText) tixian.findViewById(R.id.tixian_money)).setText("1");
        AppFixture.clickText(tixian, "提现到支付宝");
        Activity edit = app.follow(tixian).get();
        assertTrue(((SingleFragmentActivity) edit).getSupportFragmentManager().getFragments().get(0) instanceof EditPayPasswordFragment);
        // the screen raises the keyboard 200 ms (the looper's clock) after it opens, as long as it is open
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        typeDigits(edit.findViewById(R.id.old_password), "246810");
        AppFixture.screenshot(edit, "j49-trade-password");
        AppFixture.clickText(edit, "获取验证码");
        // the typed code is compared with the one the screen read from its reply, which then starts the countdown
        AppFixture.waitFor("the screen to read the SMS code", () -> !edit.findViewById(R.id.get_verified).isEnabled());
        View confirm = edit.findViewById(R.id.confrim_btn);

        ((EditText) edit.findViewById(R.id.password_vifiver)).setText("000000".equals(app.smsCode(app.boss)) ? "111111" : "000000");
        assertEquals(View.GONE, confirm.getVisibility());
        ((EditText) edit.findViewById(R.id.password_vifiver)).setText(app.smsCode(app.boss));
        assertEquals(View.VISIBLE, confirm.getVisibility());
        AppFixture.click(confirm);
        AppFixture.waitFor("the new trade password on the server",
                () -> "246810".equals(app.backend.rows("memberWalletWebService").get(0).get("paypassword")));
        // no fingerprint hardware here: the screen says so and closes
        AppFixture.waitFor("the screen to close", edit::isFinishing);
        assertEquals("交易密码设置成功", latestToast());
    }

    /** A wallet refresh that fails (no connection) keeps the withdrawal screen and its wallet as they were. */
    @Test
    public void aFailedWalletRefreshKeepsTheWallet() {
        seedWallet("10.00", "123456");
        Activity tixian = openWithdrawal("10.00");
        app.backend.stop();
        de.greenrobot.event.EventBus.getDefault().post("refresh_wallet");
        AppFixture.waitFor("the failed refresh", () -> "网络异常，请稍后再试".equals(latestToast()));
        ((EditText) tixian.findViewById(R.id.tixian_money)).setText("20");
        AppFixture.clickText(tixian, "提现到支付宝");
        assertEquals("输入金额不合法", latestToast());
        AppFixture.screenshot(tixian, "j49-refresh-failed");
    }

    /** The same failed refresh on the pay settings keeps their rows. */
    @Test
    public void aFailedWalletRefreshKeepsThePaySettings() {
        seedWallet("10.00", "123456");
        MainActivity main = app.loginToMain().get();
        MemberWallet wallet = new MemberWallet();
        wallet.setUsername(app.boss);
        wallet.setAlipaynickname("王老板的支付宝");
        wallet.setPaypassword("123456");
        NavigateUtil.startPayPasswordSettingActivity(main, wallet);
        Activity settings = app.follow(main).get();
        app.backend.stop();
        de.greenrobot.event.EventBus.getDefault().post("refresh_wallet");
        AppFixture.waitFor("the failed refresh", () -> "网络异常，请稍后再试".equals(latestToast()));
        assertTrue(AppFixture.visibleTexts(settings).contains("王老板的支付宝"));
    }

    /** Changing the trade password (edit type 1) replaces it only when the current one is typed first. */
    @Test
    public void aTradePasswordChangeNeedsTheCurrentOne() {
        seedWallet("10.00", "123456");
        MainActivity main = app.loginToMain().get();
        MemberWallet wallet = new MemberWallet();
        wallet.setMwid("77");
        wallet.setUsername(app.boss);
        wallet.setPacketname("com.ralrimex.wq.message");
        wallet.setMoney("10.00");
        wallet.setPaypassword("123456");
        NavigateUtil.startEditPayPasswordActivity(main, 1, wallet);
        Activity edit = app.follow(main).get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        typeDigits(edit.findViewById(R.id.old_password), "654321");
        typeDigits(edit.findViewById(R.id.new_password), "246810");
        AppFixture.clickText(edit, "获取验证码");
        AppFixture.waitFor("the screen to read the SMS code", () -> !edit.findViewById(R.id.get_verified).isEnabled());
        ((EditText) edit.findViewById(R.id.password_vifiver)).setText(app.smsCode(app.boss));
        AppFixture.screenshot(edit, "j49-change-trade-password");
        AppFixture.click(edit.findViewById(R.id.confrim_btn));
        assertEquals("当前交易密码错误", latestToast());
        assertEquals("123456", app.backend.rows("memberWalletWebService").get(0).get("paypassword"));
    }
}
