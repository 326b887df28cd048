/*
 * Runs the zero-code editor screens under Robolectric against the fixture's backend, with a fresh
 * ZeroCodeFixture for each test that is stopped afterwards. The main flow first saves a company
 * block through the groups manager. It then opens CreateGroupsActivity for a form, adds that block
 * through the add menu and the library dialog, and sets its title and click event in the quick
 * editor. Next it moves on to SaveFormActivity, gives a yearly price, and reads back the store
 * entry, page and page settings rows to check how they reference each other. Other tests cover a
 * rejected price, a rebuilt editor whose block sheet closes, a cancelled limit change, which
 * account keeps a template page's id, and sharing switches that load as off. Dialogs are found as
 * fragments by tag, and waitFor polls until asynchronous callbacks have landed.
 */
package com.quarefen.zerocode;

import com.ralrimex.testing.AppFixture;
import static com.quarefen.zerocode.ZeroCodeFixture.CID;
import static com.quarefen.zerocode.ZeroCodeFixture.findText;
import static com.quarefen.zerocode.ZeroCodeFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quarefen.zerocode.activity.CreateGroupsActivity;
import com.quarefen.zerocode.activity.SaveFormActivity;
import com.quarefen.zerocode.activity.SingleFragmentActivity;
import com.quarefen.zerocode.activity.ZeroCodeConfigSetActivity;
import com.quarefen.zerocode.beans.ViewChild;
import com.quarefen.zerocode.beans.ViewChildAttributes;
import com.quarefen.zerocode.beans.ViewElements;
import com.quarefen.zerocode.beans.ViewGroups;
import com.quarefen.zerocode.beans.ViewPage;
import com.quarefen.zerocode.fragment.SystemViewPagesFragment;
import com.quarefen.zerocode.manager.HttpConstant;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J70: a form is built in the zero-code editor from a block, its element properties and a click
 * event are set, and it is saved (page, page settings and its store entry) on the backend; also the
 * editor's entries, its block sheet after a rebuild, and the zero-code limits screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BuildPageInEditorTest {

    /**
     * Replaced in setUp and stopped in tearDown, so backend rows and started screens do not carry
     * over from one test to the next.
     */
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
    public void aFormBuiltFromABlockIsSavedWithItsPropertiesAndClickEvent() {
        // The block must already be on the backend before the editor opens, because
        // openBlockEditor waits for it by its name 回访积木 in the library dialog.
        saveCompanyBlock();

        // The form type given here is what the saved page row must carry as its type later on.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CreateGroupsActivity.class)
                .putExtra("viewpageType", "form");
        CreateGroupsActivity editor = fixture.start(CreateGroupsActivity.class, start);
        ((EditText) editor.findViewById(R.id.title_edit1)).setText("客户回访表");

        // the block's quick editor: its title element and its button's click event
        Dialog blockEditor = openBlockEditor(editor);
        ((EditText) blockEditor.findViewById(R.id.title_edit)).setText("回访日期");
        AppFixture.click(blockEditor.findViewById(R.id.clickevent_text));
        // The click event list is a dialog fragment tagged ClickEventChoieDialog that appears
        // asynchronously, so the test polls for the label before clicking it.
        waitFor("the click events", () -> textIn(editor, "ClickEventChoieDialog", "选择日期") != null);
        // The click goes to the label's parent, the row that takes the tap, not to the TextView
        // itself.
        AppFixture.click((android.view.View) textIn(editor, "ClickEventChoieDialog", "选择日期").getParent());
        // The quick editor shows the chosen label, while the page content stores the event's value
        // choicedate instead.
        assertEquals("选择日期", ((TextView) blockEditor.findViewById(R.id.clickevent_text)).getText().toString());
        // Saving the quick editor writes the title and click event into the block before the page
        // moves on to its save screen.
        AppFixture.click(blockEditor.findViewById(R.id.save));

        // 下一步 opens the save settings with the page
        AppFixture.click(findText(editor, "下一步"));
        // The save screen is the activity the editor started, and it is handed the page being
        // built.
        SaveFormActivity saveForm = fixture.next(editor, SaveFormActivity.class);

        // 保存 asks for a yearly price for the block store first
        Dialog pricePrompt = priceGiven(saveForm, "99");

        // Only the settings row is waited on before all three tables are read, so this relies on
        // that row being written after the store entry and the page.
        waitFor("the page settings", () -> !fixture.backend.rows("pageConfigureService").isEmpty());
        // single fails, printing the rows it found, unless there is exactly one row, so a
        // duplicate save also fails here.
        Map<String, Object> store = single(fixture.backend.rows("pageStoreService"));
        Map<String, Object> page = single(fixture.backend.rows("pageService"));
        Map<String, Object> config = single(fixture.backend.rows("pageConfigureService"));
        // The price is stored as the same text that was typed into the prompt.
        assertEquals("99", store.get("price"));
        assertEquals("客户回访表", store.get("name"));
        assertEquals(CID, page.get("cid"));
        assertEquals("form", page.get("type"));
        // The page is written with isup "1" and with the store entry's id as its psid, which links
        // the page to its entry.
        assertEquals("1", page.get("isup"));
        assertEquals(store.get("id"), page.get("psid"));
        // The content is the page serialised as JSON text. Checking it by substring makes key
        // order and the other fields irrelevant, and the whole text is the failure message.
        String content = (String) page.get("content");
        assertTrue(content, content.contains("\"name\":\"客户回访表\""));
        assertTrue(content, content.contains("\"text\":\"回访日期\""));
        // The event is stored under its value choicedate, not under the label 选择日期 that the editor
        // showed.
        assertTrue(content, content.contains("\"clickevent\":\"choicedate\""));
        // The settings row points to the page through pid and belongs to the same company.
        assertEquals(page.get("id"), config.get("pid"));
        assertEquals(CID, config.get("cid"));
    }

    @Test
    public void aPriceOfOnlyAPointIsAskedForAgainAndNothingIsListed() {
        // A page without an id, given straight to SaveFormActivity, so the price rule is tested
        // without the editor.
        ViewPage form = new ViewPage();
        form.setType("form");
        form.setCid(CID);
        form.setName("客户回访表");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SaveFormActivity.class).putExtra("viewpage", form);
        SaveFormActivity saveForm = fixture.start(SaveFormActivity.class, start);

        // A price of only "." must be rejected.
        Dialog pricePrompt = priceGiven(saveForm, ".");

        // The rejection is shown as a toast that asks for a proper price.
        assertEquals("输入正确的价格才能上架积木商店哦~", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // The prompt stays open so the price can be entered again.
        assertTrue(pricePrompt.isShowing());
        // No store row means the rejected price stopped the save before any store entry was
        // written.
        assertTrue(fixture.backend.rows("pageStoreService").isEmpty());
    }

    @Test
    public void theBlockEditorRebuiltByTheSystemClosesInsteadOfCrashing() {
        // The rebuilt sheet has to find the company block in the library, so it is saved first, as
        // in the main flow.
        saveCompanyBlock();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CreateGroupsActivity.class)
                .putExtra("viewpageType", "form");
        CreateGroupsActivity editor = fixture.start(CreateGroupsActivity.class, start);
        openBlockEditor(editor);

        // a rotation rebuilds the screen and its sheet without the block the sheet was given
        CreateGroupsActivity rebuilt = fixture.recreate(editor);
        // The rebuilt activity's fragment manager is asked. dialogOf returns null both when the
        // fragment is gone and when it has no dialog, so either case counts as closed.
        waitFor("the sheet to close", () -> dialogOf(rebuilt, "GroupsEditDialog") == null);
    }

    @Test
    public void aLimitChangedThenCancelledLeavesTheSharedConfigAsLoaded() {
        // Clearing the shared config lets the wait below see the value the screen loads, not one
        // left over from an earlier test.
        ZeroCodeStore.getInstance().setZeroCodeConfig(null);
        ZeroCodeConfigSetActivity settings = fixture.start(ZeroCodeConfigSetActivity.class, null);
        TextView single = (TextView) settings.findViewById(R.id.single_text_length);
        // The screen loads the limits asynchronously into ZeroCodeStore, and the tap on the field
        // only makes sense once they are there.
        waitFor("the config", () -> ZeroCodeStore.getInstance().getZeroCodeConfig() != null);
        AppFixture.click(single);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit)).setText("150");
        // The dialog's right button confirms the typed value into the screen.
        AppFixture.click(edit.findViewById(R.id.grn_change_dialog_right));
        // The field shows the new value at once, as a count followed by 个文字.
        assertEquals("150个文字", single.getText().toString());

        // The bottom left button leaves the screen without saving.
        AppFixture.click(settings.findViewById(R.id.bottom_left_btn));
        // The shared config still holds the loaded "200", so the edit changed only what the screen
        // showed.
        assertEquals("200", ZeroCodeStore.getInstance().getZeroCodeConfig().getSingleLineTextLength());
    }

    @Test
    public void aTemplatePageKeepsItsIdOnlyForTheDesignatedAccount() {
        Map<String, Object> template = new HashMap<>();
        // Company id "0" marks this row as a template that belongs to no company.
        template.put("cid", "0");
        template.put("type", "saleorder");
        template.put("content", "{\"name\":\"开销售单\"}");
        // insert returns the stored row, whose id is read as an object and turned into text for
        // comparison.
        String id = String.valueOf(fixture.backend.insert("pageService", template).get("id"));

        // Another member opens a page whose id is null, while only the account 10000000000
        // receives the template's own id.
        assertEquals(null, templateOpenedBy("13800000002"));
        assertEquals(id, templateOpenedBy("10000000000"));
    }

    /** 开销售单 tapped by this member while the company has no sale order page: the id it opens. */
    private String templateOpenedBy(String username) {
        ZeroCodeFixture.signIn(username, "1");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class)
                .putExtra("fragment_key", SystemViewPagesFragment.class.getName());
        SingleFragmentActivity pages = fixture.start(SingleFragmentActivity.class, start);
        AppFixture.click(pages.findViewById(R.id.saleorder));
        // The tap starts the editor asynchronously. peek leaves the intent queued, so
        // getNextStartedActivity can still take it on the next line.
        waitFor("the editor", () -> shadowOf(pages).peekNextStartedActivity() != null);
        List<?> viewPages = (List<?>) shadowOf(pages).getNextStartedActivity().getSerializableExtra("viewpages");
        // Only the first page of the viewpages extra is read.
        return ((ViewPage) viewPages.get(0)).getId();
    }

    /** 添加积木 → 自定义 → the block in the library: its quick editor. */
    private static Dialog openBlockEditor(CreateGroupsActivity editor) {
        // The add button opens the app's menu dialog, which chooseMenuItem reads as the latest
        // dialog, so nothing else may open a dialog in between.
        AppFixture.click(editor.findViewById(R.id.add_view));
        chooseMenuItem("自定义");
        // The library dialog loads the company's blocks asynchronously.
        waitFor("the block library", () -> textIn(editor, "GroupsChoieDialog", "回访积木") != null);
        // The block's row is the label's parent.
        AppFixture.click((android.view.View) textIn(editor, "GroupsChoieDialog", "回访积木").getParent());
        waitFor("the block editor", () -> dialogOf(editor, "GroupsEditDialog") != null);
        // The quick editor is the dialog of the fragment tagged GroupsEditDialog.
        return dialogOf(editor, "GroupsEditDialog");
    }

    /** A quick block of the company: a title and a button whose click event can be chosen. */
    private void saveCompanyBlock() {
        // The tree built here is a vertical block whose horizontal body holds a text element and a
        // horizontal row with one image button.
        ViewGroups block = group("vertical");
        block.setType("quick");
        // Together with the type quick, this marks the block as a quick block.
        block.setQuicktype("quick_choicecon");
        block.setCid(CID);
        block.setName("回访积木");
        block.setDes("标题和一个选择按钮");
        ViewGroups body = group("horizontal");
        ViewGroups buttons = group("horizontal");
        // Each ViewChild holds either a group or an element, and in every use here the third
        // argument is the orientation of the group it sits in.
        buttons.setChilds(children(new ViewChild(null, element("imagebutton"), "horizontal")));
        body.setChilds(children(new ViewChild(null, element("textview"), "horizontal"), new ViewChild(buttons, null, "horizontal")));
        block.setChilds(children(new ViewChild(body, null, "vertical")));
        // Stays null until the callback runs, which lets waitFor tell "not yet answered" apart
        // from a false result.
        AtomicReference<Boolean> saved = new AtomicReference<>();
        ZeroCodeManagers.getGroupsManager().saveOrUpdateViewGroups(RuntimeEnvironment.getApplication(), false, block,
                new HttpConstant.IExcuteLisenter() {
                    @Override
                    public void getResult(boolean rel) {
                        saved.set(rel);
                    }
                });
        // The save answers through its listener, so the test waits for the answer and then
        // requires it to be true.
        waitFor("the block to be saved", () -> saved.get() != null);
        assertTrue(saved.get());
    }

    private static ViewGroups group(String orientation) {
        ViewGroups group = new ViewGroups();
        group.setLayoutorientation(orientation);
        // The attributes are built with their owner passed in, the same way as for elements below.
        group.setAttributes(new ViewChildAttributes(group));
        return group;
    }

    private static ViewElements element(String type) {
        ViewElements element = new ViewElements();
        element.setType(type);
        element.setAttributes(new ViewChildAttributes(element));
        return element;
    }

    private static List<ViewChild> children(ViewChild... children) {
        List<ViewChild> list = new ArrayList<>();
        for (ViewChild child : children) {
            list.add(child);
        }
        return list;
    }

    private static Map<String, Object> single(List<Map<String, Object>> rows) {
        // The row list is the failure message, so an unexpected count shows what was actually
        // stored.
        assertEquals(rows.toString(), 1, rows.size());
        return rows.get(0);
    }

    private static Dialog dialogOf(CreateGroupsActivity activity, String tag) {
        // Null when no fragment with the tag has been added.
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment with no dialog yet also yields null.
        return fragment == null ? null : fragment.getDialog();
    }

    private static TextView textIn(CreateGroupsActivity activity, String tag, String text) {
        Dialog dialog = dialogOf(activity, tag);
        // null while the dialog is absent, so waitFor can keep polling.
        return dialog == null ? null : findText(dialog, text);
    }

    /** Picks an item of the menu dialog the app's PopupMenu shows. */
    private static void chooseMenuItem(String title) {
        // Relies on the menu being the last dialog shown.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertNotNull(menu);
        // The app's menu is its own AlertDialog whose list adapter yields MenuItems.
        ListView list = ((com.ralrimex.apkplug.dialog.AlertDialog) menu).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // contentEquals compares the text because a menu title is a CharSequence, not always a
            // String.
            if (item instanceof android.view.MenuItem && title.contentEquals(((android.view.MenuItem) item).getTitle())) {
                AppFixture.clickItem(list, i);
                return;
            }
        }
        // Thrown so that a renamed or missing entry fails with its title rather than with a later
        // timeout.
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void aPageWithSharingOffShowsItOff() {
        Map<String, Object> row = new HashMap<>();
        row.put("cid", CID);
        row.put("type", "form");
        row.put("content", "{\"name\":\"客户回访表\"}");
        // The page and its settings are inserted straight into the backend, so only the loading
        // side of SaveFormActivity is under test.
        String id = String.valueOf(fixture.backend.insert("pageService", row).get("id"));
        Map<String, Object> config = new HashMap<>();
        config.put("cid", CID);
        config.put("pid", id);
        // "0" for both sharing switches is the stored form of off.
        config.put("content", "{\"editBeforeShare\":\"0\",\"editAfterShare\":\"0\"}");
        fixture.backend.insert("pageConfigureService", config);
        ViewPage form = new ViewPage();
        form.setId(id);
        form.setType("form");
        form.setCid(CID);
        form.setName("客户回访表");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SaveFormActivity.class).putExtra("viewpage", form);
        SaveFormActivity saveForm = fixture.start(SaveFormActivity.class, start);

        // ZeroCodeStore is shared, so the wait also checks that the loaded settings belong to this
        // page.
        waitFor("the page settings", () -> ZeroCodeStore.getInstance().getViewPageConfig() != null
                && id.equals(ZeroCodeStore.getInstance().getViewPageConfig().getPid()));
        // Both switches must appear unchecked when their stored value is "0".
        assertFalse(((SingleCheckView) saveForm.findViewById(R.id.before_share)).getCheckBoxEx().isChecked());
        assertFalse(((SingleCheckView) saveForm.findViewById(R.id.after_share)).getCheckBoxEx().isChecked());
    }

    /** 保存, then the yearly price typed into its prompt and 确定: the prompt. */
    private static Dialog priceGiven(SaveFormActivity saveForm, String price) {
        // The bottom right button is 保存, which opens the price prompt before anything is saved.
        AppFixture.click(saveForm.findViewById(R.id.bottom_right_btn));
        Dialog pricePrompt = ShadowDialog.getLatestDialog();
        // Tapping the price row opens a second dialog for typing the price, and that dialog
        // becomes the latest one.
        AppFixture.click(pricePrompt.findViewById(R.id.price_layout));
        Dialog priceEdit = ShadowDialog.getLatestDialog();
        ((EditText) priceEdit.findViewById(R.id.edit)).setText(price);
        AppFixture.click(priceEdit.findViewById(R.id.grn_change_dialog_right));
        // The prompt's own bottom right button confirms it. The prompt is returned so callers can
        // check whether it stayed open.
        AppFixture.click(pricePrompt.findViewById(R.id.bottom_right_btn));
        return pricePrompt;
    }
}
