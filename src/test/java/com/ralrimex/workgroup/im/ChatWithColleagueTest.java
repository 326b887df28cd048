package com.ralrimex.workgroup.im;

import static com.ralrimex.testing.AppFixture.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.message.dao.MessageDao;
import com.ralrimex.workgroup.baselibrary.beans.ImageBean;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.message.util.XmppSendUtil;
import com.ralrimex.workgroup.baselibrary.util.CustomAsyncTask;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J53 chat with a colleague: on the chat screen, what the boss sends (text with emoji, location,
 * file; image, voice and a forward as the screen sends them) reaches the colleague over the chat
 * server, media through the backend's uploads; the colleague's receipt marks each message sent; the
 * colleague's answer is stored, answered with one receipt (a receipt itself gets none) and, the chat
 * being open, marked read to the colleague.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatWithColleagueTest {

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    private static final byte[] PNG_RED = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGP4z8DwHwAFAAH/iZk9HQAAAABJRU5ErkJggg==");
    private static final byte[] PNG_GREEN = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGNg+M/wHwAEAQH/cetH5QAAAABJRU5ErkJggg==");
    private static final byte[] PNG_BLUE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGNgYPj/HwADAgH/5ncLrgAAAABJRU5ErkJggg==");

    private ChatFixture fixture;

    @Before
    public void setUp() {
        fixture = new ChatFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void messagesOfEveryKindGoBothWays() throws Exception {
        MainActivity main = fixture.logIn();
        ChatFixture.Colleague colleague = fixture.phone(fixture.colleague);
        String to = fixture.colleague;
        String cid = fixture.cid;
        // the chat screen, opened as a colleague's card opens it
        NavigateUtil.startChatting(main, to, "李店员", 0, cid);
        Activity chat = fixture.app.follow(main).get();
        Fragment screen = ((FragmentActivity) chat).getSupportFragmentManager().findFragmentByTag("tag");

        ((EditText) chat.findViewById(R.id.mes_input_edittext)).setText("今天到店吗？😀");
        AppFixture.click(chat.findViewById(R.id.mes_send_xxtx_message_rl));
        MessageBean text = colleague.next();
        assertEquals(0, text.getContentType());
        assertEquals("今天到店吗？😀", text.getContent());
        assertEquals(fixture.boss, text.getUid());
        MessageBean sent = lastSent(to, cid);
        waitFor("the colleague's receipt", () -> MessageDao.getInstance().getMessageByPacktId(sent.getPacketId(), 0).getState() == 0);

        screen.onActivityResult(1101, Activity.RESULT_OK, new Intent().putExtra("mapContent", "北京市朝阳区建国路88号"));
        MessageBean place = colleague.next();
        assertEquals(3, place.getContentType());
        assertEquals("北京市朝阳区建国路88号", place.getContent());

        byte[] quote = "报价单：洗护套餐 198 元".getBytes(StandardCharsets.UTF_8);
        File file = fixture.file("quote.txt", quote);
        screen.onActivityResult(1102, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        MessageBean document = colleague.next();
        assertEquals(4, document.getContentType());
        assertEquals("quote.txt", document.getFileName());
        assertArrayEquals(quote, ChatFixture.download(document.getContent()));

        // the pictures ticked in the input box's picker (ChoiceImagesActivity, request 1001)
        ImageBean image = new ImageBean();
        image.setOriginalPath(fixture.file("shop.png", PNG).getPath());
        screen.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("imagepath", new java.util.ArrayList<>(List.of(image))));
        MessageBean picture = colleague.next();
        assertEquals(1, picture.getContentType());
        assertArrayEquals(PNG, ChatFixture.download(picture.getContent()));

        byte[] amr = "#!AMR\n voice".getBytes(StandardCharsets.US_ASCII);
        SendMessageUtil send = SendMessageUtil.getInstance(chat);
        send.sendAudio(to, fixture.file("voice.amr", amr).getPath(), 3, false, 0, "李店员", cid, false);
        MessageBean voice = colleague.next();
        assertEquals(2, voice.getContentType());
        assertEquals(3, voice.getVoiceTime());
        assertArrayEquals(amr, ChatFixture.download(voice.getContent()));

        send.sendForwardMessage(sent, to, "李店员", null, 0);
        MessageBean forwarded = colleague.next();
        assertEquals(0, forwarded.getContentType());
        assertEquals("今天到店吗？😀", forwarded.getContent());

        MessageBean answer = new MessageBean();
        answer.setContent("到，下午两点");
        answer.setCid(cid);
        answer.setPacketId(System.currentTimeMillis() + ChatFixture.jid(to) + "WG");
        colleague.send(fixture.boss, answer);
        waitFor("the answer stored", () -> MessageDao.getInstance().getMessageByPacktId(answer.getPacketId(), 1) != null);
        MessageBean stored = MessageDao.getInstance().getMessageByPacktId(answer.getPacketId(), 1);
        assertEquals("到，下午两点", stored.getContent());
        assertEquals(to, stored.getUid());
        assertEquals("read on the open chat", 0, stored.getUnRead());
        MessageBean read = colleague.next();
        assertEquals(15, read.getContentType());
        waitFor("the app's receipt", () -> colleague.receipts.contains(answer.getPacketId()));
        // the colleague's receipts were not answered with receipts of their own
        assertEquals(List.of(answer.getPacketId()), colleague.receipts);
        assertTrue(AppFixture.visibleTexts(chat).toString(), AppFixture.visibleTexts(chat).contains("到，下午两点"));
        // the answer's text sits in its bubble, the layout that takes the bubble's background
        assertEquals(R.id.text_left_data_layout, ((View) AppFixture.findText(chat.getWindow().getDecorView(), "到，下午两点").getParent()).getId());
    }

    /** A report with a picture goes out, and again when resent, once its picture is uploaded. */
    @Test
    public void reportWithPictureReachesColleague() throws Exception {
        MainActivity main = fixture.logIn();
        ChatFixture.Colleague colleague = fixture.phone(fixture.colleague);
        String json = "{\"detailImage\":\"" + fixture.file("report.png", PNG).getPath() + "\"}";
        SendMessageUtil send = SendMessageUtil.getInstance(main);
        send.sendExtendMessage(fixture.colleague, "report", 0, json, true, fixture.cid, null);
        MessageBean report = colleague.next();
        assertEquals(11, report.getContentType());
        assertEquals("report", report.getExtendtype());
        String picture = new org.json.JSONObject(report.getContentjsons()).getString("detailImage").split(",")[0];
        assertArrayEquals(PNG, ChatFixture.download(picture));

        send.sendAgainMessage(MessageDao.getInstance().getMessageByPacktId(report.getPacketId(), 0));
        assertEquals(report.getPacketId(), colleague.next().getPacketId());
    }

    /**
     * Three pictures ticked together go out as three messages with their own packet ids, each its own picture. (The
     * sender reads the test's clock, which stands still between frames as a fast phone's does within a millisecond.)
     */
    @Test
    @Config(instrumentedPackages = "com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil")
    public void threePicturesTickedAtOnceGoOutAsThreeMessages() throws Exception {
        MainActivity main = fixture.logIn();
        ChatFixture.Colleague colleague = fixture.phone(fixture.colleague);
        NavigateUtil.startChatting(main, fixture.colleague, "李店员", 0, fixture.cid);
        Activity chat = fixture.app.follow(main).get();
        Fragment screen = ((FragmentActivity) chat).getSupportFragmentManager().findFragmentByTag("tag");

        // three different pictures (one pixel: red, green, blue) ticked together in the picker
        List<byte[]> pngs = List.of(PNG_RED, PNG_GREEN, PNG_BLUE);
        java.util.ArrayList<ImageBean> images = new java.util.ArrayList<>();
        for (int i = 0; i < pngs.size(); i++) {
            ImageBean image = new ImageBean();
            image.setOriginalPath(fixture.file("shop" + i + ".png", pngs.get(i)).getPath());
            images.add(image);
        }
        screen.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("imagepath", images));

        java.util.Set<String> packetIds = new java.util.HashSet<>();
        java.util.Set<String> pictures = new java.util.HashSet<>();
        for (int i = 0; i < pngs.size(); i++) {
            MessageBean picture = colleague.next();
            assertEquals(1, picture.getContentType());
            packetIds.add(picture.getPacketId());
            pictures.add(Base64.getEncoder().encodeToString(ChatFixture.download(picture.getContent())));
        }
        assertEquals(3, packetIds.size());
        assertEquals(java.util.Set.of(Base64.getEncoder().encodeToString(PNG_RED),
                Base64.getEncoder().encodeToString(PNG_GREEN), Base64.getEncoder().encodeToString(PNG_BLUE)), pictures);
    }

    /** A voice message whose upload is cancelled before it ends is not sent. */
    @Test
    public void voiceWhoseUploadIsCancelledIsNotSent() throws Exception {
        MainActivity main = fixture.logIn();
        ChatFixture.Colleague colleague = fixture.phone(fixture.colleague);
        byte[] amr = "#!AMR\n voice".getBytes(StandardCharsets.US_ASCII);
        SendMessageUtil.getInstance(main).sendAudio(fixture.colleague, fixture.file("voice.amr", amr).getPath(), 3, false, 0, "李店员", fixture.cid, false);
        // the upload's answer waits for the main thread, which this test holds
        Thread.sleep(2000);
        XmppSendUtil.cancelUpload((int) lastSent(fixture.colleague, fixture.cid).getId());
        long end = System.currentTimeMillis() + 5000;
        waitFor("5 s", () -> System.currentTimeMillis() > end);
        assertTrue(colleague.messages.toString(), colleague.messages.isEmpty());
    }

    /** A background task of the chat (as saving a gif) whose work fails hands the failure on instead of losing it. */
    @Test
    public void aFailedBackgroundTaskIsNotLost() {
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failure.set(e));
        try {
            new CustomAsyncTask<Void, Void, Object>() {
                @Override
                protected Object doInBackground(Void... params) {
                    throw new IllegalStateException("no gif folder");
                }
            }.execute();
            waitFor("the task's failure", () -> failure.get() != null);
            assertEquals("no gif folder", failure.get().getCause().getMessage());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** The newest message the app has stored as sent to this colleague. */
    private static MessageBean lastSent(String to, String cid) {
        List<MessageBean> rows = MessageDao.getInstance().getAllMessage(
                BaseApplication.getInstance().getHostUid(), to, cid, cid);
        assertTrue(rows != null && !rows.isEmpty());
        return rows.get(rows.size() - 1);
    }
}
