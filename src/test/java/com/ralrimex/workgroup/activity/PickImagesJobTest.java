package com.ralrimex.workgroup.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.beans.ImageBean;
import com.ralrimex.workgroup.main.ChoiceImagesActivity;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.wq.message.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J85, the picture picker (main/ChoiceImagesActivity): it lists the device's pictures and hands
 * back the one tapped (the 我 tab's avatar, the revisit and red-bag memos ...) or, in the chat's
 * mode, the ones ticked for sending. (Legacy graphics: the pictures are decoded off the main
 * thread, where native decoding aborts the test JVM.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PickImagesJobTest {

    private static final List<File> pictures = new ArrayList<>();

    private AppFixture app;

    @Before
    public void setUp() throws IOException {
        app = AppFixture.start();
        // the user lets the app read (and write) the phone's storage
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pictures.clear();
        for (String name : new String[] {"shop.png", "team.png"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[3 * 1024]);
            }
            pictures.add(file);
        }
        // the device's media store: two pictures and one whose file is gone, newest first (data, width, height, bucket name)
        AppFixture.phoneContent(MediaStore.AUTHORITY, new Object[] {pictures.get(0).getPath(), 640, 480, "Camera"},
                new Object[] {new File(pictures.get(0).getParent(), "gone.png").getPath(), 640, 480, "Camera"},
                new Object[] {pictures.get(1).getPath(), 640, 480, "Camera"});
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The picker as started by the intent; waits for the device's pictures in its grid. */
    private GridView openPicker(Activity picker) {
        GridView grid = picker.findViewById(R.id.grid_view_images);
        AppFixture.waitFor("the device's pictures in the grid", () -> grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2);
        return grid;
    }

    /** 我 → the avatar → 从相册选择: the tapped picture goes back and is cropped for the new avatar. */
    @Test
    public void aPictureFromTheAlbumBecomesTheAvatarToCrop() {
        MainActivity main = app.loginToMain().get();
        AppFixture.closeEditionChooser(main);
        AppFixture.openTab(main, "我");
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen asked for before (permissions)
        }
        AppFixture.click(main.findViewById(R.id.nickImageView));
        java.util.List<android.app.Dialog> menus = AppFixture.dialogs(main);
        clickListItem(menus.get(menus.size() - 1).getWindow().getDecorView(), "从相册选择");
        ShadowActivity.IntentForResult request = shadowOf(main).peekNextStartedActivityForResult();
        Activity picker = app.follow(main).get();
        assertTrue(picker instanceof ChoiceImagesActivity);
        GridView grid = openPicker(picker);

        // a missing file is left out; the newest first
        AppFixture.clickItem(grid, 1);
        assertTrue(picker.isFinishing());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(pictures.get(1).getPath(), picked.getStringExtra("path"));

        shadowOf(main).receiveResult(request.intent, shadowOf(picker).getResultCode(), picked);
        AppFixture.waitFor("the crop", () -> shadowOf(main).peekNextStartedActivity() != null
                && "com.android.camera.action.CROP".equals(shadowOf(main).peekNextStartedActivity().getAction()));
        assertTrue(String.valueOf(shadowOf(main).peekNextStartedActivity().getData()),
                String.valueOf(shadowOf(main).peekNextStartedActivity().getData()).endsWith("team.png"));
    }

    /**
     * The chat's mode (as its input box starts it): pictures are ticked, counted on the send button
     * and sent together, with the original-size choice; burn-after-reading is refused for WeChat fans.
     */
    @Test
    public void picturesTickedForTheChatAreSentTogether() {
        app.loginToMain().get();
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), ChoiceImagesActivity.class)
                .putExtra("isorangetheme", true).putExtra("iswechat", true);
        Activity picker = app.start(ChoiceImagesActivity.class, chat).get();
        GridView grid = openPicker(picker);
        tick(grid, 0);
        tick(grid, 1);
        AppFixture.waitForText(picker, "发送图片(2)");
        tick(grid, 1);
        AppFixture.waitForText(picker, "发送图片(1)");
        tick(grid, 1);
        AppFixture.click(picker.findViewById(R.id.original_check));
        AppFixture.waitForText(picker, "原图(6.00KB)");

        AppFixture.click(picker.findViewById(R.id.pick_photo_fire_send));
        assertEquals("暂不支持向微信粉丝发送阅后即焚消息，敬请期待！", AppFixture.lastToast());
        assertFalse(picker.isFinishing());

        AppFixture.click(picker.findViewById(com.zenralia.phone.R.id.mes_send_xxtx_message_rl));
        assertTrue(picker.isFinishing());
        Intent sent = shadowOf(picker).getResultIntent();
        @SuppressWarnings("unchecked")
        List<ImageBean> images = (List<ImageBean>) sent.getSerializableExtra("imagepath");
        assertEquals(2, images.size());
        assertEquals(pictures.get(0).getPath(), images.get(0).getOriginalPath());
        assertTrue(sent.getBooleanExtra("is_send_orginal", false));
    }

    /** Taps the row of a list (the menu dialog's) that shows this text. */
    private static void clickListItem(View root, String text) {
        View row = AppFixture.findText(root, text);
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        AppFixture.click(row);
        AppFixture.waitFor("the tap's answer", () -> true);
    }

    /** Ticks (or unticks) the picture in this cell. */
    private static void tick(GridView grid, int position) {
        View cell = grid.getChildAt(position);
        View box = cell.findViewById(R.id.choice_image_iv);
        AppFixture.click(box);
    }
}
