package com.quarefen.zerocode;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.http.logic.HttpPostManager;
import com.ralrimex.apkplug.utils.PlugResourceUtil;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.im.beans.UserBean;

import debug.BaseApplication;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;

/**
 * What the zero-code job tests share: the stand-in backend the app is pointed at through its own host
 * setting, a signed-in boss of one company, and waiting for replies on the main looper.
 */
final class ZeroCodeFixture {

    static final String CID = "2001";
    static final String BOSS = "13800000001";

    final BackendServer backend;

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

    void stop() {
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

    /** The first view under root showing exactly this text. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    static TextView findText(Dialog dialog, String text) {
        return findText(dialog.getWindow().getDecorView(), text);
    }
}
