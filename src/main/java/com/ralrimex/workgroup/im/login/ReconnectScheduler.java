/*
 * Retries login once a minute while a reconnect has been requested. requestReconnect sets a
 * volatile flag. start replaces any running executor with a single-thread one whose task runs at
 * once and then every 60 seconds; the task calls LoginManager.reLogin(false) when the flag is set
 * and no login is running. stop is called after a successful login. It shuts the executor down and
 * sets it to null, and LoginManager.reconnect uses that null to decide whether to start again.
 */
package com.ralrimex.workgroup.im.login;

import android.content.Context;

import com.ralrimex.workgroup.im.session.ImSession;
import com.ralrimex.workgroup.im.utils.LogUtils;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ReconnectScheduler {
    private static ReconnectScheduler instance;
    private ScheduledExecutorService scheduler;
    private Context context;
    private long lastAttemptTime = 0;
    private long lastCheckTime = 0;
    /**
     * This field is volatile because callers on other threads set it and the executor thread reads
     * and clears it.
     */
    private volatile boolean reconnectPending = false;
    private Queue<Long> pendingQueue = new LinkedList<Long>();

    public static ReconnectScheduler getInstance() {
        if (instance == null) {
            instance = new ReconnectScheduler();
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
     * shutdownNow interrupts a run in progress. Setting the field to null lets the next reconnect
     * call start a new loop.
     */
    public void stop() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    /**
     * Restarting cancels the old loop, so only one retry loop runs at a time.
     */
    public void start() {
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
                    if (reconnectPending) {
                        LogUtils.writeToFile("xmpp", "执行重连");
                        if (!LoginManager.getInstance(context).isLoggingIn()) {
                            // The flag is cleared just before reLogin is issued and set again if
                            // reLogin fails, so a request made meanwhile is kept. While a login
                            // is in progress it stays set and is tried again on the next tick.
                            reconnectPending = false;
                            try {
                                LoginManager.getInstance(context).reLogin(false);
                            } catch (Exception e) {
                                reconnectPending = true;
                                throw e;
                            }
                        } else {
                            LogUtils.writeToFile("xmpp", "正在登录中，不执行重连");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Initial delay 0, period 60000 ms. For example, requestReconnect followed by start runs
        // reLogin on the first pass, and again one minute later if the flag was set again.
        scheduler.scheduleAtFixedRate(thread, 0,
                60000,
                TimeUnit.MILLISECONDS);
    }

    /**
     * Only the flag is set here; nothing runs until the loop's next pass.
     */
    public void requestReconnect() {
        reconnectPending = true;
    }
}
