package com.ralrimex.workgroup.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.wq.message.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J6: log in with WeChat/QQ and bind a phone. The WeChat SDK is the real one and finds
 * no WeChat here; the QQ stand-in answers that QQ is not installed. So the binding screen is started
 * as LoginFirstActivity.handleThirdPartyUser starts it for an account the server does not know yet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThirdPartyLoginTest {

    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
        UserSteps.freshRetrofit();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void weChatAndQqAreNotInstalled() {
        Activity login = UserSteps.loginScreen(app);
        AppFixture.click(login.findViewById(R.id.wx_login));
        UserSteps.waitForToast("设备暂未安装微信，请安装后再试");
        AppFixture.click(login.findViewById(R.id.qq_login));
        assertFalse(UserSteps.asksForScreen(login));
    }

    @Test
    public void bindsPhoneWithReferrerAndLogsIn() {
        String phone = AppFixture.newPhoneNumber();
        Map<String, Object> more = new LinkedHashMap<>();
        more.put("name", "李店员");
        more.put("byname", "李店员");
        more.put("photo", app.baseUrl + "/files/none.jpg");
        app.backend.registerUser(phone, AppFixture.PASSWORD, more);

        // on the login screen, after WeChat answered with an account the server has no binding for
        Activity login = UserSteps.loginScreen(app);
        UserBean weChatUser = new UserBean();
        weChatUser.setByname("微信昵称");
        Intent intent = new Intent(login, BindUserActivity.class).putExtra("UserBean", weChatUser).putExtra("openId", "WeChatopenid-1")
                .putExtra("type", "WeChat");
        Activity bind = app.start(BindUserActivity.class, intent).get();
        AppFixture.screenshot(bind, "j6-bind-phone");
        ((EditText) bind.findViewById(R.id.user_tel)).setText(phone);
        ((EditText) bind.findViewById(R.id.user_pass)).setText(AppFixture.PASSWORD);
        AppFixture.click(bind.findViewById(R.id.bind_user_verification_code));
        // the typed code is compared with the one the screen read from its reply, which then starts the countdown
        AppFixture.waitFor("the screen to read the SMS code", () -> !bind.findViewById(R.id.bind_user_verification_code).isEnabled());
        ((CheckBoxEx) bind.findViewById(com.zenralia.phone.R.id.check_box)).setChecked(true);
        EditText code = bind.findViewById(R.id.bind_user_verification_code_input);

        // no referrer on record: the referrer field opens
        code.setText(app.smsCode(phone));
        AppFixture.click(bind.findViewById(R.id.bind_user_confirm));
        UserSteps.waitForToast("请输入介绍人手机号码");
        assertEquals(View.VISIBLE, bind.findViewById(R.id.reg_introduce_layout).getVisibility());

        // the boss refers; a wrong code stops the binding after the referral is noted
        ((EditText) bind.findViewById(R.id.introduce_edit)).setText(app.boss);
        code.setText("000000".equals(app.smsCode(phone)) ? "111111" : "000000");
        AppFixture.click(bind.findViewById(R.id.bind_user_confirm));
        UserSteps.waitForToast("验证码输入有误");
        assertEquals(View.GONE, bind.findViewById(R.id.reg_introduce_layout).getVisibility());
        List<Map<String, Object>> sharing = app.backend.rows("userShareNumsWebService#usersharing");
        assertEquals(1, sharing.size());
        assertEquals(app.boss, sharing.get(0).get("master"));
        assertTrue(app.backend.rows("tencentWebService").isEmpty());

        // the right code: the WeChat account is bound to the phone and the user is logged in
        code.setText(app.smsCode(phone));
        AppFixture.click(bind.findViewById(R.id.bind_user_confirm));
        Activity main = UserSteps.next(app, bind);
        assertTrue(main instanceof MainActivity);
        List<Map<String, Object>> bound = app.backend.rows("tencentWebService");
        assertEquals(1, bound.size());
        assertEquals("WeChatopenid-1", bound.get(0).get("tencentid"));
        assertEquals(phone, bound.get(0).get("username"));
    }
}
