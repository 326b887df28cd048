/*
 * Checks the sales and card-use lists of the logged-in boss's single store against rows seeded
 * into the backend fixture. Each test starts a fresh fixture, seeds it, logs in, and then opens
 * each list from the main activity through NavigateUtil. After the sales list loads, an older sale
 * is added and the period is switched to the current month, so the reload must leave that sale
 * out. The card-use list is then opened from the same main activity.
 */
package com.ralrimex.workgroup.sale;

import android.app.Activity;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.workbench.BossSteps;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static com.ralrimex.workgroup.workbench.BossSteps.row;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J74 (this part's lists): a store's sales and card uses of the day, as the plug-in grid
 * (CloudWorkFragment: 销售单, 耗卡记录) opens them for a boss with one store.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StoreSalesListsJobTest {

    /**
     * Created in setUp and stopped in tearDown, so rows inserted by one test never reach another.
     */
    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static String today() {
        // Locale.ROOT keeps the digits ASCII whatever the default locale, so a row built as
        // today() + " 10:00:00.000" is always a timestamp at ten on the current day.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    @Test
    public void salesAndCardUsesOfTheStore() {
        // Expected on screen as ¥300 total, ¥120 profit and ¥30 commission, and its status 1 as
        // 通过.
        app.insert("businessFactWebService#achievement", row("cid", app.cid, "sid", app.sid, "sellcode", "SO0001", "cname", "张三",
                "total", "300", "grossprofit", "120", "commition", "30", "status", "1", "date", today() + " 10:00:00.000"));
        // an account-type entry (AC...) is neither listed nor counted
        app.insert("businessFactWebService#achievement", row("cid", app.cid, "sid", app.sid, "sellcode", "AC0002", "cname", "李四",
                "total", "500", "grossprofit", "500", "commition", "0", "status", "1", "date", today() + " 11:00:00.000"));
        // Two uses at unit price 150, yet the summary below expects 用卡¥150 with 2人次, not 2 × 150.
        app.insert("accountsWebService#accountsservice", row("cid", app.cid, "sid", app.sid, "consumername", "王五", "projectname", "面部护理",
                "amount", "2", "unitprice", "150", "commission", "20", "status", "1", "date", today() + " 15:00:00"));
        MainActivity main = BossSteps.login(app);

        // Waits until the first customer's name is shown, which means the list's data has arrived.
        Activity sales = BossSteps.open(app, main, a -> NavigateUtil.startStoreSaleActivity(a, BossSteps.store()), "张三");
        // Lets pending main-looper work finish so the summary and rows are bound before their
        // texts are read.
        BossSteps.idle();
        AppFixture.screenshot(sales, "j74-sales");
        List<String> shown = AppFixture.visibleTexts(sales);
        assertTrue(shown.containsAll(List.of("张三", "通过", "¥300", "¥120", "¥30")));
        // Only the SO sale counts: adding the AC row's 500 would give ¥800, and two batches
        // instead of one.
        assertTrue(shown.contains("共开卡1批，业绩¥300，利润¥120"));
        assertFalse(shown.contains("李四"));
        // the period menu (搜索) → 按月 → 设置, the month as the picker shows it: a sale of 40 days ago is left out
        app.insert("businessFactWebService#achievement", row("cid", app.cid, "sid", app.sid, "sellcode", "SO0003", "cname", "赵六",
                "total", "800", "grossprofit", "200", "commition", "40", "status", "1", "date",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT).format(new Date(System.currentTimeMillis() - 40L * 24 * 3600 * 1000))));
        // This sale was inserted after the list loaded, so it can only appear if the month filter
        // reloads the list. Forty days back always falls in an earlier calendar month, because no
        // month is longer than 31 days.
        AppFixture.clickText(sales, "搜索");
        BossSteps.tapPopupItem("按月");
        AppFixture.clickText(sales, "设置");
        // M is not zero-padded, so a third month reads 年3月 and not 年03月.
        String month = AppFixture.STORE_NAME + new SimpleDateFormat("yyyy年M月", Locale.ROOT).format(new Date());
        // The heading switching to the month's title is the sign that the reload has finished.
        AppFixture.waitFor("the month's sales", () -> AppFixture.visibleTexts(sales).contains(month));
        shown = AppFixture.visibleTexts(sales);
        AppFixture.screenshot(sales, "j74-sales-month");
        // The visible texts go into the failure message, so a failing run shows what the screen
        // held.
        assertTrue(shown.toString(), shown.contains("张三") && !shown.contains("赵六"));

        Activity uses = BossSteps.open(app, main, a -> NavigateUtil.startStoreServiceListFragmentActivity(a, BossSteps.store()), "王五");
        BossSteps.idle();
        AppFixture.screenshot(uses, "j74-card-uses");
        // One project with 2 uses, and 面部护理 listed with its ¥150 price and ¥20 commission.
        assertTrue(AppFixture.visibleTexts(uses).containsAll(List.of("共服务1个项目，2人次，用卡¥150", "面部护理", "2次",
                "¥150", "¥20")));
    }
}
