package com.ralrimex.workgroup.searchfile;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.wq.message.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J85, the file-search part: the article editor's "添加视频" lists the device's videos
 * (searchfile/VideoFragment), and the chosen one is uploaded to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoPickJobTest {

    private AppFixture app;
    private static File video;

    @Before
    public void setUp() throws IOException {
        app = AppFixture.start();
        video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "spring-offer.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        // the device's media store, one video: _id, artist, title, data, display name, duration, date added (seconds)
        AppFixture.phoneContent("media", new Object[] {7L, "", "spring-offer", video.getPath(), "spring-offer.mp4", 15000L, 1714500000L},
                new Object[] {8L, "", "", video.getPath(), null, 1000L, 1714500000L});
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** J85: the device's titled videos are listed; the chosen one goes back to the editor, is uploaded and published. */
    @Test
    public void chosenVideoIsUploadedAndPublished() {
        Activity editor = openEditor();
        AppFixture.clickText(editor, "添加视频");
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        Activity videos = app.start(SingleFragmentActivity.class, pick.intent).get();
        AppFixture.waitForText(videos, "spring-offer.mp4");
        // a video without a file name is left out
        assertEquals(1, AppFixture.visibleTexts(videos).stream().filter(t -> t.contains("来自：手机")).count());
        AppFixture.screenshot(videos, "p11-j85-videos");
        clickRow(videos, "spring-offer.mp4");
        assertTrue(videos.isFinishing());
        shadowOf(editor).receiveResult(pick.intent, shadowOf(videos).getResultCode(), shadowOf(videos).getResultIntent());
        View player = editor.findViewById(R.id.video_palyer_layout);
        AppFixture.waitFor("the video to be uploaded", () -> player.getVisibility() == View.VISIBLE);

        // one video per article
        AppFixture.clickText(editor, "添加视频");
        assertEquals("最多只能添加一个视频", lastToast());

        ((EditText) editor.findViewById(R.id.soft_title)).setText("春季特惠视频");
        ((EditText) editor.findViewById(R.id.soft_input_content)).setText("到店体验");
        AppFixture.clickText(editor, "朋友圈");
        AppFixture.waitForText(editor, "确定发布");
        AppFixture.clickText(editor, "确定发布");
        AppFixture.waitFor("the article", () -> !app.backend.rows("advertorialWebService").isEmpty());
        String url = String.valueOf(app.backend.rows("advertorialWebService").get(0).get("videourl"));
        assertTrue(url, url.startsWith(app.baseUrl + "/files/upload/") && url.endsWith("spring-offer.mp4"));
        assertEquals("PYQ", app.backend.rows("advertorialWebService").get(0).get("softtype"));
    }

    /** 软文 → ＋ : the article editor (after the version dialog the boss gets first). */
    private Activity openEditor() {
        MainActivity main = app.loginToMainWithMembers(app.boss, AppFixture.PASSWORD).get();
        AppFixture.closeEditionChooser(main);
        AppFixture.openTab(main, "软文");
        AppFixture.waitForText(main, "＋");
        AppFixture.clickText(main, "＋");
        return app.follow(main).get();
    }

    /** Taps the list row showing this text, as a finger on the list does. */
    private static void clickRow(Activity activity, String text) {
        View row = AppFixture.findText(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        AppFixture.click(row);
        AppFixture.waitFor("the tap's answer", () -> true);
    }

    /** The text of the last toast, also of the activities' own toast view. */
    private static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null && toast.getView() instanceof TextView) {
            return ((TextView) toast.getView()).getText().toString();
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }
}
