package com.ralrimex.workgroup.softtalk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.share.ShareResultLisenter;
import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.authority.P16Steps;
import com.ralrimex.workgroup.baidumap.activity.PanoramaActivity;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.utils.ShareUtils;
import com.ralrimex.workgroup.views.AdvertorailMessageView;
import com.ralrimex.wq.message.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 软文 jobs J21–J24 from the 软文 tab, on the stand-in backend: browse and reuse the library,
 * write and publish an article with a picture, share it (WeChat SDK with no WeChat installed, QQ
 * stand-in), and see its readers and where they are.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SoftTalkJobsTest {

    private static final String TYPES = "advertorialLibraryWebService#advertoriallibrarytype";

    private AppFixture app;
    private String companyArticleId;

    @Before
    public void setUp() {
        app = AppFixture.start();
        // the library's types (the backend's catalogue, sorted by its index) and two articles
        String[][] types = {{"共享", "2"}, {"企业软文", "1"}, {"收藏", "3"}, {"美容养生", "4"}};
        for (String[] t : types) {
            app.insert(TYPES, row("types", t[0], "index", t[1]));
        }
        companyArticleId = String.valueOf(app.insert("advertorialLibraryWebService", row("types", "企业软文",
                "librarytype", "企业软文", "cid", app.cid, "title", "春季护肤小课堂",
                "content", "<p>换季时皮肤容易干燥，记得补水。</p>", "transmitnum", "3", "readingnum", "12")).get("id"));
        app.insert("advertorialLibraryWebService", row("types", "美容养生", "librarytype", "美容养生",
                "cid", app.cid, "title", "睡眠与美容", "content", "<p>好睡眠是最好的保养品。</p>"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** J21 + J23: the library lists its types and articles; an article is reused and shared to WeChat. */
    @Test
    public void libraryArticleIsReusedAndSharedToWeChat() {
        MainActivity main = openSoftTab();
        List<String> texts = AppFixture.visibleTexts(main);
        // types by their index, the three AI types after the third
        int at = texts.indexOf("企业软文");
        assertEquals(List.of("企业软文", "共享", "收藏", "AI名片", "AI商城", "AI官网", "美容养生"), texts.subList(at, at + 7));
        assertTrue(texts.contains("3个员工发送      12人阅读"));
        assertTrue(texts.contains("换季时皮肤容易干燥，记得补水。"));
        AppFixture.screenshot(main, "p11-j21-library");

        AppFixture.clickText(main, "微信");
        Dialog choice = AppFixture.waitForDialog(main);
        AppFixture.click(choice.findViewById(R.id.item_share_wechat));
        AppFixture.waitFor("the article to be published", () -> !app.backend.rows("advertorialWebService").isEmpty());
        Map<String, Object> article = app.backend.rows("advertorialWebService").get(0);
        assertEquals("春季护肤小课堂", article.get("title"));
        assertEquals(companyArticleId, article.get("lid"));
        assertEquals("WX", article.get("softtype"));
        assertEquals("0", article.get("isfire"));
        assertEquals(app.boss, article.get("execute"));
        // no WeChat on this device: the SDK sends nothing and no share result comes back
        AppFixture.waitFor("the app to say so", () -> "添加成功".equals(lastToast()));

        // another type: its own articles, without the company's edit/delete actions
        android.widget.ListView typeList = main.findViewById(R.id.type_listview);
        AppFixture.clickItem(typeList, 6);
        AppFixture.waitForText(main, "睡眠与美容");
        texts = AppFixture.visibleTexts(main);
        assertFalse(texts.contains("春季护肤小课堂"));
        assertFalse(texts.contains("删除"));
    }

    /** J22: a new article with a picture (uploaded) is saved to the company library and published. */
    @Test
    public void articleWithPictureIsSavedToLibraryAndPublished() throws IOException {
        MainActivity main = openSoftTab();
        AppFixture.clickText(main, "＋");
        Activity editor = app.follow(main).get();
        assertTrue(editor instanceof SoftTalkActivity);
        ((EditText) editor.findViewById(R.id.soft_title)).setText("秋季补水活动");

        // the content is written in the full-screen editor
        AppFixture.clickText(editor, "全屏编辑");
        ShadowActivity.IntentForResult full = shadowOf(editor).getNextStartedActivityForResult();
        Activity fullScreen = app.start(FullScreenEditSoftActivity.class, full.intent).get();
        ((EditText) fullScreen.findViewById(R.id.editText)).setText("到店即送补水面膜一张");
        AppFixture.clickText(fullScreen, "完成");
        shadowOf(editor).receiveResult(full.intent, Activity.RESULT_OK, shadowOf(fullScreen).getResultIntent());
        assertEquals("到店即送补水面膜一张", ((EditText) editor.findViewById(R.id.soft_input_content)).getText().toString());

        // a picture from the picker is uploaded at once
        AppFixture.clickText(editor, "选择图片");
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals("com.ralrimex.workgroup.main.ChoiceImagesActivity", pick.getComponent().getClassName());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", picture(editor).getPath()));
        ViewGroup images = editor.findViewById(R.id.Img_layout);
        AppFixture.waitFor("the picture to be uploaded", () -> images.getChildCount() > 0);
        AppFixture.screenshot(editor, "p11-j22-write");
        // an article the boss sent before, to 朋友圈
        app.insert("advertorialExecuteWebService", row("cid", app.cid, "sid", app.sid, "softid", "S900",
                "title", "春季护肤小课堂", "username", app.boss, "softtype", "PYQ", "status", "1"));

        AppFixture.clickText(editor, "微信");
        AppFixture.waitForText(editor, "确定发布");
        AppFixture.clickText(editor, "确定发布");
        AppFixture.waitFor("the article to be published", () -> !app.backend.rows("advertorialWebService").isEmpty());
        Map<String, Object> saved = app.backend.rows("advertorialLibraryWebService").get(2);
        Map<String, Object> published = app.backend.rows("advertorialWebService").get(0);
        String picture = String.valueOf(published.get("pictureurl"));
        assertTrue(picture, picture.startsWith(app.baseUrl + "/files/upload/"));
        assertTrue(String.valueOf(saved.get("content")).contains(picture));
        assertEquals("企业软文", saved.get("types"));
        assertEquals(saved.get("id"), published.get("lid"));
        assertEquals("秋季补水活动", published.get("title"));
        assertEquals("WX", published.get("softtype"));
        assertEquals(app.boss, published.get("username"));
        // published now by the writer: the execution is recorded before the WeChat share, as its own row
        AppFixture.waitFor("the execution record", () -> app.backend.rows("advertorialExecuteWebService").stream()
                .anyMatch(r -> "0".equals(r.get("status"))));
        List<Map<String, Object>> executions = app.backend.rows("advertorialExecuteWebService");
        assertEquals(List.of("PYQ", "1"), List.of(executions.get(0).get("softtype"), executions.get(0).get("status")));
        assertEquals(List.of(published.get("softid"), "WX"), List.of(executions.get(1).get("softid"), executions.get(1).get("softtype")));
    }

    /** J22 + J24: an article published to 朋友圈 is 我的软文's new row, with its title. */
    @Test
    public void aPublishedArticleIsListedWithItsTitle() {
        MainActivity main = openSoftTab();
        AppFixture.clickText(main, "＋");
        Activity editor = app.follow(main).get();
        ((EditText) editor.findViewById(R.id.soft_title)).setText("秋季补水活动");
        ((EditText) editor.findViewById(R.id.soft_input_content)).setText("到店即送补水面膜一张");
        AppFixture.clickText(editor, "朋友圈");
        AppFixture.waitForText(editor, "确定发布");
        AppFixture.clickText(editor, "确定发布");
        AppFixture.waitFor("the execution record", () -> !app.backend.rows("advertorialExecuteWebService").isEmpty());
        AppFixture.click(editor.findViewById(R.id.select_back_img)); // back to the 软文 tab
        AppFixture.clickText(main, "软文详情");
        settle(main);
        AppFixture.clickText(main, "我的软文");
        // its 发朋友圈 list, its page slid in: the new row reads the article's title
        int[] at = new int[2];
        AppFixture.waitFor("the new article's row with its title", () -> {
            AppFixture.frame(main);
            View index = AppFixture.findText(main.getWindow().getDecorView(), "第1条");
            if (index != null) {
                index.getLocationInWindow(at);
            }
            return index != null && at[0] == 0 && AppFixture.visibleTexts(main).contains("秋季补水活动");
        });
        AppFixture.screenshot(main, "p11-j24-my-new-article");
    }

    /** J22 rules: a title and a text are needed; publishing needs a channel, saving to the library doesn't. */
    @Test
    public void publishingNeedsTitleTextAndChannel() {
        MainActivity main = openSoftTab();
        AppFixture.clickText(main, "＋");
        Activity editor = app.follow(main).get();
        AppFixture.waitForText(editor, "确定发布");
        AppFixture.clickText(editor, "确定发布");
        assertEquals("请输入标题", lastToast());
        ((EditText) editor.findViewById(R.id.soft_title)).setText("新品上市");
        AppFixture.clickText(editor, "确定发布");
        assertEquals("请输入内容", lastToast());
        ((EditText) editor.findViewById(R.id.soft_input_content)).setText("玫瑰精油到店体验");
        AppFixture.clickText(editor, "确定发布");
        assertEquals("请选择发布方式", lastToast());
        assertTrue(app.backend.rows("advertorialWebService").isEmpty());

        AppFixture.clickText(editor, "保存到稿库");
        AppFixture.waitFor("the library row", () -> app.backend.rows("advertorialLibraryWebService").size() == 3);
        AppFixture.waitFor("the editor to close", editor::isFinishing);
        assertEquals("新品上市", app.backend.rows("advertorialLibraryWebService").get(2).get("title"));
        assertTrue(app.backend.rows("advertorialWebService").isEmpty());
    }

    /** J22 图文抓取 twice: the second grabbed article is published with its own title and text, not the first's. */
    @Test
    public void aSecondGrabbedArticleIsPublishedAsItself() throws Exception {
        MainActivity main = openSoftTab();
        AppFixture.clickText(main, "＋");
        Activity editor = app.follow(main).get();
        String[][] articles = {{"玫瑰花茶养颜", "每天一杯花茶"}, {"夏日防晒指南", "出门记得涂防晒"}};
        for (int i = 0; i < articles.length; i++) {
            AppFixture.clickText(editor, "图文抓取");
            Activity search = app.follow(editor).get();
            WebView web = search.findViewById(R.id.webview);
            // the user taps an article in the search page; the grab page then hands back its title and text
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://mp.weixin.qq.com/s/a" + i);
            shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                    shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
            Activity grab = app.follow(editor).get();
            WebView page = grab.findViewById(R.id.webview);
            Object bridge = shadowOf(page).getJavascriptInterface("androidFunction");
            bridge.getClass().getMethod("setHtmlContent", String.class, String.class).invoke(bridge, articles[i][0], articles[i][1]);
            shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                    shadowOf(grab).getResultCode(), shadowOf(grab).getResultIntent());
            AppFixture.click(AppFixture.waitForDialog(editor).findViewById(R.id.item_share_wechat));
            int published = i + 1;
            AppFixture.waitFor("the article to be published", () -> app.backend.rows("advertorialWebService").size() == published);
        }
        Map<String, Object> second = app.backend.rows("advertorialWebService").get(1);
        assertEquals(List.of("夏日防晒指南", "出门记得涂防晒"), List.of(second.get("title"), second.get("content")));
    }

    /** J23: QQ and QZone aren't installed (stand-in): a text share says so, a page share reports failure. */
    @Test
    public void qqSharesAnswerNotInstalled() {
        MainActivity main = openSoftTab();
        ShareUtils.getInstance().shareTextToWechatOrQQ(main, "春季护肤小课堂", 2);
        assertEquals("设备暂未安装QQ或Tim，请选择其他分享方式或安装后再试", ShadowToast.getTextOfLatestToast());
        AtomicReference<Boolean> result = new AtomicReference<>();
        ShareUtils.getInstance().shareRedBagQZone(main, "春季护肤小课堂", "换季补水", app.baseUrl + "/a.html", "",
                (ShareResultLisenter) result::set);
        AppFixture.waitFor("the QZone answer", () -> result.get() != null);
        assertFalse(result.get());
    }

    /** J23 from the chat: an article task's 发送到微信 stores its execution as WX before the WeChat share. */
    @Test
    public void anArticleTasksWeChatButtonStoresItsExecution() {
        Object id = app.insert("advertorialExecuteWebService", row("cid", app.cid, "sid", app.sid, "softid", companyArticleId,
                "title", "春季护肤小课堂", "username", app.boss, "softtype", "PYQ,WX,QQ", "activitime", "2024-05-01 09:30")).get("id");
        Activity chat = P16Steps.chatWithNotice(app, openSoftTab(), "13911113333", "门店", "AdvertorialRemind",
                "{\"id\":\"" + id + "\",\"cid\":\"" + app.cid + "\",\"sid\":\"" + app.sid + "\",\"title\":\"春季护肤小课堂\","
                        + "\"content\":\"换季补水<br>到店有礼\",\"page\":\"" + app.baseUrl + "/a.html\",\"softtype\":\"PYQ,WX,QQ\","
                        + "\"activitime\":\"2024-05-01 09:30\"}", 0);
        AppFixture.waitForText(chat, "软文推广提醒");
        View card = AppFixture.findText(chat.getWindow().getDecorView(), "软文推广提醒");
        while (!(card instanceof AdvertorailMessageView)) {
            card = (View) card.getParent();
        }
        AppFixture.click(card.findViewById(R.id.bottom_third_btn));
        AppFixture.waitFor("the execution stored as WX",
                () -> "WX".equals(app.backend.rows("advertorialExecuteWebService").get(0).get("softtype")));
        AppFixture.screenshot(chat, "p11-j23-article-task-wechat");
    }

    /**
     * J24's count per store (软文推广 of a boss with more than one store, reached from the dormant DiscoverFragment):
     * a store's row shows its sends by channel, the QQ ones in their own column.
     */
    @Test
    public void storeRowsShowTheirQqSends() {
        app.insert("advertorialExecuteWebService", row("cid", app.cid, "sid", app.sid, "storename", "测试美容店",
                "pyq", "2", "wx", "1", "qq", "3", "wb", "7"));
        MainActivity main = openSoftTab();
        com.ralrimex.workgroup.utils.NavigateUtil.startAdvertorialTalkFragmentActivity(main);
        Activity talk = app.follow(main).get();
        AppFixture.waitForText(talk, "测试美容店");
        View row = AppFixture.findText(talk.getWindow().getDecorView(), "测试美容店");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        AppFixture.screenshot(talk, "p11-j24-store-counts");
        assertEquals("2次", ((TextView) row.findViewById(R.id.item_data2)).getText().toString());
        assertEquals("1次", ((TextView) row.findViewById(R.id.item_data3)).getText().toString());
        assertEquals("3次", ((TextView) row.findViewById(R.id.item_data4)).getText().toString());
    }

    /** J24: the boss sees who read the company's articles, how long and where (the place opens in the panorama), and 我的软文 the articles sent. */
    @Test
    public void readersShowWithTheirPlace() {
        app.insert("advertorialReaderWebService", row("cid", app.cid, "sid", app.sid, "softid", companyArticleId,
                "title", "春季护肤小课堂", "excutor", app.boss, "nickname", "小美", "readingcount", "2",
                "deviceinfo", "iPhone", "address", "杭州市西湖区文三路100号", "duration", "75",
                "createtime", "2024-05-01 10:00:00.000"));
        app.insert("advertorialReaderWebService", row("cid", "other-company", "nickname", "别家读者",
                "readingcount", "1", "excutor", "13900000000", "title", "x"));
        app.insert("advertorialExecuteWebService", row("cid", app.cid, "sid", app.sid, "softid", companyArticleId,
                "title", "春季护肤小课堂", "username", app.boss, "softtype", "PYQ", "readingnum", "2",
                "activitime", "2024-05-01 09:30:00"));
        app.insert("advertorialExecuteWebService", row("cid", app.cid, "sid", app.sid, "softid", companyArticleId,
                "title", "春季护肤小课堂", "username", app.boss, "softtype", "QQ,WX", "activitime", "2024-05-02 09:30:00"));
        MainActivity main = openSoftTab();
        AppFixture.clickText(main, "软文详情");
        settle(main);
        AppFixture.waitForText(main, "小美");
        List<String> texts = AppFixture.visibleTexts(main);
        assertTrue(texts.contains("第2次阅读了您发的软文《春季护肤小课堂》"));
        assertTrue(texts.contains("杭州市西湖区文三路100号"));
        assertTrue(texts.contains("阅读1分15秒"));
        assertTrue(texts.contains("2024-05-01 10:00:00"));
        assertFalse(texts.contains("别家读者"));
        AppFixture.screenshot(main, "p11-j24-readers");

        // 我的软文 (its first list: 发朋友圈) shows the store's sent article as a row with its height
        AppFixture.clickText(main, "我的软文");
        int[] at = new int[2];
        AppFixture.waitFor("the sent article's row, its page slid in", () -> {
            AppFixture.frame(main);
            View time = AppFixture.findText(main.getWindow().getDecorView(), "2024-05-01 09:30:00");
            if (time != null) {
                ((View) time.getParent().getParent()).getLocationInWindow(at); // its row: the time is under 发布人
            }
            return time != null && at[0] == 0;
        });
        View row = AppFixture.findText(main.getWindow().getDecorView(), "2024-05-01 09:30:00");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        assertTrue(row.getHeight() > 0 && AppFixture.findText(row, "春季护肤小课堂") != null
                && ((View) row.getParent()).getHeight() >= row.getBottom()
                && AppFixture.visibleTexts(main).containsAll(List.of("春季护肤小课堂", "2024-05-01 09:30:00", "2人")));
        AppFixture.screenshot(main, "p11-j24-my-articles");
        // the row sent to QQ (and WeChat) is QQ空间's, not 发朋友圈's
        assertFalse(AppFixture.visibleTexts(main).contains("2024-05-02 09:30:00"));
        AppFixture.clickText(main, "QQ空间");
        AppFixture.waitFor("the QQ row, its page sliding in", () -> {
            AppFixture.frame(main);
            return AppFixture.visibleTexts(main).contains("2024-05-02 09:30:00");
        });

        Activity panorama = app.start(PanoramaActivity.class,
                new Intent(main, PanoramaActivity.class).putExtra("address", "杭州市西湖区文三路100号")).get();
        assertTrue(AppFixture.visibleTexts(panorama).contains("Ta的位置：杭州市西湖区文三路100号"));
        AppFixture.screenshot(panorama, "p11-j24-panorama");
    }

    // ---- helpers ----

    /** Logs in, closes the version dialog the boss gets first, opens 软文 and waits for the library. */
    private MainActivity openSoftTab() {
        MainActivity main = app.loginToMainWithMembers(app.boss, AppFixture.PASSWORD).get();
        AppFixture.closeEditionChooser(main);
        AppFixture.openTab(main, "软文");
        AppFixture.waitForText(main, "春季护肤小课堂");
        return main;
    }

    /** Ends the 软文 pager's page animation (Robolectric draws no frames). */
    private static void settle(MainActivity main) {
        View v = main.findViewById(R.id.type_listview);
        while (!(v instanceof ViewPager)) {
            v = (View) v.getParent();
        }
        ViewPager pager = (ViewPager) v;
        pager.scrollTo(pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin()), 0);
        AppFixture.waitFor("the page", () -> true);
    }

    /** The text of the last toast, also of the activities' own toast view. */
    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() instanceof TextView) {
            return ((TextView) toast.getView()).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static File picture(Activity activity) throws IOException {
        File file = new File(activity.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Map<String, Object> row(String... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }
}
