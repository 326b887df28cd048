package com.ralrimex.workgroup.store;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.workbench.BossSteps;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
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

import static com.ralrimex.workgroup.workbench.BossSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J56: the boss's stores (门店设置, CommonSettingStoreManagerFragment): a store added within the
 * company's store licence, else the licence is to be bought (the pay stand-in answers unpaid); a
 * store's details edited (its address required), a warehouse with its keeper and a room added.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StoresJobTest {

    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The boss's store settings, as the 我 tab's 门店设置 opens them. */
    private Activity openStoreSettings(MainActivity main) {
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start asked for before (permissions)
        }
        NavigateUtil.startCommonSettingStoreManagerActivity(main);
        Activity hub = app.follow(main).get();
        AppFixture.waitForText(hub, "添加门店");
        return hub;
    }

    private static EditText field(Activity form, String label) {
        // a required field's label starts with a red *
        View name = BossSteps.find(form.getWindow().getDecorView(),
                v -> v instanceof TextView && ((TextView) v).getText().toString().replace("*", "").equals(label));
        return (EditText) ((ViewGroup) name.getParent()).findViewById(R.id.item_value);
    }

    @Test
    public void storeIsAddedWithinTheLicence() {
        app.insert("companyWebService", row("cid", app.cid, "storenumber", "2"));
        MainActivity main = BossSteps.login(app);
        Activity hub = openStoreSettings(main);
        AppFixture.click(hub.findViewById(R.id.add_store));
        Activity form = app.follow(hub).get();
        AppFixture.waitForText(form, "确定并提交");
        AppFixture.screenshot(form, "j56-add-store");
        field(form, "门店名称").setText("分店");
        field(form, "门店地址").setText("中山路1号");
        AppFixture.clickText(form, "确定并提交");
        AppFixture.waitFor("the new store", form::isFinishing);
        Map<String, Object> store = app.backend.rows("storeWebService").get(1);
        assertEquals("分店", store.get("name"));
        assertEquals("中山路1号", store.get("address"));
        assertEquals(app.cid, store.get("cid"));
    }

    /** 客户 → the store's name at the top (the store picker) → 新增门店/分公司 → the form → the new store in the picker. */
    @Test
    public void storeIsAddedFromTheStorePicker() {
        MainActivity main = BossSteps.login(app);
        AppFixture.openTab(main, "客户");
        AppFixture.click(main.findViewById(R.id.custom_topbar_title));
        Activity picker = app.follow(main).get();
        AppFixture.waitForText(picker, AppFixture.STORE_NAME);
        AppFixture.clickText(picker, "新增门店/分公司");
        Activity form = app.follow(picker).get();
        AppFixture.waitForText(form, "分公司");
        AppFixture.screenshot(form, "j56-add-store-from-picker");
        ((EditText) form.findViewById(R.id.store_edit)).setText("分店");
        ((EditText) form.findViewById(R.id.address_edit)).setText("中山路1号");
        AppFixture.clickText(form, "分公司");
        AppFixture.clickText(form, form.getString(R.string.confirm));
        AppFixture.waitFor("the new store", form::isFinishing);
        assertEquals("2", app.backend.rows("storeWebService").get(1).get("storeType"));

        MainActivity again = (MainActivity) app.follow(form).get();
        AppFixture.waitForTabs(again);
        AppFixture.openTab(again, "客户");
        AppFixture.click(again.findViewById(R.id.custom_topbar_title));
        AppFixture.waitForText(app.follow(again).get(), "分店");
    }

    @Test
    public void beyondTheLicenceTheStoreIsToBeBought() {
        app.insert("goodsWebService", row("goodsid", "9001", "name", "门店", "unitprice", "99"));
        MainActivity main = BossSteps.login(app);
        Activity hub = openStoreSettings(main);
        AppFixture.click(hub.findViewById(R.id.add_store));
        Activity pay = app.follow(hub).get();
        AppFixture.waitForText(pay, "购买门店");
        assertTrue(AppFixture.visibleTexts(pay).containsAll(List.of("1", "¥99", "一键支付")));
        AppFixture.screenshot(pay, "j56-buy-store");
        ShadowToast.reset();
        AppFixture.click(pay.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right));
        AppFixture.waitFor("the payment's answer", () -> AppFixture.lastToast() != null);
        com.ralrimex.testing.AppFixture.waitFor("the app to say so", () -> java.util.Objects.equals("支付失败", AppFixture.lastToast()));
        // unpaid: no store form opens, the dialog stays
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(1, app.backend.rows("storeWebService").size());
    }

    private static HeadImageManagerView grid(Activity details, String head) {
        return (HeadImageManagerView) BossSteps.find(details.getWindow().getDecorView(),
                v -> v instanceof HeadImageManagerView && head.contentEquals(((HeadImageManagerView) v).getHeadTextView().getText()));
    }

    /** The names a HeadImageManagerView (warehouses, rooms) under this head shows (none while it is not shown). */
    private static List<String> items(Activity details, String head) {
        HeadImageManagerView view = grid(details, head);
        List<String> names = new ArrayList<>();
        if (view == null) {
            return names;
        }
        for (com.ralrimex.workgroup.baselibrary.beans.ItemBean item : view.getAllDate()) {
            names.add(item.name);
        }
        return names;
    }

    @Test
    public void storeDetailsAreEditedWithWarehousesAndRooms() {
        app.insert("depotWebService", row("cid", app.cid, "sid", app.sid, "name", "一号仓"));
        app.insert("storeRoomWebService", row("cid", app.cid, "sid", app.sid, "name", "玫瑰房", "photos", ""));
        MainActivity main = BossSteps.login(app);
        Activity hub = openStoreSettings(main);
        AppFixture.click(hub.findViewById(R.id.store_manager));
        Activity details = app.follow(hub).get();
        AppFixture.waitForText(details, "确定并提交");
        AppFixture.waitFor("the store's warehouses and rooms", () -> !items(details, "门店/仓库").isEmpty()
                && !items(details, "房间").isEmpty());
        AppFixture.screenshot(details, "j56-store-details");
        assertEquals(List.of("一号仓"), items(details, "门店/仓库"));
        assertEquals(List.of("玫瑰房"), items(details, "房间"));

        // a new warehouse, its keeper picked from the staff: the warehouses' grid is given no add cell
        // (StoreDetailsFragment.java:416, :428 set it without its buttons), so the form is started as the
        // grid's add handler starts it, which needs authority 301
        assertNotNull(AuthorityManager.getInstance().getMyAuthorityBean(301));
        NavigateUtil.startAddWareHouseDialogActivity(details, 1000, (StoreBean) details.getIntent().getSerializableExtra("store_bean"));
        Activity depot = app.follow(details).get();
        AppFixture.waitForText(depot, "总店仓库");
        AppFixture.screenshot(depot, "j56-add-warehouse");
        // the staff list is read with the contacts permission, which the user grants
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        assertTrue(AppFixture.findText(depot.getWindow().getDecorView(), "+").getWidth() > 0); // the keeper's cell beside its label
        AppFixture.clickText(depot, "+");
        Activity staff = app.follow(depot).get();
        AppFixture.waitForText(staff, AppFixture.BOSS_NAME);
        BossSteps.tapRow(staff, AppFixture.BOSS_NAME);
        shadowOf(depot).receiveResult(shadowOf(depot).getNextStartedActivityForResult().intent,
                shadowOf(staff).getResultCode(), shadowOf(staff).getResultIntent());
        BossSteps.idle();
        AppFixture.clickText(depot, "确定并提交");
        AppFixture.waitFor("the new warehouse", depot::isFinishing);
        Map<String, Object> newDepot = app.backend.rows("depotWebService").get(1);
        assertEquals("总店仓库", newDepot.get("name"));
        assertEquals(app.boss, newDepot.get("manager"));
        assertEquals(app.sid, newDepot.get("sid"));

        // the rooms' add cell: a new room with its name
        GridView rooms = grid(details, "房间").findViewById(R.id.myGrid);
        int add = ((HeadImageManagerView.ImageAdapter) rooms.getAdapter()).getAddFriendPosition();
        AppFixture.clickItem(rooms, add);
        Activity room = app.follow(details).get();
        AppFixture.waitForText(room, "确定并提交");
        AppFixture.screenshot(room, "j56-add-room");
        field(room, "房间名称").setText("百合房");
        AppFixture.clickText(room, "确定并提交");
        AppFixture.waitFor("the new room", room::isFinishing);
        assertEquals("百合房", app.backend.rows("storeRoomWebService").get(1).get("name"));
        assertEquals(app.sid, app.backend.rows("storeRoomWebService").get(1).get("sid"));
        // the grid reloads its rooms once the room is added (event 152): a user sees it there before tapping －
        AppFixture.waitFor("the new room in the grid", () -> items(details, "房间").contains("百合房"));

        // the rooms' － cell: remove mode marks each room with its delete badge
        AppFixture.clickItem(rooms, ((HeadImageManagerView.ImageAdapter) rooms.getAdapter()).getRemoveFriendPosition());
        AppFixture.screenshot(details, "j56-rooms-remove");
        View badge = rooms.getChildAt(0).findViewById(R.id.grid_delete_image);
        assertTrue(badge.isShown() && badge.getWidth() > 0 && badge instanceof ImageView && ((ImageView) badge).getDrawable() != null);

        field(details, "门店名称").setText("旗舰店");
        AppFixture.clickText(details, "确定并提交");
        // the address is required: nothing is sent without it
        BossSteps.idle();
        assertEquals("总店", app.backend.rows("storeWebService").get(0).get("name"));
        assertTrue(field(details, "门店地址").getError() != null);
        field(details, "门店地址").setText("人民路8号");
        AppFixture.clickText(details, "确定并提交");
        AppFixture.waitFor("the edited store", details::isFinishing);
        assertEquals("旗舰店", app.backend.rows("storeWebService").get(0).get("name"));
        assertEquals("人民路8号", app.backend.rows("storeWebService").get(0).get("address"));
    }
}
