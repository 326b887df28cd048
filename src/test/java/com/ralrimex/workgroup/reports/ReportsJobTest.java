package com.ralrimex.workgroup.reports;

import android.app.Activity;
import android.content.Intent;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.rank.fragment.RankTabFragment;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.workbench.BossSteps;
import com.ralrimex.wq.message.R;

import java.time.Year;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import static com.ralrimex.workgroup.workbench.BossSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * J76 (reports): the company's day report per store, as the plug-in grid (CloudWorkFragment,
 * 经营报表) opens it for the boss; the times a store's reports are due (its reminders).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReportsJobTest {

    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void dayReportOfTheStores() {
        String[][] figures = {{"201600010000", "total", "500"}, {"201600020000", "total", "1200"},
                {"201600030000", "content", "3"}, {"201600040000", "content", "7"}};
        for (String[] f : figures) {
            app.insert("actualReportRankingWebService", row("cid", app.cid, "sid", app.sid, "sname", "总店",
                    "rid", f[0], f[1], f[2], "stype", "D"));
        }
        MainActivity main = BossSteps.login(app);
        Activity reports = BossSteps.open(app, main, NavigateUtil::startBusinessReportActivity, "日报");
        AppFixture.waitForText(reports, "总店"); // the store's row, once the screen has read the figures
        AppFixture.screenshot(reports, "j76-reports");
        // the store's row: profit, new results, card uses, customers; then the company's sum
        assertEquals(List.of("总店", "¥500", "¥1200", "3次", "7次", "合计", "¥500", "¥1200", "3次", "7次"),
                AppFixture.visibleTexts(reports).subList(7, 17));
    }

    @Test
    public void yearRanksAreInNumericOrder() {
        String year = String.valueOf(Year.now().getValue());
        for (int rank = 1; rank <= 11; rank++) {
            app.insert("amountTotalRatedWebService", row("cid", app.cid, "ratid", "S" + rank, "ratname", "店" + rank,
                    "amount", String.valueOf(1200 - rank * 100), "amountranking", String.valueOf(rank),
                    "stype", "Y", "rattype", "S", "starttime", year + "0101", "endtime", year + "1231"));
        }
        MainActivity main = BossSteps.login(app);
        // the rankings hub (日排行 … 年排行), which no menu links to, in the app's fragment host; then its 年排行 tab
        Activity ranks = BossSteps.open(app, main, from -> from.startActivity(new Intent(from, SingleFragmentActivity.class)
                .putExtra("fragment_key", RankTabFragment.class.getName())), "年排行");
        AppFixture.clickText(ranks, "年排行");
        AppFixture.waitFor("the year's stores, their page slid in", () -> {
            AppFixture.frame(ranks);
            return AppFixture.visibleTexts(ranks).contains("店1");
        });
        AppFixture.screenshot(ranks, "j76-year-ranks");
        // rank, store, sales, next year's and last year's rank: 10 and 11 come after 9, not after 1 (counted from the
        // first row, as what stands above it depends on how far the page has slid in)
        List<String> texts = AppFixture.visibleTexts(ranks);
        int first = texts.indexOf("店1") - 1;
        assertEquals(List.of("1", "店1", "1100", "0", "0", "2", "店2", "1000", "0", "0", "3", "店3"),
                texts.subList(first, first + 12));
    }

    /** A beautician (neither boss nor store manager) who opens 经营报表 is told she may not see it, and sees no report. */
    @Test
    public void staffWithoutTheRoleSeeNoReports() {
        String user = AppFixture.newPhoneNumber();
        app.registerUser(user, AppFixture.PASSWORD, "李美容");
        app.insert("enterpriseMemberWebService", row("cid", app.cid, "username", user, "name", "李美容", "rid", "3",
                "sid", app.sid, "eoid", app.sid));
        BossSteps.seedBoss(app);
        MainActivity main = app.loginToMainWithMembers(user, AppFixture.PASSWORD).get();
        Activity reports = BossSteps.open(app, main, NavigateUtil::startBusinessReportActivity, "没有权限查看");
        BossSteps.idle();
        AppFixture.screenshot(reports, "j76-reports-no-authority");
        assertFalse(reports.findViewById(R.id.viewpager).isShown());
    }

    @Test
    public void reportReminderTimesOfAStore() {
        MainActivity main = BossSteps.login(app);
        Activity reports = BossSteps.open(app, main, NavigateUtil::startBusinessReportActivity, "日报");
        // the top bar's 时间提醒 → the store → its report settings → 时间提醒
        AppFixture.click(reports.findViewById(R.id.topbar_menu_first));
        Activity picker = app.follow(reports).get();
        AppFixture.waitForText(picker, AppFixture.STORE_NAME);
        BossSteps.tapRow(picker, AppFixture.STORE_NAME);
        ShadowActivity shadowPicker = shadowOf(picker);
        shadowOf(reports).receiveResult(shadowOf(reports).getNextStartedActivityForResult().intent,
                shadowPicker.getResultCode(), shadowPicker.getResultIntent());
        Activity settings = app.follow(reports).get();
        AppFixture.waitForText(settings, "时间提醒");
        AppFixture.clickText(settings, "时间提醒");
        Activity times = app.follow(settings).get();
        AppFixture.waitForText(times, "每天 19:00 提醒");
        AppFixture.screenshot(times, "j76-report-reminders");
        assertEquals(List.of("日报", "每天 19:00 提醒", "周报", "日 19:00 提醒", "月报", "每月28日 19:00 提醒",
                "季报", "每季末月28日 19:00 提醒", "年报", "每年12月28日 19:00 提醒", "取消", "确定"),
                AppFixture.visibleTexts(times));
        AppFixture.clickText(times, "确定");
        AppFixture.waitFor("the saved reminder", times::isFinishing);
        Map<String, Object> remind = app.backend.rows("reportRemindWebService").get(0);
        assertEquals("19:00", remind.get("daye"));
        assertEquals("7", remind.get("weeks"));
        assertEquals("28", remind.get("months"));
        assertEquals(app.sid, remind.get("sid"));
    }
}
