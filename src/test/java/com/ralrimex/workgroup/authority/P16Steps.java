package com.ralrimex.workgroup.authority;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.message.dao.MessageDao;
import com.ralrimex.workgroup.beans.PluginBean;
import com.ralrimex.workgroup.fragment.CloudWorkFragment;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the P16 screens' tests share: the logged-in boss's main screen, the dormant plug-in grid
 * (CloudWorkFragment) hosted as MainActivity.createFragment builds it, taps on list rows.
 */
public final class P16Steps {

    private P16Steps() {
    }

    /** Through the app's own login; the version dialog closed and the main screen's own requests set aside. */
    public static MainActivity login(AppFixture app) {
        MainActivity main = app.loginToMain().get();
        AppFixture.closeEditionChooser(main);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // e.g. the permission request of the 拓客 tab
        }
        return main;
    }

    /** The plug-ins the backend offers the company's grid (pluginPropWebService), each {indexs, name}. */
    public static void plugins(AppFixture app, String... indexsAndNames) {
        for (int i = 0; i < indexsAndNames.length; i += 2) {
            app.insert("pluginPropWebService", row("indexs", indexsAndNames[i], "name", indexsAndNames[i + 1],
                    "managershow", "1", "isrealize", "1", "position", String.valueOf(i)));
        }
    }

    /**
     * The dormant plug-in grid, as MainActivity.createFragment builds it for a tab titled
     * bottom_window_phone (companyBean, startType), shown over the main screen.
     */
    public static CloudWorkFragment hostCloudWork(MainActivity main) {
        CloudWorkFragment grid = new CloudWorkFragment();
        Bundle data = new Bundle();
        data.putSerializable("companyBean", InitDataUtil.getInstance().getCurrentCompanyBean());
        data.putInt("startType", 0);
        grid.setArguments(data);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        AppFixture.waitFor("the grid's plug-ins", () -> grid.getView() != null
                && ((AdapterView<?>) grid.getView().findViewById(R.id.dynamic_grid)).getCount() > 0);
        return grid;
    }

    /** Taps the grid's plug-in of that name and returns the screen it opens. */
    public static Activity openPlugin(AppFixture app, MainActivity main, CloudWorkFragment grid, String name) {
        AdapterView<?> list = (AdapterView<?>) grid.getView().findViewById(R.id.dynamic_grid);
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof PluginBean && name.equals(((PluginBean) item).getName())) {
                AppFixture.clickItem(list, i);
                return app.follow(main).get();
            }
        }
        throw new AssertionError("no plug-in " + name + " in the grid");
    }

    /**
     * The store picker (ChooseStoreListFragment) of this type, as NavigateUtil starts it; taps the
     * company's store and returns the screen the picker opens for it.
     */
    public static Activity throughStorePicker(AppFixture app, MainActivity main, int type) {
        NavigateUtil.startChooseStoreListActivity(main, type);
        Activity picker = app.follow(main).get();
        AppFixture.waitForText(picker, AppFixture.STORE_NAME);
        clickRow(picker, AppFixture.STORE_NAME);
        return app.follow(picker).get();
    }

    /** Taps the list row (any AdapterView) that shows this text, as a finger on the list does. */
    public static void clickRow(Activity activity, String text) {
        View row = AppFixture.findText(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AppFixture.click(row);
        AppFixture.waitFor("the tap's answer", () -> true);
    }

    /**
     * A work notice (contentType 12) of this kind from this sender, with this handling status, stored as
     * the app stores one it received, and the sender's chat opened.
     */
    public static Activity chatWithNotice(AppFixture app, MainActivity main, String from, String name, String extendtype,
            String contentjsons, int status) {
        MessageBean notice = new MessageBean();
        notice.setUsername(app.boss);
        notice.setUid(from);
        notice.setCid(app.cid);
        notice.setTcid(app.cid);
        notice.setMsgDirection(1);
        notice.setContentType(12);
        notice.setStatus(status);
        notice.setExtendtype(extendtype);
        notice.setContentjsons(contentjsons);
        notice.setDate(System.currentTimeMillis());
        notice.setPacketId(System.nanoTime() + from + "WG");
        MessageDao.getInstance().save(notice);
        NavigateUtil.startChatting(main, from, name, 0, app.cid);
        return app.follow(main).get();
    }

    public static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
