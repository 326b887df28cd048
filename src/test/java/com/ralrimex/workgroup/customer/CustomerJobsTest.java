package com.ralrimex.workgroup.customer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.view.RecordUtilAnimotion;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.beans.VenditionAccountBean;
import com.ralrimex.workgroup.WechatFuns.beans.CustomerProfileBean;
import com.ralrimex.workgroup.customer.activity.AddCustomerSaleActivity;
import com.ralrimex.workgroup.customer.activity.CustomerDetailActivity;
import com.ralrimex.workgroup.customer.beans.MaketingSaleDetailBean;
import com.ralrimex.workgroup.customer.fragment.AddCustomerProfileFragment;
import com.ralrimex.workgroup.customer.fragment.CustomerForBossFragment;
import com.ralrimex.workgroup.customer.fragment.NewCustomerSelectListFragment;
import com.ralrimex.workgroup.customer.fragment.SmsCustomerSelectListFragment;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.newCustomer.AddCustomerProfileActivity;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.nio.file.Files;
import java.util.Map;

import static com.ralrimex.workgroup.customer.CustomerSteps.customersTab;
import static com.ralrimex.workgroup.customer.CustomerSteps.openCard;
import static com.ralrimex.workgroup.customer.CustomerSteps.row;
import static com.ralrimex.workgroup.customer.CustomerSteps.seedCustomer;
import static com.ralrimex.workgroup.customer.CustomerSteps.seedTypes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer jobs from the 客户 tab, the customer card and the screens they open: J20, J28, J30, J32, J33, J34. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerJobsTest {
    private static final String PHONE = "13812345678";
    private AppFixture app;

    @Before public void setUp() {
        app = AppFixture.start();
        seedTypes(app);
        seedCustomer(app, PHONE, "张三", "2", "sourceid", "020", "company", "张记茶庄", "address", "杭州市西湖区");
    }

    @After public void tearDown() { app.stop(); }

    private Activity card() {
        MainActivity main = customersTab(app, "张三");
        return openCard(app, main, "张三", PHONE);
    }

    /** J30: the card shows the customer (with the company and address of a customer from lead data) and dials the number. */
    @Test
    public void cardShowsCustomerAndDials() {
        Activity card = card();
        AppFixture.waitFor("the company line", () -> AppFixture.visibleTexts(card).contains("张记茶庄\n杭州市西湖区"));
        AppFixture.screenshot(card, "p12-card");
        assertTrue(AppFixture.visibleTexts(card).contains("张三"));

        AppFixture.click(card.findViewById(R.id.contact_dial));
        Intent dial = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + PHONE, dial.getDataString());
    }

    /** 张三, a customer of the test store. */
    private CustomerBean storeCustomer() {
        CustomerBean customer = new CustomerBean();
        customer.setCid(app.cid);
        customer.setSid(app.sid);
        customer.setUsername(PHONE);
        customer.setName("张三");
        return customer;
    }

    /** The customer dossier's store-friends add icon opens the store's customer picker; the picked show. */
    @Test
    public void storeFriendsChosenOnDossier() {
        MainActivity main = app.loginToMain().get();
        CustomerBean customer = storeCustomer();
        Activity dossier = app.start(AddCustomerProfileActivity.class,
                new Intent(main, AddCustomerProfileActivity.class).putExtra("CustomerBean", customer)).get();
        View add = dossier.findViewById(R.id.friend_edit_img);
        add.requestRectangleOnScreen(new android.graphics.Rect(0, 0, add.getWidth(), add.getHeight()), true);
        AppFixture.click(add);
        ShadowActivity.IntentForResult pick = shadowOf(dossier).getNextStartedActivityForResult();
        assertEquals(1001, pick.requestCode);
        assertEquals(app.sid, pick.intent.getStringExtra("sid"));
        CustomerBean friend = new CustomerBean();
        friend.setName("李四");
        ArrayList<CustomerBean> picked = new ArrayList<>();
        picked.add(friend);
        shadowOf(dossier).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("list_cutomerbean", picked));
        assertEquals("李四,", ((android.widget.TextView) dossier.findViewById(R.id.friend_edit)).getText().toString());
    }

    /** J32: a voice memo from the card and a text memo on the memo screen are stored and listed. */
    @Test
    public void voiceAndTextMemos() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity card = card();
        // the voice button takes taps once the card has read the customer's memos
        AppFixture.waitFor("the voice button", () -> card.findViewById(R.id.detail_voice).hasOnClickListeners());
        AppFixture.click(card.findViewById(R.id.detail_voice));
        Dialog rec = AppFixture.waitForDialog(card);
        // What the microphone would have written by the time 完成 is tapped.
        Files.write(new File(RecordUtilAnimotion.getInstance(card).getRecordPath()).toPath(), new byte[2048]);
        AppFixture.click(rec.findViewById(R.id.note_record_dialog_ok));
        AppFixture.waitFor("the voice memo", () -> !app.backend.rows("consumerMemoWebService").isEmpty());
        Map<String, Object> voice = app.backend.rows("consumerMemoWebService").get(0);
        assertEquals("2", voice.get("memotype"));
        assertEquals(PHONE, voice.get("consumer"));
        assertTrue(String.valueOf(voice.get("memourl")).startsWith(app.baseUrl + "/files/upload/"));
        // the card reloads its memo row after the upload; the row then shows the voice memo's seek bar
        AppFixture.waitFor("the voice memo on the card", () -> ((View) AppFixture.findText(card.getWindow().getDecorView(), "客户备注")
                .getParent()).findViewById(R.id.voice_record_content_layout).isShown());

        AppFixture.clickText(card, "客户备注");
        Activity memo = app.follow(card).get();
        ((EditText) memo.findViewById(R.id.mes_input_edittext)).setText("下周三回访");
        AppFixture.clickText(memo, "发送");
        AppFixture.waitFor("the text memo", () -> app.backend.rows("consumerMemoWebService").size() == 2);
        Map<String, Object> text = app.backend.rows("consumerMemoWebService").get(1);
        assertEquals("1", text.get("memotype"));
        assertEquals("下周三回访", text.get("memo"));
        AppFixture.waitForText(memo, "下周三回访");
        AppFixture.screenshot(memo, "p12-memo");
    }

    /** J28: contacts picked from the phone's contacts become the boss's customers in the store, numbers made plain. */
    @Test
    public void importFromContacts() {
        // the phone's contacts: contact id, number, photo id, display name
        AppFixture.phoneContent("com.android.contacts", new Object[]{1L, "+86 135-0000-0011", 0L, "赵六"},
                new Object[]{2L, "13500000012", 0L, "孙七"}, new Object[]{3L, PHONE, 0L, "张三"});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity main = customersTab(app, "张三");
        AppFixture.clickText(main, "新增客户");
        CustomerSteps.tapRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "从通讯录选择");
        Activity pick = app.follow(main).get();
        AppFixture.waitFor("the phone's contacts", () -> CustomerSteps.listed(pick, "孙七") && CustomerSteps.listed(pick, "赵六"));
        AppFixture.screenshot(pick, "p12-contacts");
        // the picker's bar (确定) shows 400 ms after the screen starts and shortens the list: a user waits for it
        AppFixture.waitForText(pick, "确定");
        CustomerSteps.tapCustomer(pick, "赵六");
        CustomerSteps.tapCustomer(pick, "孙七");
        AppFixture.clickText(pick, "确定");
        CustomerSteps.returnResult(main, pick);
        AppFixture.waitFor("the imported customers", () -> app.backend.rows("consumerWebService").size() == 3);
        Map<String, Object> zhao = app.backend.rows("consumerWebService").get(1);
        assertEquals("赵六", zhao.get("name"));
        assertEquals("13500000011", zhao.get("username"));
        assertEquals(app.sid, zhao.get("sid"));
        assertEquals(app.boss, zhao.get("belong"));
        assertEquals("孙七", app.backend.rows("consumerWebService").get(2).get("name"));
    }

    /** J20: customers picked for the SMS robot get one SMS with the article picked from the library. */
    @Test
    public void batchSmsWithArticle() {
        seedCustomer(app, "13500000002", "李四", "3");
        seedCustomer(app, "13500000003", "王五", "2");
        app.insert("advertorialLibraryWebService#advertoriallibrarytype", row("types", "问候", "index", "1"));
        app.insert("advertorialLibraryWebService", row("types", "问候", "librarytype", "问候", "title", "节日问候",
                "content", "<p>新春快乐，到店有礼</p>"));
        MainActivity main = customersTab(app, "张三");
        AppFixture.openTab(main, "工作台");
        AppFixture.waitForText(main, "短信机器人");
        AppFixture.clickText(main, "短信机器人");
        Activity pick = app.follow(main).get();
        AppFixture.waitFor("the store's customers", () -> CustomerSteps.listed(pick, "王五"));
        AppFixture.waitForText(pick, "确定");
        CustomerSteps.tapCustomer(pick, "王五");
        CustomerSteps.tapCustomer(pick, "李四");
        AppFixture.clickText(pick, "确定");
        CustomerSteps.returnResult(main, pick);
        Activity lib = app.follow(main).get();
        AppFixture.waitForText(lib, "直发");
        AppFixture.screenshot(lib, "p12-sms-lib");
        AppFixture.clickText(lib, "直发");
        CustomerSteps.returnResult(main, lib);
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString().substring(0, 6));
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("13500000002", "13500000003")),
                new java.util.TreeSet<>(java.util.Arrays.asList(sms.getDataString().substring(6).split(";"))));
        assertEquals("新春快乐，到店有礼", sms.getStringExtra("sms_body"));
    }

    /** J34: the card's menu 分享客户 shares the fields picked on the share screen as text. */
    @Test
    public void shareCustomer() {
        Activity card = card();
        AppFixture.click(card.findViewById(card.getResources().getIdentifier("topbar_menu_first", "id", card.getPackageName())));
        CustomerSteps.tapPopupItem("分享客户");
        Activity share = app.follow(card).get();
        AppFixture.waitForText(share, "手机号码");
        AppFixture.clickText(share, "张三");
        AppFixture.clickText(share, "手机号码");
        android.view.View ok = share.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        // the screen's bottom bar (确定) shows 400 ms after the screen starts: a user waits for it
        AppFixture.waitFor("the share screen's 确定", ok::isShown);
        AppFixture.screenshot(share, "p12-share");
        AppFixture.click(ok);
        CustomerSteps.returnResult(card, share);
        Intent chooser = shadowOf(card).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("姓名：张三手机号码：" + PHONE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * J33 rule: from the card's shop-sale screen, 添加 opens the needs-analysis / marketing-plan form; submitting it
     * without goods in the consumption plan is refused and nothing is stored.
     */
    @Test
    public void marketingPlanNeedsGoods() {
        CustomerDetailActivity card = (CustomerDetailActivity) card();
        // what the card's tab 1 does; the card of this build shows its detail tab only
        NavigateUtil.startCustomerShopSaleTabFragment(card, card.getCustomer());
        Activity shopSale = app.follow(card).get();
        AppFixture.waitForText(shopSale, "进行中");
        AppFixture.screenshot(shopSale, "p12-shopsale");
        AppFixture.click(shopSale.findViewById(shopSale.getResources().getIdentifier("topbar_menu_first", "id",
                shopSale.getPackageName())));
        Activity form = app.follow(shopSale).get();
        AppFixture.waitForText(form, "确定");
        AppFixture.screenshot(form, "p12-scheme-form");
        AppFixture.clickText(form, "确定");
        assertEquals("请为客户制定消费方案", AppFixture.lastToast());
        assertTrue(app.backend.rows("consumerMarkingSchemeWebService").isEmpty());
        assertFalse(form.isFinishing());
    }

    /** A sales follow-up record: a new one takes a typed description; a stored one shows its description. */
    @Test
    public void saleRecordDescription() {
        // a new record notes where it was made: the user lets the app locate the phone
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = app.loginToMain().get();
        CustomerBean customer = storeCustomer();
        MaketingSaleDetailBean fresh = new MaketingSaleDetailBean();
        fresh.setStatus("0");
        Activity add = app.start(AddCustomerSaleActivity.class, new Intent(main, AddCustomerSaleActivity.class)
                .putExtra("CustomerBean", customer).putExtra("maketing_sale_detail_bean", fresh)).get();
        assertTrue(add.findViewById(R.id.sale_descriptions).isFocusable());
        MaketingSaleDetailBean stored = new MaketingSaleDetailBean();
        stored.setId(7);
        stored.setStatus("0");
        stored.setDescribes("嫌价格高");
        Activity shown = app.start(AddCustomerSaleActivity.class, new Intent(main, AddCustomerSaleActivity.class)
                .putExtra("CustomerBean", customer).putExtra("maketing_sale_detail_bean", stored)).get();
        AppFixture.screenshot(shown, "p12-sale-record");
        assertEquals("嫌价格高", ((EditText) shown.findViewById(R.id.sale_descriptions)).getText().toString());
    }

    /** The profile form opened with the customer's saved profile shows it, a filled field locked. */
    @Test
    public void savedProfileOnProfileForm() {
        MainActivity main = app.loginToMain().get();
        CustomerBean customer = storeCustomer();
        CustomerProfileBean saved = new CustomerProfileBean();
        saved.setAddress("杭州市西湖区");
        Activity form = app.start(SingleFragmentActivity.class, new Intent(main, SingleFragmentActivity.class)
                .putExtra("fragment_key", AddCustomerProfileFragment.class.getName())
                .putExtra("CustomerBean", customer).putExtra("profile_bean", saved)).get();
        EditText address = form.findViewById(R.id.address_edit);
        AppFixture.screenshot(form, "p12-profile-form");
        assertEquals("杭州市西湖区", address.getText().toString());
        assertFalse(address.isEnabled());
    }

    /** The boss's customer page: 新增客户 → 从通讯录选择 adds the picked contacts to the boss's own store. */
    @Test
    public void bossAddsContactsFromTopBar() {
        AppFixture.phoneContent("com.android.contacts", new Object[]{1L, "13500000011", 0L, "赵六"});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = app.loginToMain().get();
        Activity boss = app.start(SingleFragmentActivity.class, new Intent(main, SingleFragmentActivity.class)
                .putExtra("fragment_key", CustomerForBossFragment.class.getName())).get();
        AppFixture.screenshot(boss, "p12-boss-customers");
        AppFixture.clickText(boss, "新增客户");
        CustomerSteps.tapRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "从通讯录选择");
        Activity pick = app.follow(boss).get();
        AppFixture.waitFor("the phone's contacts", () -> CustomerSteps.listed(pick, "赵六"));
        AppFixture.waitForText(pick, "确定");
        CustomerSteps.tapCustomer(pick, "赵六");
        AppFixture.clickText(pick, "确定");
        CustomerSteps.returnResult(boss, pick);
        AppFixture.waitFor("the added customer", () -> app.backend.rows("consumerWebService").size() == 2);
        assertEquals("赵六", app.backend.rows("consumerWebService").get(1).get("name"));
        assertEquals(PersonInfoManager.getInstance().getMemberBean().getEoid(), app.backend.rows("consumerWebService").get(1).get("sid"));
    }

    /** A new sale record of 张三 with two of her sales accounts, XS1001 and XS1002, on its 已成交 panel. */
    private Activity saleRecordWithAccounts() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        app.insert("venditionAccountWebService", row("cid", app.cid, "sid", app.sid, "consumer", PHONE, "sellcode", "XS1001", "sname", "王一"));
        app.insert("venditionAccountWebService", row("cid", app.cid, "sid", app.sid, "consumer", PHONE, "sellcode", "XS1002", "sname", "王二"));
        app.insert("customWebService", row("cid", app.cid, "ideacode", "M", "describes", "到店成交"));
        MainActivity main = app.loginToMain().get();
        MaketingSaleDetailBean fresh = new MaketingSaleDetailBean();
        fresh.setStatus("0");
        fresh.setCvaid("CV1");
        Activity add = app.start(AddCustomerSaleActivity.class, new Intent(main, AddCustomerSaleActivity.class)
                .putExtra("CustomerBean", storeCustomer()).putExtra("maketing_sale_detail_bean", fresh)).get();
        AppFixture.waitForText(add, "到店成交");
        AppFixture.clickText(add, "已成交");
        AppFixture.waitForText(add, "XS1002");
        return add;
    }

    private static boolean ticked(Activity a, String sellcode) {
        View v = AppFixture.findText(a.getWindow().getDecorView(), sellcode);
        while (!(v instanceof SingleCheckView)) {
            v = (View) v.getParent();
        }
        return ((SingleCheckView) v).getCheckBoxEx().isChecked();
    }

    /** The sales account ticked on a new sale record is submitted as its dealt account, the record as dealt. */
    @Test
    public void saleRecordSubmitsTheTickedAccount() {
        Activity add = saleRecordWithAccounts();
        AppFixture.clickText(add, "XS1001");
        AppFixture.clickText(add, "到店成交");
        AppFixture.clickBar(add.findViewById(com.zenralia.phone.R.id.bottom_left_btn));
        AppFixture.waitFor("the sale record", () -> !app.backend.rows("consumerVenditionDetailWebService").isEmpty());
        Map<String, Object> record = app.backend.rows("consumerVenditionDetailWebService").get(0);
        assertEquals("XS1001", record.get("dealedvendition"));
        assertEquals("1", record.get("status"));
    }

    /** A tap on a second sales account moves the tick to it, and the record is submitted with that account. */
    @Test
    public void saleRecordSecondAccountTakesTheTick() {
        Activity add = saleRecordWithAccounts();
        AppFixture.clickText(add, "XS1001");
        AppFixture.clickText(add, "XS1002");
        AppFixture.screenshot(add, "p12-sale-second-account");
        assertTrue(ticked(add, "XS1002"));
        assertFalse(ticked(add, "XS1001"));
        AppFixture.clickText(add, "到店成交");
        AppFixture.clickBar(add.findViewById(com.zenralia.phone.R.id.bottom_left_btn));
        AppFixture.waitFor("the sale record", () -> !app.backend.rows("consumerVenditionDetailWebService").isEmpty());
        assertEquals("XS1002", app.backend.rows("consumerVenditionDetailWebService").get(0).get("dealedvendition"));
        assertEquals("1", app.backend.rows("consumerVenditionDetailWebService").get(0).get("status"));
    }

    /** A trade record paid partly by card labels the card part 卡扣, not as a second 欠款. */
    @Test
    public void tradeRecordLabelsTheCardPart() {
        MainActivity main = app.loginToMain().get();
        VenditionAccountBean order = new VenditionAccountBean();
        order.setSellcode("XS1001");
        order.setTotal("100");
        order.setCash("20");
        order.setArrears("30");
        order.setIsfree("0");
        order.setIspaycard("1");
        order.setVenditions(new ArrayList<>());
        NavigateUtil.startCustomerTradeRecordOrderActivity(main, order);
        Activity shown = app.follow(main).get();
        AppFixture.waitForText(shown, "XS1001");
        TextView payType = shown.findViewById(R.id.pay_type);
        AppFixture.screenshot(shown, "p12-trade-record-card");
        assertEquals(1, payType.getText().toString().split("欠款").length - 1);
        assertTrue(payType.getText().toString(), payType.getText().toString().contains("卡扣：¥"));
    }

    /** A member of another role picks from her own customers in this picker; a chat message arrives meanwhile. */
    private Activity ownCustomersAfterMessage(Class<?> pickerPage) {
        String staff = AppFixture.newPhoneNumber();
        app.registerUser(staff, AppFixture.PASSWORD, "林小雨");
        app.insert("enterpriseMemberWebService", row("cid", app.cid, "sid", app.sid, "eoid", app.sid, "username", staff,
                "name", "林小雨", "rid", "4", "duties", "4"));
        seedCustomer(app, "13500000002", "李四", "2", "belong", staff);
        seedCustomer(app, "13500000003", "王五", "2", "sourceid", "010");
        MainActivity main = app.loginToMain(staff, AppFixture.PASSWORD).get();
        // she manages no store, as InitDataUtil.initPersonInfo(company, user) leaves her; this build's login marks
        // every member with a store as its manager
        PersonInfoManager.getInstance().setStoreManager(false);
        Activity picker = app.start(SingleFragmentActivity.class, new Intent(main, SingleFragmentActivity.class)
                .putExtra("fragment_key", pickerPage.getName())
                .putExtra("companyBean", PersonInfoManager.getInstance().getCompanyBean())).get();
        AppFixture.waitFor("her customers", () -> CustomerSteps.listed(picker, "李四"));
        // what the app's message receiver posts when a chat message arrives
        EventBus.getDefault().post(new MessageBean());
        AppFixture.settle();
        AppFixture.frame(picker);
        return picker;
    }

    /** The customer picker of a member of another role keeps to her own customers when a chat message arrives. */
    @Test
    public void ownCustomersPickerKeepsToHersOnAMessage() {
        Activity picker = ownCustomersAfterMessage(NewCustomerSelectListFragment.class);
        AppFixture.screenshot(picker, "p12-own-customers-after-message");
        assertTrue(CustomerSteps.listed(picker, "李四"));
        assertFalse(CustomerSteps.listed(picker, "王五"));
    }

    /** So does the SMS customer picker. */
    @Test
    public void smsPickerKeepsToHerCustomersOnAMessage() {
        Activity picker = ownCustomersAfterMessage(SmsCustomerSelectListFragment.class);
        assertTrue(CustomerSteps.listed(picker, "李四"));
        assertFalse(CustomerSteps.listed(picker, "王五"));
    }

    /**
     * J34: a colleague's customers (staff list → the colleague → 的客户) are handed to another employee with
     * 转移分配客户: the customers picked, then the receiving employee; the customers then belong to the receiver.
     */
    @Test
    public void handCustomersToAnotherEmployee() {
        app.insert("enterpriseMemberWebService", row("cid", app.cid, "sid", app.sid, "username", "13911112222",
                "name", "李美容", "rid", "4"));
        app.insert("enterpriseMemberWebService", row("cid", app.cid, "sid", app.sid, "username", "13922223333",
                "name", "王顾问", "rid", "2"));
        seedCustomer(app, "13500000002", "李四", "3", "belong", "13911112222");
        MainActivity main = customersTab(app, "张三");
        MemberBean colleague = new MemberBean();
        colleague.setCid(app.cid);
        colleague.setUsername("13911112222");
        colleague.setName("李美容");
        colleague.setRid("4");
        // what the staff list (member part) does on tapping the colleague's customers
        NavigateUtil.startMemberCustomersFregment(main, PersonInfoManager.getInstance().getStoreBeans().get(0), colleague);
        Activity theirs = app.follow(main).get();
        AppFixture.waitFor("the colleague's customers", () -> CustomerSteps.listed(theirs, "李四"));
        AppFixture.screenshot(theirs, "p12-member-customers");
        AppFixture.clickText(theirs, "转移客户");
        Activity pick = app.follow(theirs).get();
        AppFixture.waitFor("the customers to hand over", () -> CustomerSteps.listed(pick, "李四"));
        AppFixture.waitForText(pick, "确定");
        CustomerSteps.tapCustomer(pick, "李四");
        AppFixture.clickText(pick, "确定");
        CustomerSteps.returnResult(theirs, pick);
        // the member part's picker 选择接收的员工 (it lists no one on this stand-in, see the note) answers the receiver
        ShadowActivity.IntentForResult askReceiver = shadowOf(theirs).getNextStartedActivityForResult();
        assertEquals("选择接收的员工", askReceiver.intent.getStringExtra("activity_title_key"));
        MemberBean receiver = new MemberBean();
        receiver.setCid(app.cid);
        receiver.setUsername("13922223333");
        receiver.setName("王顾问");
        receiver.setRid("2");
        shadowOf(theirs).receiveResult(askReceiver.intent, Activity.RESULT_OK, new Intent().putExtra("memberbean", receiver));
        AppFixture.waitFor("the hand-over", () -> "13922223333".equals(app.backend.rows("consumerWebService").get(1).get("belong")));
        Map<String, Object> li = app.backend.rows("consumerWebService").get(1);
        assertEquals("李四", li.get("name"));
        assertEquals("13922223333", li.get("adviser"));
        assertEquals(app.boss, app.backend.rows("consumerWebService").get(0).get("belong"));
    }
}
