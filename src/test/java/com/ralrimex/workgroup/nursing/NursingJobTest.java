/*
 * Drives the nursing form through Robolectric against the fixture's backend and checks the nursing
 * row that saving stores. openNursingForm seeds customer 张三, an open card item 面部护理 and its
 * 1.5-hour duration. It then walks customer tab → card → 护理记录 → 开护理单 → item chooser, handing the
 * chooser's result back to the records screen by hand. The main test adds the effect text, a sale
 * record, a voice file and a video, then checks every stored field. Another test reaches the form
 * from a booking through the transfer screen, and the last saves an empty form and expects a
 * refusal.
 */
package com.ralrimex.workgroup.nursing;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.ralrimex.inoutstock.P6Steps;
import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordUtilAnimotion;
import com.ralrimex.workgroup.customer.CustomerSteps;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import java.io.File;
import java.nio.file.Files;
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
import org.robolectric.shadows.ShadowActivity;

import static com.ralrimex.workgroup.nursing.P15Steps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J42: a nursing record with voice and video, from the customer card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NursingJobTest {
    /**
     * One fixture per test, started and stopped around each test method.
     */
    private AppFixture app;

    @Before public void setUp() { app = AppFixture.start(); }
    @After public void tearDown() { app.stop(); }

    /** 客户 → 张三's card → 护理记录 → 开护理单 → the card's item chosen → the nursing form. */
    private Activity openNursingForm() throws Exception {
        // The customer needs a type row of the same id to be listed under 客户.
        app.insert("consumerTypeWebService", row("id", "2", "cid", app.cid, "name", "意向客户"));
        app.insert("consumerWebService", row("cid", app.cid, "sid", app.sid, "username", "13500000001", "name", "张三",
                "type", "2", "belong", app.boss, "createtime", "2026-01-01 10:00:00"));
        app.insert("cardItemAssortmentWebService", row("id", "7", "cid", app.cid, "sid", app.sid, "name", "护理卡"));
        // insert returns the stored row, and its generated id links the item to this duration as
        // cidid; the form shows it as 1.5小时.
        String hour = String.valueOf(app.insert("cardItemDurationWebService", row("cid", app.cid, "sid", app.sid, "duration", "1.5")).get("id"));
        // The same item map is embedded in the customer's card row as cardItem and copied into the
        // card item row by putAll, so both carry ctid CT1001.
        Map<String, Object> item = row("ctid", "CT1001", "name", "面部护理", "ciaid", "7", "cidid", hour, "unitprice", "128");
        app.insert("consumerAndCardWebService", row("cid", app.cid, "sid", app.sid, "username", "13500000001", "ctid", "CT1001",
                "remainder", "10", "cardItem", item));
        Map<String, Object> card = row("cid", app.cid, "sid", app.sid, "cardopen", "1");
        card.putAll(item);
        app.insert("cardItemWebService", card);
        app.insert("storeWebService", row("sid", app.sid, "ispayed", "1", "allowusedays", "365"));

        // Logs in as the boss and clears the edition chooser before the tab is opened.
        MainActivity main = P15Steps.login(app);
        AppFixture.openTab(main, "客户");
        AppFixture.waitForText(main, "张三");
        // Opens 张三's customer card from the customer list; the card is the starting point for
        // 护理记录.
        Activity customerCard = CustomerSteps.openCard(app, main, "张三", "13500000001");
        AppFixture.clickText(customerCard, "护理记录");
        Activity records = app.follow(customerCard).get();
        AppFixture.waitForText(records, "张三的护理记录");
        AppFixture.clickText(records, "开护理单");
        Activity items = app.follow(records).get();
        AppFixture.waitForText(items, "面部护理");
        // The plus button chooses one use of the listed item, and OK ends the chooser with its
        // result.
        AppFixture.click(items.findViewById(com.ralrimex.inoutstock.R.id.plus_button));
        AppFixture.click(items.findViewById(com.ralrimex.inoutstock.R.id.ok_button));
        // Robolectric does not hand a finished activity's result to its caller, so the chooser's
        // code and intent are delivered to the records screen against the request it started.
        ShadowActivity chosen = shadowOf(items);
        shadowOf(records).receiveResult(shadowOf(records).getNextStartedActivityForResult().intent,
                chosen.getResultCode(), chosen.getResultIntent());
        // With the item chosen, the records screen goes on to start the nursing form.
        Activity form = app.follow(records).get();
        AppFixture.waitForText(form, "张三(13500000001)的护理单");
        return form;
    }

    @Test
    public void j42NursingRecordWithVoiceAndVideo() throws Exception {
        Activity form = openNursingForm();
        AppFixture.waitForText(form, "1.5小时"); // the item's duration comes with a reply
        List<String> shown = AppFixture.visibleTexts(form);
        // The form must show the item name, its duration and the boss as beautician.
        assertTrue(shown.toString(), shown.containsAll(List.of("面部护理", "1.5小时", AppFixture.BOSS_NAME)));
        AppFixture.screenshot(form, "p15-j42-nursing");
        ((EditText) form.findViewById(R.id.nursing_effection)).setText("面部补水，皮肤状态良好");

        // the sale record: 销售单 opens the customer's sale records, one is picked and 确定
        app.insert("venditionAccountWebService", row("cid", app.cid, "sid", app.sid, "consumer", "13500000001",
                "sellcode", "XS1001", "sname", AppFixture.BOSS_NAME, "modifytime", "2026-01-02 10:00:00.000"));
        // the form's bottom bar takes its room 400 ms after the form starts (CommonActivity.onStart) and moves the
        // form's rows up: 销售单 is tapped, and its answer looked for, where they stand once it has
        AppFixture.waitFor("the form's bottom bar", form.findViewById(R.id.bottom_right_btn)::isShown);
        // 销售单 opens the customer's sale records, seeded just above with sale code XS1001.
        AppFixture.click(form.findViewById(R.id.nursing_salelist));
        Activity sales = app.follow(form).get();
        AppFixture.waitForText(sales, "XS1001");
        // The sale row is picked by its modify time, shown to the minute.
        AppFixture.clickText(sales, "2026-01-02 10:00");
        AppFixture.click(sales.findViewById(R.id.nursing_record_right_bnt));
        // The picked sale is passed back to the form by hand, in the same way as the item
        // chooser's result.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
                shadowOf(sales).getResultCode(), shadowOf(sales).getResultIntent());
        AppFixture.waitForText(form, "XS1001");

        // the voice of the record: the recorder's dialog, its file, 完成
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Tapping the voice view opens the recorder dialog; the wait below picks it out by its OK
        // button.
        AppFixture.click(form.findViewById(R.id.nursing_effection_voice));
        AppFixture.waitFor("the recorder", () -> AppFixture.dialogs(form).stream().anyMatch(d -> d.findViewById(R.id.note_record_dialog_ok) != null));
        // Nothing is recorded in the test; a small file is written at the path the recorder
        // reports, and its folder is created first because it may not exist yet.
        File voice = new File(RecordUtilAnimotion.getInstance(form).getRecordPath());
        voice.getParentFile().mkdirs();
        Files.write(voice.toPath(), new byte[] {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        // The wait above ensures the recorder dialog is present, so findFirst always finds it
        // here.
        Dialog recorder = AppFixture.dialogs(form).stream().filter(d -> d.findViewById(R.id.note_record_dialog_ok) != null).findFirst().get();
        AppFixture.click(recorder.findViewById(R.id.note_record_dialog_ok));
        PlayVoiceView voiceView = form.findViewById(R.id.nursing_effection_voice);
        AppFixture.waitFor("the voice uploaded", () -> voiceView.getVoicePath() != null); // the view then plays it

        // the video, as the picker returns it
        AppFixture.click(form.findViewById(R.id.soft_add_vedio_layout));
        // The video picker is not run; its result returns the path of a file the test writes into
        // the cache folder.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        File video = new File(form.getCacheDir(), "care.mp4");
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", video.getAbsolutePath()));
        // the player shows once the upload has answered
        AppFixture.waitFor("the video uploaded", () -> form.findViewById(R.id.video_palyer_layout).isShown());

        // clickBar presses the bottom bar's save button, which sends the record.
        AppFixture.clickBar(form.findViewById(R.id.bottom_right_btn));
        // Saving is asynchronous, so the test polls until a nursing row exists.
        AppFixture.waitFor("the nursing record", () -> !app.backend.rows("nursingWebService").isEmpty());
        Map<String, Object> rec = app.backend.rows("nursingWebService").get(0);
        assertEquals("13500000001", rec.get("customer"));
        assertEquals("CT1001", rec.get("project"));
        assertEquals("面部补水，皮肤状态良好", rec.get("nursingeffect"));
        assertEquals(app.boss, rec.get("beautician"));
        assertEquals("XS1001", rec.get("salecode"));
        // Only the suffixes of the voice and video addresses are checked, because the rest of each
        // address is chosen during upload.
        assertTrue(String.valueOf(rec.get("nursingeffecturl")), String.valueOf(rec.get("nursingeffecturl")).endsWith(".amr"));
        assertTrue(String.valueOf(rec.get("videourl")), String.valueOf(rec.get("videourl")).endsWith("care.mp4"));
        // A successful save finishes the form.
        AppFixture.waitFor("the form closes", form::isFinishing);
    }

    /** The card's 护理记录 → her served booking in the chooser → 下一步: the nursing form for the booking's customer and the booking. */
    @Test
    public void aBookingOpensTheFormForItsCustomer() throws Exception {
        // A booking for 张三 of item CT1001 on one day, which the booking chooser lists for this
        // customer.
        app.insert("bespokeItemWebService", row("cid", app.cid, "sid", app.sid, "bicode", "BI2612140001",
                "consumer", P6Steps.CUSTOMER, "consumername", "张三", "items", "CT1001", "itemsname", "面部护理", "itemtimes", "1",
                "date", "2026-12-15", "stime", "10:00", "etime", "11:00", "progress", "2"));
        // Opens the card of P6Steps' customer.
        Activity card = P6Steps.customerCard(app);
        // the card's menu greys out its 护理记录 (canManageCustomer comes only with event 212, which no page of
        // the card posts): its relay is started as the item's handler starts it
        java.lang.reflect.Field shown = card.getClass().getDeclaredField("customer");
        // The card activity keeps its customer in a private field named customer, read here by
        // reflection; renaming that field breaks this test.
        shown.setAccessible(true);
        CustomerBean customer = (CustomerBean) shown.get(card);
        // Only the sid is set on the store passed to the relay.
        StoreBean store = new StoreBean();
        store.setSid(customer.getSid());
        NavigateUtil.startTransferActivityForStoreNusring(card, store, customer, true);
        // The transfer screen starts the chooser in turn, so it is followed twice.
        Activity transfer = P6Steps.follow(app, card);
        Activity chooser = P6Steps.follow(app, transfer);
        AppFixture.clickText(chooser, "BI2612140001");
        // bottom_right is the chooser's 下一步.
        AppFixture.click(chooser.findViewById(com.ralrimex.inoutstock.R.id.bottom_right));
        Activity form = P6Steps.follow(app, chooser);
        AppFixture.waitForText(form, "张三(" + P6Steps.CUSTOMER + ")的护理单");
        List<String> texts = AppFixture.visibleTexts(form);
        // The form must carry the booking code, its item and a duration of one hour.
        assertTrue(texts.toString(), texts.containsAll(List.of("BI2612140001", "面部护理", "1小时")));
        AppFixture.screenshot(form, "p15-j42-nursing-from-booking");
        ((EditText) form.findViewById(R.id.nursing_effection)).setText("面部补水");
        AppFixture.clickBar(form.findViewById(R.id.bottom_right_btn));
        AppFixture.waitFor("the nursing record", () -> !app.backend.rows("nursingWebService").isEmpty());
        // The stored record keeps the booking code as its bespokeitemid.
        assertEquals("BI2612140001", app.backend.rows("nursingWebService").get(0).get("bespokeitemid"));
    }

    /** Neither text nor voice for the record: the form says so and sends nothing. */
    @Test
    public void aRecordNeedsTextOrVoice() throws Exception {
        // The form is opened but neither text nor voice is entered.
        Activity form = openNursingForm();
        AppFixture.clickBar(form.findViewById(R.id.bottom_right_btn));
        // Saving must be refused with this toast, store nothing and leave the form open.
        assertEquals("请先输入护理记录或录入护理记录语音", AppFixture.lastToast());
        assertTrue(app.backend.rows("nursingWebService").isEmpty());
        assertFalse(form.isFinishing());
    }
}
