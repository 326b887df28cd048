/*
 * Runs the XMPP login and the recovery steps that follow it. login reads the saved credentials;
 * loginWithAccount saves new ones first. Either one picks a server address: it asks XmppPortUtils
 * when no private port is known or the login is manual, and otherwise uses the private port. The
 * address is stored under "xmpp_port" and a LoginTask is run on a new cached thread pool. On
 * success, the result handler stops ReconnectScheduler, sets up pinging and starts
 * ConnectionChecker. On a failed automatic login it asks ReconnectScheduler to retry. The
 * loggingIn flag is shared with both schedulers and keeps login attempts from overlapping.
 */
package com.ralrimex.workgroup.im.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ralrimex.workgroup.im.constant.ImAccountConfig;
import com.ralrimex.workgroup.im.lisenter.LoginStatusListener;
import com.ralrimex.workgroup.im.session.ImSession;
import com.ralrimex.workgroup.im.utils.LogUtils;
import com.ralrimex.workgroup.im.utils.PreferenceStore;
import com.ralrimex.workgroup.im.utils.XmppConnectionManager;
import com.ralrimex.workgroup.im.utils.XmppPortUtils;
import com.ralrimex.workgroup.im.xmpp.beans.LoginBean;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;

public class LoginManager {
    private static LoginManager instance;
    private LoginStatusListener loginStatusListener;
    private final String logTag = "login";

    // 通过这个变量可以知道当前是否正在登录
    public volatile boolean loggingIn = false;
    public static boolean pendingLogin = false;
    /**
     * Holds the error code of the most recent failed login; success leaves it unchanged.
     */
    public static int errorCode = 0;
    public static boolean lastLoginSucceeded = true;  //没有连接错误的记录时设置为true
    public String lastError = null;
    public boolean publicNetwork = false;

    public static boolean loginDebug = false;

    /**
     * Each login call replaces this with a fresh task; an AsyncTask can execute only once.
     */
    private AsyncTask<String, Integer, LoginBean> loginTask;

    int maxRetries = 2;
    private boolean ready = false;

    public PingManager pingManager;    //for ping to the server
    private boolean manualLogin = false;                     //是否是手动登陆
    /**
     * Records which address route was used; it is copied into the result through setPublic before
     * listeners see it.
     */
    private boolean publicLogin=false;
    /**
     * Names the service component that onCancelled stops; the static block below fills in the
     * package.
     */
    public static final Intent serviceIntent = new Intent();

    /**
     * Removing the saved password also disables reconnect, startConnectionCheck and the first
     * branch of reLogin. Clearing the session's initialized state blocks reLogin's fallback to the
     * password copy. Both schedulers use shutdown, so a run already in progress can finish.
     */
    public void logout() {
        ImSession.setInitialized(false);
        XmppSessionManager.getInstance().disconnect();
        PreferenceStore.removeValue("account_password");

        ScheduledExecutorService scheduler = ReconnectScheduler.getInstance().getScheduler();
        if (scheduler != null) {
            scheduler.shutdown();
            ReconnectScheduler.getInstance().setScheduler(null);
        }
        ScheduledExecutorService scheduler2 = ConnectionChecker.getInstance().getScheduler();
        if (scheduler2 != null) {
            scheduler2.shutdown();
            ConnectionChecker.getInstance().setScheduler(null);
        }
    }


    /**
     * Receives every login result, manual or automatic, unlike loginStatusListener, which only
     * hears about manual logins.
     */
    private loginListenter loginListener;

    public interface loginListenter {
        void getResult(LoginBean result);
    }

    public void setLoginListener(loginListenter loginListener) {
        this.loginListener = loginListener;
    }

    public void setLoginStatusListener(LoginStatusListener loginStatusListener) {
        this.loginStatusListener = loginStatusListener;
    }

    public void clearLoginStatusListener() {
        loginStatusListener = null;
    }

    public LoginManager() {
    }

    private static Context appContext;

    static {
        // Runs when the class is first loaded, so ImSession must already have an application
        // context by then.
        serviceIntent.setComponent(new ComponentName(ImSession.getAppContext().getPackageName(),
                "com.ralrimex.xmpp.XxService"));

    }

    public static LoginManager getInstance(Activity act) {
        // Every call overwrites the static application context used later for the toast and
        // stopService.
        appContext = act.getApplicationContext();

        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public static LoginManager getInstance(Context context) {
        // Same as the Activity overload: it refreshes the stored application context and returns
        // the one shared instance.
        appContext = context.getApplicationContext();

        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public boolean isLoggingIn() {
        return loggingIn;
    }

    /**
     * 使用保存的用户名和密码进行登陆
     */
    public void login(Context act, boolean isManualLogin) {
        Log.e(".....login......", "正在登陆。。。。。");
        LogUtils.writeToFile("xmpp", "开始登陆，LoginOnclick" + isManualLogin);
        // The flag is read back in handleLoginResult to decide between notifying the listener and
        // scheduling a retry.
        this.manualLogin = isManualLogin;
        final String username = PreferenceStore.getString2("account_username");
        final String password = PreferenceStore.getString2("account_password");
        LogUtils.writeToFile("xmpp", "username=" + username + ",password=***");
        LogUtils.writeToFile("xmpp", "LoginDebug=false");
        // A manual login always queries the public address, even when a private port is known.
        if (XmppConnectionManager.getInstance().getPort() == null || isManualLogin) {//手动登陆时用公网登陆
            this.publicLogin = true;
            // The flag is set before the asynchronous address lookup, so the checkers see a login
            // in progress during the lookup too.
            loggingIn = true;
            LogUtils.writeToFile("xmpp", "isLogining=true");
            XmppPortUtils.requestPort(new XmppPortUtils.GetXmppServicePortLisenter() {

                @Override
                public void getPort(String port) {
                    LogUtils.writeToFile("xmpp", "登陆地址查询结果=" + port);
                    // An empty lookup result falls back to a fixed address, so a login is still
                    // attempted.
                    if (!TextUtils.isEmpty(port)) {
                        PreferenceStore.putValue("xmpp_port", port);
                        Log.d("login", "port--" + port);
                    } else {
                        Log.d("login", "port--" + "203.0.113.10:5222");
                        PreferenceStore.putValue("xmpp_port", "203.0.113.10:5222");
                    }
                    loginTask = null;
                    loginTask = new LoginTask();
                    Log.d("login", "isLogin=true");
                    // The task receives the username and password as its two parameters.
                    loginTask.executeOnExecutor(Executors.newCachedThreadPool(), username, password);
                }
            }, username);
        } else {
            this.publicLogin = false;
            Log.d("login", "login to workcircle private ip");
            String port = XmppConnectionManager.getInstance().getPort();
            Log.d("login", "port--" + port);
            PreferenceStore.putValue("xmpp_port", port);
            loginTask = null;
            loginTask = new LoginTask();
            // In this branch the flag is set just before the task starts, because no lookup step
            // comes first.
            loggingIn = true;
            LogUtils.writeToFile("xmpp", "isLogining=true");
            Log.d("login", "isLogin=true");
            loginTask.executeOnExecutor(Executors.newCachedThreadPool(), username, password);
        }
    }

    public void loginWithAccount(Context act, final String username, final String password) {
        Log.e(".....login......", "正在登陆。。。。。");
        LogUtils.writeToFile("xmpp", "开始登陆");
        LogUtils.writeToFile("xmpp", "username=" + username + ",password=***");
        // Saving the credentials lets later automatic re-logins, which use login, reuse them.
        PreferenceStore.putValue("account_username", username);
        PreferenceStore.putValue("account_password", password);
        this.manualLogin = true;
        LogUtils.writeToFile("xmpp", "LoginDebug=false");
        if (XmppConnectionManager.getInstance().getPort() == null || manualLogin) {
            this.publicLogin = true;
            LogUtils.writeToFile("xmpp", "isPublic=" + publicLogin);
            loggingIn = true;
            LogUtils.writeToFile("xmpp", "isLogining=true");
            XmppPortUtils.requestPort(new XmppPortUtils.GetXmppServicePortLisenter() {

                @Override
                public void getPort(String port) {
                    LogUtils.writeToFile("xmpp", "登陆地址查询结果=" + port);
                    if (!TextUtils.isEmpty(port)) {
                        PreferenceStore.putValue("xmpp_port", port);
                        Log.d("login", "port--" + port);
                    } else {
                        Log.d("login", "port--" + "203.0.113.10:5222");
                        PreferenceStore.putValue("xmpp_port", "203.0.113.10:5222");
                    }
                    loginTask = null;
                    loginTask = new LoginTask();
                    loginTask.executeOnExecutor(Executors.newCachedThreadPool(), username, password);
                }
            }, username);
        } else {
            Log.d("login", "login to workcircle private ip");
            this.publicLogin=false;
            LogUtils.writeToFile("xmpp", "isPublic=" + publicLogin);
            String port = XmppConnectionManager.getInstance().getPort();
            Log.d("login", "port--" + port);
            PreferenceStore.putValue("xmpp_port", port);
            loginTask = null;
            loginTask = new LoginTask();
            loggingIn = true;
            LogUtils.writeToFile("xmpp", "isLogining=true");
            loginTask.executeOnExecutor(Executors.newCachedThreadPool(), username, password);
        }
    }

    /**
     * onPostExecute and the other callbacks run on the main thread after the background login in
     * the parent task.
     */
    private class LoginTask extends com.ralrimex.workgroup.im.xmpp.LoginTask {

        @Override
        protected void onPostExecute(LoginBean result) {
            handleLoginResult(result);
        }

        @Override
        protected void onProgressUpdate(Integer... progresses) {
            handleProgress(progresses);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void handleLoginResult(LoginBean result) {
            boolean ok = result.isResult();
            // The session account is built from the returned user name, a fixed domain part and
            // the configured default account.
            ImSession.setAccount(result.getUserName() + "@chatserver.example" + ImAccountConfig.defaultAccount);
            LogUtils.writeToFile("xmpp", "登陆结果=" + ok);
            if (ok) {
                Log.d("login", "登录成功");
                lastLoginSucceeded = true;
                Log.d("login", "isLogin=false");
                // The order on success: stop pending retries, start pinging this connection, then
                // begin the periodic five-minute check.
                ReconnectScheduler.getInstance().stop();
                initPingManager();
                startConnectionCheck();
                loggingIn = false;
                LogUtils.writeToFile("xmpp", "isLogining=false");
            } else {
                lastLoginSucceeded = false;
                errorCode = result.getErrorCode();

                // 错误码 0 和 1 不提示
                if (result.getErrorCode() == 0 || result.getErrorCode() == 1) {

                } else if (result.getErrorCode() == 2) {
                    // Of the failure codes checked here, only 2 shows a toast; 0, 1 and any other
                    // code are silent.
                    Toast.makeText(appContext, "账号或密码错误！", 500).show();
                }

                Log.d("login", "登录失败");
                // Only automatic logins retry by themselves; a failed manual login is left for the
                // user to repeat.
                if (!manualLogin)
                    reconnect();
            }

            if (manualLogin && loginStatusListener != null) {
                loginStatusListener.loginStatus(ok);
                // Resetting the flag means later automatic results no longer reach the status
                // listener.
                manualLogin = false;
            }
            result.setPublic(publicLogin);
            if (loginListener != null) {
                loginListener.getResult(result);
            }
            // The flag is cleared on both paths, after the listeners have run.
            loggingIn = false;
            LogUtils.writeToFile("xmpp", "isLogining=false");
            Log.d("login", "isLogin=false");

        }

        protected void handleProgress(Integer... values) {

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancelling the login task also stops the service named in serviceIntent.
            appContext.stopService(serviceIntent);

        }

    }

    /**
     * When no retry loop is running, a retry needs a saved password; without one the call only
     * writes a log entry. When a loop is running, setting the flag is enough.
     */
    public void reconnect() {
        LogUtils.writeToFile("xmpp", "开始重连");
        if (ReconnectScheduler.getInstance().getScheduler() == null) {
            if (!TextUtils.isEmpty(PreferenceStore.getString2("account_password"))) {
                // The flag is set before start because the loop's first run happens immediately
                // with no delay.
                ReconnectScheduler.getInstance().requestReconnect();
                ReconnectScheduler.getInstance().start();
            }
        } else {
            ReconnectScheduler.getInstance().requestReconnect();
        }
    }

    public void startConnectionCheck() {
        LogUtils.writeToFile("xmpp", "初始化连接检测程序");
        // Without a saved password, for example after logout, no check loop is started.
        if (!TextUtils.isEmpty(PreferenceStore.getString2("account_password"))) {
            ConnectionChecker.getInstance().startConnectionCheck();
        }
    }

    /**
     * Called after each successful login, so it binds to the connection current at that moment.
     */
    private void initPingManager() {
        Log.d("login", "initPingManager: ");
        LogUtils.writeToFile("xmpp", "初始化pingmanager");
        // Smack's ping interval is in seconds; 2 * 60 means a ping every two minutes.
        PingManager.setDefaultPingInterval(2 * 60);
        pingManager = PingManager.getInstanceFor(XmppSessionManager.getInstance().getConnection());//PingManager对象
        pingManager.setPingInterval(2 * 60);
        //registerPingFailedListener 添加失败回调
        pingManager.registerPingFailedListener(new PingFailedListener() {
            @Override
            public void pingFailed() {
                Log.d("login", "pingFailed: ");
                LogUtils.writeToFile("xmpp", "ping失败");
                // A failed ping goes straight to reLogin, which returns at once if a login is
                // already in progress.
                reLogin(false);
            }
        });
    }

    /**
     * The check-and-set under the lock lets only one caller go ahead when several threads call
     * this at once. The chosen caller closes the connection, stops ConnectionChecker, and logs in
     * again with the stored credentials.
     */
    public void reLogin(boolean isForceLogin) {
        Context context = ImSession.getAppContext();
        LogUtils.writeToFile("xmpp", "reLogin");
        boolean start;
        synchronized (this) {
            start = !loggingIn;
            if (start) {
                loggingIn = true;
            }
        }
        if (start) {
            // The connection is closed and set to null first, so code that checks it during the
            // new attempt sees no session.
            XmppSessionManager.getInstance().closeConnection(isForceLogin);

            // The check loop is stopped so it cannot start its own re-login; a successful login
            // starts it again.
            ScheduledExecutorService scheduler = ConnectionChecker.getInstance().getScheduler();
            if (scheduler != null) {
                scheduler.shutdown();
                ConnectionChecker.getInstance().setScheduler(null);
            }
            Log.d("login", "relogining");
            if (!TextUtils.isEmpty(PreferenceStore.getString2("account_password"))) {
                getInstance(context).login(context, false);
            } else if (!TextUtils.isEmpty(PreferenceStore.getString2("account_password_copy")) && ImSession.isInitialized()) {
                // The copy is restored as the main password only while the session is initialized,
                // which logout turns off.
                PreferenceStore.putValue("account_password", PreferenceStore.getString2("account_password_copy"));
                getInstance(context).login(context, false);
            } else {
                // With no credentials to use, the flag is released here, because no login will run
                // to clear it.
                loggingIn = false;
            }

        } else {
            LogUtils.writeToFile("xmpp", "正在登录中，不执行reLogin");
        }

    }
}
