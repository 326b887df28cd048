/*
 * Drives the customer profile form end to end: each test saves a page definition through the page
 * manager, opens the form the way the customer detail screen does, clicks an answer and submits,
 * then reads what the backend stored in its frameDataService rows. A new ZeroCodeFixture per test
 * owns the backend and every screen started, and tearDown closes them all. The lock test inserts
 * an older record directly and switches the signed-in member between two openings of the same
 * form. One more test checks that the portrait label dialog pages to its second tab when the first
 * list is empty.
 */
package com.quarefen.zerocode;

import com.ralrimex.testing.AppFixture;
import static com.quarefen.zerocode.ZeroCodeFixture.BOSS;
import static com.quarefen.zerocode.ZeroCodeFixture.CID;
import static com.quarefen.zerocode.ZeroCodeFixture.findText;
import static com.quarefen.zerocode.ZeroCodeFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.quarefen.zerocode.activity.LoadZCPageActivity;
import com.quarefen.zerocode.beans.ViewChildAttributes;
import com.quarefen.zerocode.beans.ViewElements;
import com.quarefen.zerocode.beans.ViewPage;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.utils.NavigateUtil;

import debug.BaseApplication;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J31: a customer's profile form (the company's zero-code "档案表" pages) is filled in, opened as
 * the customer's detail screen opens it, and stored for that customer; an old profile is locked for
 * staff.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FillCustomerProfileTest {

    /**
     * Rebuilt for each test, so every test starts with an empty backend and its own list of
     * screens to close.
     */
    private ZeroCodeFixture fixture;

    @Before
    public void setUp() {
        // Builds the backend, points the app's post host at it and signs in the boss, so it must
        // run before any screen opens.
        fixture = new ZeroCodeFixture();
    }

    @After
    public void tearDown() {
        // Closes the started screens, latest first, then stops the backend; without it they would
        // carry over into the next test.
        fixture.stop();
    }

    @Test
    public void theProfileIsStoredForTheCustomer() {
        // The page is kept so its id can be compared with the stored record's pid.
        ViewPage page = RunSelfBuiltAppTest.saveForm("filetable", "基本档案");

        LoadZCPageActivity form = openProfile();
        // Any option label appearing shows the page definition has been loaded and laid out;
        // findText matches whole text, so "满意" is not found inside "不满意".
        waitFor("the profile form", () -> findText(form, "满意") != null);
        // The shared click climbs from the label to the nearest parent with a click listener,
        // since the label itself may not listen.
        RunSelfBuiltAppTest.click(findText(form, "不满意"));
        AppFixture.click(findText(form, "确定并提交"));

        // Rows are read only once the form finishes; single() then requires exactly one stored
        // record.
        waitFor("the form to close", form::isFinishing);
        Map<String, Object> record = single();
        // The record carries the customer's cid and sid and the customer's username as consumer,
        // all set in openProfile, with the signed-in boss as username.
        assertEquals(CID, record.get("cid"));
        assertEquals("3003", record.get("sid"));
        assertEquals("13900000002", record.get("consumer"));
        assertEquals(BOSS, record.get("username"));
        assertEquals("filetable", record.get("type"));
        assertEquals(page.getId(), record.get("pid"));
        // The content is matched as a JSON substring pairing the element's vid from saveForm with
        // the chosen option under selects; the whole content is the failure message.
        assertTrue(String.valueOf(record.get("content")), String.valueOf(record.get("content"))
                .contains("{\"vid\":\"" + RunSelfBuiltAppTest.VID + "\",\"elementValue\":{\"selects\":\"不满意\"}}"));
    }

    @Test
    public void aProfileOlderThanADayIsLockedForStaffButNotForTheBoss() {
        RunSelfBuiltAppTest.saveForm("filetable", "基本档案");
        // Shaped like a record this form saves for the same customer, but with a createtime far in
        // the past.
        Map<String, Object> old = new HashMap<>();
        old.put("cid", CID);
        old.put("sid", "3003");
        old.put("consumer", "13900000002");
        old.put("type", "filetable");
        old.put("username", BOSS);
        old.put("createtime", "2020-01-01 09:00:00.000");
        // Written straight into the backend table, not through the form.
        fixture.backend.insert("frameDataService", old);

        // rid "3" signs in plain staff.
        ZeroCodeFixture.signIn("13800000005", "3");
        LoadZCPageActivity staff = openProfile();
        waitFor("the profile form", () -> findText(staff, "满意") != null);
        // For staff the old profile shows the top hint and has no submit button at all.
        assertEquals(View.VISIBLE, staff.findViewById(R.id.top_hint).getVisibility());
        assertNull(findText(staff, "确定并提交"));

        // Back as the boss (rid "1") on a newly opened form, the same record shows no hint and an
        // enabled submit.
        ZeroCodeFixture.signIn(BOSS, "1");
        LoadZCPageActivity boss = openProfile();
        waitFor("the profile form", () -> findText(boss, "满意") != null);
        assertEquals(View.GONE, boss.findViewById(R.id.top_hint).getVisibility());
        assertTrue(findText(boss, "确定并提交").isEnabled());
    }

    /** 其他 ticked with its text and no option is stored as that text, and stays so when the profile is saved again. */
    @Test
    public void theOtherTextAloneIsStoredAsTyped() {
        // One multiple choice whose 其他 row is switched on.
        saveMultiChoiceProfile();

        LoadZCPageActivity form = openProfile();
        waitFor("the profile form", () -> findText(form, "朋友介绍") != null);
        // Only 其他 is ticked and text is typed into its box, with no option ticked.
        RunSelfBuiltAppTest.click(findText(form, "其他"));
        ((android.widget.EditText) form.findViewById(R.id.other_edit)).setText("x");
        AppFixture.click(findText(form, "确定并提交"));
        waitFor("the form to close", form::isFinishing);
        // The selects value holds just the typed text, without the 其他 label or any option name.
        assertTrue(String.valueOf(single().get("content")), String.valueOf(single().get("content"))
                .contains("\"elementValue\":{\"selects\":\"x\"}"));

        // opened again: an option ticked and unticked, and saved
        LoadZCPageActivity again = openProfile();
        // Reopening shows the typed text, so the form reads back the stored record.
        waitFor("the stored text", () -> findText(again, "x") != null);
        // Ticking and then unticking an option leaves the selection as it was, so the second save
        // must still store only the text and replace the first row rather than add one.
        RunSelfBuiltAppTest.click(findText(again, "朋友介绍"));
        RunSelfBuiltAppTest.click(findText(again, "朋友介绍"));
        AppFixture.click(findText(again, "确定并提交"));
        waitFor("the form to close", again::isFinishing);
        assertTrue(String.valueOf(single().get("content")), String.valueOf(single().get("content"))
                .contains("\"elementValue\":{\"selects\":\"x\"}"));
    }

    /** A profile page as the editor saves it: one multiple choice with its 其他 row. */
    private static void saveMultiChoiceProfile() {
        ViewElements choice = new ViewElements();
        choice.setType("multicheckview");
        choice.setIndex("1-0");
        ViewChildAttributes attributes = new ViewChildAttributes(choice);
        attributes.setCheckviewtitle("了解渠道");
        attributes.setCheckviewsource("朋友介绍,路过");
        // checkother "1" is what gives the choice its 其他 row.
        attributes.setCheckother("1");
        attributes.setVid("ms" + BOSS + "1");
        choice.setAttributes(attributes);
        RunSelfBuiltAppTest.savePage("filetable", "基本档案", choice);
    }

    /**
     * Fails unless the table holds exactly one row; calling it after each save catches a resave
     * that added a row.
     */
    private Map<String, Object> single() {
        assertEquals(1, fixture.backend.rows("frameDataService").size());
        return fixture.backend.rows("frameDataService").get(0);
    }

    /** The portrait label dialog with no women's labels still shows the men's page under 男士标签. */
    @Test
    public void labelDialogWithAnEmptyTabStillPagesTheOther() {
        // A plain Activity hosts the dialog.
        Activity detail = fixture.start(Activity.class, null);
        com.ralrimex.workgroup.beans.LableProtraitBean label = new com.ralrimex.workgroup.beans.LableProtraitBean();
        label.setDescrition("爱运动");
        label.setSex("1");
        com.ralrimex.workgroup.views.DetailLableDialog dialog = new com.ralrimex.workgroup.views.DetailLableDialog(detail,
                com.zenralia.phone.R.style.DialogFullScreenStyle);
        // The label goes in the second of the two lists and the first stays empty; the test name
        // ties the second to the men's tab.
        dialog.initView(java.util.List.of(new java.util.ArrayList<>(), java.util.List.of(label)));
        dialog.show();
        AppFixture.clickText(detail, "男士标签");
        // the pager slides to the page while the screen is drawn
        waitFor("the men's page", () -> {
            // Each pass draws the screen once, which lets the pager's slide finish before the
            // visible texts are read.
            AppFixture.frame(detail);
            return AppFixture.visibleTexts(detail).contains("爱运动");
        });
    }

    /** As the customer detail screen opens the profile form (NavigateUtil.startAddCustomerProfileActivity). */
    private LoadZCPageActivity openProfile() {
        // The cid matches the saved pages; sid and username are what the record must later show as
        // sid and consumer.
        CustomerBean customer = new CustomerBean();
        customer.setCid(CID);
        customer.setSid("3003");
        customer.setUsername("13900000002");
        customer.setName("张三");
        // A plain Activity stands as the detail screen; next() asserts the intent NavigateUtil
        // started names LoadZCPageActivity before building that screen.
        Activity detail = fixture.start(Activity.class, null);
        NavigateUtil.startAddCustomerProfileActivity(detail, customer);
        return fixture.next(detail, LoadZCPageActivity.class);
    }
}
