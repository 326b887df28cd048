/*
 * Checks the XMPP session every five minutes and starts a re-login when it has dropped.
 * startConnectionCheck replaces any running executor with a new single-thread one, whose task
 * first runs after five minutes. Each run looks at the connection held by XmppSessionManager and
 * calls LoginManager.reLogin(false) only when the session is down, the network reports a state
 * other than 0, and no login is in progress. LoginManager starts this check after a successful
 * login. Its logout and reLogin methods shut the executor down and set the field to null through
 * setScheduler.
 */
package com.ralrimex.workgroup.im.login;

import android.content.Context;

import com.ralrimex.workgroup.im.session.ImSession;
import com.ralrimex.workgroup.im.utils.LogUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.util.NetUtil;

public class ConnectionChecker {
    /**
     * Created lazily by getInstance with no locking, so the first caller creates it.
     */
    private static ConnectionChecker instance;
    /**
     * Null means no check loop is running; LoginManager reads and clears it from outside to stop
     * the loop.
     */
    private ScheduledExecutorService scheduler;
    private Context context;

    public static ConnectionChecker getInstance() {
        if (instance == null) {
            instance = new ConnectionChecker();
        }
        return instance;
    }

    public ScheduledExecutorService getScheduler() {
        return scheduler;
    }

    public void setScheduler(ScheduledExecutorService scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * Any earlier loop is cancelled first, so at most one check loop runs for this instance.
     */
    public void startConnectionCheck() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        LogUtils.info("checkXmppConnect start");
        context = ImSession.getAppContext();
        scheduler = Executors.newSingleThreadScheduledExecutor();

        Runnable thread = new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.writeToFile("xmpp", "自动检测连接");
                    // The conditions short-circuit, so a null connection never reaches
                    // isConnected. A connection that is connected but not yet authenticated also
                    // counts as down.
                    if (XmppSessionManager.getInstance().getConnection() == null ||
                            !XmppSessionManager.getInstance().getConnection().isConnected() ||
                            !XmppSessionManager.getInstance().getConnection().isAuthenticated()) {
                        LogUtils.writeToFile("xmpp", "自动检测连接，连接不存在");
                        // 0 表示没有网络
                        if (NetUtil.getNetworkState(context) != 0) {
                            LogUtils.writeToFile("xmpp", "自动检测连接，连接不存在且网络通畅准备重连");
                            // Skipping here avoids starting a second attempt on top of one already
                            // running; reLogin checks the same flag again under a lock.
                            if (!LoginManager.getInstance(context).isLoggingIn()) {
                                LoginManager.getInstance(context).reLogin(false);
                            } else {
                                LogUtils.writeToFile("xmpp", "自动检测连接，正在登录中，不执行重连");
                            }
                        } else {
                            LogUtils.writeToFile("xmpp", "自动检测连接，连接不存在且网络不通畅不执行重连");
                        }
                    } else {
                        LogUtils.writeToFile("xmpp", "自动检测连接，连接正常");
                    }
                } catch (Exception e) {
                    // The catch keeps the loop alive, because a periodic task that throws would
                    // suppress all of its later runs.
                    e.printStackTrace();
                }
            }
        };

        // 300000 ms is five minutes, used both as the initial delay and as the period.
        scheduler.scheduleAtFixedRate(thread, 300000, 300000,
                TimeUnit.MILLISECONDS);
    }

}
