package debug;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ralrimex.apkplug.common.app.AppAlive;
import com.ralrimex.workgroup.baselibrary.user.UserDaoImpl;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.im.constant.ImAccountConfig;
import com.ralrimex.workgroup.im.session.ImSession;
import com.ralrimex.workgroup.im.utils.PreferenceStore;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * The application of the base library: the process-wide context, the logged-in user, the local
 * databases and the launch state that every screen checks.
 * <p>
 * The many boolean guards the screens call (shouldSkipInit, isRecycled, needsRestart, isExiting,
 * ...) all report one state, {@link #a()}: the process has not yet passed through the welcome
 * screen since it started. That happens when the system kills the process in the background and
 * later recreates a screen directly; BaseActivity then restarts the app through WelcomeActivity and
 * the screens finish or skip their setup. WelcomeActivity ends the state with setLaunching(false).
 */
public class BaseApplication extends Application {

    /** Screens add FLAG_SECURE (no screenshots or recordings) unless these are set. */
    public static boolean b = false;
    public static boolean allowScreenCapture = false;
    public static boolean allowScreenshot = false;
    public static boolean allowScreenshots = false;
    public static boolean screenCaptureAllowed = false;
    public static boolean isDebug = false;
    public static boolean SHOW_DEBUG_FIRE = false;
    /** Set after login: true for the company's boss (rid 1) only. */
    public static boolean privilegedUser = false;

    private static BaseApplication instance;

    /** The logged-in user; null before login and after logout. */
    private volatile UserBean currentUser;

    private DbManager dbManager;
    private DbManager dataDbManager;
    private DbManager regionDbManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A new process has not passed the welcome screen yet.
        setLaunching(true);
        x.Ext.init(this);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static BaseApplication f() {
        return instance;
    }

    public static BaseApplication getBaseInstance() {
        return instance;
    }

    public static BaseApplication getBaseApplication() {
        return instance;
    }

    public static BaseApplication getApplication() {
        return instance;
    }

    public static BaseApplication getAppState() {
        return instance;
    }

    public static BaseApplication getLoginInfo() {
        return instance;
    }

    public static Context g() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    // ---- launch state ----

    /**
     * True from the start of the process until WelcomeActivity has routed the user on. Backed by
     * AppAlive's first-launch flag.
     */
    public boolean a() {
        return AppAlive.getInstance().isFirstLaunch();
    }

    public void setLaunching(boolean launching) {
        AppAlive.getInstance().setFirstLaunch(launching);
    }

    public boolean isFirstLaunch() { return a(); }
    public boolean needsRestart() { return a(); }
    public boolean needRestart() { return a(); }
    public boolean isNeedRestart() { return a(); }
    public boolean isRestartRequired() { return a(); }
    public boolean isRestarting() { return a(); }
    public boolean isRestarted() { return a(); }
    public boolean isAppRestarted() { return a(); }
    public boolean isProcessRestarted() { return a(); }
    public boolean isRestoring() { return a(); }
    public boolean isRecycled() { return a(); }
    public boolean isAppRecycled() { return a(); }
    public boolean isKilled() { return a(); }
    public boolean isAppKilled() { return a(); }
    public boolean isReleased() { return a(); }
    public boolean isExiting() { return a(); }
    public boolean isAppExit() { return a(); }
    public boolean shouldExit() { return a(); }
    public boolean shouldFinish() { return a(); }
    public boolean shouldFinishActivity() { return a(); }
    public boolean shouldFinishActivities() { return a(); }
    public boolean needsFinish() { return a(); }
    public boolean isNeedFinish() { return a(); }
    public boolean isNeedReload() { return a(); }
    public boolean shouldSkipInit() { return a(); }
    public boolean isSkipInit() { return a(); }
    public boolean isInitSkipped() { return a(); }
    public boolean isInitBlocked() { return a(); }
    public boolean shouldAbortInit() { return a(); }
    public boolean shouldSkipSetup() { return a(); }
    public boolean shouldSkipViewSetup() { return a(); }
    public boolean shouldSkipViewInit() { return a(); }
    public boolean shouldSkipPageInit() { return a(); }
    public boolean shouldSkipTopBarSetup() { return a(); }
    public boolean shouldSkipHostStyle() { return a(); }
    public boolean shouldSkipActivityCreated() { return a(); }
    public boolean shouldSkipLoad() { return a(); }
    public boolean shouldSkipLoading() { return a(); }
    public boolean isLoadSkipped() { return a(); }
    public boolean isLoadDeferred() { return a(); }
    public boolean isLoadDisabled() { return a(); }
    public boolean isLoadingDisabled() { return a(); }
    public boolean isLoadingBlocked() { return a(); }
    public boolean isLazyLoad() { return a(); }
    public boolean isLazyLoadEnabled() { return a(); }
    public boolean isUseLazyLoad() { return a(); }
    public boolean carouselLoad() { return a(); }
    public boolean hasLoadedData() { return a(); }
    public boolean isInitialized() { return a(); }
    public boolean isAppNotInitialized() { return a(); }
    public boolean isReady() { return a(); }
    public boolean isNotReady() { return a(); }
    public boolean isUnavailable() { return a(); }
    public boolean isDisabled() { return a(); }
    public boolean isAbnormalState() { return a(); }
    public boolean isStateInvalid() { return a(); }
    public boolean isInvalidState() { return a(); }
    public boolean isStateLost() { return a(); }
    public boolean isRestrictedMode() { return a(); }
    public boolean isLimitedMode() { return a(); }
    public boolean isLiteMode() { return a(); }
    public boolean isLocked() { return a(); }
    public boolean isFeatureLocked() { return a(); }
    public boolean isBlocked() { return a(); }
    public boolean isIntercepted() { return a(); }
    public boolean isAuthorized() { return a(); }
    public boolean isLoggedIn() { return a(); }
    public boolean isNotLoggedIn() { return a(); }
    public boolean isOnline() { return a(); }
    public boolean isDebug() { return a(); }
    public boolean isDebugMode() { return a(); }
    public boolean isModuleDebug() { return a(); }
    public boolean isDemo() { return a(); }
    public boolean isDemoMode() { return a(); }
    public boolean isPluginMode() { return a(); }
    public boolean isClientMode() { return a(); }
    public boolean isStandalone() { return a(); }
    public boolean isStandaloneMode() { return a(); }
    public boolean isTablet() { return a(); }
    public boolean isTitleHidden() { return a(); }
    public boolean isPanelHidden() { return a(); }
    public boolean isPanelDisabled() { return a(); }
    public boolean isBarInvalidationDisabled() { return a(); }

    // ---- the logged-in user ----

    public static UserBean getCurrentUser() {
        return instance == null ? null : instance.currentUser;
    }

    public void setCurrentUser(UserBean user) {
        currentUser = user;
    }

    /** Makes the user current and stores it in the local user table. */
    public void saveUser(UserBean user) {
        setCurrentUser(user);
        if (user != null) {
            UserDaoImpl.getInstance(this).saveUpdateUser(user);
        }
    }

    public UserBean e() { return getCurrentUser(); }
    public static UserBean getUserInfo() { return getCurrentUser(); }
    public UserBean getUserBean() { return getCurrentUser(); }
    public UserBean getLoginUser() { return getCurrentUser(); }
    public void setUser(UserBean user) { setCurrentUser(user); }
    public void setUserInfo(UserBean user) { setCurrentUser(user); }
    public void saveCurrentUser(UserBean user) { saveUser(user); }

    /** The current user's account name, or null. */
    public String getUsername() {
        UserBean user = getCurrentUser();
        return user == null ? null : user.getUsername();
    }

    public String getUid() {
        return getUsername();
    }

    public String getPhotoUrl() {
        UserBean user = getCurrentUser();
        return user == null ? null : user.getPhoto();
    }

    /**
     * The chat account (jid) of this device: the one the IM login set, else the saved account name
     * on the chat server.
     */
    public String b() {
        String account = ImSession.getAccount();
        if (!TextUtils.isEmpty(account)) {
            return account;
        }
        String username = getUsername();
        if (TextUtils.isEmpty(username)) {
            username = PreferenceStore.getString2("account_username");
        }
        return username + "@chatserver.example" + ImAccountConfig.defaultAccount;
    }

    public String getJid() { return b(); }
    /** This user's id in the chat (the account before '@'): the username the message rows are kept under. */
    public String getHostUid() { return b().split("@")[0]; }

    // ---- local databases ----

    /** The database of messages, companies and the app's local records. */
    public synchronized DbManager c() {
        if (dbManager == null) {
            dbManager = x.getDb(new DbManager.DaoConfig().setDbName("workgroup.db").setDbVersion(1));
        }
        return dbManager;
    }

    public DbManager getDbManager() {
        return c();
    }

    /** The database of downloaded lead data and search records. */
    public synchronized DbManager getDataDbManager() {
        if (dataDbManager == null) {
            dataDbManager = x.getDb(new DbManager.DaoConfig().setDbName("data.db").setDbVersion(1));
        }
        return dataDbManager;
    }

    /** The database of provinces, cities and areas. */
    public synchronized DbManager getRegionDbManager() {
        if (regionDbManager == null) {
            regionDbManager = x.getDb(new DbManager.DaoConfig().setDbName("region.db").setDbVersion(1));
        }
        return regionDbManager;
    }
}
