package com.ralrimex.workgroup.authority;

import android.app.Activity;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.beans.RoleBean;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.AuthroityHeadImageManagerView;
import com.ralrimex.wq.message.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J54 roles and permissions: the plug-in grid's 权限 → the roles of the company (RoleManagerFragment). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RolesJobTest {
    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
        P16Steps.plugins(app, "025", "权限");
        app.insert("authorityWebService", P16Steps.row("cid", app.cid, "model", "销售", "name", "开单", "value", "301"));
        app.insert("authorityWebService", P16Steps.row("cid", app.cid, "model", "销售", "name", "退单", "value", "302"));
    }

    private void seedRoles() {
        // an employee given the role 美容师 (4, as the company holds it), as AddEmployeeFragment stores her
        app.insert("enterpriseMemberWebService", P16Steps.row("cid", app.cid, "username", "13600000003", "name", "李娜", "rid", "4"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private Activity openRoles(String role) {
        MainActivity main = P16Steps.login(app);
        Activity roles = P16Steps.openPlugin(app, main, P16Steps.hostCloudWork(main), "权限");
        AppFixture.waitForText(roles, role);
        AppFixture.waitForText(roles, "新增");
        return roles;
    }

    /** The 人 the role's row shows beside its name. */
    private static String roleCount(Activity roles, String name) {
        View row = (View) AppFixture.findText(roles.getWindow().getDecorView(), name).getParent();
        return ((TextView) row.findViewById(R.id.role_count)).getText().toString();
    }

    private List<Map<String, Object>> rolesNamed(String name) {
        return app.backend.rows("roleWebService").stream().filter(r -> name.equals(r.get("name")))
                .collect(java.util.stream.Collectors.toList());
    }

    /**
     * 新增, for the company as it was registered (its standard roles): a nameless role is refused
     * on the form; a named one, with the authorities picked under 角色权限 (RoleAuthorityListFragment
     * → a model's ModelAuthorityFragment), is stored for the company and listed.
     */
    @Test
    public void addRole() {
        Activity roles = openRoles("老板");
        AppFixture.screenshot(roles, "p16-j54-roles");
        AppFixture.clickText(roles, "新增");
        Activity form = app.follow(roles).get();
        EditText name = (EditText) form.findViewById(R.id.detail_dynamic).findViewById(R.id.item_value);

        AppFixture.clickText(form, "确定并提交");
        assertEquals("输入不能为空", String.valueOf(name.getError()));
        assertTrue(rolesNamed("前台").isEmpty());

        View label = AppFixture.findText(form.getWindow().getDecorView(), "角色权限");
        AppFixture.click(((View) label.getParent()).findViewById(R.id.item_value));
        Activity models = app.follow(form).get();
        Activity model = sales(models);
        P16Steps.clickRow(model, "开单");
        AppFixture.waitForText(model, "提交");
        AppFixture.clickText(model, "提交");
        shadowOf(models).receiveResult(model.getIntent(), Activity.RESULT_OK, shadowOf(model).getResultIntent());
        AppFixture.waitForText(models, "提交");
        AppFixture.clickText(models, "提交");
        shadowOf(form).receiveResult(models.getIntent(), Activity.RESULT_OK, shadowOf(models).getResultIntent());

        name.setText("前台");
        AppFixture.clickText(form, "确定并提交");
        AppFixture.waitFor("the new role", () -> form.isFinishing());
        assertEquals(app.cid, rolesNamed("前台").get(0).get("cid"));
        assertEquals("301", rolesNamed("前台").get(0).get("roleauth"));

        shadowOf(roles).receiveResult(form.getIntent(), Activity.RESULT_OK, null);
        AppFixture.waitForText(roles, "前台");
        // the boss's role, as the company was registered, is still listed beside it
        assertTrue(AppFixture.visibleTexts(roles).toString(), AppFixture.visibleTexts(roles).contains("老板"));
        AppFixture.screenshot(roles, "p16-j54-roles-added");
    }

    /**
     * 职务管理 → a role → ＋ (AuthorityRoleListFragment's add head): the member picked holds the role,
     * its row counts her, and at her next login she holds its authorities.
     */
    @Test
    public void memberAddedToRoleHoldsItsAuthorities() {
        String user = AppFixture.newPhoneNumber();
        app.registerUser(user, AppFixture.PASSWORD, "林小雨");
        app.insert("enterpriseMemberWebService", P16Steps.row("cid", app.cid, "username", user, "name", "林小雨"));
        app.insert("roleWebService", P16Steps.row("cid", app.cid, "id", "4", "roleauth", "301"));
        Activity roles = openRoles("美容师");
        P16Steps.clickRow(roles, "美容师");
        Activity role = app.follow(roles).get();
        GridView heads = role.findViewById(com.zenralia.phone.R.id.myGrid);
        AppFixture.waitFor("the role's heads", () -> heads.getCount() > 0);
        AppFixture.clickItem(heads, ((AuthroityHeadImageManagerView.ImageAdapter) heads.getAdapter()).getAddFriendPosition());
        Activity pick = app.follow(role).get();
        AppFixture.waitForText(pick, "林小雨");
        P16Steps.clickRow(pick, "林小雨");
        AppFixture.waitForText(pick, "确定");
        AppFixture.clickText(pick, "确定");
        shadowOf(role).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        AppFixture.waitForText(role, "林小雨");
        AppFixture.waitFor("the role's count", () -> "1人".equals(roleCount(roles, "美容师")));
        AppFixture.screenshot(roles, "p16-j54-role-member-added");

        AppFixture.clearAppState();
        app.loginToMain(user, AppFixture.PASSWORD);
        assertEquals(List.of("301"), PersonInfoManager.getInstance().getMemberBean().getAuthorityBeans().stream()
                .map(AuthorityBean::getValue).collect(java.util.stream.Collectors.toList()));
    }

    /**
     * 仓库设置 → 仓库操作员 (301): ＋ grants a member 301 and she is listed beside the boss (every authority), a
     * member without it is not; taken out by a finger on her remove-mode badge, she leaves and the other holder and the
     * boss stay, the boss also in the 306 审批人 chooser.
     */
    @Test
    public void warehouseOperatorGrantedAndTakenOut() {
        app.insert("enterpriseMemberWebService", P16Steps.row("cid", app.cid, "username", "13600000004", "name", "林晓雯", "rid", "4", "duties", "4"));
        app.insert("enterpriseMemberWebService", P16Steps.row("cid", app.cid, "username", "13600000005", "name", "吴小燕", "rid", "5"));
        app.insert("enterpriseMemberWebService", P16Steps.row("cid", app.cid, "username", "13600000006", "name", "贺思琪", "rid", "5", "duties", "5", "aid", "301"));
        MainActivity main = P16Steps.login(app);
        com.ralrimex.inoutstock.utils.NavigateUtil.startWarehouseSettingActivity(main);
        Activity settings = app.follow(main).get();
        AppFixture.clickText(settings, "仓库操作员");
        Activity list = app.follow(settings).get();
        AppFixture.waitForText(list, AppFixture.BOSS_NAME);
        assertFalse(AppFixture.visibleTexts(list).contains("林晓雯"));
        // the staff list is read with the contacts permission, which the user grants
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        tapHead(list, -1);
        Activity pick = app.follow(list).get();
        AppFixture.waitForText(pick, "林晓雯");
        P16Steps.clickRow(pick, "林晓雯");
        shadowOf(list).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        AppFixture.waitForText(list, "林晓雯");
        assertFalse(AppFixture.visibleTexts(list).contains("吴小燕"));
        tapHead(list, -2);
        // remove mode marks her cell with its delete badge, which a finger taps to take her out
        AppFixture.screenshot(list, "p16-j54-remove-mode");
        View cell = (View) AppFixture.findText(list.findViewById(com.zenralia.phone.R.id.myGrid), "林晓雯").getParent();
        AppFixture.click(cell.findViewById(com.zenralia.phone.R.id.grid_delete_image));
        AppFixture.waitFor("her taken out, the other and the boss staying", () -> !AppFixture.visibleTexts(list).contains("林晓雯")
                && AppFixture.visibleTexts(list).containsAll(List.of("贺思琪", AppFixture.BOSS_NAME)));
        com.ralrimex.inoutstock.utils.NavigateUtil.startApprovalMemberChooseFragment(main, app.sid, "306", 1);
        AppFixture.waitForText(app.follow(main).get(), AppFixture.BOSS_NAME);
    }

    /** Taps the head grid's cell: a member's (0, 1 ...), its ＋ (-1) or its － (-2). */
    private static void tapHead(Activity list, int cell) {
        GridView heads = list.findViewById(com.zenralia.phone.R.id.myGrid);
        int size = ((AuthroityHeadImageManagerView.ImageAdapter) heads.getAdapter()).getSize();
        AppFixture.clickItem(heads, cell < 0 ? size - 1 - cell : cell);
    }

    /**
     * A role's authority screen (RoleAuthorityListFragment for the role) ticks the values the role holds;
     * 提交 on one model keeps the values of the others (101).
     */
    @Test
    public void roleAuthoritiesShown() {
        app.insert("roleWebService", P16Steps.row("cid", app.cid, "id", "4", "roleauth", "301,101"));
        MainActivity main = P16Steps.login(app);
        RoleBean role = new RoleBean();
        role.setRid("4");
        role.setName("美容师");
        role.setRoleauth("301,101");
        NavigateUtil.startRoleAuthorityListAllActivity(main, role);
        Activity models = app.follow(main).get();
        AppFixture.waitForText(models, "1/2");
        Activity model = sales(models);
        AppFixture.screenshot(model, "p16-j54-role-authorities");
        assertTrue(ticked(model, "开单"));
        assertFalse(ticked(model, "退单"));
        P16Steps.clickRow(model, "退单");
        AppFixture.waitForText(model, "提交");
        AppFixture.clickText(model, "提交");
        AppFixture.waitFor("the role's authorities sent", () -> model.isFinishing());
        Object roleauth = app.backend.rows("roleWebService").stream()
                .filter(r -> "4".equals(r.get("id")) && app.cid.equals(r.get("cid"))).findFirst().get().get("roleauth");
        assertEquals(java.util.Set.of("101", "301", "302"), java.util.Set.of(String.valueOf(roleauth).split(",")));
    }

    /**
     * Two models' 提交 in one visit keep both, the role reaching each model's screen as a copy
     * (its extras through a Parcel, as a device's intent carries them).
     */
    @Test
    public void twoModelsSubmittedKeepBoth() {
        app.insert("authorityWebService", P16Steps.row("cid", app.cid, "model", "客户管理", "name", "编辑客户", "value", "101"));
        app.insert("roleWebService", P16Steps.row("cid", app.cid, "id", "4", "roleauth", "301,101"));
        MainActivity main = P16Steps.login(app);
        RoleBean role = new RoleBean();
        role.setRid("4");
        role.setName("美容师");
        role.setRoleauth("301,101");
        NavigateUtil.startRoleAuthorityListAllActivity(main, role);
        Activity models = app.follow(main).get();
        AppFixture.waitForText(models, "1/2");
        submitCopied(models, "销售", "退单");
        AppFixture.waitForText(models, "2/2");
        submitCopied(models, "客户管理", "编辑客户");
        Object roleauth = app.backend.rows("roleWebService").stream()
                .filter(r -> "4".equals(r.get("id")) && app.cid.equals(r.get("cid"))).findFirst().get().get("roleauth");
        assertEquals(java.util.Set.of("301", "302"), java.util.Set.of(String.valueOf(roleauth).split(",")));
    }

    /** Taps a model of the role's list, whose screen gets its extras through a Parcel, then a row, 提交, and hands the result back. */
    private void submitCopied(Activity models, String name, String row) {
        AppFixture.clickText(models, name);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(shadowOf(models).peekNextStartedActivity().getExtras());
        parcel.setDataPosition(0);
        shadowOf(models).peekNextStartedActivity().replaceExtras(parcel.readBundle(getClass().getClassLoader()));
        parcel.recycle();
        Activity model = app.follow(models).get();
        AppFixture.waitForText(model, row);
        P16Steps.clickRow(model, row);
        AppFixture.waitForText(model, "提交");
        AppFixture.clickText(model, "提交");
        AppFixture.waitFor("the role's authorities sent", () -> model.isFinishing());
        shadowOf(models).receiveResult(model.getIntent(), Activity.RESULT_OK, shadowOf(model).getResultIntent());
    }

    /** A role's models (RoleAuthorityListFragment) → 销售: its authorities (ModelAuthorityFragment). */
    private Activity sales(Activity models) {
        AppFixture.waitForText(models, "销售");
        AppFixture.clickText(models, "销售");
        Activity model = app.follow(models).get();
        AppFixture.waitForText(model, "开单");
        return model;
    }

    private static boolean ticked(Activity model, String name) {
        View row = (View) AppFixture.findText(model.getWindow().getDecorView(), name).getParent();
        return ((CheckBoxEx) row.findViewById(com.zenralia.phone.R.id.check_box)).isChecked();
    }

    /** 批量删除: the rows ticked in batch mode (two at once, sent as "2,3") are deleted from the company's roles. */
    @Test
    public void batchDeleteRoles() {
        seedRoles();
        Activity roles = openRoles("美容师");
        // each role's 人 counts the members who hold it
        assertEquals("1人", roleCount(roles, "美容师"));
        assertEquals("0人", roleCount(roles, "店长"));
        AppFixture.clickText(roles, "删除");
        AppFixture.waitForText(roles, "批量删除角色");
        P16Steps.clickRow(roles, "店长");
        P16Steps.clickRow(roles, "美容师");
        AppFixture.clickText(roles, "提交");
        AppFixture.waitFor("both roles gone from the list", () -> {
            List<String> shown = AppFixture.visibleTexts(roles);
            return !shown.contains("店长") && !shown.contains("美容师") && shown.contains("老板");
        });
        AppFixture.screenshot(roles, "p16-j54-roles-deleted");
        assertTrue(rolesNamed("店长").isEmpty() && rolesNamed("美容师").isEmpty());
        assertTrue(AppFixture.visibleTexts(roles).contains("新增"));
    }

    /** 取消 forgets the rows ticked: in the next batch only the row ticked anew is deleted, and the title goes back. */
    @Test
    public void cancelledBatchTicksAreNotDeleted() {
        Activity roles = openRoles("美容师");
        AppFixture.clickText(roles, "删除");
        AppFixture.waitForText(roles, "批量删除角色");
        P16Steps.clickRow(roles, "店长");
        AppFixture.clickText(roles, "取消");
        AppFixture.clickText(roles, "删除");
        AppFixture.waitForText(roles, "批量删除角色");
        P16Steps.clickRow(roles, "美容师");
        AppFixture.clickText(roles, "提交");
        AppFixture.waitFor("the ticked role gone from the list", () -> !AppFixture.visibleTexts(roles).contains("美容师"));
        assertTrue(rolesNamed("美容师").isEmpty());
        assertEquals(1, rolesNamed("店长").size());
        assertFalse(AppFixture.visibleTexts(roles).contains("批量删除角色"));
    }
}
