package com.ralrimex.workgroup.tuoke;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.activity.UpdateStoreDialogActivity;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.main.PayStoreCompanyDataActivity;
import com.ralrimex.workgroup.me.P13Steps;
import com.ralrimex.wq.message.R;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 拓客 tab's jobs of this part: J16 lead search by region (the store's district can't be
 * located here), J17 the precise search (form rules; with a test fix of the device's place, the
 * search itself), J18 buying a region's lead data (stays unpaid), J19 a found lead made a customer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TuokeJobsTest {

    private static final String STORE_ADDRESS_HINT = "当前门店地址【null】无法定位到区县，请更新门店地址。";

    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
        P13Steps.freshRetrofit();
    }

    @After
    public void tearDown() {
        PayTask.answerForTest(null, null, null);
        app.stop();
    }

    /** Logs in and opens the 拓客 tab; its store-address hint (AMap finds no place here) is waited for. */
    private MainActivity tuokeTab() {
        MainActivity main = app.loginToMain().get();
        AppFixture.closeEditionChooser(main);
        AppFixture.openTab(main, "拓客");
        AppFixture.waitForText(main, STORE_ADDRESS_HINT);
        return main;
    }

    /** Opens 精准搜索 from the 拓客 tab, the store-address hint closed, and waits for its form. */
    private Activity preciseSearch() {
        MainActivity main = tuokeTab();
        closeAddressHint(main);
        AppFixture.clickText(main, "精准搜索");
        Activity search = app.follow(main).get();
        AppFixture.waitForText(search, "开始搜索");
        return search;
    }

    /** Closes the store-address hint with its ✕, as a user does to reach the tab below it. */
    private static void closeAddressHint(MainActivity main) {
        AppFixture.click(AppFixture.waitForDialog(main).findViewById(R.id.close_view));
    }

    /**
     * J16: the tab locates the store's district from its address; the stand-in finds none, so the
     * app asks to update the store address (its own dialog) and offers the store editor, while the
     * region entries stay open to the user.
     */
    @Test
    public void leadTabAsksForTheStoreAddressAndOffersRegions() {
        MainActivity main = tuokeTab();
        AppFixture.screenshot(main, "p13-j16-tuoke-tab");
        assertTrue(AppFixture.visibleTexts(main).containsAll(java.util.Arrays.asList("地市客户", "省级客户", "全国客户")));

        AppFixture.clickText(main, "去更新地址");
        Intent update = P13Steps.nextScreen(main);
        assertEquals(UpdateStoreDialogActivity.class.getName(), update.getComponent().getClassName());
        assertEquals(app.sid, ((com.ralrimex.workgroup.baselibrary.beans.StoreBean) update.getSerializableExtra("store_bean")).getSid());
    }

    /**
     * J16: with the store's address found on the map (a test's place: Guangzhou, Tianhe), the tab
     * matches it to the region list the app keeps from the server, asks for the district's leads
     * (women first) and tells the boss how many the robot found there; 愉快试试 downloads the
     * district's lead file and lists its leads. The store has not paid: phones stay masked and
     * 加为客户 leads to paying for the store instead of adding.
     */
    @Test
    public void leadTabFindsTheDistrictOfTheStore() throws java.io.IOException {
        String address = "广州市天河区体育西路1号";
        Map<String, Object> store = new LinkedHashMap<>();
        store.put("sid", app.sid);
        store.put("cid", app.cid);
        store.put("address", address);
        app.insert("storeWebService", store);
        Map<String, Object> area = new LinkedHashMap<>();
        area.put("areacode", "440106");
        area.put("citycode", "4401");
        area.put("prcode", "44");
        area.put("area", "天河区");
        Map<String, Object> city = new LinkedHashMap<>();
        city.put("citycode", "4401");
        city.put("prcode", "44");
        city.put("city", "广州市");
        city.put("areas", java.util.List.of(area));
        Map<String, Object> province = new LinkedHashMap<>();
        province.put("prcode", "44");
        province.put("province", "广东省");
        province.put("citys", java.util.List.of(city));
        app.insert("provincesWebService", province);
        for (String[] d : new String[][] {{"50", "1200"}, {"51", "800"}}) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("itype", d[0]);
            data.put("areacode", "440106");
            data.put("datacount", d[1]);
            data.put("fileurl", app.baseUrl + "/files/leads/440106-" + d[0] + ".db");
            app.insert("companyDataWebService", data);
        }
        // the district's lead file: one SQL row a line, as the server hands it out
        java.io.File leads = new java.io.File(app.backend.dataDir(), "files/leads/440106-50.db");
        leads.getParentFile().mkdirs();
        java.nio.file.Files.writeString(leads.toPath(),
                "INSERT INTO pccustomer (myid,itype,prcode,citycode,areacode,bossname,company,phone,address) VALUES "
                        + "(1001,'50','44','4401','440106','李女士','丽人美容院','13812340001','广州市天河区天河路2号');\n"
                        + "INSERT INTO pccustomer (myid,itype,prcode,citycode,areacode,bossname,company,phone,address) VALUES "
                        + "(1002,'50','44','4401','440105','周女士','海珠花店','13812340002','广州市海珠区江南大道3号');\n");
        com.amap.api.services.geocoder.GeocodeSearch.placeForTest(address,
                new com.amap.api.services.geocoder.GeocodeAddress("广东省", "广州市", "天河区"));
        try {
            MainActivity main = app.loginToMain().get();
            AppFixture.closeEditionChooser(main);
            AppFixture.openTab(main, "拓客");
            AppFixture.waitForText(main, "以下为天河区的男女客户线索");
            Dialog intro = AppFixture.waitForDialog(main);
            assertTrue(AppFixture.visibleTexts(main).toString(), AppFixture.visibleTexts(main).stream()
                    .anyMatch(t -> t.startsWith("约1分钟，搜客机器人帮您找到天河区共1200个女性客户线索。")));
            AppFixture.screenshot(main, "p13-j16-district-found");

            AppFixture.clickText(main, "愉快试试");
            AppFixture.waitForText(main, "李女士");
            java.util.List<String> texts = AppFixture.visibleTexts(main);
            assertTrue(texts.toString(), texts.contains("手机：138********"));
            assertTrue(texts.toString(), !texts.contains("周女士") && !texts.contains("手机：13812340001"));
            AppFixture.screenshot(main, "p13-j16-district-leads");

            AppFixture.clickText(main, "加为客户");
            Intent pay = P13Steps.nextScreen(main);
            assertTrue(String.valueOf(pay), pay != null && pay.getComponent().getClassName().contains("Pay"));
            assertTrue(app.backend.rows("consumerWebService").isEmpty());
        } finally {
            com.amap.api.services.geocoder.GeocodeSearch.placeForTest(address, null);
        }
    }

    /**
     * J16's region entry: 地市客户 opens the lead types (from the server) beside the city level's
     * regions, headed by how many cities the store has opened (none here).
     */
    @Test
    public void cityEntryListsLeadTypes() {
        Map<String, Object> type = new LinkedHashMap<>();
        type.put("itype", "50");
        type.put("name", "美容院");
        type.put("datacount", "1200");
        type.put("isshow", "1");
        type.put("index", "1");
        app.insert("innerDataTypesWebService", type);
        MainActivity main = tuokeTab();
        closeAddressHint(main);
        AppFixture.click(main.findViewById(R.id.tuoke_city_photo));
        Activity types = app.follow(main).get();
        AppFixture.waitForText(types, "美容院");
        AppFixture.waitForText(types, "已开通0个地市");
        AppFixture.screenshot(types, "p13-j16-lead-types");
    }

    /**
     * J17: 精准搜索 opens the search robot's form. The keyword comes first; a region level offers only
     * the regions the store bought (none here, so the app says so); a complete form starts the robot,
     * which then waits for this device's location (unavailable here, so no search is sent).
     */
    @Test
    public void preciseSearchChecksItsForm() {
        Activity search = preciseSearch();
        AppFixture.screenshot(search, "p13-j17-precise-search");

        AppFixture.clickText(search, "开始搜索");
        assertEquals("请先输入关键词", P13Steps.toast());

        AppFixture.click(search.findViewById(R.id.loca1));
        AppFixture.waitFor("no district bought", () -> "您暂未购买任何区县".equals(P13Steps.toast()));
        AppFixture.click(search.findViewById(R.id.loca3));
        AppFixture.waitFor("no province bought", () -> "您暂未购买任何省".equals(P13Steps.toast()));

        // back to no region level: the form is complete with the keyword alone
        ((EditText) search.findViewById(R.id.keyword_edit)).setText("美容");
        AppFixture.clickText(search, "男");
        com.ralrimex.workgroup.views.SingleCheckView province = search.findViewById(R.id.loca3);
        province.setCheck(false);
        AppFixture.clickText(search, "开始搜索");
        AppFixture.waitForText(search, "搜客机器人正在玩命搜索中，请稍候...");
        assertTrue(app.backend.rows("pcCustomerWebService").isEmpty());
    }

    /** J17: a new keyword that is part of a stored one ("美" beside "美容") is added and returned. */
    @Test
    public void keywordPartOfAStoredOneCanBeAdded() {
        Activity search = preciseSearch();
        AppFixture.clickText(search, "选择常用关键词");
        Activity keywords = app.follow(search).get();
        ((EditText) keywords.findViewById(R.id.keyword_edit)).setText("美");
        AppFixture.clickText(keywords, "确定");
        assertNotEquals("关键词已存在", P13Steps.toast());
        AppFixture.waitFor("the keyword screen closed", keywords::isFinishing);
        shadowOf(search).receiveResult(keywords.getIntent(), shadowOf(keywords).getResultCode(),
                shadowOf(keywords).getResultIntent());
        assertEquals("美", ((EditText) search.findViewById(R.id.keyword_edit)).getText().toString());
    }

    private void lead(String name, String phone, String company, String sex) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("myid", phone.substring(7));
        row.put("bossname", name);
        row.put("phone", phone);
        row.put("company", company);
        row.put("address", "广州市天河区体育西路1号");
        row.put("sex", sex);
        row.put("regyear", "2012");
        app.insert("pcCustomerWebService", row);
    }

    /**
     * J17 + J19: with the device located, 精准搜索 for "美容" among men sends the robot's search
     * (keyword, sex 1, the place); the one matching lead is listed with its phone and age, and 加为客户
     * makes it a customer of this store followed by the boss (source 005, level C, added at the
     * device's place), after which its
     * row tells who follows it. A search that finds nothing says so and lists nothing.
     */
    @Test
    public void preciseSearchFindsLeadsAndOneBecomesACustomer() {
        lead("赵先生", "13911112222", "美容连锁有限公司", "1");
        lead("钱女士", "13933334444", "美容工作室", "0");
        lead("孙先生", "13955556666", "五金商行", "1");
        com.amap.api.location.AMapLocationClient.fixForTest(new com.amap.api.location.AMapLocation(
                23.13, 113.32, "广东省", "广州市", "天河区", "广州市天河区体育西路1号"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        try {
            MainActivity main = tuokeTab();
            closeAddressHint(main);
            AppFixture.clickText(main, "精准搜索");
            Activity search = app.follow(main).get();
            AppFixture.waitForText(search, "开始搜索");

            ((EditText) search.findViewById(R.id.keyword_edit)).setText("花店");
            AppFixture.clickText(search, "开始搜索");
            AppFixture.waitFor("nothing found told", () -> P13Steps.toast().startsWith("无搜索结果"));

            // the keyword picked on the keyword screen, through its own 确定 (on the screen)
            AppFixture.clickText(search, "选择常用关键词");
            Activity keywords = app.follow(search).get();
            AppFixture.clickText(keywords, "美容");
            android.graphics.Rect shown = new android.graphics.Rect();
            android.view.View confirm = keywords.findViewById(R.id.confirm);
            assertTrue(confirm.getGlobalVisibleRect(shown) && shown.height() == confirm.getHeight());
            AppFixture.screenshot(keywords, "p13-j17-keywords");
            AppFixture.clickText(keywords, "确定");
            AppFixture.waitFor("the keyword screen closed", keywords::isFinishing);
            shadowOf(search).receiveResult(keywords.getIntent(), shadowOf(keywords).getResultCode(),
                    shadowOf(keywords).getResultIntent());
            assertEquals("美容", ((EditText) search.findViewById(R.id.keyword_edit)).getText().toString());
            AppFixture.clickText(search, "男");
            AppFixture.clickText(search, "开始搜索");
            AppFixture.waitFor("the leads found", () -> "已为您精准搜索到1个客户".equals(P13Steps.toast()));
            android.widget.ListView list = search.findViewById(R.id.pcc_listview);
            AppFixture.waitFor("the lead listed", () -> list.getChildCount() > 0 && list.isShown());
            assertTrue(AppFixture.visibleTexts(search).toString(),
                    AppFixture.visibleTexts(search).containsAll(java.util.Arrays.asList("赵先生", "手机：13911112222")));
            AppFixture.screenshot(search, "p13-j17-search-results");

            AppFixture.clickText(search, "加为客户");
            AppFixture.waitFor("the customer added", () -> !app.backend.rows("consumerWebService").isEmpty());
            Map<String, Object> customer = app.backend.rows("consumerWebService").get(0);
            assertEquals("13911112222", customer.get("username"));
            assertEquals("赵先生", customer.get("name"));
            assertEquals(app.sid, customer.get("sid"));
            assertEquals(app.boss, customer.get("belong"));
            assertEquals("005", customer.get("sourceid"));
            assertEquals("C", customer.get("levelname"));
            assertEquals("广州市天河区体育西路1号", customer.get("createaddress")); // where the boss added it
            AppFixture.waitForText(search, "您在跟进");
            assertTrue(!list.getChildAt(0).findViewById(R.id.add).isEnabled());
            AppFixture.screenshot(search, "p13-j19-lead-added");
        } finally {
            com.amap.api.location.AMapLocationClient.fixForTest(null);
        }
    }

    /** J16's lead file: downloaded again under the same name after a finished import, it is imported again. */
    @Test
    public void leadFileOfTheSameNameImportsAgain() throws Exception {
        String storage = android.os.Environment.getExternalStorageState();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // where the app keeps the file
        java.io.File file = new java.io.File(com.ralrimex.workgroup.baselibrary.util.FileCacheUtils.getInstance()
                .getSavePerpetualFileDirectoryPath("dbfile"), "110101-60.db");
        StringBuilder done = new StringBuilder();
        try {
            for (String myid : new String[] {"3001", "3002"}) {
                java.nio.file.Files.writeString(file.toPath(), "INSERT INTO pccustomer (myid,itype,prcode,citycode,areacode,bossname) "
                        + "VALUES (" + myid + ",'60','11','1101','110101','吴女士');\n");
                com.ralrimex.workgroup.tuoke.dao.PcCustomerDbManager.open(file.getName()).syncCustomers("60", 1, "11", "110101",
                        new com.ralrimex.workgroup.tuoke.dao.PcCustomerDbManager.ISynLisenter() {
                            public void onStart(int len) { }
                            public void onLoading(int readlen, long total) { }
                            public void onError(String errIrl) { done.append("error;"); }
                            public void ondone() { done.append(myid).append(';'); }
                        });
            }
        } finally {
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(storage);
            // the lead dao keeps this app's database; the next test's app starts without it, as a new process does
            java.lang.reflect.Field dao = com.ralrimex.workgroup.tuoke.dao.PcCustomerDao.class.getDeclaredField("instance");
            dao.setAccessible(true);
            dao.set(null, null);
        }
        assertEquals("3001;3002;", done.toString());
    }

    /**
     * J18: 全国客户 with no region bought offers the nationwide package at its price; Alipay's answer
     * alone buys nothing: the server's order stays unpaid and no region is opened for the store.
     */
    @Test
    public void buyingNationwideLeadsStaysUnpaid() {
        String[][] goods = {{"200609134745824", "全国版", "9800"}, {"200609134768548", "省级版", "1980"},
                {"200609134669854", "地市版", "398"}, {"200609132974582", "会员账号", "999"}};
        for (String[] g : goods) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("goodsid", g[0]);
            row.put("name", g[1]);
            row.put("unitprice", g[2]);
            app.insert("goodsWebService", row);
        }
        MainActivity main = tuokeTab();
        closeAddressHint(main);
        AppFixture.click(main.findViewById(R.id.tuoke_all_photo));
        Activity pay = app.follow(main).get();
        assertTrue(pay instanceof PayStoreCompanyDataActivity);
        AppFixture.waitForText(pay, "9800.0");
        assertTrue(AppFixture.visibleTexts(pay).containsAll(java.util.Arrays.asList("开通全国套餐", "全国版")));
        AppFixture.screenshot(pay, "p13-j18-buy-nationwide");

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        PayTask.answerForTest("9000", "", "");
        AppFixture.click(pay.findViewById(R.id.alipay));
        // the app asks the server about the order ("支付结果确认中...") and hears it is not paid
        AppFixture.waitFor("the server's answer", () -> {
            Dialog latest = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return latest instanceof com.ralrimex.apkplug.dialog.ProgressDialog && !latest.isShowing();
        });
        assertTrue(!"支付成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("WAIT_BUYER_PAY", app.backend.rows("payOrder").get(0).get("trade_status"));
        assertEquals("9800.0", String.valueOf(app.backend.rows("payOrder").get(0).get("total_fee")));
        assertTrue(app.backend.rows("storeCompanyDataWebService").isEmpty());
    }
}
