/*
 * Runs a self-built form as a user reaches it: the library screen, the form list, the record list,
 * then a new record and an edit of it, checking the backend rows after each save. Its static
 * helpers are also used by FillCustomerProfileTest: savePage stores a page definition and then its
 * settings through the page manager and waits for both replies, saveForm wraps it around a
 * single-choice element, and click climbs from a label to the view that takes clicks. Saved
 * content keys the element's value by VID.
 */
package com.quarefen.zerocode;

import com.ralrimex.testing.AppFixture;
import static com.quarefen.zerocode.ZeroCodeFixture.BOSS;
import static com.quarefen.zerocode.ZeroCodeFixture.CID;
import static com.quarefen.zerocode.ZeroCodeFixture.findText;
import static com.quarefen.zerocode.ZeroCodeFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quarefen.zerocode.activity.LoadZCPageActivity;
import com.quarefen.zerocode.activity.SingleFragmentActivity;
import com.quarefen.zerocode.activity.ViewPageDataItemActivity;
import com.quarefen.zerocode.activity.ViewPageItemActivity;
import com.quarefen.zerocode.beans.PagesSave;
import com.quarefen.zerocode.beans.ViewChild;
import com.quarefen.zerocode.beans.ViewChildAttributes;
import com.quarefen.zerocode.beans.ViewElements;
import com.quarefen.zerocode.beans.ViewGroups;
import com.quarefen.zerocode.beans.ViewPage;
import com.quarefen.zerocode.beans.ViewPageConfig;
import com.quarefen.zerocode.fragment.SelfCreateMainFragment;
import com.quarefen.zerocode.manager.HttpConstant;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J72: a self-built form is run from the self-built software library: a record is filled in and
 * saved, then opened again and changed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RunSelfBuiltAppTest {

    /**
     * Built from BOSS; FillCustomerProfileTest looks for it in stored content.
     */
    static final String VID = "ss" + BOSS + "1";

    private ZeroCodeFixture fixture;

    @Before
    public void setUp() {
        fixture = new ZeroCodeFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void aRecordIsFilledInThenChanged() {
        // One saved page of type "form", so the library shows a form count of 1, which the first
        // wait looks for.
        saveForm("form", "客户回访表");

        // 工作台 → 我自建的软件库 → 表单
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class);
        // The library fragment is chosen by class name; the flag goes in through a Bundle merged
        // into the extras.
        start.putExtra("fragment_key", SelfCreateMainFragment.class.getName());
        start.putExtra("activity_title_key", "我自建的软件库");
        Bundle bundle = new Bundle();
        bundle.putBoolean("isActivityLoad", true);
        start.putExtras(bundle);
        Activity library = fixture.start(SingleFragmentActivity.class, start);
        // findText matches whole text, so this waits for a label reading exactly "1".
        waitFor("the form count", () -> findText(library, "1") != null);
        AppFixture.click(library.findViewById(R.id.form));
        Activity forms = fixture.next(library, ViewPageItemActivity.class);
        waitFor("the form list", () -> findText(forms, "客户回访表") != null);
        // The form name's label sits two levels below the row that takes clicks, so its
        // grandparent is clicked.
        AppFixture.click((View) findText(forms, "客户回访表").getParent().getParent());
        Activity records = fixture.next(forms, ViewPageDataItemActivity.class);

        // 新建: fill in and confirm
        AppFixture.click(records.findViewById(R.id.custom_right_add));
        Activity fill = fixture.next(records, LoadZCPageActivity.class);
        waitFor("the form", () -> findText(fill, "满意") != null);
        // The shared click climbs to the option's listening parent.
        click(findText(fill, "满意"));
        // This form's confirm label is 确认, not the profile form's 确定并提交.
        AppFixture.click(findText(fill, "确认"));
        // Waits for the row to appear; the form closing is awaited after the checks.
        waitFor("the record", () -> !fixture.backend.rows("frameDataService").isEmpty());
        // Kept so its id can later show the edit overwrote this row instead of adding one.
        Map<String, Object> record = fixture.backend.rows("frameDataService").get(0);
        assertEquals(CID, record.get("cid"));
        assertEquals("form", record.get("type"));
        assertEquals(BOSS, record.get("username"));
        assertTrue(String.valueOf(record.get("content")), String.valueOf(record.get("content")).contains("\"selects\":\"满意\""));
        waitFor("the form to close", fill::isFinishing);

        // the list reloads; 修改 opens the record with its value, and the change is saved over it
        waitFor("the record in the list", () -> findText(records, "修改") != null);
        AppFixture.click(findText(records, "修改"));
        Activity edit = fixture.next(records, LoadZCPageActivity.class);
        // 一般 is an option label; its appearance only shows the record's form is laid out.
        waitFor("the record's form", () -> findText(edit, "一般") != null);
        click(findText(edit, "一般"));
        AppFixture.click(findText(edit, "确认"));
        // Polls row 0 until it holds the new choice; the next two checks require it to still be
        // the only row with the original id.
        waitFor("the change", () -> String.valueOf(fixture.backend.rows("frameDataService").get(0).get("content")).contains("一般"));
        assertEquals(1, fixture.backend.rows("frameDataService").size());
        assertEquals(record.get("id"), fixture.backend.rows("frameDataService").get(0).get("id"));
    }

    /** A page as the editor saves it (a satisfaction choice), with its settings. */
    static ViewPage saveForm(String type, String name) {
        ViewElements choice = new ViewElements();
        // A single choice of three options, its vid fixed to VID so saved content can be matched.
        choice.setType("singlecheckview");
        choice.setIndex("1-0");
        ViewChildAttributes attributes = new ViewChildAttributes(choice);
        attributes.setCheckviewtitle("满意度");
        attributes.setCheckviewsource("满意,一般,不满意");
        attributes.setVid(VID);
        choice.setAttributes(attributes);
        return savePage(type, name, choice);
    }

    /** A page as the editor saves it, holding the one element, with its settings. */
    static ViewPage savePage(String type, String name, ViewElements element) {
        // A vertical root group with index "1" holding one child that wraps the given element.
        ViewGroups root = new ViewGroups();
        root.setLayoutorientation("vertical");
        root.setIndex("1");
        root.setAttributes(new ViewChildAttributes(root));
        List<ViewChild> childs = new ArrayList<>();
        childs.add(new ViewChild(null, element, "vertical"));
        root.setChilds(childs);
        ViewPage page = new ViewPage();
        // Stored under CID, the fixture company's id.
        page.setCid(CID);
        page.setType(type);
        page.setName(name);
        page.setChild(root);
        // The manager answers through a listener; the reference stays null until the reply, and
        // waitFor runs the main looper until it is set.
        AtomicReference<PagesSave> saved = new AtomicReference<>();
        ZeroCodeManagers.getPageManager().saveOrUpdateViewPage(RuntimeEnvironment.getApplication(), false, page,
                new HttpConstant.IGetPagesSaveListener() {
                    @Override
                    public void getResult(PagesSave pagesSave) {
                        saved.set(pagesSave);
                    }
                });
        waitFor("the page", () -> saved.get() != null);
        // The page id comes only from the save reply, and the settings are keyed to it by pid, so
        // the page must be saved before its settings.
        page.setId(saved.get().getId());
        ViewPageConfig config = new ViewPageConfig();
        config.setPid(page.getId());
        // null means no reply yet; a false reply also ends the wait and is not checked.
        AtomicReference<Boolean> configSaved = new AtomicReference<>();
        ZeroCodeManagers.getPageManager().saveOrUpdatePageConfig(RuntimeEnvironment.getApplication(), false, config,
                new HttpConstant.IExcuteLisenter() {
                    @Override
                    public void getResult(boolean rel) {
                        configSaved.set(rel);
                    }
                });
        waitFor("the page settings", () -> configSaved.get() != null);
        // The returned page carries the id the backend gave it.
        return page;
    }

    /** Clicks the nearest view up from v that listens for clicks. */
    static void click(View v) {
        View view = v;
        // The climb stops only at a view with a listener; with none up to the top, the cast or the
        // call fails and the test ends with an exception.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        AppFixture.click(view);
    }
}
