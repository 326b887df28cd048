package com.quarefen.zerocode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.http.logic.HttpPostManager;
import com.ralrimex.apkplug.utils.PlugResourceUtil;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.im.beans.UserBean;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the zero-code job tests share: the stand-in backend the app is pointed at through its own host
 * setting, a signed-in boss of one company, and waiting for replies on the main looper.
 */
final class ZeroCodeFixture {

    static final String CID = "2001";
    static final String BOSS = "13800000001";

    final BackendServer backend;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    ZeroCodeFixture() {
        backend = BackendServer.start();
        HttpPostManager.HOST_POST = backend.baseUrl() + "/PubServer/post";
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.setLaunching(false);
        ResourceUtil.setContext(app);
        PlugResourceUtil.setContext(app);
        CompanyBean company = new CompanyBean();
        company.setCid(CID);
        company.setName("测试公司");
        PersonInfoManager.getInstance().setCompanyBean(company);
        signIn(BOSS, "1");
        UserBean user = new UserBean();
        user.setUsername(BOSS);
        user.setByname("老板");
        PersonInfoManager.getInstance().setUserBean(user);
    }

    /** The member who uses the app from now on: rid "1" is the boss, "2" a manager, others staff. */
    static MemberBean signIn(String username, String rid) {
        MemberBean member = new MemberBean();
        member.setCid(CID);
        member.setUsername(username);
        member.setRid(rid);
        PersonInfoManager.getInstance().setMemberBean(member);
        return member;
    }

    /** Starts a screen; it is closed again (and so leaves the event bus) in stop(). */
    <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Starts the screen the given one asked for, which must be of this type. */
    <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Rebuilds a started screen as the system does after a rotation: the new instance. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T recreate(T activity) {
        for (ActivityController<? extends Activity> controller : started) {
            if (controller.get() == activity) {
                return (T) controller.recreate().get();
            }
        }
        throw new AssertionError("not started here");
    }

    void stop() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
        backend.stop();
    }

    /** Runs the main looper (replies and posted work) until the condition holds; fails after 15 s. */
    static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The first visible view under root showing exactly this text. */
    static TextView findText(View root, String text) {
        return (TextView) com.ralrimex.testing.AppFixture.findText(root, text);
    }

    static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    static TextView findText(Dialog dialog, String text) {
        return findText(dialog.getWindow().getDecorView(), text);
    }
}
