/*
 * Wraps one private SharedPreferences file in a lazily created process-wide singleton, built from
 * BaseApplication's context the first time getInstance runs. The static save, remove and getter
 * helpers all go through getInstance, so the first call to any of them creates the store. save
 * chooses the typed put from the runtime class of the value. The getters return the stored value
 * or a fallback.
 */
package com.ralrimex.workgroup.baselibrary.message.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import debug.BaseApplication;

public class SystemPreferences {
    private static SystemPreferences instance;
    /**
     * Opened once in the constructor; every static helper reads and writes through it.
     */
    SharedPreferences sp;
    /**
     * Created once and handed out by getEditor; save and remove do not use it and open a new
     * editor on each call.
     */
    SharedPreferences.Editor editor;

    private SystemPreferences(Context context) {
        // Android adds ".xml" to the name, so the file on disk is
        // preferences.xml.xml.
        this.sp = context.getSharedPreferences("preferences.xml", Context.MODE_PRIVATE);
        this.editor = this.sp.edit();
    }

    /**
     * Being synchronized, concurrent first calls still create only one instance.
     */
    public static synchronized SystemPreferences getInstance() {
        if(instance == null) {
            instance = new SystemPreferences(BaseApplication.getContext());
        }

        return instance;
    }

    public static void save(String key, Object value) {
        if(getInstance().getPregetferences() != null) {
            SharedPreferences.Editor editor = getInstance().getPregetferences().edit();
            if(value instanceof String) {
                editor.putString(key, (String)value);
            } else if(value instanceof Boolean) {
                editor.putBoolean(key, ((Boolean)value).booleanValue());
            } else if(value instanceof Integer) {
                editor.putInt(key, ((Integer)value).intValue());
            } else if(value instanceof Long) {
                editor.putLong(key, ((Long)value).longValue());
            } else {
                // Any other type, including a null value or a Float, lands here; the platform
                // treats putString with null as removing the key.
                editor.putString(key, (String)null);
            }

            // 字符串同步提交，其余类型异步提交
            if(value instanceof String ) {
                editor.commit();
            } else {
                // apply writes to disk in the background and reports nothing, while commit blocks
                // and returns whether the write succeeded; on Gingerbread and older, commit is
                // used.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                    editor.apply();
                }else{
                    editor.commit();
                }
            }
        }
    }

    public static void remove(String key) {
        if(getInstance().getPregetferences() != null) {
            SharedPreferences.Editor editor = getInstance().getPregetferences().edit();
            editor.remove(key).commit();
            editor.commit();
        }
    }

    /**
     * A missing key reads as an empty string.
     */
    public static String getString(String name) {
        return getInstance().getPregetferences() != null?getInstance().getPregetferences().getString(name, ""):"";
    }

    public static String getString(String name, String def) {
        return getInstance().getPregetferences() != null?getInstance().getPregetferences().getString(name, def):"";
    }

    public static long getLong(String name) {
        return getInstance().getPregetferences() != null?getInstance().getPregetferences().getLong(name, 0L):0L;
    }

    public static long getLong(String name, long def) {
        return getInstance().getPregetferences() != null?getInstance().getPregetferences().getLong(name, def):0L;
    }

    /**
     * Delegates to the two-argument form with false and unboxes the result, so the returned
     * Boolean is never null.
     */
    public static Boolean getBoolean(String name) {
        return getInstance().getPregetferences() != null?getBoolean(name, false).booleanValue():false;
    }

    public static Boolean getBoolean(String name, boolean def) {
        return getInstance().getPregetferences() != null?getInstance().getPregetferences().getBoolean(name, def):false;
    }

    public static int getInt(String name) {
        return getInstance().getPregetferences() != null?getInstance().getPregetferences().getInt(name, 0):0;
    }

    public static int getInt(String name, int def) {
        return getInstance().getPregetferences() != null?getInstance().getPregetferences().getInt(name, def):0;
    }

    /**
     * The shared editor made in the constructor; changes made through it take effect only after
     * the caller commits or applies them.
     */
    public SharedPreferences.Editor getEditor() {
        return this.editor;
    }

    public SharedPreferences getPregetferences() {
        return this.sp;
    }
}
