/*
 * Drives company registration for a user who has just registered and has no company yet. setUp
 * starts the fixture and registers that user. registration() logs the user in and expects the
 * company form to be the next screen. The tests cover the map picker with nothing to pick, a typed
 * name and address creating the company with the user in charge and one member, the referee being
 * filed, and the required-field errors. Results are checked in PersonInfoManager and in the
 * backend's rows.
 */
package com.ralrimex.workgroup.activity;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.main.UserSteps;
import com.ralrimex.workgroup.map.AmpLocationActivity;
import com.ralrimex.wq.message.R;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J11: register a company with its address. The AMap stand-in has no location and no
 * places, so the user types the address.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegisterCompanyTest {

    private AppFixture app;
    /**
     * The phone number of the user registered in setUp; the tests log in with it and find the new
     * company row by it as creator.
     */
    private String user;

    @Before
    public void setUp() {
        app = AppFixture.start();
        UserSteps.freshRetrofit();
        user = AppFixture.newPhoneNumber();
        app.registerUser(user, AppFixture.PASSWORD, "新老板");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** A user with no company logs in: the company registration opens over the join tab. */
    private Activity registration() {
        Activity main = UserSteps.logIn(app, user, AppFixture.PASSWORD);
        // Because the user has no company, the first screen after login must be the registration
        // form.
        Activity register = UserSteps.next(app, main);
        assertTrue(register instanceof BusinessRegisterActivity);
        return register;
    }

    @Test
    public void registersCompanyWithTypedAddress() {
        Activity register = registration();
        AppFixture.screenshot(register, "j11-register-company");

        // locating: no location here, the map picker opens with no places to pick
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AppFixture.click(register.findViewById(R.id.location_iv));
        Activity map = UserSteps.next(app, register);
        assertTrue(map instanceof AmpLocationActivity);
        AppFixture.screenshot(map, "j11-map-picker");
        AppFixture.click(map.findViewById(R.id.bt_send));
        // With no place chosen, send leaves the picker open; only back closes it, returning to the
        // form.
        assertFalse(map.isFinishing());
        AppFixture.click(map.findViewById(R.id.view_back));
        assertTrue(map.isFinishing());

        // Name and address are typed here, so this is the only address source in the test.
        UserSteps.registerCompany(app, register, "新开的店", "中山路1号");

        assertEquals("新开的店", PersonInfoManager.getInstance().getCompanyBean().getName());
        // The new company row is found by its creator; its cid then selects its member rows.
        Map<String, Object> company = app.backend.rows("companyWebService").stream()
                .filter(c -> user.equals(c.get("creator"))).findFirst().get();
        assertEquals("中山路1号", company.get("address"));
        assertEquals(user, company.get("responsible"));
        List<Map<String, Object>> boss = app.backend.rows("enterpriseMemberWebService").stream()
                .filter(m -> company.get("cid").equals(m.get("cid"))).collect(Collectors.toList());
        // Exactly one member, the creator, with rid "1"; a second row would mean the user had been
        // added twice.
        assertEquals(1, boss.size());
        assertEquals("1", boss.get(0).get("rid"));
    }

    /** The referee typed on the form is filed with the company. */
    @Test
    public void filesRefereeWithCompany() {
        Activity register = registration();
        ((EditText) register.findViewById(R.id.referees_name_edittext)).setText("王介绍");
        ((EditText) register.findViewById(R.id.referees_tel_edittext)).setText("13800001111");
        // The referee fields are filled before this call so they go out in the same submit.
        UserSteps.registerCompany(app, register, "新开的店", "中山路1号");
        Map<String, Object> company = app.backend.rows("companyWebService").stream()
                .filter(c -> user.equals(c.get("creator"))).findFirst().get();
        // introname holds the referee's name and introducer the referee's phone number.
        assertEquals("王介绍", company.get("introname"));
        assertEquals("13800001111", company.get("introducer"));
    }

    @Test
    public void requiresNameAddressAndResponsible() {
        Activity register = registration();
        EditText name = register.findViewById(R.id.company_edittext);
        TextView address = register.findViewById(R.id.address_edit);
        TextView responsible = register.findViewById(R.id.choice_resposible);

        // With every field empty, the first missing field reported is the name, as parameter_null
        // formatted with company_name_s.
        AppFixture.click(register.findViewById(R.id.next_one));
        assertEquals(register.getString(R.string.parameter_null, register.getString(R.string.company_name_s)), String.valueOf(name.getError()));

        name.setText("新开的店");
        AppFixture.click(register.findViewById(R.id.next_one));
        // Each click reports one missing field at a time, in form order: name, then address, then
        // the person in charge.
        assertEquals(register.getString(R.string.parameter_null, register.getString(R.string.address)), String.valueOf(address.getError()));

        // someone else in charge: the contact picker opens; with nobody picked the form stops
        address.setText("中山路1号");
        AppFixture.click(register.findViewById(R.id.is_not_me_radiobtn));
        assertTrue(UserSteps.asksForScreen(register));
        // Taking the started contact-picker intent off the queue means no pick ever comes back, so
        // responsible stays empty.
        shadowOf(register).getNextStartedActivity();
        AppFixture.click(register.findViewById(R.id.next_one));
        assertEquals(register.getString(R.string.parameter_null, register.getString(R.string.person_in_charge)), String.valueOf(responsible.getError()));
        // After these refused submits, no company row exists with this user as creator.
        assertNull(app.backend.rows("companyWebService").stream().filter(c -> user.equals(c.get("creator"))).findFirst().orElse(null));
    }
}
