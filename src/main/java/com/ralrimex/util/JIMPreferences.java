package com.ralrimex.util;

import android.content.Context;

import com.ralrimex.share.WxRegistry;

/**
 * Reads the app's "JIMPreferences.xml" settings (the logged-in account and the like) from the
 * share module.
 */
public class JIMPreferences {

    private static final String PREFERENCES_NAME = "JIMPreferences.xml";

    private JIMPreferences() {
    }

    /**
     * The saved value, or "" when none is saved.
     */
    public static String getString(String key) {
        return WxRegistry.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getString(key, "");
    }
}
