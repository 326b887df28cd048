/*
 * Drives a card-use bill: setUp seeds a one-hour duration, a facial card with a commission, and a
 * customer holding ten uses of it. The test picks two uses from the card chooser, expects eight to
 * be left, then names the boss as beautician through a faked member-chooser answer. It also types
 * a pay way under 其他, confirms with a voice note, and checks the stored serviceAccountWebService
 * row.
 */
package com.ralrimex.inoutstock.fragment;

import static com.ralrimex.inoutstock.P6Steps.click;
import static com.ralrimex.testing.AppFixture.click;
import static com.ralrimex.inoutstock.P6Steps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ralrimex.inoutstock.P6Steps;
import com.ralrimex.inoutstock.R;
import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** J40: customer card → 开耗卡单 → the card chosen → two uses billed as an in-store service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StoreExperienceFragmentTest {

    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
        // The duration row's generated id is what the card's cidid links to.
        Map<String, Object> hour = app.insert("cardItemDurationWebService", row("cid", app.cid, "sid", app.sid, "duration", "1"));
        app.insert("cardItemAssortmentWebService", row("id", "3", "cid", app.cid, "sid", app.sid, "name", "护理卡"));
        app.insert("cardItemWebService", row("cid", app.cid, "sid", app.sid, "ctid", "CT1001", "name", "面部护理",
                "unitprice", "128", "ciaid", "3", "cardopen", "1", "cidid", hour.get("id"), "commissions", "20"));
        // the customer holds 10 uses of the facial card
        app.insert("consumerAndCardWebService", row("cid", app.cid, "sid", app.sid, "username", P6Steps.CUSTOMER,
                "ctid", "CT1001", "remainder", "10", "cardItem", row("ctid", "CT1001", "name", "面部护理")));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void twoUsesOfTheCardAreBilledAndLeaveEight() {
        Activity card = P6Steps.customerCard(app);
        AppFixture.clickText(card, "开耗卡单");
        Activity choose = P6Steps.follow(app, card);
        P6Steps.tapInRow(choose, "面部护理", R.id.plus_button);
        P6Steps.tapInRow(choose, "面部护理", R.id.plus_button);
        AppFixture.clickText(choose, "确定");
        P6Steps.returnResult(choose, card);
        Activity service = P6Steps.follow(app, card);
        // The uses-left field is filled once the screen has read the customer's card, so both its
        // presence and a non-empty text are waited for.
        AppFixture.waitFor("the card's uses left", () -> service.findViewById(R.id.remind_edit) != null
                && ((EditText) service.findViewById(R.id.remind_edit)).length() > 0);
        AppFixture.screenshot(service, "p6-j40-service");

        // 10 uses held minus 2 picked gives 8.
        assertEquals("8次", ((EditText) service.findViewById(R.id.remind_edit)).getText().toString());
        View row = service.findViewById(R.id.remind_edit);
        // Climbs from the uses field to the row that sits directly in dynamic_layout, so
        // item_data5 is looked up within this service row. The loop relies on the field sitting
        // inside dynamic_layout.
        while (((View) row.getParent()).getId() != R.id.dynamic_layout) {
            row = (View) row.getParent();
        }
        click(row.findViewById(R.id.item_data5));   // the beautician, from the member chooser
        MemberBean beautician = new MemberBean();
        beautician.setUsername(app.boss);
        beautician.setName(AppFixture.BOSS_NAME);
        // The chosen member is delivered with request code 1003, as the member chooser's answer
        // would be.
        P6Steps.result(service, 1003, new Intent().putExtra("memberbean", beautician));
        // the pay way: 其他, then the words typed after the tap
        View payWay = service.findViewById(R.id.pay_way);
        // The text is set after 其他 is tapped, so that the typed words are what the bill sends as
        // its pay way.
        click(payWay.findViewById(R.id.other_checkview));
        ((EditText) payWay.findViewById(R.id.other_edit)).setText("微信转账");
        click(service, R.id.buttom_confirm);
        P6Steps.confirmVoice("http://127.0.0.1/files/upload/ok.amr");
        AppFixture.waitFor("the service bill", () -> !app.backend.rows("serviceAccountWebService").isEmpty());
        Map<String, Object> bill = app.backend.rows("serviceAccountWebService").get(0);
        assertEquals(P6Steps.CUSTOMER, bill.get("consumer"));
        // The stored reminder is the same 8 uses left that the screen showed.
        assertEquals("8", bill.get("reminder"));
        assertEquals(app.boss, bill.get("paramedic"));
        assertEquals("微信转账", bill.get("payway"));
        assertTrue(String.valueOf(bill.get("serviceItems")).contains("CT1001"));
    }
}
