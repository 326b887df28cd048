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
 * The screens' guard {@link #isFirstLaunch()} reports one state: the process has not yet passed
 * through the welcome screen since it started. That happens when the system kills the process in the background and
 * later recreates a screen directly; BaseActivity then restarts the app through WelcomeActivity and
 * the screens finish or skip their setup. WelcomeActivity ends the state with setLaunching(false).
 */
public class BaseApplication extends Application {

    /** Screens add FLAG_SECURE (no screenshots or recordings) unless these are set. */
    public static boolean allowScreenCapture = false;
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

    public static Context getContext() {
        return instance;
    }

    // ---- launch state ----

    /**
     * True from the start of the process until WelcomeActivity has routed the user on. Backed by
     * AppAlive's first-launch flag.
     */
    public boolean isFirstLaunch() {
        return AppAlive.getInstance().isFirstLaunch();
    }

    public void setLaunching(boolean launching) {
        AppAlive.getInstance().setFirstLaunch(launching);
    }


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
    public String getJid() {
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

    /** This user's id in the chat (the account before '@'): the username the message rows are kept under. */
    public String getHostUid() { return getJid().split("@")[0]; }

    // ---- local databases ----

    /** The database of messages, companies and the app's local records. */
    public synchronized DbManager getDbManager() {
        if (dbManager == null) {
            dbManager = x.getDb(new DbManager.DaoConfig().setDbName("workgroup.db").setDbVersion(1));
        }
        return dbManager;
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
