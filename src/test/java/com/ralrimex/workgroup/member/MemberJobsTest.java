package com.ralrimex.workgroup.member;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.main.UserSteps;
import com.ralrimex.workgroup.member.activity.MemberDetailActivity;
import com.ralrimex.workgroup.member.fragment.MemberMianListFragment;
import com.ralrimex.workgroup.views.MemberSubordinateView;
import com.ralrimex.wq.message.R;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J52, the staff team (我 → 员工团队): add staff one by one or from the phone's contacts, change a
 * position, dismiss, call; on the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MemberJobsTest {

    private static final String MEMBERS = "enterpriseMemberWebService";

    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
        // the boss works in the seeded store; one beautician is already on the team
        app.insert(MEMBERS, row("cid", app.cid, "username", app.boss, "eoid", app.sid));
        app.insert(MEMBERS, row("cid", app.cid, "username", "13911112222", "name", "李美容", "rid", "3",
                "eoid", app.sid, "duties", "4", "dutiename", "美容师"));
        // the standard positions the backend offers
        String[][] duties = {{"2", "店长"}, {"4", "美容师"}, {"5", "前台"}};
        for (String[] d : duties) {
            app.insert("enterpriseDutyWebService", row("id", d[0], "cid", app.cid, "name", d[1]));
        }
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** J52: a new employee is added one by one, another from the phone's contacts; both join the list. */
    @Test
    public void staffAreAddedOneByOneAndFromContacts() {
        grantAuthorities("101", "109", "110");
        Activity team = openTeam();
        AppFixture.screenshot(team, "p11-j52-team");

        Activity form = submitZhangXiaohua(team, "美容师", "p11-j52-add");
        AppFixture.waitFor("the form to close", form::isFinishing);
        Map<String, Object> added = member("13955556666");
        assertEquals("张小花", added.get("name"));
        assertEquals("4", added.get("duties"));
        assertEquals(app.sid, added.get("eoid"));
        AppFixture.waitForText(team, "张小花");

        // from the contacts: numbers are cleaned of spaces, dashes and +86
        // the phone's contacts: contact id, number, photo id, display name, last time contacted
        AppFixture.phoneContent("com.android.contacts", new Object[] {"1", "138 0013 0001", "0", "赵一", "0"},
                new Object[] {"2", "+86 139-0013-0002", "0", "钱二", "0"});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // the team's congratulation on the first staff added (MemberMianListFragment) is closed with its ✕
        AppFixture.click(AppFixture.waitForDialog(team).findViewById(com.zenralia.phone.R.id.close_view));
        clickPopupItem(team, "从通讯录选择");
        ShadowActivity.IntentForResult pick = shadowOf(team).getNextStartedActivityForResult();
        Activity contacts = app.start(SingleFragmentActivity.class, pick.intent).get();
        AppFixture.waitForText(contacts, "13900130002");
        clickRow(contacts, "钱二");
        AppFixture.waitForText(contacts, "确定");
        AppFixture.clickText(contacts, "确定");
        shadowOf(team).receiveResult(pick.intent, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        AppFixture.waitFor("the contact to join", () -> member("13900130002") != null);
        assertEquals("钱二&noinvalid", member("13900130002").get("name"));
        assertEquals("美容师", member("13900130002").get("dutiename"));
        AppFixture.waitForText(team, "钱二");
    }

    /**
     * J52 for a company registered in the app, with no duty seeded: the form offers the company's own duties, and
     * the boss's 员工团队 (his member row as the backend makes it) lists the employee added.
     */
    @Test
    public void aCompanyRegisteredInTheAppAddsAnEmployeeWithADuty() {
        String user = AppFixture.newPhoneNumber();
        app.registerUser(user, AppFixture.PASSWORD, "新老板");
        Activity register = UserSteps.next(app, UserSteps.logIn(app, user, AppFixture.PASSWORD));
        Activity team = team(UserSteps.registerCompany(app, register, "新开的店", "中山路1号"));
        // the team of the boss alone shows how to add staff (MemberMianListFragment's hint), closed with its ✕
        AppFixture.click(AppFixture.waitForDialog(team).findViewById(com.zenralia.phone.R.id.close_view));
        Activity form = submitZhangXiaohua(team, "美容师", "p11-j52-add-new-company");
        AppFixture.waitFor("the form to close", form::isFinishing);
        assertEquals("4", member("13955556666").get("rid"));
        AppFixture.waitForText(team, "张小花");
        // her row names her duty (sent as its id) beside her phone
        AppFixture.waitForText(team, "美容师 13955556666");
    }

    /** J52: the position is changed from the member's card, the number dialled, and the member dismissed. */
    @Test
    public void positionChangedCalledAndDismissed() {
        grantAuthorities("101", "109", "110");
        Activity team = openTeam();
        AppFixture.click(row(team, "李美容").findViewById(R.id.member_list_photo));
        Activity card = app.follow(team).get();
        assertTrue(card instanceof MemberDetailActivity);
        AppFixture.waitFor("the card's details", () -> card.findViewById(R.id.contact_dial) != null);

        AppFixture.click(card.findViewById(R.id.contact_dial));
        Intent dial = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13911112222", dial.getDataString());

        AppFixture.clickText(card, "职位");
        Activity edit = app.follow(card).get();
        AppFixture.waitForText(edit, "店长");
        AppFixture.clickText(edit, "店长");
        AppFixture.waitForText(edit, "确定并提交");
        AppFixture.clickText(edit, "确定并提交");
        AppFixture.waitFor("the new position", () -> "2".equals(member("13911112222").get("duties")));
        AppFixture.waitFor("the app to say so", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        card.onBackPressed();
        // the team reloads after the change (event 101): the user waits for it before pressing the member
        AppFixture.settle();
        longClickRow(team, "李美容");
        Dialog menu = AppFixture.waitForDialog(team);
        clickRow(menu.getWindow().getDecorView(), "一键删除");
        AppFixture.waitFor("the member to be gone", () -> member("13911112222") == null);
        AppFixture.waitFor("the list to drop the member",
                () -> !AppFixture.visibleTexts(team).contains("李美容"));
    }

    /** J52: the card's 员工档案 opens 修改资料 with no picker; its lowest field is reached by finger. */
    @Test
    public void profileFormOpensWithNoPickerAndScrolls() {
        grantAuthorities("101", "109", "110", "112");
        Activity team = openTeam();
        AppFixture.click(row(team, "李美容").findViewById(R.id.member_list_photo));
        Activity card = app.follow(team).get();
        AppFixture.waitFor("the card's details", () -> card.findViewById(R.id.contact_dial) != null);
        AppFixture.clickText(card, "员工档案");
        // the pager slides to the page while the screen is drawn
        AppFixture.waitFor("员工档案's page slid in", () -> {
            AppFixture.frame(card);
            return !AppFixture.visibleTexts(card).contains("职位");
        });
        AppFixture.waitForText(card, "点击编辑我的档案");
        // her profile, stored meanwhile with all but her marital status: the form opens filled
        String img = app.baseUrl + "/files/p.png";
        app.insert("employeeWebService", row("cid", app.cid, "username", "13911112222", "name", "李美容",
                "photoURL", img, "idCardPhotoURL", img, "educationCertificateURL", img, "uploadLaborContractURL", img,
                "idCardNum", "11010519491231002X", "height", "165", "hobby", "读书", "homeAddress", "北京",
                "homeMembers", "[父]", "homeContactWay", "13911112222", "graduationSchool", "卫校", "educationJob", "[高中]",
                "professional", "美容", "workTime", "2015-07", "intoCompanyTime", "2020-03", "laborContractExpirationTime",
                "2026-03", "wages", "5000", "mobilePhone", "13911112222", "weichatQq", "lmr"));
        AppFixture.clickText(card, "点击编辑我的档案");
        Activity form = app.follow(card).get();
        AppFixture.settle();
        AppFixture.screenshot(form, "p62-profile-form");
        assertTrue(AppFixture.dialogs(form).isEmpty());

        View lowest = form.findViewById(R.id.weichat_qq_et);
        AppFixture.click(lowest);
        assertTrue(lowest.hasFocus());
        AppFixture.screenshot(form, "p62-profile-form-bottom");

        // saved untouched, it stores the marital status it ticks
        RadioGroup marital = form.findViewById(R.id.marital_radiogroup);
        String ticked = ((RadioButton) form.findViewById(marital.getCheckedRadioButtonId())).getText().toString();
        marital.requestRectangleOnScreen(new android.graphics.Rect(0, -300, marital.getWidth(), marital.getHeight()), true);
        AppFixture.frame(form);
        AppFixture.screenshot(form, "p65-profile-form-marital");
        AppFixture.clickText(form, "确定提交");
        AppFixture.waitFor("the profile saved", form::isFinishing);
        List<Map<String, Object>> saved = app.backend.rows("employeeWebService");
        assertEquals(ticked, saved.get(saved.size() - 1).get("marital"));
        // saved over the stored profile, the card shows the save
        AppFixture.settle();
        View item = (View) AppFixture.findText(card.getWindow().getDecorView(), "婚姻状况").getParent();
        assertEquals(ticked, ((TextView) item.findViewById(R.id.profile_item_text)).getText().toString());
    }

    /** J52 rules: a position is needed; without authorities 101 and 110 a card shows nothing and no dismiss is offered. */
    @Test
    public void positionNeededAndAuthoritiesGuardCardAndDismiss() {
        grantAuthorities("109");
        // 李美容's role holds 101 and 110: the boss holds his own role's authorities, not hers
        app.insert("roleWebService", row("cid", app.cid, "id", "3", "name", "美容师", "roleauth", "101,110"));
        Activity team = openTeam();
        Activity form = submitZhangXiaohua(team, null, "p11-j52-add-no-duty");
        assertEquals("请选择职务", lastToast());
        assertNull(member("13955556666"));
        form.finish();

        AppFixture.click(row(team, "李美容").findViewById(R.id.member_list_photo));
        Activity card = app.follow(team).get();
        AppFixture.waitForText(card, "没有权限");
        assertFalse(AppFixture.visibleTexts(card).contains("职位"));

        // the boss's own row has no menu; a member's menu has nothing without authority 110
        longClickRow(team, "王老板");
        longClickRow(team, "李美容");
        assertFalse(AppFixture.visibleTexts(team).contains("一键删除"));
    }

    // ---- helpers ----

    /** The text of the last toast, also of the activities' own toast view. */
    private static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() instanceof TextView) {
            return ((TextView) toast.getView()).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The boss's role (1, 老板) holds these authorities alone. */
    private void grantAuthorities(String... values) {
        app.insert("roleWebService", row("cid", app.cid, "id", "1", "roleauth", String.join(",", values)));
    }

    /** 我 → 员工团队, after closing the version dialog the boss gets first. */
    private Activity openTeam() {
        Activity team = team(app.loginToMain().get());
        AppFixture.waitForText(team, "李美容");
        return team;
    }

    private Activity team(MainActivity main) {
        AppFixture.closeEditionChooser(main);
        AppFixture.openTab(main, "我");
        AppFixture.clickText(main, "员工团队");
        return app.follow(main).get();
    }

    /** 新增员工 → 单个添加: 张小花, 13955556666, the duty ticked unless null, 确定并提交 (the form's picture taken before); the form. */
    private Activity submitZhangXiaohua(Activity team, String duty, String picture) {
        Activity form = addMenu(team, "单个添加");
        AppFixture.waitForText(form, "美容师");
        ((EditText) hinted(form, "点击输入名称")).setText("张小花");
        ((EditText) hinted(form, "点击输入号码")).setText("13955556666");
        if (duty != null) {
            AppFixture.clickText(form, duty);
        }
        AppFixture.waitForText(form, "确定并提交");
        AppFixture.screenshot(form, picture);
        AppFixture.clickText(form, "确定并提交");
        return form;
    }

    /** 新增员工 → the popup's item; the screen it opens. */
    private Activity addMenu(Activity team, String item) {
        clickPopupItem(team, item);
        return app.follow(team).get();
    }

    private static void clickPopupItem(Activity team, String item) {
        AppFixture.clickText(team, "新增员工");
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(menu.getAdapter().getItem(i)))) {
                AppFixture.clickItem(menu, i);
                AppFixture.waitFor("the menu's answer", () -> true);
                return;
            }
        }
        throw new AssertionError("no " + item + " in the add menu");
    }

    private Map<String, Object> member(String username) {
        List<Map<String, Object>> found = app.backend.rows(MEMBERS).stream()
                .filter(m -> username.equals(m.get("username"))).collect(Collectors.toList());
        return found.isEmpty() ? null : found.get(0);
    }

    private static View row(Activity activity, String text) {
        View row = AppFixture.findText(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static void clickRow(Activity activity, String text) {
        clickRow(activity.getWindow().getDecorView(), text);
    }

    /** Taps the list row showing this text, as a finger on the list does. */
    private static void clickRow(View root, String text) {
        View row = AppFixture.findText(root, text);
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        AppFixture.click(row);
        AppFixture.waitFor("the tap's answer", () -> true);
    }

    private static void longClickRow(Activity activity, String text) {
        View row = row(activity, text);
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        AppFixture.waitFor("the long press's answer", () -> true);
    }

    private static View hinted(Activity activity, String hint) {
        return find(activity.getWindow().getDecorView(), v -> v instanceof EditText
                && hint.contentEquals(String.valueOf(((EditText) v).getHint())));
    }

    private static View find(View root, java.util.function.Predicate<View> test) {
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v.isShown() && test.test(v)) {
                return v;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    queue.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        throw new AssertionError("nothing such on screen");
    }

    private static Map<String, Object> row(String... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * J52: a member added under a superior shows him as 上级 on her card, with his position (and no 下属), and her among
     * his 下属.
     */
    @Test
    public void cardsShowTheSuperiorAndTheSubordinates() {
        grantAuthorities("101", "109", "110");
        // 张小花 added under 李美容: the add form stores the superior's username
        app.insert(MEMBERS, row("cid", app.cid, "username", "13955556666", "name", "张小花", "rid", "4",
                "eoid", app.sid, "duties", "5", "dutiename", "前台", "superior", "13911112222"));
        Activity team = openTeam();
        AppFixture.click(row(team, "张小花").findViewById(R.id.member_list_photo));
        Activity card = app.follow(team).get();
        AppFixture.settle();
        AppFixture.screenshot(card, "p65-card-superior");
        assertNull(AppFixture.findText(card.getWindow().getDecorView(), "下属"));
        assertNotNull(AppFixture.findText(section(card, "上级"), "李美容"));
        View position = AppFixture.findText(section(card, "上级"), "美容师");
        assertTrue("his position shows beside his name", position != null && position.getWidth() > 0);
        AppFixture.clickText(card, "李美容");
        Activity his = app.follow(card).get();
        AppFixture.settle();
        AppFixture.screenshot(his, "p65-card-subordinates");
        assertNotNull(AppFixture.findText(section(his, "下属"), "张小花"));
    }


    /** The team screen, once closed, leaves its list page listening to the member cache no more. */
    @Test
    public void closedTeamNoLongerListensToTheMemberCache() throws ReflectiveOperationException {
        MainActivity main = app.loginToMain().get();
        AppFixture.closeEditionChooser(main);
        AppFixture.openTab(main, "我");
        AppFixture.clickText(main, "员工团队");
        ActivityController<? extends Activity> controller = app.follow(main);
        AppFixture.waitForText(controller.get(), "李美容");
        Fragment page = ((FragmentActivity) controller.get()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MemberMianListFragment).findFirst().get();
        controller.pause().stop().destroy();
        Field listeners = MemberCache.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        assertFalse(((List<?>) listeners.get(MemberCache.getInstance())).contains(page));
    }

    /** The card's section under this title (上级, 下属). */
    private static View section(Activity card, String title) {
        View v = AppFixture.findText(card.getWindow().getDecorView(), title);
        while (!(v instanceof MemberSubordinateView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
