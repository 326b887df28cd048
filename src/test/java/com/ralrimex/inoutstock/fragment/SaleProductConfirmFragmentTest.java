package com.ralrimex.inoutstock.fragment;

import static com.ralrimex.inoutstock.P6Steps.click;
import static com.ralrimex.inoutstock.P6Steps.number;
import static com.ralrimex.inoutstock.P6Steps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralrimex.inoutstock.P6Steps;
import com.ralrimex.inoutstock.R;
import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** J37: customer card → 销售充值 → 开单 → service cards chosen → the sale confirmed with its payment and saler. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SaleProductConfirmFragmentTest {

    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
        app.insert("cardItemAssortmentWebService", row("id", "3", "cid", app.cid, "sid", app.sid, "name", "护理卡"));
        app.insert("cardItemWebService", row("cid", app.cid, "sid", app.sid, "ctid", "2201", "name", "面部护理",
                "unitprice", "128", "ciaid", "3", "cardopen", "1", "count", "10"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The sale screen with two facial treatments chosen from the store's service cards. */
    private Activity twoTreatments(Object... customerFields) {
        Activity card = P6Steps.customerCard(app, customerFields);
        AppFixture.clickText(card, "销售充值");
        P6Steps.popupItem("开单");
        Activity choose = P6Steps.follow(app, card);
        AppFixture.screenshot(choose, "p6-j37-choose");
        P6Steps.tapInRow(choose, "面部护理", R.id.plus_button);
        P6Steps.tapInRow(choose, "面部护理", R.id.plus_button);
        assertEquals("¥256", ((TextView) choose.findViewById(R.id.count_money)).getText().toString());
        AppFixture.clickText(choose, "确定");
        P6Steps.returnResult(choose, card);
        Activity sale = P6Steps.follow(app, card);
        AppFixture.screenshot(sale, "p6-j37-sale");
        return sale;
    }

    private void saler(Activity sale) {
        MemberBean boss = new MemberBean();
        boss.setUsername(app.boss);
        boss.setName(AppFixture.BOSS_NAME);
        P6Steps.result(sale, 1002, new Intent().putExtra("memberbean", boss));
    }

    @Test
    public void saleOfTwoTreatmentsPaidInCashIsRecorded() {
        Activity sale = twoTreatments();
        saler(sale);
        click(sale, R.id.carsh_pay);
        AppFixture.clickBar(sale.findViewById(R.id.right_layout));
        P6Steps.confirmVoice("http://127.0.0.1/files/upload/sale.amr");
        AppFixture.waitFor("the sale", () -> !app.backend.rows("venditionAccountWebService").isEmpty());
        Map<String, Object> order = app.backend.rows("venditionAccountWebService").get(0);
        assertEquals(P6Steps.CUSTOMER, order.get("consumer"));
        assertEquals(app.boss, order.get("salesperson"));
        assertEquals(256.0, number(order.get("total")), 0.001);
        assertEquals(256.0, number(order.get("cash")), 0.001);
        List<?> lines = (List<?>) order.get("venditions");
        assertEquals(1, lines.size());
        assertTrue(String.valueOf(lines.get(0)).contains("2201"));
    }

    /**
     * 提成方案 → 添加方案 opens the new scheme at its gross commission. No screen a user reaches starts the scheme
     * chooser (only CommissionProgrammeFragment does, a page of CommissionFragment, which no code starts), so it is
     * started from the sale screen as that caller starts it.
     */
    @Test
    public void theSchemeChoosersAddShowsTheGrossCommission() {
        Activity sale = twoTreatments();
        com.ralrimex.inoutstock.utils.NavigateUtil.startChoiceSchemeActivity(sale, 1000);
        Activity chooser = P6Steps.follow(app, sale);
        AppFixture.clickBar(chooser.findViewById(R.id.bottom_left_btn));   // 添加方案
        Activity add = P6Steps.follow(app, chooser);
        AppFixture.waitForText(add, "总提成比例15%");
        AppFixture.screenshot(add, "p6-j37-add-scheme");
    }

    /** A customer's adviser is the default saler of her sale, not the signed-in member. */
    @Test
    public void theCustomersAdviserIsTheSaler() {
        Activity sale = twoTreatments("adviser", "13922223333", "advisername", "李四");
        click(sale, R.id.carsh_pay);
        AppFixture.clickBar(sale.findViewById(R.id.right_layout));
        P6Steps.confirmVoice("http://127.0.0.1/files/upload/sale.amr");
        AppFixture.waitFor("the sale", () -> !app.backend.rows("venditionAccountWebService").isEmpty());
        assertEquals("13922223333", app.backend.rows("venditionAccountWebService").get(0).get("salesperson"));
    }

    @Test
    public void withoutAPaymentTypeNothingIsSent() {
        Activity sale = twoTreatments();
        saler(sale);
        AppFixture.clickBar(sale.findViewById(R.id.right_layout));
        assertEquals("请先选择付款方式", AppFixture.lastToast());
        assertTrue(app.backend.rows("venditionAccountWebService").isEmpty());
    }

    /**
     * The store's product list for a customer picked in the plug-in grid (no store handed on, only her sid): a photo
     * added to a card in it is uploaded and set on the card. The grid's launcher is called as its customer pick calls it.
     */
    @Test
    public void aPhotoAddedToACardInTheCustomersProductListIsSetOnTheCard() throws Exception {
        Activity main = P6Steps.login(app);
        com.ralrimex.workgroup.baselibrary.beans.CustomerBean customer = new com.ralrimex.workgroup.baselibrary.beans.CustomerBean();
        customer.setSid(app.sid);
        customer.setUsername(P6Steps.CUSTOMER);
        customer.setName("张三");
        com.ralrimex.workgroup.utils.NavigateUtil.startStoreProductListActivity(main, customer.getSid(), customer);
        Activity choose = P6Steps.follow(app, main);
        P6Steps.tapInRow(choose, "面部护理", R.id.photo_url);
        List<android.app.Dialog> menus = AppFixture.dialogs(choose);
        View album = AppFixture.findText(menus.get(menus.size() - 1).getWindow().getDecorView(), "从相册选择");
        while (!(album.getParent() instanceof android.widget.AdapterView)) {
            album = (View) album.getParent();
        }
        AppFixture.click(album);
        java.io.File picture = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[3 * 1024]);
        P6Steps.result(choose, 1178, new Intent().putExtra("path", picture.getPath()));   // the album's pick
        // the crop writes its square to the file the screen named for it
        java.io.File cropped = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "imgTmp/cache.jpg");
        java.nio.file.Files.write(cropped.toPath(), new byte[2 * 1024]);
        P6Steps.result(choose, 3021, null);
        AppFixture.waitFor("the card's photo", () -> !String.valueOf(app.backend.rows("cardItemWebService").get(0).get("photos")).matches("null|"));
    }

    /** The store's chooser on its two pages (cards, goods), opened with no mode: its 确定 takes the picks on to the sale. */
    @Test
    public void theTwoPageChoosersPicksGoToTheSale() {
        P6Steps.login(app);
        com.ralrimex.workgroup.baselibrary.beans.StoreBean store = new com.ralrimex.workgroup.baselibrary.beans.StoreBean();
        store.setSid(app.sid);
        store.setName(AppFixture.STORE_NAME);
        Activity choose = app.start(com.ralrimex.workgroup.activity.ChooseProductFragmentActivity.class, new Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), com.ralrimex.workgroup.activity.ChooseProductFragmentActivity.class)
                .putExtra("store_bean", store)).get();
        P6Steps.tapInRow(choose, "面部护理", R.id.plus_button);
        AppFixture.clickText(choose, "确定");
        Activity sale = P6Steps.follow(app, choose);
        AppFixture.waitForText(sale, "面部护理");
        AppFixture.screenshot(sale, "p6-j37-two-page-sale");
        assertTrue(AppFixture.visibleTexts(sale).toString(), AppFixture.visibleTexts(sale).contains("¥128"));
    }
}
