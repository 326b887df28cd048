/*
 * Checks the block store as the editor opens it, for a block that another company sells. sellBlock
 * signs in as a different member and saves a store entry. It then saves a page linked to that
 * entry through psid, and signs back in as BOSS. openStore goes from ChoiceViewGroupsActivity to
 * the store fragment. Without a purchase record, a tap on the block starts the payment screen and
 * nothing is recorded. With one, the store finishes with RESULT_OK, and the block arrives over
 * EventBus as the add_viewgroups event the editor listens for.
 */
package com.quarefen.zerocode;

import com.ralrimex.testing.AppFixture;
import static com.quarefen.zerocode.ZeroCodeFixture.CID;
import static com.quarefen.zerocode.ZeroCodeFixture.findText;
import static com.quarefen.zerocode.ZeroCodeFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quarefen.zerocode.activity.ChoiceViewGroupsActivity;
import com.quarefen.zerocode.activity.SingleFragmentActivity;
import com.quarefen.zerocode.beans.EventBusBean;
import com.quarefen.zerocode.beans.PageStore;
import com.quarefen.zerocode.beans.PagesSave;
import com.quarefen.zerocode.beans.ViewChildAttributes;
import com.quarefen.zerocode.beans.ViewGroups;
import com.quarefen.zerocode.beans.ViewPage;
import com.quarefen.zerocode.fragment.PageStoreFragment;
import com.quarefen.zerocode.manager.HttpConstant;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.HashMap;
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
 * J71: a block another company put in the block store is bought before it can be used; the pay
 * stand-in answers unpaid, so no purchase is recorded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BuyBlockInStoreTest {

    /**
     * A fresh fixture for each test, stopped afterwards, so purchase records never leak between
     * tests.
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
    public void anUnboughtBlockGoesToPaymentAndIsNotRecordedAsBought() {
        // The block is sold before the store opens, so it is in the list that the store loads.
        String storeId = sellBlock();

        Activity store = openStore();
        waitFor("the store list", () -> findText(store, "客户回访表") != null);
        // The list shows the entry's price 99 as ¥99/年.
        assertNotNull(findText(store, "¥99/年"));
        // The row that takes the tap is two levels above the name label.
        AppFixture.click((View) findText(store, "客户回访表").getParent().getParent());

        // peek leaves the intent queued for getNextStartedActivity.
        waitFor("the payment screen", () -> shadowOf(store).peekNextStartedActivity() != null);
        Intent pay = shadowOf(store).getNextStartedActivity();
        // The payment screen is named by class string and compared with the intent's component.
        assertEquals("com.ralrimex.workgroup.main.SinglePayActivity", pay.getComponent().getClassName());
        // The store entry's id and its price are passed on as the goods id and goods price.
        assertEquals(storeId, pay.getStringExtra("goodsid"));
        assertEquals("99", pay.getStringExtra("goods_price"));
        // unpaid: no purchase comes back, nothing is recorded and the block is not loaded
        assertTrue(fixture.backend.rows("pageBuyRecordService").isEmpty());
        // With no purchase the store stays open and does not hand the block back.
        assertFalse(store.isFinishing());
    }

    @Test
    public void aBoughtBlockIsLoadedIntoTheEditor() {
        String storeId = sellBlock();
        Map<String, Object> record = new HashMap<>();
        record.put("cid", CID);
        record.put("psid", storeId);
        // A purchase record for the buyer's company and this store id is what makes the block
        // count as bought.
        fixture.backend.insert("pageBuyRecordService", record);
        Added added = new Added();
        // Registered before the store opens so the event cannot be missed, and unregistered in
        // finally so the default bus holds no stale subscriber.
        EventBus.getDefault().register(added);
        try {
            Activity store = openStore();
            waitFor("the store list", () -> findText(store, "客户回访表") != null);
            AppFixture.click((View) findText(store, "客户回访表").getParent().getParent());

            // Finishing the store is the sign that the block has been loaded.
            waitFor("the block to load", store::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
            // A bought block is not sent to payment.
            assertNull(shadowOf(store).peekNextStartedActivity());
            assertNotNull(added.groups);
            // The vertical root the seller saved is what arrives, which shows the block came from
            // the seller's page.
            assertEquals("vertical", added.groups.getLayoutorientation());
        } finally {
            EventBus.getDefault().unregister(added);
        }
    }

    /** What the editor receives when a block is added. */
    public static class Added {
        /**
         * Set only by the add_viewgroups event.
         */
        ViewGroups groups;

        /**
         * Under greenrobot EventBus's naming rule, onEventMainThread receives events on the main
         * thread. Other event ids are ignored.
         */
        public void onEventMainThread(EventBusBean bean) {
            if (bean.getId().equals("add_viewgroups")) {
                groups = bean.getGroups();
            }
        }
    }

    /** 从库中选择 → 积木商店, as the editor opens it. */
    private Activity openStore() {
        // Started without an intent, as the entry point the editor uses.
        ChoiceViewGroupsActivity choice = fixture.start(ChoiceViewGroupsActivity.class, null);
        AppFixture.click(choice.findViewById(R.id.store));
        // peek checks the fragment key without taking the intent, so next can still start the
        // store screen from it.
        assertEquals(PageStoreFragment.class.getName(), shadowOf(choice).peekNextStartedActivity().getStringExtra("fragment_key"));
        return fixture.next(choice, SingleFragmentActivity.class);
    }

    /** Another company puts a form in the store (as SaveFormActivity does), then back to the buyer. */
    private String sellBlock() {
        // The seller is signed in while the entry and page are saved.
        ZeroCodeFixture.signIn("13900000009", "1");
        PageStore entry = new PageStore();
        entry.setCid("3001");
        entry.setType("form");
        entry.setName("客户回访表");
        entry.setPrice("99");
        AtomicReference<PageStore> stored = new AtomicReference<>();
        // The store entry is saved first because its id is needed as the page's psid.
        ZeroCodeManagers.getHttpManager(RuntimeEnvironment.getApplication()).saveOrUpdatePageStore(entry, false,
                new HttpConstant.IGetPageStoreListener() {
                    @Override
                    public void getResult(PageStore pageStore) {
                        stored.set(pageStore);
                    }
                });
        waitFor("the store entry", () -> stored.get() != null);
        ViewGroups root = new ViewGroups();
        root.setLayoutorientation("vertical");
        // The root block gets index "1", the same index the root is given in the other tests.
        root.setIndex("1");
        root.setAttributes(new ViewChildAttributes(root));
        ViewPage page = new ViewPage();
        page.setCid("3001");
        page.setType("form");
        page.setName("客户回访表");
        page.setChild(root);
        page.setPsid(stored.get().getId());
        // The page is saved with isup "1" and the entry's id, which link it to the store entry.
        page.setIsup("1");
        AtomicReference<PagesSave> saved = new AtomicReference<>();
        ZeroCodeManagers.getPageManager().saveOrUpdateViewPage(RuntimeEnvironment.getApplication(), false, page,
                new HttpConstant.IGetPagesSaveListener() {
                    @Override
                    public void getResult(PagesSave pagesSave) {
                        saved.set(pagesSave);
                    }
                });
        waitFor("the page", () -> saved.get() != null);
        // The buyer BOSS is signed in again so the store is viewed by another company than the
        // seller.
        ZeroCodeFixture.signIn(ZeroCodeFixture.BOSS, "1");
        return stored.get().getId();
    }
}
