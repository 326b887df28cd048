package com.ralrimex.workgroup.zeroDetails;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.me.P13Steps;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The article rewards of this part: J25 fission tree, reward rules, rewarded people; J26 topping up the pool. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RewardJobsTest {

    private AppFixture app;
    private String articleId;

    @Before
    public void setUp() {
        app = AppFixture.start();
        P13Steps.freshRetrofit();
        String[][] types = {{"企业软文", "1"}, {"共享", "2"}, {"收藏", "3"}};
        for (String[] t : types) {
            app.insert("advertorialLibraryWebService#advertoriallibrarytype", row("types", t[0], "index", t[1]));
        }
        articleId = String.valueOf(app.insert("advertorialLibraryWebService", row("types", "共享",
                "librarytype", "共享", "title", "秋冬养生茶", "content", "<p>一杯暖茶。</p>")).get("id"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            row.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return row;
    }

    /** Logs in, opens 软文's shared articles after its 企业软文 list; the boss's first dialogs are closed. */
    private MainActivity softLibrary() {
        MainActivity main = app.loginToMain().get();
        AppFixture.closeEditionChooser(main);
        AppFixture.openTab(main, "软文");
        AppFixture.waitForText(main, "共享");
        // the company's own library has answered (its rows are then reused by the shared list) before another type is picked
        AppFixture.waitForText(main, "春季护肤小课堂");
        android.widget.ListView types = main.findViewById(com.ralrimex.wq.message.R.id.type_listview);
        AppFixture.clickItem(types, 1);
        AppFixture.waitForText(main, "秋冬养生茶");
        return main;
    }

    /**
     * J25: a shared article's 裂变 (the boss's own articles offer sharing to staff instead) opens
     * its fission levels (this article's only, headed by its totals); a level opens the people who
     * shared at it.
     */
    @Test
    public void fissionTreeOfAnArticle() {
        app.insert("fissionDetailsWebService", row("articleid", articleId, "level", "1", "reder", "王老板",
                "readNum", "12", "shareNum", "3"));
        app.insert("fissionDetailsWebService", row("articleid", "other-article", "level", "1", "reder", "别人",
                "readNum", "99", "shareNum", "9"));
        app.insert("advertorialLibraryWebService", row("types", "企业软文", "librarytype", "企业软文",
                "cid", app.cid, "title", "春季护肤小课堂", "content", "<p>记得补水。</p>"));
        app.insert("advertorialLibraryWebService", row("types", "共享", "librarytype", "共享",
                "title", "睡眠与美容", "content", "<p>好睡眠。</p>"));
        MainActivity main = softLibrary();
        // 裂变 of the FIRST shared article (its row was a row of the 企业软文 list)
        View first = ((android.support.v7.widget.RecyclerView) main.findViewById(
                com.ralrimex.wq.message.R.id.recyclerView)).getChildAt(0);
        assertTrue(AppFixture.findText(first, "秋冬养生茶") != null);
        AppFixture.screenshot(main, "p13-j25-shared-list");
        AppFixture.click(AppFixture.findText(first, "裂变"));
        Activity levels = app.follow(main).get();
        assertTrue(levels instanceof FissionListViewActivity);
        AppFixture.waitForText(levels, "第1层");
        AppFixture.waitForText(levels, "第1级 阅读12人 裂变3人");
        List<String> texts = AppFixture.visibleTexts(levels);
        assertTrue(texts.toString(), texts.containsAll(List.of("3人分享", "12人阅读")));
        assertTrue(texts.toString(), !texts.contains("9人分享"));
        AppFixture.screenshot(levels, "p13-j25-fission-levels");

        AppFixture.clickText(levels, "第1层");
        Activity people = app.follow(levels).get();
        assertTrue(people instanceof FissionHerarchyActivity);
        AppFixture.waitForText(people, "王老板");
        assertTrue(AppFixture.visibleTexts(people).containsAll(List.of("阅读12人", "裂变3人")));
        AppFixture.screenshot(people, "p13-j25-fission-people");
    }

    /**
     * The article editor with its sharing rewards (reached the way 软文's all-add does: the store
     * picker answers with the boss's one store).
     */
    private Activity articleEditor() {
        MainActivity main = app.loginToMainWithMembers(app.boss, AppFixture.PASSWORD).get();
        AppFixture.closeEditionChooser(main);
        com.ralrimex.workgroup.utils.NavigateUtil.startAllSoftTalkActivity(main,
                com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager.getInstance().getStoreBeans().get(0));
        Activity editor = app.follow(main).get();
        assertTrue(editor instanceof AllSoftTalkActivity);
        return editor;
    }

    /**
     * J25: 奖励规则 shows the saved rules of the article with their units; a new register prize is
     * asked for in the app's number dialog (an empty value refused there) and all rules are saved
     * as one batch.
     */
    @Test
    public void rewardRulesAreShownAndSaved() {
        app.insert("rewardRulesWebService", row("articleid", "2", "sno", "1", "reward", "5", "readetime", "3"));
        Activity editor = articleEditor();
        AppFixture.click(editor.findViewById(com.ralrimex.wq.message.R.id.iv_num));
        Activity rules = app.follow(editor).get();
        assertTrue(rules instanceof RewardRuleActivity);
        AppFixture.waitForText(rules, "5元");
        assertTrue(AppFixture.visibleTexts(rules).contains("3分钟"));
        AppFixture.screenshot(rules, "p13-j25-reward-rules");

        AppFixture.click(rules.findViewById(com.ralrimex.wq.message.R.id.reward_register_prize_click));
        Dialog dialog = AppFixture.waitForDialog(rules);
        AppFixture.click(dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right));
        assertEquals("您输入的价格不能为空", P13Steps.toast());
        ((android.widget.EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et)).setText("2");
        AppFixture.click(dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right));
        assertTrue(AppFixture.visibleTexts(rules).contains("2元"));

        AppFixture.click(rules.findViewById(com.ralrimex.wq.message.R.id.reward_confirm));
        AppFixture.waitFor("the rules saved", () -> "保存成功".equals(P13Steps.toast()));
        boolean register = false;
        for (Map<String, Object> rule : app.backend.rows("rewardRulesWebService")) {
            register |= "2".equals(rule.get("sno")) && "2".equals(rule.get("reward")) && "2".equals(rule.get("articleid"));
        }
        assertTrue(app.backend.rows("rewardRulesWebService").toString(), register);
    }

    /** An article's sharing settings, started as 软文's (hidden) 设置 of an article starts them. */
    private Activity sharingSettings() {
        MainActivity main = app.loginToMain().get();
        AppFixture.closeEditionChooser(main);
        main.startActivity(new android.content.Intent(main, SharingSettingsActivity.class).putExtra("articleID", articleId));
        Activity settings = app.follow(main).get();
        assertTrue(settings instanceof SharingSettingsActivity);
        return settings;
    }

    /** Taps a number field of the sharing settings and types the value into its dialog. */
    private static void typeNumber(Activity settings, int field, String value) {
        AppFixture.click(settings.findViewById(field));
        Dialog dialog = AppFixture.waitForDialog(settings);
        ((android.widget.EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et)).setText(value);
        AppFixture.click(dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right));
    }

    /**
     * J26: a new sharing setting saved (确认, 保存成功), then saved again with another total, stays one
     * setting, holding the second save.
     */
    @Test
    public void aNewSettingSavedTwiceStaysOneSetting() throws Exception {
        Map<String, Object> area = row("areacode", "440106", "citycode", "4401", "prcode", "44", "area", "天河区");
        Map<String, Object> city = row("citycode", "4401", "prcode", "44", "city", "广州市", "areas", List.of(area));
        app.insert("provincesWebService", row("prcode", "44", "province", "广东省", "citys", List.of(city)));
        Activity settings = sharingSettings();
        typeNumber(settings, com.ralrimex.wq.message.R.id.total_bonus_layout, "100");
        typeNumber(settings, com.ralrimex.wq.message.R.id.bonus_cap_layout, "10");
        typeNumber(settings, com.ralrimex.wq.message.R.id.maximum_Number_Of_People_layout, "20");
        for (int id : new int[]{com.ralrimex.wq.message.R.id.tv_time1, com.ralrimex.wq.message.R.id.tv_time2}) {
            AppFixture.click(settings.findViewById(id));
            AppFixture.waitForDialog(settings);
            AppFixture.clickText(settings, "确定");
        }
        AppFixture.click(settings.findViewById(com.ralrimex.wq.message.R.id.iv_ads));
        AppFixture.waitForText(settings, "城市选择");
        AppFixture.clickText(settings, "确定");
        // the screen has (re)read the article's setting (nothing on it shows when): a user's tap comes later
        java.lang.reflect.Field loaded = SharingSettingsActivity.class.getDeclaredField("settingLoaded");
        loaded.setAccessible(true);
        Runnable waitForSetting = () -> AppFixture.waitFor("the setting read", () -> {
            try {
                return loaded.getBoolean(settings);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        waitForSetting.run();
        View confirm = settings.findViewById(com.ralrimex.wq.message.R.id.tv_queren);
        AppFixture.click(confirm);
        AppFixture.waitFor("the first save", () -> "保存成功".equals(P13Steps.toast()));

        waitForSetting.run();
        typeNumber(settings, com.ralrimex.wq.message.R.id.total_bonus_layout, "200");
        AppFixture.click(confirm);
        AppFixture.waitFor("the second save", () -> app.backend.rows("advertorialSettingWebService").stream()
                .anyMatch(r -> "200".equals(String.valueOf(r.get("totalBonus")))));
        List<Map<String, Object>> saved = app.backend.rows("advertorialSettingWebService");
        assertEquals(saved.toString(), 1, saved.size());
        assertEquals("广东省广州市天河区", saved.get(0).get("region"));
    }

    /**
     * J26: 充值 in an article's sharing settings tops up the reward pool: no amount or a zero amount is refused; Alipay's answer
     * alone pays nothing — the server's order for the typed amount stays unpaid and no total goes
     * back to the settings.
     */
    @Test
    public void toppingUpThePoolStaysUnpaid() {
        app.insert("goodsWebService", row("goodsid", "200609130000001", "name", "奖励金充值", "unitprice", "1"));
        Activity settings = sharingSettings();
        AppFixture.screenshot(settings, "p13-j26-sharing-settings");
        // 充值 shows whole on the screen (the form above it scrolls)
        View topUp = settings.findViewById(com.ralrimex.wq.message.R.id.tv_cz);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(topUp.getGlobalVisibleRect(shown) && shown.height() == topUp.getHeight());
        AppFixture.clickText(settings, "充值");
        Activity recharge = app.follow(settings).get();
        assertTrue(recharge instanceof RechargeActivity);
        // it sells the top-up as the goods it asks for: only its own field shows them
        AppFixture.waitFor("the top-up goods", () -> AppFixture.holds(recharge, RechargeActivity.class, "goods"));
        AppFixture.screenshot(recharge, "p13-j26-recharge");

        AppFixture.click(recharge.findViewById(com.ralrimex.wq.message.R.id.zfb_view));
        assertEquals("请输入充值金额", P13Steps.toast());
        android.widget.EditText amount = recharge.findViewById(com.ralrimex.wq.message.R.id.et_input);
        amount.setText("0");
        AppFixture.click(recharge.findViewById(com.ralrimex.wq.message.R.id.zfb_view));
        assertEquals("输入的充值金额为0,请重新输入", P13Steps.toast());

        android.content.pm.PackageInfo alipay = new android.content.pm.PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .installPackage(alipay);
        com.alipay.sdk.app.PayTask.answerForTest("9000", "", "");
        try {
            amount.setText("50");
            AppFixture.click(recharge.findViewById(com.ralrimex.wq.message.R.id.zfb_view));
            // the app asks the server about the order ("支付结果确认中...") and hears it is not paid
            AppFixture.waitFor("the server's answer", () -> {
                Dialog latest = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                return latest instanceof com.ralrimex.apkplug.dialog.ProgressDialog && !latest.isShowing();
            });
        } finally {
            com.alipay.sdk.app.PayTask.answerForTest(null, null, null);
        }
        Map<String, Object> order = app.backend.rows("payOrder").get(0);
        assertEquals("WAIT_BUYER_PAY", order.get("trade_status"));
        assertEquals("50", String.valueOf(order.get("total_fee")));
        assertTrue(!"支付成功".equals(P13Steps.toast()));
        assertEquals("50", ((android.widget.EditText) recharge.findViewById(com.ralrimex.wq.message.R.id.et_input)).getText().toString());
        assertEquals(Activity.RESULT_CANCELED, org.robolectric.Shadows.shadowOf(recharge).getResultCode());
    }
}
