// Stand-in for xUtils3's org.xutils.x: the entry point to the http, image, task, view and db managers of this stand-in.
package org.xutils;

import android.app.Application;

import org.xutils.common.task.TaskController;
import org.xutils.db.DbManagerImpl;

public final class x {

    private x() {
    }

    public static boolean isDebug() {
        return Ext.debug;
    }

    /** The Application given to Ext.init. */
    public static Application app() {
        if (Ext.app == null) {
            throw new IllegalStateException("x.Ext.init(app) must run in Application#onCreate first");
        }
        return Ext.app;
    }

    public static TaskController task() {
        return TaskController.INSTANCE;
    }

    public static HttpManager http() {
        return HttpManager.INSTANCE;
    }

    public static ImageManager image() {
        return ImageManager.INSTANCE;
    }

    public static ViewInjector view() {
        return ViewInjector.INSTANCE;
    }

    /** The manager of the database the config names (one per database file). */
    public static DbManager getDb(DbManager.DaoConfig config) {
        return DbManagerImpl.getInstance(config);
    }

    public static class Ext {
        private static boolean debug;
        private static Application app;
        private static javax.net.ssl.HostnameVerifier defaultHostnameVerifier;

        private Ext() {
        }

        public static void init(Application app) {
            Ext.app = app;
        }

        public static void setDebug(boolean debug) {
            Ext.debug = debug;
        }

        /** Checks the host names of every https request from now on; null keeps the platform's check. */
        public static void setDefaultHostnameVerifier(javax.net.ssl.HostnameVerifier verifier) {
            defaultHostnameVerifier = verifier;
        }

        public static javax.net.ssl.HostnameVerifier getDefaultHostnameVerifier() {
            return defaultHostnameVerifier;
        }
    }
}
