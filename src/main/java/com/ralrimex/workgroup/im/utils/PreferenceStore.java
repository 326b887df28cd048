/*
 * Wraps one private SharedPreferences file behind a lazily created singleton bound to the
 * application context from ImSession. Static helpers write, remove and read values, each fetching
 * the singleton again. If no preferences object is present, they return early or hand back an
 * empty string. Writes choose the editor call by the value's runtime type.
 */
package com.ralrimex.workgroup.im.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.ralrimex.workgroup.im.session.ImSession;

public class PreferenceStore {
	private static PreferenceStore preferenceStore;

	SharedPreferences preferences;

	/**
	 * Created once in the constructor; the static helpers open their own editors instead.
	 */
	SharedPreferences.Editor editor;

	private PreferenceStore(Context context) {
		preferences = context.getSharedPreferences("JIMPreferences.xml", Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	/**
	 * synchronized so that concurrent first calls create only one instance. ImSession must already
	 * hold the application context.
	 */
	public static synchronized PreferenceStore getInstance() {
		if (preferenceStore == null) {
			preferenceStore = new PreferenceStore(ImSession.getAppContext());
		}

		return preferenceStore;
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	public static void putValue(String key, Object value) {

		if (getInstance().getPreferences() == null) {
			return;
		}
		SharedPreferences.Editor editor = PreferenceStore.getInstance().getPreferences().edit();

		boolean isStringCommit = false;
		// Only String writes set this flag, so they are committed synchronously.
		if (value instanceof String) {
			editor.putString(key, (String) value);
			isStringCommit = true;
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			// Any other type, null included, stores a null string; the Android editor treats that
			// as removing the key.
			editor.putString(key, null);
		}

		// Strings are written synchronously, other values asynchronously where supported
		if (isStringCommit) {
			editor.commit();
		} else {
			// Above GINGERBREAD the write is applied in the background; older devices block on
			// commit.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
				editor.apply();
			} else {
				editor.commit();
			}

		}

	}

	public static void removeValue(String key) {
		if (PreferenceStore.getInstance().getPreferences() == null) {
			return;
		}
		SharedPreferences.Editor editor = PreferenceStore.getInstance().getPreferences().edit();
		editor.remove(key).commit();
		editor.commit();
	}

	/**
	 * Missing keys, or missing preferences, give an empty string.
	 */
	public static String getString2(String key) {
		if (PreferenceStore.getInstance().getPreferences() == null) {
			return "";
		} else {
			return PreferenceStore.getInstance().getPreferences().getString(key, "");
		}
	}

	/**
	 * defalutValue applies only when preferences exist; otherwise an empty string is returned
	 * whatever default was passed.
	 */
	public static String getStringOrDefault(String key, String defalutValue) {
		if (PreferenceStore.getInstance().getPreferences() == null) {
			return "";
		} else {
			return PreferenceStore.getInstance().getPreferences().getString(key, defalutValue);
		}
	}

}
