/*
 * Drives the account screen's update row against a version row seeded in the fixture's backend
 * under versionPropWebService. A server version code one above the installed one must open
 * ShowUpdateDialog, which refuses the back key and ends by starting an installer intent. An equal
 * code must only show a toast. serverVersion has to run before updateRow, because tapping the row
 * reads whatever the backend holds at that moment. Each test gets a fresh fixture and Retrofit
 * from setUp and stops the fixture in tearDown.
 */
package com.ralrimex.workgroup.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.util.AppInfoUtil;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.main.UserSteps;
import com.ralrimex.workgroup.me.activity.MyAccountActivity;
import com.ralrimex.wq.message.R;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J14: the update prompt (ShowUpdateDialog) for the version the server names. In this
 * flavour the "检查更新" row of 我 > account is hidden (it shows only under another app name); the
 * test shows the row and taps it, so the row's own code asks the server and opens the prompt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UpdatePromptTest {

    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
        UserSteps.freshRetrofit();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Stores the single version row the update check reads. The two tests differ only in
     * versionCode and url, so the code alone decides between the prompt and the toast, while
     * version, description and modifytime are the texts the prompt test expects on screen.
     */
    private void serverVersion(int versionCode, String url) {
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("packetname", RuntimeEnvironment.getApplication().getPackageName());
        version.put("version", "9.9.9");
        // The code is stored as text, just as the other fields are.
        version.put("versioncode", String.valueOf(versionCode));
        version.put("description", "修复若干问题");
        version.put("modifytime", "2026-12-01 10:00:00");
        version.put("url", url);
        app.insert("versionPropWebService", version);
    }

    /** 我 tab, the name at its top: the account screen, its update row shown. */
    private Activity updateRow() {
        MainActivity main = app.loginToMain().get();
        AppFixture.closeEditionChooser(main);
        AppFixture.openTab(main, "我");
        AppFixture.clickText(main, AppFixture.BOSS_NAME);
        Activity account = UserSteps.next(app, main);
        assertTrue(account instanceof MyAccountActivity);
        View row = account.findViewById(R.id.update);
        // The row starts hidden in this flavour, and making it visible lets AppFixture.click reach
        // the row's own listener.
        assertEquals(View.GONE, row.getVisibility());
        row.setVisibility(View.VISIBLE);
        return account;
    }

    @Test
    public void newerVersionIsPromptedAndDownloaded() throws IOException {
        // Writes a small file at the same path the url below names under baseUrl, so the download
        // fetches real bytes from the backend.
        File apk = new File(app.backend.dataDir(), "files/release/app-release.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), "apk".getBytes(StandardCharsets.UTF_8));
        // For example, an installed code of 42 makes the server offer 43, which is the newer case.
        serverVersion(AppInfoUtil.getVersionCode(RuntimeEnvironment.getApplication()) + 1, app.baseUrl + "/files/release/app-release.apk");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // where the app keeps the download

        Activity account = updateRow();
        AppFixture.click(account.findViewById(R.id.update));
        Activity prompt = UserSteps.next(app, account);
        assertTrue(prompt instanceof ShowUpdateDialog);
        assertTrue(AppFixture.visibleTexts(prompt).containsAll(java.util.Arrays.asList("9.9.9", "更新时间：2026-12-01", "修复若干问题")));
        AppFixture.screenshot(prompt, "j14-update-prompt");

        // the prompt cannot be left
        prompt.onBackPressed();
        // A back press must only show this toast, and the next line checks that the prompt is
        // still open.
        UserSteps.waitForToast("为了您的正常使用，必须更新App至最新版本");
        assertFalse(prompt.isFinishing());

        AppFixture.click(prompt.findViewById(R.id.update_dialog_btn));
        // The confirmation dialog appears only on some networks, so it is tapped only when one is
        // showing.
        if (!AppFixture.dialogs(prompt).isEmpty()) {
            AppFixture.clickText(prompt, "下载"); // on a mobile network the app asks first
        }
        // This is a one-element array because the lambda below can only capture effectively final
        // locals.
        Intent[] install = new Intent[1];
        AppFixture.waitFor("the installer", () -> {
            // Drains every started activity intent and keeps the last ACTION_VIEW one, since other
            // activities may have been queued before the installer.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) {
                    install[0] = i;
                }
            }
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The prompt finishes once the installer is launched.
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void sameVersionIsNotPrompted() {
        // An equal version code is the case where no prompt may open.
        serverVersion(AppInfoUtil.getVersionCode(RuntimeEnvironment.getApplication()), app.baseUrl + "/files/none.apk");
        Activity account = updateRow();
        AppFixture.click(account.findViewById(R.id.update));
        UserSteps.waitForToast("当前版本已是最新版");
        // After the toast, the account screen must not have asked for any new screen.
        assertFalse(UserSteps.asksForScreen(account));
    }
}
