/*
 * Wraps the private "preferences.xml" SharedPreferences file in a lazily built singleton. The file
 * is opened with the context held by InitMessageDatas, so that context must exist before the first
 * call. The static save, remove and get helpers each go through getInstance. Each getter falls
 * back to an empty string, 0 or false when the preferences object is null.
 */
package com.ralrimex.inoutstock.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;

/**
 * SharedPreferences 管理器
 */
public class SystemPreferences {

    private static SystemPreferences instance;
    SharedPreferences sp;
    /**
     * Created once in the constructor and exposed through getEditor. save and remove open a fresh
     * editor on every call instead.
     */
    SharedPreferences.Editor editor;

    public SharedPreferences.Editor getEditor() {
        return editor;
    }

    private SystemPreferences(Context context) {
        sp = context.getSharedPreferences("preferences.xml", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * synchronized so that threads racing on the first call build only one instance.
     */
    public static synchronized SystemPreferences getInstance() {
        if (instance == null) {
            instance = new SystemPreferences(InitMessageDatas.getInstance()
                    .getContext());
        }
        return instance;
    }

    public SharedPreferences getPregetferences() {
        return sp;
    }

    /**
     * Dispatches on the runtime type. A Float, a Double, null or any other type stores a null
     * string under the key, which SharedPreferences treats as removing it.
     */
    public static void save(String key, Object object) {
        if (getInstance().getPregetferences() != null) {
            SharedPreferences.Editor editor = getInstance().getPregetferences().edit();
            if (object instanceof String) {
                editor.putString(key, (String) object);
            } else if (object instanceof Boolean) {
                editor.putBoolean(key, (Boolean) object);
            } else if (object instanceof Integer) {
                editor.putInt(key, (Integer) object);
            } else if (object instanceof Long) {
                editor.putLong(key, (Long) object);
            } else {
                editor.putString(key, null);
            }
            // apply updates memory at once and writes to disk in the background. Levels up to
            // GINGERBREAD use the blocking commit.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    public static void remove(String key){
        if (getInstance().getPregetferences() != null) {
            SharedPreferences.Editor editor = getInstance().getPregetferences().edit();
            editor.remove(key).commit();
            editor.commit();
        }
    }
    /**
     * A missing key gives "". A key stored with another type makes SharedPreferences throw
     * ClassCastException.
     */
    public static String getString(String key){
        if (getInstance().getPregetferences() != null) {
            return getInstance().getPregetferences().getString(key, "");
        }
        return "";
    }
    /**
     * defValue applies only when the preferences object exists; otherwise the result is "".
     */
    public static String getString(String key,String defValue){
        if (getInstance().getPregetferences() != null) {
            return getInstance().getPregetferences().getString(key, defValue);
        }
        return "";
    }
    /**
     * A missing key gives 0.
     */
    public static long getLong(String key){
        if (getInstance().getPregetferences() != null) {
            return getInstance().getPregetferences().getLong(key, 0l);
        }
        return 0;
    }
    /**
     * As with the other two-argument getters, a null preferences object returns 0 rather than
     * defValue.
     */
    public static long getLong(String key,long defValue) {
        if (getInstance().getPregetferences() != null) {
            return getInstance().getPregetferences().getLong(key, defValue);
        }
        return 0;
    }
    /**
     * Delegates with a default of false and returns the result boxed as a Boolean.
     */
    public static Boolean getBoolean(String key){
        if (getInstance().getPregetferences() != null) {
            return getBoolean(key, false);
        }
        return false;
    }
    public static Boolean getBoolean(String key,boolean defValue){
        if (getInstance().getPregetferences() != null) {
            return getInstance().getPregetferences().getBoolean(key, defValue);
        }
        return false;
    }
    public static int getInt(String key){
        if (getInstance().getPregetferences() != null) {
            return getInstance().getPregetferences().getInt(key, 0);
        }
        return 0;
    }
    /**
     * A missing key gives defValue, but a null preferences object gives 0.
     */
    public static int getInt(String key,int defValue) {
        if (getInstance().getPregetferences() != null) {
            return getInstance().getPregetferences().getInt(key, defValue);
        }
        return 0;
    }
}
