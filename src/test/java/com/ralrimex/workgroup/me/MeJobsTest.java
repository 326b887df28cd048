package com.ralrimex.workgroup.me;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.TextSingleChoiceButton;
import com.ralrimex.apkplug.common.view.XdroidEditText;
import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordUtilAnimotion;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.me.activity.MyAccountActivity;
import com.ralrimex.workgroup.me.activity.MyProfileEditActivity;
import com.ralrimex.workgroup.me.activity.PayContactMeActivity;
import com.ralrimex.wq.message.R;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 我 tab's jobs of this part: J47 edit profile and avatar, J48 paid contact-me, J67 help videos,
 * about and the edition switch; each from the login through the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeJobsTest {

    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
        P13Steps.freshRetrofit();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** 我 → my account (the head row), where the account's settings are. */
    private Activity openMyAccount() {
        MainActivity main = app.loginToMain().get();
        AppFixture.closeEditionChooser(main);
        AppFixture.openTab(main, "我");
        AppFixture.click(main.findViewById(R.id.nickHeadLayout));
        Activity account = app.follow(main).get();
        assertTrue(account instanceof MyAccountActivity);
        return account;
    }

    /**
     * J47: a new nickname and an avatar picked from the album, cropped, uploaded and saved. (Legacy
     * graphics: native bitmap decoding of files needs java.io opened to it.)
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void editProfileAndAvatar() throws Exception {
        Activity account = openMyAccount();
        AppFixture.clickText(account, "修改个人信息");
        Activity edit = app.follow(account).get();
        assertTrue(edit instanceof MyProfileEditActivity);

        AppFixture.click(edit.findViewById(R.id.photo_layout));
        P13Steps.clickMenuItem(edit, 0);
        Intent pick = P13Steps.nextScreen(edit);
        Intent picked = new Intent().putExtra("path",
                P13Steps.png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png")).getAbsolutePath());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, picked);
        Intent crop = P13Steps.nextScreen(edit);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        P13Steps.png(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());

        EditText nick = ((XdroidEditText) edit.findViewById(R.id.nick_name)).getInputView();
        nick.setText("李老板");
        AppFixture.click(edit.findViewById(R.id.topbar_ok));

        AppFixture.waitFor("the profile saved", () -> edit.isFinishing());
        Map<String, Object> user = account(app.boss);
        assertEquals("李老板", user.get("byname"));
        assertTrue(String.valueOf(user.get("photo")), String.valueOf(user.get("photo")).startsWith(app.baseUrl + "/files/"));
        assertEquals("更新成功", P13Steps.toast());
    }

    /** J47: a user whose profile has an address saves a new nickname; her profile still shows the address. */
    @Test
    public void profileSaveKeepsTheAddress() {
        app.insert("userinfoWebService", Map.of("username", app.boss, "address", "北京路1号"));
        Activity account = openMyAccount();
        AppFixture.clickText(account, "修改个人信息");
        Activity edit = app.follow(account).get();
        ((XdroidEditText) edit.findViewById(R.id.nick_name)).getInputView().setText("李老板");
        AppFixture.click(edit.findViewById(R.id.topbar_ok));
        AppFixture.waitFor("the profile saved", () -> edit.isFinishing());
        assertEquals("李老板", account(app.boss).get("byname"));

        AppFixture.click(account.findViewById(R.id.nickHeadLayout));
        Activity profile = app.follow(account).get();
        AppFixture.waitForText(profile, "李老板");
        // the address row, below the rows the screen shows first
        assertNotNull("the address row", AppFixture.findText(profile.getWindow().getDecorView(), "北京路1号"));
    }

    /** J47's rule: an empty nickname is refused on the field and nothing is sent. */
    @Test
    public void emptyNicknameIsRefused() {
        Activity account = openMyAccount();
        AppFixture.clickText(account, "修改个人信息");
        Activity edit = app.follow(account).get();
        AppFixture.screenshot(edit, "p13-j47-profile-edit");
        XdroidEditText nick = edit.findViewById(R.id.nick_name);
        nick.getInputView().setText("");
        AppFixture.click(edit.findViewById(R.id.topbar_ok));
        assertFalse(edit.isFinishing());
        assertTrue(nick.getInputView().getError() != null);
        assertEquals(AppFixture.BOSS_NAME, account(app.boss).get("byname"));
    }

    /** J47's screen: the sex choice buttons show their labels at a readable size. */
    @Test
    public void sexChoiceButtonsShowTheirLabels() {
        Activity account = openMyAccount();
        AppFixture.clickText(account, "修改个人信息");
        Activity edit = app.follow(account).get();
        TextSingleChoiceButton sex = edit.findViewById(R.id.sex);
        TextView male = (TextView) sex.getButtonSingleSelect().getChildAt(0);
        assertEquals("男", male.getText().toString());
        assertTrue("text size " + male.getTextSize(), male.getTextSize() > 0);
    }

    private static android.view.TextureView findTextureView(android.view.View view) {
        if (view instanceof android.view.TextureView) {
            return (android.view.TextureView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.TextureView found = findTextureView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Map<String, Object> account(String username) {
        for (Map<String, Object> row : app.backend.rows("userinfoWebService")) {
            if (username.equals(row.get("username"))) {
                return row;
            }
        }
        throw new AssertionError("no account " + username);
    }

    /** 我 → 付费联系我. */
    private Activity openPayContactMe() {
        MainActivity main = app.loginToMain().get();
        AppFixture.closeEditionChooser(main);
        AppFixture.openTab(main, "我");
        AppFixture.clickText(main, "付费联系我");
        Activity pay = app.follow(main).get();
        assertTrue(pay instanceof PayContactMeActivity);
        return pay;
    }

    /**
     * J48: a boss with a stored listing (recording included) switches paid contact on; the listing
     * is updated with status 1 and the switch shows on. Nothing is paid here.
     */
    @Test
    public void paidContactMeIsSwitchedOn() {
        Map<String, Object> listing = new HashMap<>();
        listing.put("cid", app.cid);
        listing.put("username", app.boss);
        listing.put("name", "王老板");
        listing.put("wxno", "wang-wx");
        listing.put("working", "美容");
        listing.put("voiceurl", app.baseUrl + "/files/voice.amr");
        listing.put("status", "0");
        listing.put("id", app.insert("payToMeWebService", new HashMap<>(listing)).get("id"));
        Map<String, Object> row = new HashMap<>(listing);
        row.put("payToMe", listing);
        app.insert("payToMeWebService", row);

        Activity pay = openPayContactMe();
        AppFixture.waitForText(pay, "wang-wx");
        AppFixture.screenshot(pay, "p13-j48-pay-contact-me");
        assertFalse(pay.findViewById(R.id.whether_open_img).isSelected());

        AppFixture.click(pay.findViewById(R.id.whether_open_layout));
        AppFixture.waitFor("the listing switched on", () -> pay.findViewById(R.id.whether_open_img).isSelected());
        List<Map<String, Object>> rows = app.backend.rows("payToMeWebService");
        assertEquals(1, rows.size());
        assertEquals("1", rows.get(0).get("status"));
        assertEquals("修改成功", P13Steps.toast());
    }

    /**
     * J48: a boss with no listing fills it in, records her projects and switches paid contact on,
     * then off again; the second switch updates her listing, so she has one, with status 0.
     */
    @Test
    public void paidContactMeSwitchedTwiceKeepsOneListing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity pay = openPayContactMe();
        ((EditText) pay.findViewById(R.id.your_wechat_edit)).setText("wang-wx");
        ((EditText) pay.findViewById(R.id.your_name_edit)).setText("王老板");
        ((EditText) pay.findViewById(R.id.your_doing_what_edit)).setText("美容");
        AppFixture.click(pay.findViewById(R.id.detail_voice));
        Dialog rec = AppFixture.waitForDialog(pay);
        // What the microphone would have written by the time 完成 is tapped.
        Files.write(new File(RecordUtilAnimotion.getInstance(pay).getRecordPath()).toPath(), new byte[2048]);
        AppFixture.click(rec.findViewById(R.id.note_record_dialog_ok));
        PlayVoiceView voice = pay.findViewById(R.id.detail_voice);
        AppFixture.waitFor("the recording uploaded", () -> voice.getVoicePath() != null);

        AppFixture.click(pay.findViewById(R.id.whether_open_layout));
        AppFixture.waitFor("the listing switched on", () -> pay.findViewById(R.id.whether_open_img).isSelected());
        AppFixture.click(pay.findViewById(R.id.whether_open_layout));
        AppFixture.waitFor("the listing switched off", () -> !pay.findViewById(R.id.whether_open_img).isSelected());
        List<Map<String, Object>> rows = app.backend.rows("payToMeWebService");
        assertEquals(rows.toString(), 1, rows.size());
        assertEquals("0", rows.get(0).get("status"));
    }

    /** J48's rule: the fields are checked in order and the first missing one is told; nothing is sent. */
    @Test
    public void paidContactMeNeedsEveryField() {
        Activity pay = openPayContactMe();
        AppFixture.click(pay.findViewById(R.id.whether_open_layout));
        AppFixture.waitFor("the first missing field told", () -> "请输入您的微信".equals(P13Steps.toast()));

        ((EditText) pay.findViewById(R.id.your_wechat_edit)).setText("wang-wx");
        ((EditText) pay.findViewById(R.id.your_name_edit)).setText("王老板");
        ((EditText) pay.findViewById(R.id.your_doing_what_edit)).setText("美容");
        AppFixture.click(pay.findViewById(R.id.whether_open_layout));
        AppFixture.waitFor("the missing recording told",
                () -> "请输入您有哪些项目想找合作伙伴的录音".equals(P13Steps.toast()));
        assertTrue(app.backend.rows("payToMeWebService").isEmpty());
    }

    /** J67: 常见问题 lists the help videos (a boss sees all four) and one opens the player; 联系客服 shows the version. */
    @Test
    public void helpVideosAndAbout() {
        Activity account = openMyAccount();
        AppFixture.clickText(account, "常见问题");
        Activity help = app.follow(account).get();
        AppFixture.waitForText(help, "如何零代码开发和修改软件？");
        AppFixture.screenshot(help, "p13-j67-help");
        AppFixture.clickText(help, "如何添加客户？");
        Intent video = P13Steps.nextScreen(help);
        assertTrue(video.getComponent().getClassName().endsWith("PlayVideoActivity"));
        assertTrue(video.getStringExtra("path").endsWith("YSXZKH.mp4"));
        // the device's player knows the clip (Robolectric's MediaPlayer fetches nothing) and the
        // video view gets its surface before the screen resumes, as on a device
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(video.getStringExtra("path")),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        org.robolectric.android.controller.ActivityController<com.ralrimex.workgroup.activity.PlayVideoActivity> player =
                org.robolectric.Robolectric.buildActivity(com.ralrimex.workgroup.activity.PlayVideoActivity.class, video).create().start();
        android.view.TextureView surface = findTextureView(player.get().getWindow().getDecorView());
        android.graphics.SurfaceTexture texture = new android.graphics.SurfaceTexture(false);
        surface.setSurfaceTexture(texture);
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 720, 405);
        player.resume().visible();
        AppFixture.screenshot(player.get(), "p13-j67-video");
        player.pause().stop().destroy();

        help.onBackPressed();
        AppFixture.clickText(account, "联系客服");
        Activity about = app.follow(account).get();
        AppFixture.screenshot(about, "p13-j67-about");
        assertTrue(AppFixture.visibleTexts(about).toString(), AppFixture.visibleTexts(about).contains("V1.0"));
    }

    /** 我's 员工团队 counts the members of the boss's store. */
    @Test
    public void staffOfTheStoreCounted() {
        app.insert("enterpriseMemberWebService", Map.of("cid", app.cid, "username", "13911112222", "name", "李美容", "rid", "4", "eoid", app.sid));
        MainActivity main = app.loginToMain().get();
        AppFixture.closeEditionChooser(main);
        AppFixture.openTab(main, "我");
        ContactsTextView team = main.findViewById(R.id.item_employee);
        AppFixture.waitFor("the staff counted", () -> "1人".contentEquals(team.getCenterTextView().getText()));
        AppFixture.screenshot(main, "i61-me-staff-count");
    }

    /** J47: a profile whose birthday is stored without dashes (19900102) opens and shows it. */
    @Test
    public void profileShowsABirthdayWithoutDashes() {
        app.insert("userinfoWebService", Map.of("username", app.boss, "birthday", "19900102"));
        Activity account = openMyAccount();
        AppFixture.click(account.findViewById(R.id.nickHeadLayout));
        Activity profile = app.follow(account).get();
        AppFixture.waitFor("the birthday row", () -> AppFixture.findText(profile.getWindow().getDecorView(), "19900102") != null);
        AppFixture.screenshot(profile, "h3-profile-birthday");
    }

    /** J67: the boss switches the edition to 通用版; the company is saved with stype currencyset. */
    @Test
    public void editionSwitch() {
        Activity account = openMyAccount();
        AppFixture.clickText(account, "切换版本");
        Dialog dialog = AppFixture.waitForDialog(account);
        // drawn with a real width: the choices are wider than the close button beside them
        assertTrue(dialog.findViewById(R.id.tongyong_check).getWidth() > dialog.findViewById(R.id.close_view).getWidth());
        AppFixture.screenshot(account, "p13-j67-edition");
        AppFixture.clickText(account, "通用版");
        AppFixture.click(dialog.findViewById(R.id.confirm));
        AppFixture.waitFor("the edition saved", () -> !dialog.isShowing());
        Map<String, Object> company = null;
        for (Map<String, Object> row : app.backend.rows("companyWebService")) {
            if (app.cid.equals(String.valueOf(row.get("cid")))) {
                company = row;
            }
        }
        assertEquals("currencyset", company.get("stype"));
    }
}
