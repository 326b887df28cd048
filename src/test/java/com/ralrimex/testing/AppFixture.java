package com.ralrimex.testing;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.http.logic.HttpPostManager;
import com.ralrimex.workgroup.baselibrary.cache.IMemberCacheListener;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.im.constant.ImAccountConfig;
import com.ralrimex.workgroup.im.login.LoginManager;
import com.ralrimex.workgroup.im.utils.PreferenceStore;
import com.ralrimex.workgroup.main.LoginFirstActivity;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.retrofitUtil.Constant;
import com.ralrimex.wq.message.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app on the stand-in backend, for Robolectric tests: starts the backend stand-in (stubs/server)
 * in-process on a free port (or attaches to one running as a process), points the app at it, seeds a
 * boss with a company and a store, and goes where a user goes: the app's own start and login, taps
 * on what the screen shows, waits for what the app shows, its toasts, screenshots as PNGs, and the
 * phone's own content (its contacts, its media store).
 */
public class AppFixture {

    /** The XMPP domain the app logs in to (XmppConnectionAdapter) and the stand-in makes chat accounts in. */
    public static final String XMPP_DOMAIN = "chatserver.example";
    /** The seeded boss's password and name, the company's name, its store's name. */
    public static final String PASSWORD = "abc123456";
    public static final String BOSS_NAME = "王老板";
    public static final String COMPANY_NAME = "测试美容店";
    public static final String STORE_NAME = "总店";
    /** This device's id (Settings.Secure.ANDROID_ID), which the app's device check compares. */
    public static final String DEVICE_ID = "robolectric-device";

    private static final AtomicInteger SERIAL = new AtomicInteger();

    /** The in-process stand-in, or null when attached to one that runs as a process. */
    public final BackendServer backend;
    /** http://127.0.0.1:PORT of the stand-in. */
    public final String baseUrl;
    /** The seeded boss account (a new phone number each time), its company and store ids. */
    public String boss;
    public String cid;
    public String sid;

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    private AppFixture(BackendServer backend, String baseUrl) {
        this.backend = backend;
        this.baseUrl = baseUrl;
    }

    /**
     * Starts the stand-in in-process (chat server from -Dbackend.xmpp.host/port or $PROSODY_PORT,
     * default 127.0.0.1:5222), points the app at it, clears the app's saved state and seeds a
     * boss with a company and a store.
     */
    public static AppFixture start() {
        BackendServer.Settings s = BackendServer.Settings.fromSystem();
        s.bind = "127.0.0.1";
        s.port = 0;
        s.persist = false;
        s.log = Boolean.parseBoolean(System.getProperty("backend.log", "false"));
        if (System.getProperty("backend.xmpp.port") == null && System.getenv("PROSODY_PORT") != null) {
            s.xmppPort = Integer.parseInt(System.getenv("PROSODY_PORT"));
        }
        if (s.xmppDomain.isEmpty()) {
            s.xmppDomain = XMPP_DOMAIN;
        }
        try {
            s.data = java.nio.file.Files.createTempDirectory("stand-in-server").toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        BackendServer server = BackendServer.start(s);
        AppFixture f = new AppFixture(server, server.baseUrl());
        f.prepare();
        return f;
    }

    /** The same, on a stand-in already running as a process (its /standin/ API seeds it). */
    public static AppFixture attach(String baseUrl) {
        AppFixture f = new AppFixture(null, baseUrl.replaceAll("/+$", ""));
        f.prepare();
        return f;
    }

    private void prepare() {
        pointAppAt(baseUrl);
        trustTheAppsCertificate();
        clearAppState();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, DEVICE_ID);
        boss = newPhoneNumber();
        registerUser(boss, PASSWORD, BOSS_NAME);
        Map<String, Object> company = new LinkedHashMap<>();
        company.put("name", COMPANY_NAME);
        company.put("responsible", boss);
        company.put("username", boss);
        company.put("isauth", "Y");
        cid = String.valueOf(registerCompany(company).get("cid"));
        Map<String, Object> store = new LinkedHashMap<>();
        store.put("cid", cid);
        store.put("name", STORE_NAME);
        store.put("manager", boss);
        store.put("responsible", boss);
        sid = String.valueOf(insert("storeWebService", store).get("sid"));
    }

    /** Points every backend address of the app at the stand-in, through the app's own host settings. */
    public static void pointAppAt(String baseUrl) {
        String hostPort = baseUrl.replaceFirst("^https?://", "");
        HttpPostManager.HOST_ITEM = baseUrl + "/PubServer/";
        HttpPostManager.HOST_POST = baseUrl + "/PubServer/post";
        HttpPostManager.HOST_UPLOAD = baseUrl + "/PubServer/upload";
        HttpPostManager.HOST_DOWNLOAD = baseUrl + "/PubServer/user";
        HttpPostManager.XMPP_HOST_POST = baseUrl + "/StartServer/post";
        HttpPostManager.BASE_POST_API = baseUrl + "/ConversionServer/post";
        HttpPostManager.PIN_HOST_POST = baseUrl + "/PcgServer/post";
        PostRequest.initHost(hostPort, false);
        Constant.BASE = baseUrl;
        Constant.BASE_NET = baseUrl + "/xgzapi/";
        Constant.BASE_PUB_SERVER = baseUrl;
        // the app's Retrofit clients are built once per process with the base of that time
        for (Class<?> c : new Class<?>[] {com.ralrimex.workgroup.retrofitUtil.RetrofitHttpRequest.class,
                com.ralrimex.workgroup.retrofitUtil.RetrofitNetHttpRequest.class,
                com.ralrimex.workgroup.retrofitUtil.RetrofitPubHttpRequest.class}) {
            try {
                java.lang.reflect.Field request = c.getDeclaredField("request");
                request.setAccessible(true);
                request.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Like a device that trusts the app's own certificate (asset 120_public.crt, which the stand-in
     * serves https with): https requests the app makes without its pinned factory (e.g. to the
     * company's work-circle host, which CreateOrJoinWorkGroupFragment reaches over https) reach the
     * stand-in.
     */
    public static void trustTheAppsCertificate() {
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(
                com.ralrimex.workgroup.im.utils.XmppPortUtils.createSslContext(RuntimeEnvironment.getApplication()).getSocketFactory());
    }

    /**
     * A fresh install: no consent, no guide seen, no saved account, nobody signed in. (The app's
     * singletons outlive a Robolectric test, so what an earlier test left is cleared here.)
     */
    public static void clearAppState() {
        SystemPreferences.getInstance().getPregetferences().edit().clear().commit();
        PreferenceStore.getInstance().getPreferences().edit().clear().commit();
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        PersonInfoManager.getInstance().resetClear();
        InitDataUtil.getInstance().setCurrentCompanyBean(null);
        // FileProvider keeps the roots it read once (each test has its own data folder), and the local
        // broadcasts keep the receivers of an earlier test's screens: a new process has neither
        try {
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            java.lang.reflect.Field broadcasts = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
            // the voice recorder keeps the full-screen dialog an earlier test's screen left open, and shows no other
            java.lang.reflect.Field recorder = com.ralrimex.workgroup.baselibrary.view.RecordUtilAnimotion.class.getDeclaredField("instance");
            recorder.setAccessible(true);
            recorder.set(null, null);
            // the app's initialiser seeds the default phrases once per process: into this test's database too
            com.ralrimex.workgroup.base.AppInitializer init = com.ralrimex.workgroup.base.AppInitializer.getInstance();
            java.lang.reflect.Field seeded = init.getClass().getDeclaredField("phrasesInitialized");
            seeded.setAccessible(true);
            seeded.set(init, false);
            if (com.ralrimex.workgroup.baselibrary.message.dao.CaptionBeanDao.getInstance().queryAllByPosition() == null) {
                java.lang.reflect.Method seed = init.getClass().getDeclaredMethod("seedDefaultPhrases");
                seed.setAccessible(true);
                seed.invoke(init);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Consent given and the guide of this version seen, as after a first start. */
    public static void pastFirstStart() {
        SystemPreferences.save("isAgreeService", true);
        SystemPreferences.save("first_installation",
                com.ralrimex.workgroup.baselibrary.util.AppInfoUtil.getVersionCode(RuntimeEnvironment.getApplication()));
    }

    /**
     * The phone's own content of this authority (its contacts "com.android.contacts", its media store
     * "media"): every query is answered with these rows, their values in the order of the columns asked for.
     */
    public static void phoneContent(String authority, Object[]... rows) {
        ShadowContentResolver.registerProviderInternal(authority, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                for (Object[] row : rows) {
                    cursor.addRow(row);
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    // ---- the stand-in's data ----

    /** Registers an account (and its chat account) as the app's registration does. */
    public Map<String, Object> registerUser(String username, String password, String name) {
        Map<String, Object> more = new LinkedHashMap<>();
        more.put("name", name);
        more.put("byname", name);
        if (backend != null) {
            return backend.registerUser(username, password, more);
        }
        more.put("username", username);
        more.put("password", password);
        return admin("POST", "user", more);
    }

    /** Registers a company; its responsible person becomes the boss member (rid 1). The row, with cid. */
    public Map<String, Object> registerCompany(Map<String, Object> company) {
        return backend != null ? backend.registerCompany(company) : admin("POST", "company", company);
    }

    /** Adds a row to a table (a service name such as "storeWebService"); the row with its new id. */
    public Map<String, Object> insert(String table, Map<String, Object> row) {
        return backend != null ? backend.insert(table, row) : admin("POST", "rows?table=" + enc(table), row);
    }

    /** The SMS code the stand-in last sent to this user and that is not used yet, or null. */
    public String smsCode(String username) {
        if (backend != null) {
            return backend.smsCode(username);
        }
        try {
            return http("GET", "/standin/sms?username=" + enc(username), null).replace("\"", "");
        } catch (IOException e) {
            return null;
        }
    }

    /** Notes that the account last logged in on another device (the app's device check then asks for an SMS code). */
    public void loggedInElsewhere(String username, String deviceName) {
        Map<String, Object> device = new LinkedHashMap<>();
        device.put("jid", username + "@" + XMPP_DOMAIN + ImAccountConfig.defaultAccount);
        device.put("username", username);
        device.put("deviceid", "other-" + deviceName.hashCode());
        device.put("devicename", deviceName);
        insert("userinfoWebService#deviceinfo", device);
    }

    /** A phone number not used before in this run. */
    public static String newPhoneNumber() {
        long n = (System.currentTimeMillis() / 1000 * 100 + SERIAL.incrementAndGet() % 100) % 100_000_000L;
        return "139" + String.format("%08d", n);
    }

    // ---- going where a user goes ----

    /**
     * From the launcher through the app's own start: consent, the guide, phone and password on
     * LoginFirstActivity, to MainActivity with its five tabs shown. Returns MainActivity's controller.
     */
    public ActivityController<MainActivity> loginToMain() {
        return loginToMain(boss, PASSWORD);
    }

    public ActivityController<MainActivity> loginToMain(String username, String password) {
        Activity welcome = launch().get();
        Dialog consent = waitForDialog(welcome);
        click(consent.findViewById(R.id.confrim_tv));
        Activity next = follow(welcome).get();
        if (next.getClass().getName().endsWith("GuidepageActivity")) {
            swipeGuideToEnd(next);
            click(next.findViewById(R.id.comeon));
            next = follow(next).get();
        }
        if (!(next instanceof LoginFirstActivity)) {
            throw new AssertionError("expected the login screen, got " + next.getClass().getName());
        }
        ((EditText) next.findViewById(R.id.user_first_name)).setText(username);
        ((EditText) next.findViewById(R.id.user_pass)).setText(password);
        click(next.findViewById(R.id.login_first_btn));
        @SuppressWarnings("unchecked")
        ActivityController<MainActivity> main = (ActivityController<MainActivity>) followLogin(next, username);
        waitForTabs(main.get());
        return main;
    }

    /**
     * loginToMain, then waits until the member cache that this login fills (MainActivity's MemberCache.initCache: two
     * replies, then a rebuild in the background) is rebuilt, for a next screen that reads a member from it as it
     * opens. A rebuild empties the maps first, so an entry left from an earlier login doesn't count: the cache's own
     * after-update is waited for, listened to from before the login.
     */
    public ActivityController<MainActivity> loginToMainWithMembers(String username, String password) {
        AtomicBoolean rebuilt = new AtomicBoolean();
        IMemberCacheListener listener = new IMemberCacheListener() {
            @Override
            public void onMembersCacheAfterUpdated() {
                rebuilt.set(true);
            }

            @Override
            public void onMembersCacheBeforeUpdate() {
                rebuilt.set(false);
            }
        };
        MemberCache.getInstance().addContactsCacheListener(listener);
        try {
            ActivityController<MainActivity> main = loginToMain(username, password);
            waitFor("the member cache of this login", rebuilt::get);
            return main;
        } finally {
            MemberCache.getInstance().removeContactsCacheListener(listener);
        }
    }

    /**
     * The screen a login screen (LoginFirstActivity, LoginIActivity) opens: it asks for the user's own record as it
     * opens MainActivity, which needs it; on a device the reply comes while the new screen is drawn; here it is waited for.
     */
    public ActivityController<? extends Activity> followLogin(Activity login, String username) {
        waitFor("the login to open the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        waitFor("the user's own record", () -> debug.BaseApplication.getCurrentUser() != null
                && username.equals(debug.BaseApplication.getCurrentUser().getUsername()));
        return follow(login);
    }

    /** Swipes the intro guide (GuidepageActivity) to its last page, where its button is. */
    public static void swipeGuideToEnd(Activity guide) {
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.myviewpager);
        for (int i = pager.getCurrentItem() + 1; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            ShadowLooper.idleMainLooper();
        }
        layOut(guide.getWindow().getDecorView(), 0, 0);
    }

    /** Starts the manifest's launcher activity (WelcomeActivity) as the home screen does. */
    @SuppressWarnings("unchecked")
    public ActivityController<? extends Activity> launch() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new AssertionError("the manifest names no launcher activity");
        }
        try {
            return start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates, starts and resumes an activity; it is destroyed again in stop(). */
    public <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Starts the screen `from` asks for (its next started intent; waits up to 20 s for it), whatever its class. */
    @SuppressWarnings("unchecked")
    public ActivityController<? extends Activity> follow(Activity from) {
        waitFor(from.getClass().getSimpleName() + " to start a screen",
                () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen of the app: " + intent);
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return start(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until MainActivity shows its tab bar with tabs in it. */
    public static void waitForTabs(MainActivity main) {
        waitFor("the main screen's tabs (showing: " + main.getClass().getSimpleName() + ")", () -> {
            View bar = main.findViewById(R.id.main_tab_bar);
            return bar != null && bar.isShown() && ((BottomTabBar) bar).getTabItemCount() > 0;
        }, () -> "the screen shows " + visibleTexts(main) + (main.isFinishing() ? ", finishing" : "")
                + ", last toast " + lastToast());
    }

    /**
     * Closes with its ✕ the edition chooser (美容保健门店版 / 通用版) that MainActivity shows its boss over the tabs while
     * the company has no edition (MainActivity.onTabsRefreshed), as a user does before tapping the screen below.
     */
    public static void closeEditionChooser(MainActivity main) {
        waitFor("the edition chooser", () -> dialogs(main).stream().anyMatch(d -> findText(d.getWindow().getDecorView(), "通用版") != null));
        for (Dialog d : dialogs(main)) {
            if (findText(d.getWindow().getDecorView(), "通用版") != null) {
                click(d.findViewById(R.id.close_view));
            }
        }
    }

    /** The titles of MainActivity's bottom tabs, in order. */
    public static List<String> tabTitles(MainActivity main) {
        BottomTabBar bar = main.findViewById(R.id.main_tab_bar);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar.getTabItemCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(bar.getTabItemView(i), texts, false);
            titles.add(texts.isEmpty() ? "" : texts.get(texts.size() - 1));
        }
        return titles;
    }

    /** Taps the bottom tab with this title (拓客, 软文, 客户, 工作台, 我) and lets its page load. */
    public static void openTab(MainActivity main, String title) {
        int index = tabTitles(main).indexOf(title);
        if (index < 0) {
            throw new AssertionError("no tab " + title + " in " + tabTitles(main));
        }
        BottomTabBar bar = main.findViewById(R.id.main_tab_bar);
        click(bar.getTabItemView(index));
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper (replies, posted and delayed work) until the condition holds; fails after 45 s (a loaded machine). */
    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, condition, () -> "");
    }

    private static void waitFor(String what, BooleanSupplier condition, java.util.function.Supplier<String> state) {
        long deadline = System.currentTimeMillis() + 45_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what + ("".equals(state.get()) ? "" : "; " + state.get()));
            }
            ShadowLooper.idleMainLooper();
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the main looper until the app has no request under way and their answers are shown, as a user waits for a
     * screen to finish loading (a screen that asks twice redraws its list on each answer).
     */
    public static void settle() {
        long[] quietSince = {0};
        waitFor("the app's requests answered", () -> {
            // a request handed to a pool thread only now is not counted as running yet: quiet for 50 ms
            quietSince[0] = !quiet(org.xutils.http.HttpTask.class, "HTTP") ? 0
                    : quietSince[0] == 0 ? System.currentTimeMillis() : quietSince[0];
            return quietSince[0] != 0 && System.currentTimeMillis() - quietSince[0] >= 50;
        });
    }

    /** Waits for a dialog shown over this activity and returns it. */
    public static Dialog waitForDialog(Activity owner) {
        waitFor("a dialog over " + owner.getClass().getSimpleName(), () -> topDialog(owner) != null);
        return topDialog(owner);
    }

    /** Waits until a dialog with this text (e.g. one the app shows while it asks its server) has shown and closed again. */
    public static void waitForDialogClosed(String text) {
        waitFor("a dialog \"" + text + "\" shown and closed", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> !d.isShowing() && findText(d.getWindow().getDecorView(), text) != null));
    }

    /**
     * Whether the activity, or a fragment on it (nested ones too), of this type holds a value in this field of its
     * own: what a screen has read where nothing it shows tells.
     */
    public static boolean holds(Activity activity, Class<?> type, String field) {
        return held(activity, type, field) || activity instanceof android.support.v4.app.FragmentActivity
                && holds(((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager(), type, field);
    }

    private static boolean holds(android.support.v4.app.FragmentManager fragments, Class<?> type, String field) {
        for (android.support.v4.app.Fragment f : fragments.getFragments()) {
            if (held(f, type, field) || f != null && f.isAdded() && holds(f.getChildFragmentManager(), type, field)) {
                return true;
            }
        }
        return false;
    }

    private static boolean held(Object screen, Class<?> type, String field) {
        if (!type.isInstance(screen)) {
            return false;
        }
        try {
            java.lang.reflect.Field held = type.getDeclaredField(field);
            held.setAccessible(true);
            return held.get(screen) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until this text shows on the activity or one of its dialogs. */
    public static void waitForText(Activity activity, String text) {
        waitFor("\"" + text + "\" on " + activity.getClass().getSimpleName(),
                () -> visibleTexts(activity).stream().anyMatch(t -> t.equals(text)));
    }

    /**
     * A finger's tap on the view, and the main looper run: the view is asked onto the screen (as a user scrolls to
     * it), then its centre (beside a child with a click of its own that covers it) is touched, down and up, through
     * the window that holds it; a dialog over it with nothing to tap (请稍候…) is waited out first. Fails, naming the
     * view and why, when it is not shown, is 0 px, lies outside its window, a dialog, a popup or a later screen stands
     * over its window (naming it), or the touch does not reach its click. A touch that a
     * running scroll or the app's own double-tap guard takes is tried again after the 600 ms a user would wait.
     */
    public static void click(View view) {
        if (view == null) {
            throw new AssertionError("nothing to click");
        }
        String missed = tap(view);
        if (missed != null) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
            missed = tap(view);
        }
        if (missed != null) {
            throw new AssertionError("a finger can't tap " + describe(view) + ": " + missed);
        }
    }

    /**
     * Taps a button of a screen's bottom bar, which shows 400 ms after the screen starts (CommonActivity.java:203-216):
     * waited for on the test clock first, as a user waits.
     */
    public static void clickBar(View button) {
        waitFor("the bottom bar", button::isShown);
        click(button);
    }

    /** Taps the row at this position of a list (its popup menus too) as a finger does, the list scrolled to it first. */
    public static void clickItem(android.widget.AdapterView<?> list, int position) {
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
        }
        View window = window(list);
        layOut(window, window.getWidth(), window.getHeight());
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            throw new AssertionError("no row " + position + " shown in " + describe(list));
        }
        click(row);
    }

    /** One tap; null when it reached the view's click, else why not. */
    private static String tap(View view) {
        ShadowLooper.idleMainLooper();
        if (!view.isAttachedToWindow()) {
            return "it is in no window";
        }
        View window = window(view);
        // a dialog over it with nothing to tap (请稍候…, 正在加载...) is waited out, as a user waits for it to close
        waitFor("the loading dialog over " + describe(view) + " to close", () -> {
            List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
            return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && windows.contains(d.getWindow().getDecorView())
                    && standsOver(windows, d.getWindow().getDecorView(), window) && !tappable(d.getWindow().getDecorView()));
        });
        layOut(window, window.getWidth(), window.getHeight());
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        layOut(window, window.getWidth(), window.getHeight());
        scrollIntoPadding(view, window);
        if (!view.isShown()) {
            return "it or a parent is not shown";
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return "it is " + view.getWidth() + "x" + view.getHeight() + " px";
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        android.graphics.Rect seen = new android.graphics.Rect();
        if (!view.getGlobalVisibleRect(seen) || !seen.contains(x, y)) {
            return "its centre " + x + "," + y + " lies outside its window (" + window.getWidth() + "x"
                    + window.getHeight() + ") or its parent's bounds";
        }
        // where a child with a click of its own covers the centre, the finger taps beside it, on the view itself (or
        // on the list that holds it as a row)
        View covering = under(window, x, y);
        if (covering != null && covering != view && isInside(covering, view)) {
            for (int i = 0; i < 25 && covering != null; i++) {
                int px = seen.left + seen.width() * (1 + 2 * (i % 5)) / 10;
                int py = seen.top + seen.height() * (1 + 2 * (i / 5)) / 10;
                View there = under(window, px, py);
                if (there == view || there != null && isInside(view, there)) {
                    x = px;
                    y = py;
                    covering = null;
                }
            }
        }
        String cover = coverOver(window, x, y);
        if (cover != null) {
            throw new AssertionError("a finger can't tap " + describe(view) + ": " + cover + " stands over it");
        }
        // the click reports itself to the view's accessibility delegate, whether it comes from its own
        // listener or from the list that holds it as a row or inside one; a row's click reaches its list's item listener
        View.AccessibilityDelegate before = view.getAccessibilityDelegate();
        boolean[] clicked = {false};
        View.AccessibilityDelegate listening = new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int type) {
                clicked[0] |= type == android.view.accessibility.AccessibilityEvent.TYPE_VIEW_CLICKED;
                if (before != null) {
                    before.sendAccessibilityEvent(host, type);
                } else {
                    super.sendAccessibilityEvent(host, type);
                }
            }
        };
        view.setAccessibilityDelegate(listening);
        android.view.ViewParent holder = view.getParent();
        while (holder instanceof View && !(holder instanceof android.widget.AdapterView)) {
            holder = holder.getParent();
        }
        android.widget.AdapterView<?> list = holder instanceof android.widget.AdapterView
                ? (android.widget.AdapterView<?>) holder : null;
        android.widget.AdapterView.OnItemClickListener items = list == null ? null : list.getOnItemClickListener();
        int row = list == null ? -1 : list.getPositionForView(view);
        android.widget.AdapterView.OnItemClickListener seeing = items == null ? null : (parent, v, position, id) -> {
            clicked[0] |= position == row;
            items.onItemClick(parent, v, position, id);
        };
        if (seeing != null) {
            list.setOnItemClickListener(seeing);
        }
        try {
            long now = android.os.SystemClock.uptimeMillis();
            android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
            android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 80, android.view.MotionEvent.ACTION_UP, x, y, 0);
            window.dispatchTouchEvent(down);
            window.dispatchTouchEvent(up);
            down.recycle();
            up.recycle();
            // the click runs posted, a list's row click after its pressed state is shown
            for (int waited = 0; waited < 400 && !clicked[0]; waited += 16) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            }
        } finally {
            if (view.getAccessibilityDelegate() == listening) {
                view.setAccessibilityDelegate(before);
            }
            if (seeing != null && list.getOnItemClickListener() == seeing) {
                list.setOnItemClickListener(items);
            }
        }
        if (clicked[0]) {
            return null;
        }
        View under = under(window, x, y);
        return "the touch at " + x + "," + y + " did not reach its click (" + (under == null || under == view
                ? "it is not clickable now" : "under the finger: " + describe(under)) + ")";
    }

    /**
     * The window over this point of the view's window that takes a finger's touch there, as Android delivers touches, or
     * null: a window shown later over the same screen (its dialogs, popups), or the window of a screen started later and
     * resumed, not finishing; a touchable one that is modal takes every touch, one that passes outside touches on
     * (FLAG_NOT_TOUCH_MODAL, FLAG_NOT_FOCUSABLE) those in its own frame. A toast takes none.
     */
    private static String coverOver(View window, int x, int y) {
        List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        int[] at = new int[2];
        window.getLocationOnScreen(at);
        int sx = at[0] + x;
        int sy = at[1] + y;
        for (int i = windows.size() - 1; i >= 0; i--) {
            View w = windows.get(i);
            if (!standsOver(windows, w, window)) {
                continue;
            }
            android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) w.getLayoutParams();
            int flags = lp.flags;
            if (lp.type == android.view.WindowManager.LayoutParams.TYPE_TOAST
                    || (flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) {
                continue;
            }
            boolean modal = (flags & (android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0;
            w.getLocationOnScreen(at);
            if (modal || sx >= at[0] && sx < at[0] + w.getWidth() && sy >= at[1] && sy < at[1] + w.getHeight()) {
                return describeWindow(w, activity(w));
            }
        }
        return null;
    }

    /** Whether window w is shown over window below, its screen resumed and not finishing (gone on a device). */
    private static boolean standsOver(List<View> windows, View w, View below) {
        Activity screen = activity(w);
        return w != below && w.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                && w.getVisibility() == View.VISIBLE && isOver(windows, w, below)
                && (screen == null || !screen.isFinishing() && !screen.isDestroyed() && screen.isResumed());
    }

    /**
     * Whether window w stands over window below: the screens' windows in the order the screens were shown, each
     * screen's own windows in the order they were shown over it.
     */
    private static boolean isOver(List<View> windows, View w, View below) {
        Activity a = activity(w);
        Activity b = activity(below);
        if (a != null && b != null && a != b) {
            return windows.indexOf(a.getWindow().getDecorView()) > windows.indexOf(b.getWindow().getDecorView());
        }
        return windows.indexOf(w) > windows.indexOf(below);
    }

    /** The screen a window belongs to (its own, its dialog's, its popup's), or null. */
    private static Activity activity(View window) {
        android.os.IBinder token = ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).token;
        androidx.test.runner.lifecycle.ActivityLifecycleMonitor screens
                = androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance();
        for (androidx.test.runner.lifecycle.Stage stage : androidx.test.runner.lifecycle.Stage.values()) {
            for (Activity a : screens.getActivitiesInStage(stage)) {
                if (a.getWindow() != null && a.getWindow().peekDecorView() == window
                        || token != null && token == a.getActivityToken()) {
                    return a;
                }
            }
        }
        Object c = unwrap(window.getContext());
        if (c instanceof Activity) {
            return (Activity) c;
        }
        // a popup: the screen of the window it is attached to
        for (View w : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (w != window && token != null && token == w.getWindowToken()) {
                return activity(w);
            }
        }
        return null;
    }

    /** A window, for a failure: its dialog's class or its screen, and what it shows. */
    private static String describeWindow(View w, Activity screen) {
        String what = screen != null && screen.getWindow().getDecorView() == w
                ? "the screen " + screen.getClass().getSimpleName()
                : w instanceof android.widget.FrameLayout && w.getClass().getName().endsWith("PopupDecorView") ? "a popup window"
                : "the window " + ((android.view.WindowManager.LayoutParams) w.getLayoutParams()).getTitle();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getWindow() != null && d.getWindow().getDecorView() == w) {
                what = "the dialog " + d.getClass().getName().replaceFirst(".*\\.", "");
            }
        }
        List<String> texts = new ArrayList<>();
        collectTexts(w, texts, true);
        return what + " showing " + (texts.size() > 8 ? texts.subList(0, 8) + "..." : texts);
    }

    /** Whether a shown view of this tree takes a tap. */
    private static boolean tappable(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v.isClickable()) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tappable(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The deepest shown clickable view of this tree at x,y of its window, the one drawn last first; or null. */
    private static View under(View v, int x, int y) {
        android.graphics.Rect r = new android.graphics.Rect();
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(r) || !r.contains(x, y)) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = under(g.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        // a seek bar takes a finger's touch without being clickable
        return v.isClickable() || v instanceof android.widget.AbsSeekBar && v.isEnabled() ? v : null;
    }

    private static boolean isInside(View v, View group) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == group) {
                return true;
            }
        }
        return false;
    }

    /**
     * As a user scrolls on until the view stands where its scrolling parents show it: inside their padding, which
     * requestRectangleOnScreen does not count (screens pad their body by their bars' heights).
     */
    private static void scrollIntoPadding(View view, View window) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            View scrolling = (View) p;
            if (!scrolling.canScrollVertically(1) && !scrolling.canScrollVertically(-1)) {
                continue;
            }
            int[] at = new int[2];
            scrolling.getLocationInWindow(at);
            int top = at[1] + scrolling.getPaddingTop();
            int bottom = at[1] + scrolling.getHeight() - scrolling.getPaddingBottom();
            view.getLocationInWindow(at);
            int delta = at[1] < top ? at[1] - top : at[1] + view.getHeight() > bottom
                    ? Math.min(at[1] + view.getHeight() - bottom, at[1] - top) : 0;
            if (delta != 0) {
                if (scrolling instanceof android.widget.AbsListView) {
                    ((android.widget.AbsListView) scrolling).scrollListBy(delta);
                } else {
                    scrolling.scrollBy(0, delta);
                }
                layOut(window, window.getWidth(), window.getHeight());
            }
        }
    }

    /** The root of the window that holds the view (some views report another root, e.g. HangyeLabelView). */
    private static View window(View view) {
        View v = view;
        while (v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The view's class, id and text, for a failure. */
    private static String describe(View view) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = "/" + view.getResources().getResourceEntryName(view.getId());
            } catch (android.content.res.Resources.NotFoundException e) {
                id = "/" + view.getId();
            }
        }
        String text = view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "";
        return view.getClass().getSimpleName() + id + text;
    }

    /**
     * Taps the view showing exactly this text on the screen (the top dialog's first, then the activity's), the one a
     * user sees where pages beside the shown one hold the same text.
     */
    public static void clickText(Activity activity, String text) {
        List<View> roots = roots(activity);
        java.util.Collections.reverse(roots);
        for (View root : roots) {
            View v = findShown(root, text);
            if (v != null) {
                // the text may sit in a child of the clickable row; a list's row is tapped, not the list
                while (!v.isClickable() && v.getParent() instanceof View
                        && !(v.getParent() instanceof android.widget.AdapterView)) {
                    v = (View) v.getParent();
                }
                click(v);
                return;
            }
        }
        throw new AssertionError("no visible \"" + text + "\" on " + activity.getClass().getSimpleName()
                + ": " + visibleTexts(activity));
    }

    // ---- what a user sees ----

    /** The texts (and hints of empty fields) of every visible view, the activity's dialogs last. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> out = new ArrayList<>();
        for (View root : roots(activity)) {
            collectTexts(root, out, true);
        }
        return out;
    }

    /** The text of the last toast shown (plain, or a toast with its own TextView as the screens' showToast makes), or null. */
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            List<String> texts = new ArrayList<>();
            collectTexts(toast.getView(), texts, false);
            if (!texts.isEmpty()) {
                return String.join(" ", texts);
            }
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /**
     * Draws the activity's window, with its showing dialogs over it, into a PNG under
     * target/screens/NAME.png. Needs @GraphicsMode(NATIVE) on the test class.
     */
    public static File screenshot(Activity activity, String name) {
        Bitmap bitmap = drawn(activity);
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /**
     * One frame as a device draws about every 16 ms (none are drawn here otherwise): 16 ms pass on the app's clock
     * and the screen is laid out and drawn, so what moves only while drawn (a pager sliding to a page) moves on.
     */
    public static void frame(Activity activity) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        drawn(activity);
    }

    private static Bitmap drawn(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        layOut(decor, decor.getWidth(), decor.getHeight());
        int w = Math.max(decor.getWidth(), 1);
        int h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (Dialog dialog : dialogs(activity)) {
            canvas.drawColor(0x99000000);
            View d = dialog.getWindow().getDecorView();
            layOut(d, d.getWidth(), d.getHeight());
            int left = (w - d.getWidth()) / 2;
            int gravity = dialog.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int top = gravity == Gravity.TOP ? 0 : gravity == Gravity.BOTTOM ? h - d.getHeight() : (h - d.getHeight()) / 2;
            canvas.save();
            canvas.translate(left, top);
            d.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    /** Destroys the started screens, logs out of the chat server and stops an in-process stand-in. */
    public void stop() {
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the app itself
            }
        }
        started.clear();
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        // requests still under way answer on the main looper: into this test, not the next one
        // (quiet for 50 ms: a task handed to a pool thread only now is not counted as running yet)
        // (delayed work of the destroyed screens is not run; it is dropped with this test's looper)
        long deadline = System.currentTimeMillis() + 45_000;
        long quietSince = 0;
        while (quietSince == 0 || System.currentTimeMillis() - quietSince < 50) {
            ShadowLooper.idleMainLooper();
            boolean quiet = quiet(org.xutils.http.HttpTask.class, "HTTP") && quiet(org.xutils.image.ImageLoader.class, "IMAGE")
                    && quiet(org.xutils.common.task.TaskController.class, "DEFAULT")
                    && shadowOf(android.os.Looper.getMainLooper()).isIdle();
            quietSince = !quiet ? 0 : quietSince == 0 ? System.currentTimeMillis() : quietSince;
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the requests under way");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (backend != null) {
            backend.stop();
        }
    }

    // ---- internals ----

    /** Whether the xUtils task pool in this static field has no work running or queued. */
    private static boolean quiet(Class<?> owner, String field) {
        try {
            java.lang.reflect.Field executor = owner.getDeclaredField(field);
            executor.setAccessible(true);
            java.lang.reflect.Field pool = org.xutils.common.task.PriorityExecutor.class.getDeclaredField("pool");
            pool.setAccessible(true);
            java.util.concurrent.ThreadPoolExecutor threads = (java.util.concurrent.ThreadPoolExecutor) pool.get(executor.get(null));
            return threads.getActiveCount() == 0 && threads.getQueue().isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        for (Dialog d : dialogs(activity)) {
            roots.add(d.getWindow().getDecorView());
        }
        return roots;
    }

    /** The dialogs showing over this activity, oldest first. */
    public static List<Dialog> dialogs(Activity activity) {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && (d.getOwnerActivity() == activity || d.getContext() == activity
                    || unwrap(d.getContext()) == activity)) {
                out.add(d);
            }
        }
        return out;
    }

    private static Dialog topDialog(Activity activity) {
        List<Dialog> ds = dialogs(activity);
        return ds.isEmpty() ? null : ds.get(ds.size() - 1);
    }

    private static Object unwrap(android.content.Context c) {
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    private static void layOut(View v, int w, int h) {
        if (w > 0 && h > 0 && !v.isLayoutRequested()) {
            return;
        }
        android.util.DisplayMetrics dm = v.getResources().getDisplayMetrics();
        int width = w > 0 ? w : dm.widthPixels;
        int height = h > 0 ? h : dm.heightPixels;
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        int ws = lp != null && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT
                ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int hs = lp != null && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT
                ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        v.measure(ws, hs);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    private static void collectTexts(View v, List<String> out, boolean onScreen) {
        // hidden, or laid out off the window (pages of a pager other than the shown one)
        if (v.getVisibility() != View.VISIBLE
                || (onScreen && v.getWidth() > 0 && !v.getGlobalVisibleRect(new android.graphics.Rect()))) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence text = t.getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            } else if (t.getHint() != null && t.getHint().toString().trim().length() > 0) {
                out.add(t.getHint().toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), out, onScreen);
            }
        }
    }

    /** The first view under v showing exactly this text that is drawn on the screen; else the first visible one. */
    private static View findShown(View v, String text) {
        List<View> found = new ArrayList<>();
        collectText(v, text, found);
        android.graphics.Rect seen = new android.graphics.Rect();
        return found.stream().filter(t -> t.getGlobalVisibleRect(seen)).findFirst()
                .orElse(found.isEmpty() ? null : found.get(0));
    }

    private static void collectText(View v, String text, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectText(g.getChildAt(i), text, out);
            }
        }
    }

    /** The first visible view under v (a TextView) showing exactly this text, or null. */
    public static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> admin(String method, String what, Map<String, Object> body) {
        try {
            String answer = http(method, "/standin/" + what, new JSONObject(body).toString());
            JSONObject json = new JSONObject(answer);
            Map<String, Object> row = new LinkedHashMap<>();
            for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                String k = it.next();
                row.put(k, json.get(k));
            }
            return row;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in " + what + ": " + e.getMessage(), e);
        }
    }

    private String http(String method, String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (c.getResponseCode() != 200) {
            throw new IOException(method + " " + path + ": HTTP " + c.getResponseCode());
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
