package com.ralrimex.workgroup.baselibrary.message.inputbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.message.dao.CaptionBeanDao;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.utils.NavigateUtil;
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
import org.robolectric.shadows.ShadowActivity;

/**
 * J84 quick phrases and SMS templates, in the chat's input (常用语): the SMS library's festivals and
 * types come from the backend and a template picked there fills the input; a phrase added under 常用
 * is stored, listed and picked into the input; "my info" edited in MyPhraseDialog goes to the
 * account and is picked with its label.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuickPhrasesJobTest {

    private static final String[] TYPES = {"问候", "祝福", "感谢", "邀约", "提醒", "促销", "回访", "道歉", "生日", "开业"};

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
    public void templatesAndPhrasesGoIntoTheChatInput() {
        String colleague = AppFixture.newPhoneNumber();
        app.registerUser(colleague, AppFixture.PASSWORD, "李店员");
        row("shortMessageWebService#festivalname", "festivalname", "春节");
        for (String type : TYPES) {
            row("shortMessageWebService#festivaltype", "type", type);
        }
        row("shortMessageWebService", "type", "问候", "chinese", "早安，祝您今天好心情！");
        row("shortMessageWebService", "type", "祝福", "chinese", "祝您生意兴隆！");

        MainActivity main = app.loginToMain().get();
        NavigateUtil.startChatting(main, colleague, "李店员", 0, app.cid);
        Activity chat = app.follow(main).get();
        while (shadowOf(chat).getNextStartedActivity() != null) {
            // the location permission the chat asks for on start
        }
        EditText input = chat.findViewById(R.id.mes_input_edittext);

        // 短语库: the backend's festival first, then its types, then 收藏 and 更多
        openPhrases(chat);
        AppFixture.waitFor("the SMS library", () -> find(chat, "更多") != null);
        for (String shown : new String[] {"春节", "问候", "生日", "收藏"}) {
            assertNotNull(shown, find(chat, shown));
        }
        AppFixture.screenshot(chat, "j84-phrases");
        clickItem(chat, "问候");
        Activity libs = app.follow(chat).get();
        AppFixture.waitForText(libs, "早安，祝您今天好心情！");
        assertNull("only the tapped type's templates", find(libs, "祝您生意兴隆！"));
        AppFixture.screenshot(libs, "j84-smslibs");
        clickItem(libs, "早安，祝您今天好心情！");
        ShadowActivity picked = shadowOf(libs);
        assertTrue(libs.isFinishing());
        shadowOf(chat).receiveResult(libs.getIntent(), picked.getResultCode(), picked.getResultIntent());
        assertEquals("早安，祝您今天好心情！", input.getText().toString());

        // 常用 → 新建: the phrase is stored, listed and picked
        openPhrases(chat);
        tab(chat, "常用", "新建");
        AppFixture.clickText(chat, "新建");
        Activity add = app.follow(chat).get();
        ((EditText) add.findViewById(R.id.addphraseetv)).setText("明天上午十点见");
        AppFixture.click(add.findViewById(R.id.topbar_ok));
        AppFixture.waitFor("the phrase stored", () -> CaptionBeanDao.getInstance().queryByContent("明天上午十点见") != null);
        AppFixture.waitFor("the phrase listed", () -> find(chat, "明天上午十点见") != null);
        clickItem(chat, "明天上午十点见");
        assertEquals("明天上午十点见", input.getText().toString());

        // 我的 → 编辑 (MyPhraseDialog): the address goes to the account and is picked with its label
        tab(chat, "我的", "编辑");
        AppFixture.clickText(chat, "编辑");
        Activity mine = app.follow(chat).get();
        AppFixture.screenshot(mine, "j84-myphrase");
        View address = find(mine, "我的地址");
        ((EditText) ((View) address.getParent()).findViewById(R.id.edit_lv_content)).setText("建国路88号");
        AppFixture.clickText(mine, "确定");
        AppFixture.waitFor("MyPhraseDialog to close", mine::isFinishing);
        assertEquals("建国路88号", account(app.boss).get("address"));
        AppFixture.waitFor("the address listed", () -> find(chat, "建国路88号") != null);
        clickItem(chat, "我的地址");
        assertEquals("我的地址建国路88号", input.getText().toString());
    }

    /** 更多 when every type fits in the grid: the SMS library opens with no extra type and no crash. */
    @Test
    public void moreWithEveryTypeInTheGrid() {
        String colleague = AppFixture.newPhoneNumber();
        app.registerUser(colleague, AppFixture.PASSWORD, "李店员");
        row("shortMessageWebService#festivalname", "festivalname", "春节");
        for (int i = 0; i < 9; i++) {
            row("shortMessageWebService#festivaltype", "type", TYPES[i]);
        }
        MainActivity main = app.loginToMain().get();
        NavigateUtil.startChatting(main, colleague, "李店员", 0, app.cid);
        Activity chat = app.follow(main).get();
        while (shadowOf(chat).getNextStartedActivity() != null) {
            // the location permission the chat asks for on start
        }
        openPhrases(chat);
        AppFixture.waitFor("the SMS library", () -> find(chat, "更多") != null);
        clickItem(chat, "更多");
        Activity libs = app.follow(chat).get();
        GridView grid = libs.findViewById(R.id.sms_lib_top_gridview);
        // 春节, nine types, 收藏 and 更多
        AppFixture.waitFor("the grid from the backend", () -> grid.getAdapter().getCount() == 12);
    }

    private void row(String table, String... pairs) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        app.insert(table, row);
    }

    private Map<String, Object> account(String username) {
        return app.backend.rows("userinfoWebService").stream()
                .filter(r -> username.equals(r.get("username"))).findFirst().orElseThrow();
    }

    /** Taps 常用语 in the input's bottom row. */
    private static void openPhrases(Activity chat) {
        GridView functions = chat.findViewById(R.id.bottom_improtant_function_gridview);
        List<FunctionOption> options = ((CommonFunctionAdapter) functions.getAdapter()).getData();
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getId() == R.string.people_sms_phrase) {
                clickItem(functions.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no 常用语 in the input's bottom row");
    }

    /** Taps a tab of the phrase panel and waits, as frames are drawn, until its page slides in, with this text on it. */
    private static void tab(Activity chat, String title, String shows) {
        AppFixture.clickText(chat, title);
        AppFixture.waitFor("the page of " + title, () -> {
            AppFixture.frame(chat);
            View shown = find(chat, shows);
            android.graphics.Rect seen = new android.graphics.Rect();
            return shown != null && shown.getGlobalVisibleRect(seen) && seen.width() == shown.getWidth();
        });
    }

    /** Taps the row of a list or grid that shows this text, as a finger on it does. */
    private static void clickItem(Activity activity, String text) {
        View row = find(activity, text);
        if (row == null) {
            throw new AssertionError("no row \"" + text + "\": " + AppFixture.visibleTexts(activity));
        }
        clickItem(row);
    }

    private static void clickItem(View row) {
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AppFixture.click(row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(Activity activity, String text) {
        return AppFixture.findText(activity.getWindow().getDecorView(), text);
    }
}
