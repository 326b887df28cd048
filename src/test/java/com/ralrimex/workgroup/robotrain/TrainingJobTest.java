package com.ralrimex.workgroup.robotrain;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.member.activity.MultiChoiceMemberFragmentActivity;
import com.ralrimex.workgroup.robotrain.beans.TrainContents;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.workbench.BossSteps;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J81: the store robot's training books (as the robot's message page opens them): started, one
 * added; the exam results of the books (as the plug-in grid opens them); an exam taken and scored.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TrainingJobTest {

    private AppFixture app;
    private MainActivity main;

    @Before
    public void setUp() {
        app = AppFixture.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void trainingBooksAndResults() {
        // the boss's member row holds its duty (1: boss), which the results page reads
        app.insert("enterpriseMemberWebService", row("cid", app.cid, "username", app.boss, "duties", "1"));
        app.insert("trainContentsWebService", row("cid", app.cid, "sid", app.sid, "istrain", "0", "title", "护肤基础",
                "contentid", "5001", "needtest", "1", "traintime", "2099-01-01 09:00-10:00"));
        // three exams of the book, as TrainTestFragment stores them: two passed, one failed
        for (String[] exam : new String[][] {{"13600000001", "1"}, {"13600000002", "1"}, {"13600000003", "0"}}) {
            app.insert("trainTestResultWebService", row("cid", app.cid, "sid", app.sid, "contentid", "5001", "username", exam[0],
                    "result", exam[1], "flunkcount", "0", "sanction", "0"));
        }
        MainActivity main = BossSteps.login(app);
        Activity books = BossSteps.open(app, main, a -> NavigateUtil.startTrainMainTabActivity(a, BossSteps.store()), "教材1");
        AppFixture.screenshot(books, "j81-training-books");
        assertTrue(AppFixture.visibleTexts(books).containsAll(List.of("教材1", "《护肤基础》")));
        // the robot is told to start training with this book (the list, asked for on start and on resume, shown
        // from both answers)
        AppFixture.settle();
        BossSteps.tap(books.getWindow().getDecorView(), "开始");
        AppFixture.waitFor("the robot's answer", () -> "开始培训成功".equals(AppFixture.lastToast()));

        // a new book: 添加 → 新建, its title and text
        newBook(books, "接待礼仪", "进门问好，递上热茶。");
        Map<String, Object> book = app.backend.rows("trainContentsWebService").get(1);
        assertEquals("接待礼仪", book.get("title"));
        assertEquals("进门问好，递上热茶。", book.get("content"));
        assertEquals("0", book.get("istrain"));

        // a second new book: each gets its own contentid, so a question put on the first's 试卷 stays off the second's
        newBook(books, "收银流程", "先扫码，再找零。");
        Activity first = paper(main, "《接待礼仪》");
        AppFixture.clickText(first, "添加试题");
        Dialog question = AppFixture.waitForDialog(first);
        ((EditText) question.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et)).setText("客人进门先做什么");
        AppFixture.click(question.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right));
        AppFixture.waitForText(first, "客人进门先做什么");
        Activity second = paper(main, "《收银流程》");
        AppFixture.screenshot(second, "j81-second-book-paper");
        List<String> shown = AppFixture.visibleTexts(second);
        assertFalse(shown.toString(), shown.contains("客人进门先做什么"));

        // a book's settings: 部分员工参与 with two members picked, back to 全部 (提交 stores "0"); 否 hides the test part
        for (String[] m : new String[][] {{"13600000001", "周一"}, {"13600000002", "吴二"}}) {
            app.insert("enterpriseMemberWebService", row("cid", app.cid, "username", m[0], "name", m[1], "eoid", app.sid, "duties", "4"));
        }
        Activity shelf = BossSteps.open(app, main, a -> NavigateUtil.startTrainMainTabActivity(a, BossSteps.store()), "《护肤基础》");
        BossSteps.tap(shelf.getWindow().getDecorView(), "《护肤基础》");
        Activity settings = app.follow(shelf).get();
        AppFixture.clickText(settings, "部分员工参与");
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        Activity picker = app.start(MultiChoiceMemberFragmentActivity.class, pick.intent).get();
        AppFixture.waitForText(picker, "吴二");
        BossSteps.tapRow(picker, "周一");
        BossSteps.tapRow(picker, "吴二");
        AppFixture.clickText(picker, "确定");
        shadowOf(settings).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppFixture.waitForText(settings, "2人");
        AppFixture.screenshot(settings, "j81-book-settings");
        AppFixture.clickText(settings, "全部");
        AppFixture.clickText(settings, "否");
        assertFalse("the test time under 否", settings.findViewById(R.id.test_time).isShown());
        AppFixture.click(settings.findViewById(R.id.submit));
        AppFixture.waitFor("the settings stored", settings::isFinishing);
        assertEquals("0", app.backend.rows("trainContentsWebService").get(0).get("trainmembers"));

        // a book made by 新建 carries no needtest: its settings save with 否 as they open, the end time picked
        Activity cashier = BossSteps.open(app, main, a -> NavigateUtil.startTrainMainTabActivity(a, BossSteps.store()), "《收银流程》");
        BossSteps.tap(cashier.getWindow().getDecorView(), "《收银流程》");
        Activity cashierSettings = app.follow(cashier).get();
        assertTrue(((RadioButton) cashierSettings.findViewById(R.id.testpaper_rb2)).isChecked());
        pickEndTime(cashierSettings, cashierSettings.findViewById(R.id.tv_set_train_timer));
        AppFixture.click(cashierSettings.findViewById(R.id.submit));
        AppFixture.waitFor("the settings stored", cashierSettings::isFinishing);
        assertEquals("培训内容保存成功", AppFixture.lastToast());
        assertTrue(String.valueOf(app.backend.rows("trainContentsWebService").get(2).get("traintime")).endsWith("-23:59"));

        // the exam results of the store's books (the boss sees every book's numbers)
        Activity results = BossSteps.open(app, main,
                a -> NavigateUtil.startTrainResultCountActivity(a, null, BossSteps.store()), "1.《护肤基础》");
        AppFixture.screenshot(results, "j81-training-results");
        assertTrue(AppFixture.visibleTexts(results).containsAll(List.of("总店共有1项培训考试",
                "共考试3次，通过2次，未通过1次", "2人", "1人")));

        // an employee's 培训结果 names her exam by its book
        String user = AppFixture.newPhoneNumber();
        app.registerUser(user, AppFixture.PASSWORD, "林小溪");
        app.insert("enterpriseMemberWebService", row("cid", app.cid, "username", user, "name", "林小溪", "eoid", app.sid,
                "duties", "4", "dutiename", "美容师"));
        app.insert("trainTestResultWebService", row("cid", app.cid, "sid", app.sid, "contentid", "5001", "username", user,
                "result", "1", "flunkcount", "0", "sanction", "0"));
        AppFixture.clearAppState();
        main = app.loginToMain(user, AppFixture.PASSWORD).get();
        BossSteps.open(app, main, a -> NavigateUtil.startTrainResultCountActivity(a, null, BossSteps.store()), "1.《护肤基础》");
    }

    /** A new book made by finger: 添加 → 新建, its title and text, 确定. */
    private void newBook(Activity books, String title, String text) {
        BossSteps.tap(books.getWindow().getDecorView(), "+ 添加");
        AppFixture.waitForDialog(books);
        AppFixture.clickText(books, "新建");
        Activity add = app.follow(books).get();
        ((EditText) add.findViewById(R.id.title_edit)).setText(title);
        ((EditText) add.findViewById(R.id.new_file_content)).setText(text);
        // the bottom bar shows 400 ms after the screen starts (CommonActivity.java:203-216)
        AppFixture.waitFor("the bottom bar", () -> add.findViewById(R.id.soft_realease_confirm).isShown());
        AppFixture.click(add.findViewById(R.id.soft_realease_confirm));
        AppFixture.waitFor("the new book", add::isFinishing);
    }

    /**
     * The end of this 培训时间 (…的HH:mm到00:00) set to 23:59, never before its start, by finger: a tap on the end time
     * in the text, on each wheel's upper row (00 steps back to 23 and 59), then 设置.
     */
    private static void pickEndTime(Activity owner, TextView time) {
        int dialogs = AppFixture.dialogs(owner).size();
        int at = time.getText().toString().indexOf("到") + 2;
        Layout layout = time.getLayout();
        int line = layout.getLineForOffset(at);
        touch(time, time.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at),
                time.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f);
        AppFixture.waitFor("the time picker", () -> AppFixture.dialogs(owner).size() > dialogs);
        Dialog picker = AppFixture.waitForDialog(owner);
        for (int wheel : new int[] {R.id.hour, R.id.minute}) {
            View w = picker.findViewById(wheel);
            touch(w, w.getWidth() / 2f, w.getPaddingTop() + (w.getHeight() - w.getPaddingTop() - w.getPaddingBottom()) / 6f);
        }
        BossSteps.tap(picker.getWindow().getDecorView(), "设置");
    }

    /** A finger's touch, down and up, at this point of the view, through the window that holds it. */
    private static void touch(View v, float x, float y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0);
        v.getRootView().dispatchTouchEvent(down);
        v.getRootView().dispatchTouchEvent(up);
        AppFixture.settle();
    }

    /** The 试卷 of the book on this row, as its questions load: the books opened from the main screen, the row, 试卷. */
    private Activity paper(Activity main, String row) {
        Activity books = BossSteps.open(app, main, a -> NavigateUtil.startTrainMainTabActivity(a, BossSteps.store()), row);
        BossSteps.tap(books.getWindow().getDecorView(), row);
        Activity settings = app.follow(books).get();
        AppFixture.click(settings.findViewById(R.id.testpaper_rb1));
        Activity paper = app.follow(settings).get();
        AppFixture.waitForText(paper, "添加试题");
        AppFixture.settle();
        return paper;
    }

    /** A question of the book's exam with options A and B; A is right. */
    private void question(String titleid, String title) {
        app.insert("trainTestTitleWebService", row("cid", app.cid, "sid", app.sid, "contentid", "5001", "titleid", titleid,
                "title", title, "answer", "A", "option", List.of(row("titleid", titleid, "option", "对", "isanswer", "0"),
                        row("titleid", titleid, "option", "错", "isanswer", "1"))));
    }

    @Test
    public void examBelowSixtyPercentFailsWithItsFineAndAMakeUp() {
        // 试题1 right (A), 试题2 wrong (A is right, B chosen): 10 of 20 points
        Activity after = handIn(0, 3);
        assertEquals("TestNoPassActivityDialog", after.getClass().getSimpleName());
        AppFixture.waitForText(after, "未通过罚款50元");
        AppFixture.screenshot(after, "p65-exam-failed");
        Map<String, Object> result = app.backend.rows("trainTestResultWebService").get(0);
        assertEquals("10", result.get("scare"));
        assertEquals("0", result.get("result"));
        assertEquals("-50", result.get("sanction"));
        assertEquals("1", result.get("needflunk"));
        assertEquals(2, app.backend.rows("trainTestingWebService").size());

        // 去补考: the make-up failed again, its dialog shows the make-up's fine (the book's makeup) and the make-ups allowed
        AppFixture.click(after.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right));
        Activity again = answer(app.follow(after).get(), 0, 3);
        AppFixture.waitForText(again, "未通过考试罚款30元");
        assertTrue(AppFixture.visibleTexts(again).contains("允许补考1次"));
        // the result the make-up updated carries the time of that update
        Map<String, Object> retaken = app.backend.rows("trainTestResultWebService").get(0);
        assertNotEquals(retaken.get("createtime"), retaken.get("modifytime"));

        // 培训结果 counts the exam taken
        Activity results = BossSteps.open(app, main,
                a -> NavigateUtil.startTrainResultCountActivity(a, null, BossSteps.store()), "1.《护肤基础》");
        AppFixture.screenshot(results, "j81-training-results-exam");
        assertTrue(AppFixture.visibleTexts(results).contains("共考试1次，通过0次，未通过1次"));
        // the book's row lists who took it; her row opens her attempts, headed by the book
        AppFixture.clickText(results, "1.《护肤基础》");
        Activity people = app.follow(results).get();
        AppFixture.waitFor("her row", () -> people.findViewById(R.id.ll_name_duty) != null);
        AppFixture.click(people.findViewById(R.id.ll_name_duty));
        AppFixture.waitForText(people, "王老板（老板）《护肤基础》共考试2次");
        assertTrue(AppFixture.visibleTexts(people).containsAll(List.of("罚款50元", "补考1", "罚款30元")));
    }

    /** Both answers right: the exam is passed, and its dialog shows the book's pass reward. */
    @Test
    public void examPassedShowsItsPassReward() {
        Activity passed = handIn(0, 2);
        AppFixture.waitForText(passed, "通过奖励20元");
        AppFixture.screenshot(passed, "p62-exam-passed");
    }

    /** The boss logs in and takes the book's exam, taps these options (two a question) and hands it in: the screen that follows. */
    private Activity handIn(int... picks) {
        question("t1", "洁面后先上爽肤水");
        question("t2", "敏感肌可以天天去角质");
        app.insert("enterpriseMemberWebService", row("cid", app.cid, "username", app.boss, "duties", "1", "name", AppFixture.BOSS_NAME));
        app.insert("enterpriseDutyWebService", row("id", "1", "cid", app.cid, "name", "老板"));
        app.insert("trainContentsWebService", row("cid", app.cid, "sid", app.sid, "title", "护肤基础", "contentid", "5001",
                "useflunk", "1", "flunk", "50", "usemakeup", "1", "makeup", "30", "usepass", "1", "pass", "20"));
        main = BossSteps.login(app);
        // the book as the training notice hands it over: one make-up allowed, 50 fined for failing, 30 for a failed make-up, 20 rewarded for passing
        TrainContents book = new TrainContents();
        book.setCid(app.cid);
        book.setSid(app.sid);
        book.setContentid("5001");
        book.setTitle("护肤基础");
        book.setMakeuptest("1");
        book.setUseflunk("1");
        book.setFlunk("50");
        book.setUsemakeup("1");
        book.setMakeup("30");
        book.setUsepass("1");
        book.setPass("20");
        Activity exam = BossSteps.open(app, main, a -> NavigateUtil.startTrainTestActivity(a, 0, book, null, null),
                "试题1：洁面后先上爽肤水");
        AppFixture.screenshot(exam, "j81-exam");
        return answer(exam, picks);
    }

    /** Taps these options of the exam (two a question) once its questions show and hands it in: the screen that follows. */
    private Activity answer(Activity exam, int... picks) {
        AppFixture.waitForText(exam, "试题1：洁面后先上爽肤水");
        List<View> options = new ArrayList<>();
        collect(exam.findViewById(R.id.recycler_view), options);
        for (int pick : picks) {
            AppFixture.click(options.get(pick));
        }
        AppFixture.clickText(exam, "交卷");
        return app.follow(exam).get();
    }

    private static void collect(View v, List<View> out) {
        if (v instanceof SingleCheckView) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * 远程培训 → 添加远程培训: 培训对象 goes back to 全部 after 部分员工参与, and 否 hides the test part; a new one saved
     * with 否 as it opens is listed.
     */
    @Test
    public void remoteTrainingDialogChoices() {
        MainActivity main = BossSteps.login(app);
        Activity books = BossSteps.open(app, main, a -> NavigateUtil.startTrainMainTabActivity(a, BossSteps.store()), "远程培训");
        AppFixture.clickText(books, "远程培训");
        // the pager slides to the page while the screen is drawn
        ViewPager pager = books.findViewById(R.id.viewpager);
        AppFixture.waitFor("the 远程培训 page", () -> {
            AppFixture.frame(books);
            return pager.getScrollX() == pager.getWidth();
        });
        AppFixture.clickText(books, "添加远程培训");
        Dialog dialog = AppFixture.waitForDialog(books);
        AppFixture.screenshot(books, "j81-remote-training-dialog");
        AppFixture.click(dialog.findViewById(R.id.rb_train_members2));
        AppFixture.click(dialog.findViewById(R.id.rb_train_members1));
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb_train_members1)).isChecked());
        assertFalse(((RadioButton) dialog.findViewById(R.id.rb_train_members2)).isChecked());
        AppFixture.click(dialog.findViewById(R.id.testpaper_rb1));
        AppFixture.click(dialog.findViewById(R.id.testpaper_rb2));
        assertFalse(dialog.findViewById(R.id.test_time).isShown());
        AppFixture.click(dialog.findViewById(com.quarefen.zerocode.R.id.cancel));

        // a new training carries no needtest: it saves with 否 as the dialog opens, a title and an end time picked
        AppFixture.clickText(books, "添加远程培训");
        Dialog add = AppFixture.waitForDialog(books);
        assertTrue(((RadioButton) add.findViewById(R.id.testpaper_rb2)).isChecked());
        ((EditText) add.findViewById(R.id.et_trian_book_name)).setText("门店晨会");
        pickEndTime(books, add.findViewById(R.id.tv_train_time));
        AppFixture.click(add.findViewById(R.id.submit));
        AppFixture.waitFor("the training saved", () -> !add.isShowing());
        assertEquals("培训内容保存成功", AppFixture.lastToast());
        AppFixture.waitForText(books, "《门店晨会》");
        AppFixture.screenshot(books, "j81-remote-training-saved");
        assertEquals("门店晨会", app.backend.rows("trainContentsWebService").get(0).get("title"));
    }
}
