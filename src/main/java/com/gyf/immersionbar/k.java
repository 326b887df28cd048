/*
 * Watches one system setting and reports navigation bar visibility changes to
 * OnNavigationBarListener objects. One shared instance, built lazily through a nested holder
 * class, comes from a(). a(Application) must run first: it stores the application and registers
 * the observer once, with c guarding against repeats. On each change, onChange reads the same key
 * from the same Global or System table that was registered and passes value != 1 to each listener
 * in a_4.
 */
package com.gyf.immersionbar;

import android.app.Application;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;

/**
 * <pre>
 *   监听虚拟导航按键的显隐与获取导航值
 * </pre>
 */
final class k extends ContentObserver {

    private Application b;
    private Boolean c = false;
    private ArrayList<OnNavigationBarListener> a_4;

    private k() {
        // The main-looper Handler makes the content resolver deliver onChange on the main thread.
        super(new Handler(Looper.getMainLooper()));
    }

    static k a() {
        return a.a;
    }

    /**
     * The JVM initializes this holder on its first access in a(), so the single instance is
     * created lazily and only once.
     */
    private static class a {
        private static final k a = new k();
    }

    void a(Application application) {
        this.b = application;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && this.b != null
                && this.b.getContentResolver() != null
                && !c) {
            Uri uri = null;
            if (m.a()) {
                uri = Settings.Global.getUriFor("force_fsg_nav_bar");
            } else if (m.d()) {
                // The branch here must match the one in onChange; otherwise changes would be read
                // from a different table than the one being watched.
                if (m.h() || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    uri = Settings.System.getUriFor("navigationbar_is_min");
                } else {
                    uri = Settings.Global.getUriFor("navigationbar_is_min");
                }
            }
            // If neither check picks a key, nothing is registered and c stays false, so a later
            // call can try again.
            if (uri != null) {
                this.b.getContentResolver().registerContentObserver(uri, true, this);
                c = true;
            }
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ||
                b == null ||
                b.getContentResolver() == null ||
                a_4 == null ||
                a_4.isEmpty()) {
            return;
        }
        // 0 is both the fallback and getInt's default for a missing key. A stored 1 gives
        // listeners false, while 0 gives true.
        int value = 0;
        if (m.a()) {
            value = Settings.Global.getInt(b.getContentResolver(), "force_fsg_nav_bar", 0);
        } else if (m.d()) {
            if (m.h() || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                value = Settings.System.getInt(b.getContentResolver(), "navigationbar_is_min", 0);
            } else {
                value = Settings.Global.getInt(b.getContentResolver(), "navigationbar_is_min", 0);
            }
        }
        for (OnNavigationBarListener listener : a_4) {
            listener.onNavigationBarChange(value != 1);
        }
    }

    void a(OnNavigationBarListener listener) {
        if (listener == null || a_4 == null) {
            return;
        }
        a_4.remove(listener);
    }
}
