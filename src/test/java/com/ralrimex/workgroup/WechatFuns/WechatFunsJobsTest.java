/*
 * Robolectric tests of the WeChat fans screens: the fan list opened through the store picker, a
 * fan's profile, merging a fan with a colleague or a customer, the dossier's store-friends picker
 * and the multi-choice fan picker. setUp seeds each fresh AppFixture with one unmerged fan of the
 * current store. Screens that the code under test starts are read from the shadow activity,
 * started through the fixture by followApp, and pickers report back with receiveResult. openFans
 * keeps the main screen in mainActivity, and later steps of the same test read it from there.
 */
package com.ralrimex.workgroup.WechatFuns;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.WechatFuns.fragment.WechatFunsMainListFragment;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.customer.activity.CustomerMultiChoiceFragmentActivity;
import com.ralrimex.workgroup.WechatFuns.fragment.WechatFunsBaseListFragment.ItemViewHolder;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.member.activity.WeChatFunsDetailActivity;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J62, WeChat fans: the store's fan list, a fan's profile, merging a fan with a colleague; on the
 * stand-in backend. The list is reached through the store picker's type 34, which the code offers
 * and no screen of this build starts, so the test starts the picker with it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WechatFunsJobsTest {

    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
        // The empty member, username and consumer fields leave this fan unmerged, which is what
        // shows it under "未合并联系人" and lets the merge tests proceed.
        app.insert("weChatFunsWebService", row("cid", app.cid, "sid", app.sid, "openid", "o-fan-1",
                "name", "小红", "sex", "2", "city", "杭州", "followdate", "2024-05-01 09:00:00",
                "modifytime", "2024-05-02 09:00:00", "member", "", "username", "", "consumer", ""));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** J62: the store's fans are listed; a fan's profile opens; a fan is merged with a colleague. */
    @Test
    public void fansListedProfileOpenedAndMergedWithColleague() {
        Activity fans = openFans();
        assertTrue(AppFixture.visibleTexts(fans).contains("未合并联系人"));
        AppFixture.screenshot(fans, "p11-j62-fans");

        // Every queued start is drained, so the only start left afterwards is the one the tap on
        // the row causes.
        while (shadowOf(fans).getNextStartedActivity() != null) {
            // what the screen asked for before (a permission request)
        }
        clickRow(fans, "小红");
        // a single tap is told from a double tap after 250 ms
        AppFixture.waitFor("the profile", () -> shadowOf(fans).peekNextStartedActivity() != null);
        Activity profile = followApp(fans);
        assertTrue(profile instanceof WeChatFunsDetailActivity);
        AppFixture.waitForText(profile, "小红");
        AppFixture.screenshot(profile, "p11-j62-profile");
        profile.finish();

        // merge: long press the fan, pick the colleague in the contact picker (it reads the contacts too)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        longClickRow(fans, "小红");
        ShadowActivity.IntentForResult pick = shadowOf(fans).getNextStartedActivityForResult();
        Activity picker = app.start(com.ralrimex.workgroup.main.SingleFragmentActivity.class, pick.intent).get();
        AppFixture.waitForText(picker, "李美容");
        clickRow(picker, "李美容");
        // The picker's own result code and intent are handed back to the fan list, just as a
        // finished picker would return them.
        shadowOf(fans).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The merge request is asynchronous, so the test waits for the backend to store a row
        // before reading the first one.
        AppFixture.waitFor("the merge", () -> !app.backend.rows("weChatFunsAndMemberWebService").isEmpty());
        Map<String, Object> merged = app.backend.rows("weChatFunsAndMemberWebService").get(0);
        assertEquals("o-fan-1", merged.get("openid"));
        assertEquals("13911112222", merged.get("member"));
        assertEquals(app.sid, merged.get("sid"));
        AppFixture.waitFor("the merge's answer", () -> "合并成功".equals(lastToast()));
    }

    /** J62 rules: a colleague already merged with a fan is refused; a store without a WeChat account has no fans screen. */
    @Test
    public void mergeOnceAndOnlyForStoresWithWeChatAccount() {
        // This second fan is already merged with the colleague's username. Picking that colleague
        // for the first fan must therefore be refused.
        app.insert("weChatFunsWebService", row("cid", app.cid, "sid", app.sid, "openid", "o-fan-2",
                "name", "老客户", "member", "13911112222"));
        Activity fans = openFans();
        longClickRow(fans, "小红");
        ShadowActivity.IntentForResult pick = shadowOf(fans).getNextStartedActivityForResult();
        MemberBean colleague = new MemberBean();
        colleague.setCid(app.cid);
        colleague.setUsername("13911112222");
        colleague.setName("李美容");
        // Type 0 with a "memberbean" extra is the result form for a picked colleague.
        // fanMergedWithCustomer uses type 1 with "CustomerBean" for a customer.
        shadowOf(fans).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("type", 0).putExtra("memberbean", colleague));
        AppFixture.waitFor("the refusal", () -> "当前选择的联系人已与微信粉丝老客户合并".equals(lastToast()));
        assertTrue(app.backend.rows("weChatFunsAndMemberWebService").isEmpty());

        // mainActivity was set by openFans earlier in this test. Without that call the field would
        // be null and the cast would pass null on.
        MainActivity main = (MainActivity) mainActivity;
        NavigateUtil.startChooseStoreListActivity(main, 34);
        Activity picker = followApp(main);
        AppFixture.waitForText(picker, AppFixture.STORE_NAME);
        // The cached WeChat account list is emptied after the picker has loaded but before the
        // store is tapped. The check on the tap then sees a store with no account and shows the
        // refusal toast.
        com.ralrimex.workgroup.manager.InitDataUtil.getInstance().getAllWeChatPubNo().clear();
        clickRow(picker, AppFixture.STORE_NAME);
        assertEquals("此门店暂未开通多功能微商城，无法使用此功能。", lastToast());
    }

    /** J62: on the fans' main list, a fan is merged with a customer picked in the merge chooser's customer tab. */
    @Test
    public void fanMergedWithCustomer() {
        app.insert("consumerWebService", row("cid", app.cid, "sid", app.sid, "username", "13800001111", "name", "王顾客"));
        MainActivity main = app.loginToMain().get();
        // The fans' main list is started directly as a SingleFragmentActivity, which names the
        // fragment by class and passes the current company.
        Intent intent = new Intent(main, com.ralrimex.workgroup.main.SingleFragmentActivity.class)
                .putExtra("fragment_key", WechatFunsMainListFragment.class.getName())
                .putExtra("companyBean", com.ralrimex.workgroup.manager.InitDataUtil.getInstance().getCurrentCompanyBean());
        Activity fans = app.start(com.ralrimex.workgroup.main.SingleFragmentActivity.class, intent).get();
        AppFixture.waitForText(fans, "小红");
        AppFixture.screenshot(fans, "p11-j62-fans-main-list");
        // Pending for-result starts are drained, so the next read returns the chooser opened by
        // the long press.
        while (shadowOf(fans).getNextStartedActivityForResult() != null) {
            // what the screen asked for before (a permission request)
        }
        longClickRow(fans, "小红");
        ShadowActivity.IntentForResult pick = shadowOf(fans).getNextStartedActivityForResult();
        CustomerBean customer = new CustomerBean();
        customer.setCid(app.cid);
        customer.setUsername("13800001111");
        customer.setName("王顾客");
        shadowOf(fans).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("type", 1).putExtra("CustomerBean", customer));
        AppFixture.waitFor("the merge's answer", () -> "合并成功".equals(lastToast()));
        // After a customer merge, the fan's openid is written onto the customer's row rather than
        // into the fan-member table.
        assertEquals("o-fan-1", app.backend.rows("consumerWebService").get(0).get("openid"));
    }

    /** J62: on a fan's dossier, the store-friends add icon opens the store's customer picker; the picked show. */
    @Test
    public void storeFriendsChosenOnFanDossier() {
        MainActivity main = app.loginToMain().get();
        WechatFunsBeans fan = new WechatFunsBeans();
        fan.setCid(app.cid);
        fan.setSid(app.sid);
        fan.setOpenid("o-fan-1");
        fan.setName("小红");
        NavigateUtil.startAddWechatFunsProfileActivity(main, fan);
        Activity dossier = followApp(main);
        View add = dossier.findViewById(R.id.friend_edit_img);
        // The icon is scrolled into view before the tap, so the click reaches it on the small test
        // screen.
        add.requestRectangleOnScreen(new android.graphics.Rect(0, 0, add.getWidth(), add.getHeight()), true);
        AppFixture.click(add);
        ShadowActivity.IntentForResult pick = shadowOf(dossier).getNextStartedActivityForResult();
        // The dossier asks for the store's customers with request code 1001 and passes its own sid
        // to the picker.
        assertEquals(1001, pick.requestCode);
        assertEquals(CustomerMultiChoiceFragmentActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(app.sid, pick.intent.getStringExtra("sid"));
        CustomerBean customer = new CustomerBean();
        customer.setName("王顾客");
        ArrayList<CustomerBean> picked = new ArrayList<>();
        picked.add(customer);
        shadowOf(dossier).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("list_cutomerbean", picked));
        // Names of picked customers are each followed by a comma. A single pick therefore shows as
        // "王顾客,".
        assertEquals("王顾客,", ((TextView) dossier.findViewById(R.id.friend_edit)).getText().toString());
        AppFixture.screenshot(dossier, "p11-j62-dossier-store-friends");
    }

    /**
     * J62's fan picker: the fans passed in as chosen are the ones shown checked, listed by last contact (not by
     * change time); unchecking one and checking another returns just the other.
     */
    @Test
    public void pickerChecksThePreselectedFans() {
        // Three fans are added with distinct usernames. The first fan's username is the one passed
        // in except_numbers below.
        app.insert("weChatFunsWebService", row("cid", app.cid, "sid", app.sid, "openid", "o-fan-3", "name", "甲",
                "username", "13900000001", "followdate", "2024-04-01 09:00:00", "modifytime", "2024-05-04 09:00:00"));
        app.insert("weChatFunsWebService", row("cid", app.cid, "sid", app.sid, "openid", "o-fan-4", "name", "乙",
                "username", "13900000002", "followdate", "2024-05-05 09:00:00", "modifytime", "2024-05-03 09:00:00"));
        app.insert("weChatFunsWebService", row("cid", app.cid, "sid", app.sid, "openid", "o-fan-5", "name", "丙",
                "username", "13900000003", "followdate", "2024-05-04 09:00:00", "modifytime", "2024-05-01 09:00:00"));
        app.loginToMain().get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.ralrimex.workgroup.main.SingleFragmentActivity.class)
                .putExtra("fragment_key", com.ralrimex.workgroup.WechatFuns.fragment.WechatFunsMultiChoiceFragment.class.getName())
                .putExtra("sid", app.sid)
                .putStringArrayListExtra("except_numbers", new java.util.ArrayList<>(java.util.Arrays.asList("13900000001")));
        Activity picker = app.start(com.ralrimex.workgroup.main.SingleFragmentActivity.class, intent).get();
        AppFixture.waitForText(picker, "丙");
        AppFixture.screenshot(picker, "p11-j62-picker");
        assertEquals(java.util.Collections.singletonList("甲"), checkedFans(picker));

        // Tapping the checked fan unchecks it and tapping another checks it, so the checked list
        // changes from the first fan to the second.
        clickRow(picker, "甲");
        clickRow(picker, "乙");
        assertEquals(java.util.Collections.singletonList("乙"), checkedFans(picker));
        AppFixture.clickText(picker, "确定");
        // The picker returns the chosen fans under the "list_cutomerbean" key, with that spelling,
        // as a serializable list of WechatFunsBeans.
        java.util.List<?> chosen = (java.util.List<?>) shadowOf(picker).getResultIntent().getSerializableExtra("list_cutomerbean");
        assertEquals(1, chosen.size());
        assertEquals("13900000002", ((com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans) chosen.get(0)).getUsername());
    }

    /** The titles of the fan rows shown checked. */
    private static java.util.List<String> checkedFans(Activity activity) {
        // The list is found by walking up from the row showing "丙", so that fan must be on screen
        // when this is called.
        View row = AppFixture.findText(activity.getWindow().getDecorView(), "丙");
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        AbsListView list = (AbsListView) row.getParent();
        java.util.List<String> checked = new java.util.ArrayList<>();
        // Only rows the list has laid out are visited. A row scrolled out of view is not counted,
        // checked or not.
        for (int i = 0; i < list.getChildCount(); i++) {
            Object holder = list.getChildAt(i).getTag();
            // Each row's tag holds its ItemViewHolder, and the check box and title are read from
            // that holder.
            if (holder instanceof ItemViewHolder && ((ItemViewHolder) holder).checkBox.isChecked()) {
                checked.add(((ItemViewHolder) holder).titleView.getText().toString());
            }
        }
        return checked;
    }

    /**
     * Set only by openFans and read by mergeOnceAndOnlyForStoresWithWeChatAccount after it has
     * opened the fans.
     */
    private Activity mainActivity;

    /** From the main screen, the store picker with the fans type, then the store. */
    private Activity openFans() {
        // A WeChat account for the store lets the type-34 picker open the fans screen. The
        // colleague row gives the contact picker someone to pick.
        app.insert("weChatPubNoWebService", row("cid", app.cid, "sid", app.sid, "name", "测试公众号"));
        app.insert("enterpriseMemberWebService", row("cid", app.cid, "username", "13911112222", "name", "李美容",
                "rid", "3", "eoid", app.sid, "duties", "4", "dutiename", "美容师"));
        MainActivity main = app.loginToMain().get();
        mainActivity = main;
        // Type 34 makes the store picker lead to the fan list once a store is tapped.
        NavigateUtil.startChooseStoreListActivity(main, 34);
        Activity picker = followApp(main);
        AppFixture.waitForText(picker, AppFixture.STORE_NAME);
        clickRow(picker, AppFixture.STORE_NAME);
        Activity fans = followApp(picker);
        AppFixture.waitForText(fans, "小红");
        return fans;
    }

    /**
     * The text must sit inside a ListView with a long-click listener. The listener is invoked
     * directly with the row's position and item id instead of by a touch event.
     */
    private static void longClickRow(Activity activity, String text) {
        View row = AppFixture.findText(activity.getWindow().getDecorView(), text);
        // The walk stops at the list's direct child, which is the view the position lookup
        // expects.
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        android.widget.ListView list = (android.widget.ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        AppFixture.waitFor("the long press's answer", () -> true);
    }

    /** The text of the last toast, also of the activities' own toast view. */
    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast built with a TextView as its view is read from that view. Otherwise the text the
        // shadow recorded for the latest toast is returned.
        if (toast != null && toast.getView() instanceof TextView) {
            return ((TextView) toast.getView()).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The app's own screen `from` asked for last (a permission request may come first). */
    private Activity followApp(Activity from) {
        Intent next;
        // Intents without a component, such as a permission request, are skipped. The first intent
        // that names a class is started, and any intents queued after it stay unread.
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    return app.start(type, next).get();
                } catch (ClassNotFoundException e) {
                    // A class name that cannot be loaded fails the test instead of being skipped.
                    throw new AssertionError(e);
                }
            }
        }
        // Reached when the queue holds no intent naming a class. The message names the screen that
        // was expected to start one.
        throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
    }

    /** Taps the list row showing this text, as a finger on the list does. */
    private static void clickRow(Activity activity, String text) {
        View row = AppFixture.findText(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        AppFixture.click(row);
        AppFixture.waitFor("the tap's answer", () -> true);
    }

    /**
     * Arguments are read as key, value pairs into an insertion-ordered map, so the seeded column
     * order is kept. A repeated key keeps its last value.
     */
    private static Map<String, Object> row(String... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // An odd argument count makes the read of kv[i + 1] run past the array on the last key.
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }
}
