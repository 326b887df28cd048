/*
 * Turns Android resource names into resource ids and values. A name may be given bare or with a
 * leading R.<type>. prefix, and lookups go through a Context and package name held in static
 * fields. setContext must run before any lookup. While the context is unset, the id lookups return
 * 0, but the value-reading steps and the id-based getters call the context directly. Most methods
 * strip the prefix, ask Resources.getIdentifier for an id (0 means not found), and then read the
 * value, turning a Resources.NotFoundException into 0, false or null. Styleable entries are
 * instead read by reflection from the app's generated R class.
 */
package com.ralrimex.workgroup.baselibrary.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.lang.reflect.Field;

/**
 * 资源文件获取(按资源名称查找资源 Id 及其值)<br/>
 *
 */

public final class ResourceUtil {
    /**
     * These type names are passed as the defType argument of getIdentifier. For styleable, the
     * name is also matched against the nested class names of R.
     */
    public static final String RES_TYPE_ATTR = "attr";
    public static final String RES_TYPE_DRAWABLE = "drawable";
    public static final String RES_TYPE_COLOR = "color";
    public static final String RES_TYPE_LAYOUT = "layout";
    public static final String RES_TYPE_STRING = "string";
    public static final String RES_TYPE_DIME = "dimen";
    public static final String RES_TYPE_ID = "id";
    public static final String RES_TYPE_STYLEABLE = "styleable";
    public static final String RES_TYPE_INTEGER = "integer";
    public static final String RES_TYPE_BOOL = "bool";
    public static final String RES_TYPE_STYLE = "style";

    /**
     * Set only by setContext. Every lookup reads either this field or packageName, so the class
     * serves one context at a time.
     */
    private static Context context = null;
    private static String packageName = null;

    public static Context getContext() {
        return context;
    }

    /**
     * packageName decides which package getIdentifier searches and which R class getResourceId
     * loads. A null argument throws at getPackageName after the context field has already been
     * replaced.
     */
    public static void setContext(Context context) {
        ResourceUtil.context = context;
        ResourceUtil.packageName = ResourceUtil.context.getPackageName();
    }

    /**
     * The context is used without a check, so setContext must have run first. A name with an R.
     * prefix is not stripped here, and an unknown name returns 0.
     */
    public static int getResId(String name, String type) {
        return context.getResources().getIdentifier(name, type, packageName);
    }


    /**
     * The type comes from the second dot-separated part and the name from the last part, so
     * R.drawable.icon gives type drawable and name icon. A name without the R. prefix, with fewer
     * than three parts, or whose lookup throws, returns 0.
     */
    public static int getResIdByFullName(String name) {
        if (TextUtils.isEmpty(name) || !name.startsWith("R.")) {
            return 0;
        }
        String[] names = name.split("\\.");
        if (names.length < 3) {
            return 0;
        }
        int res = 0;
        String type = names[1];
        String n = names[names.length - 1];
        try {
            if (context != null && packageName != null) {
                res = context.getResources().getIdentifier(n, type, packageName);
            }
        } catch (Exception e) {
        }
        return res;
    }


    /**
     * A name that starts with R.id keeps only the text after its last dot, so R.id.title looks up
     * title; any other name is used whole. A null context, an unknown name or any exception gives
     * 0. The other by-name methods repeat this pattern with their own resource type.
     */
    public static int getIdByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        String n = name;
        if (name.startsWith("R.id")) {
            n = name.substring(name.lastIndexOf('.') + 1);
        }
        int id = 0;
        try {
            if (context != null && packageName != null) {
                id = context.getResources().getIdentifier(n, RES_TYPE_ID, packageName);
            }
        } catch (Exception e) {
        }
        return id;
    }


    /**
     * Returns a style id, which can be given as the defStyleRes argument of obtainStyledAttributes
     * below.
     */
    public static int getStyleIdByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        String n = name;
        if (name.startsWith("R.style")) {
            n = name.substring(name.lastIndexOf('.') + 1);
        }
        int id = 0;
        try {
            if (context != null && packageName != null) {
                id = context.getResources().getIdentifier(n, RES_TYPE_STYLE, packageName);
            }
        } catch (Exception e) {
        }
        return id;
    }


    /**
     * Returns only the id; the next three methods also read the dimension.
     */
    public static int getDimenIdByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        String n = name;
        if (name.startsWith("R.dimen")) {
            n = name.substring(name.lastIndexOf('.') + 1);
        }
        int id = 0;
        try {
            if (context != null && packageName != null) {
                id = context.getResources().getIdentifier(n, RES_TYPE_DIME, packageName);
            }
        } catch (Exception e) {
        }
        return id;
    }


    /**
     * Finds the dimen id as getDimenIdByName does, then converts it to whole pixels as a size,
     * which rounds. An unknown name leaves the id at 0, whose lookup throws
     * Resources.NotFoundException and gives 0.
     */
    public static int getDimenHeighgtByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        String n = name;
        if (name.startsWith("R.dimen")) {
            n = name.substring(name.lastIndexOf('.') + 1);
        }
        int id = 0;
        try {
            if (context != null && packageName != null) {
                id = context.getResources().getIdentifier(n, RES_TYPE_DIME, packageName);
            }
        } catch (Exception e) {
        }
        int height = 0;
        try {
            height = context.getResources().getDimensionPixelSize(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return height;
    }


    /**
     * getDimensionPixelOffset truncates instead of rounding, so 10.7px gives 10 here but 11 from
     * getDimenHeighgtByName.
     */
    public static int getDimensionPixelOffset(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        String n = name;
        if (name.startsWith("R.dimen")) {
            n = name.substring(name.lastIndexOf('.') + 1);
        }
        int id = 0;
        try {
            if (context != null && packageName != null) {
                id = context.getResources().getIdentifier(n, RES_TYPE_DIME, packageName);
            }
        } catch (Exception e) {
        }
        int height = 0;
        try {
            height = context.getResources().getDimensionPixelOffset(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return height;
    }


    /**
     * Returns the unrounded float pixel value, or 0 when the name is unknown.
     */
    public static float getDimension(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        String n = name;
        if (name.startsWith("R.dimen")) {
            n = name.substring(name.lastIndexOf('.') + 1);
        }
        int id = 0;
        try {
            if (context != null && packageName != null) {
                id = context.getResources().getIdentifier(n, RES_TYPE_DIME, packageName);
            }
        } catch (Exception e) {
        }
        float dimen = 0;
        try {
            dimen = context.getResources().getDimension(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return dimen;
    }


    /**
     * Returns the id of an attr, such as one passed as defStyleAttr to obtainStyledAttributes; the
     * attribute's value is not read.
     */
    public static int getAttrIdByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        String n = name;
        if (name.startsWith("R.attr")) {
            n = name.substring(name.lastIndexOf('.') + 1);
        }
        int id = 0;
        try {
            if (context != null && packageName != null) {
                id = context.getResources().getIdentifier(n, RES_TYPE_ATTR, packageName);
            }
        } catch (Exception e) {
        }
        return id;
    }


    /**
     * Both default style arguments are passed on to the context. Any
     * failure, including an unknown styleable, returns null. The caller owns the returned
     * TypedArray and should recycle it.
     */
    public static TypedArray obtainStyledAttributes(AttributeSet set, String resourceName, int defStyleAttr,
                                                    int defStyleRes) {
        TypedArray a = null;
        try {
            // The styleable array comes from reflection on R, so the indices of the returned
            // TypedArray follow that array's order. getStyleableByName gives the index for each
            // attribute.
            a = context.obtainStyledAttributes(set, getStyleableArrayByName(resourceName), defStyleAttr,
                    defStyleRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return a;
    }


    /**
     * With no AttributeSet, the values come only from the context's theme.
     */
    public static TypedArray obtainStyledAttributes(String resourceName) {
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(getStyleableArrayByName(resourceName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return a;
    }


    /**
     * Returns the int index field of a styleable, used to read a TypedArray from
     * obtainStyledAttributes. A missing entry makes getResourceId return null, whose unboxing
     * throws and is caught, so the result is 0. An entry holding an int[] fails the cast and also
     * gives 0.
     */
    public static int getStyleableByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        String n = name;
        if (name.startsWith("R.styleable")) {
            n = name.substring(name.lastIndexOf('.') + 1);
        }
        int ids = 0;
        try {
            ids = (Integer) getResourceId(n, RES_TYPE_STYLEABLE);
        } catch (Exception e) {
        }
        return ids;
    }

    /**
     * 根据参数名称与类型获取其对应的值<br/>
     */

    private static Object getResourceId(String field_name, String resType) {
        Object id = null;
        // Loads packageName + ".R" and looks through its nested classes for one whose simple name
        // equals resType. It then returns the static value of the first public field with the
        // requested name. Null means that R, the nested class or the field was not found.
        String name = packageName + ".R";
        try {
            Class<?>[] classes = Class.forName(name).getClasses();
            for (Class<?> c : classes) {
                if (c.getSimpleName().equals(resType)) {
                    Class<?> styleable = c;
                    Field[] fs = styleable.getFields();
                    for (Field field : fs) {
                        String fname = field.getName();
                        boolean isEql = fname.equals(field_name);
                        if (isEql) {
                            System.out.println(fname);
                            // field.get(null) reads a static field. For a styleable this is an
                            // Integer index or an int[] array, returned as Object for the caller
                            // to cast.
                            id = field.get(null);
                            return id;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }


    /**
     * Returns the array of attribute ids for a styleable such as R.styleable.MyView. It returns
     * null when the entry is missing or is not an int[].
     */
    public static int[] getStyleableArrayByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String n = name;
        if (name.startsWith("R.styleable")) {
            n = name.substring(name.lastIndexOf('.') + 1);
        }
        int[] ids = null;
        try {
            ids = (int[]) getResourceId(n, RES_TYPE_STYLEABLE);
        } catch (Exception e) {
        }
        return ids;
    }


    /**
     * Uses the same reflection lookup but casts to String[]; a value of any other type fails the
     * cast and null is returned.
     */
    public static String[] getStyleableArrayStringByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String n = name;
        if (name.startsWith("R.styleable")) {
            n = name.substring(name.lastIndexOf('.') + 1);
        }
        String[] ids = null;
        try {
            ids = (String[]) getResourceId(n, RES_TYPE_STYLEABLE);
        } catch (Exception e) {
        }
        return ids;
    }


    /**
     * Returns only the integer resource id; getIntByName reads its value.
     */
    public static int getIntegerIdByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        String n = name;
        if (name.startsWith("R.integer")) {
            n = name.substring(name.lastIndexOf('.') + 1);
        }
        int id = 0;
        try {
            if (context != null && packageName != null) {
                id = context.getResources().getIdentifier(n, RES_TYPE_INTEGER, packageName);
            }
        } catch (Exception e) {
        }
        return id;
    }


    /**
     * An unknown name gives id 0, and getInteger(0) throws Resources.NotFoundException, so the
     * result is 0, the same as for a resource whose value is 0.
     */
    public static int getIntByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        String n = name;
        if (name.startsWith("R.integer")) {
            n = name.substring(name.lastIndexOf('.') + 1);
        }
        int id = 0;
        try {
            if (context != null && packageName != null) {
                id = context.getResources().getIdentifier(n, RES_TYPE_INTEGER, packageName);
            }
        } catch (Exception e) {
        }
        int t = 0;
        try {
            t = context.getResources().getInteger(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return t;
    }


    public static int getBoolIdByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        String n = name;
        if (name.startsWith("R.bool")) {
            n = name.substring(name.lastIndexOf('.') + 1);
        }
        int id = 0;
        try {
            if (context != null && packageName != null) {
                id = context.getResources().getIdentifier(n, RES_TYPE_BOOL, packageName);
            }
        } catch (Exception e) {
        }
        return id;
    }


    /**
     * An unknown name returns false, the same as a resource defined as false.
     */
    public static boolean getBooleanByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String n = name;
        if (name.startsWith("R.bool")) {
            n = name.substring(name.lastIndexOf('.') + 1);
        }
        int id = 0;
        try {
            if (context != null && packageName != null) {
                id = context.getResources().getIdentifier(n, RES_TYPE_BOOL, packageName);
            }
        } catch (Exception e) {
        }
        boolean t = false;
        try {
            t = context.getResources().getBoolean(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return t;
    }


    public static int getColorIdByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        String n = name;
        if (name.startsWith("R.color")) {
            n = name.substring(name.lastIndexOf('.') + 1);
        }
        int id = 0;
        try {
            if (context != null && packageName != null) {
                id = context.getResources().getIdentifier(n, RES_TYPE_COLOR, packageName);
            }
        } catch (Exception e) {
        }
        return id;
    }


    /**
     * Returns a packed ARGB int. An unknown name gives 0, which is also the value of fully
     * transparent black.
     */
    public static int getColorByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        String n = name;
        if (name.startsWith("R.color")) {
            n = name.substring(name.lastIndexOf('.') + 1);
        }
        int id = 0;
        try {
            if (context != null && packageName != null) {
                id = context.getResources().getIdentifier(n, RES_TYPE_COLOR, packageName);
            }
        } catch (Exception e) {
        }
        int dimen = 0;
        try {
            dimen = context.getResources().getColor(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return dimen;
    }


    /**
     * Returns null for an unknown name. A plain color resource is also returned, wrapped as a list
     * with a single colour.
     */
    public static ColorStateList getColorStateListByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String n = name;
        if (name.startsWith("R.color")) {
            n = name.substring(name.lastIndexOf('.') + 1);
        }
        int id = 0;
        try {
            if (context != null && packageName != null) {
                id = context.getResources().getIdentifier(n, RES_TYPE_COLOR, packageName);
            }
        } catch (Exception e) {
        }
        ColorStateList dimen = null;
        try {
            dimen = context.getResources().getColorStateList(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return dimen;
    }


    /**
     * Strips the first nine characters, the length of "R.layout.", so R.layout.main gives main.
     * Unlike the lastIndexOf form, any text after a further dot is kept.
     */
    public static int getLayoutIdByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        String n = name;
        if (name.startsWith("R.layout")) {
            n = name.substring(9);
        }
        int id = 0;
        try {
            if (context != null && packageName != null) {
                id = context.getResources().getIdentifier(n, RES_TYPE_LAYOUT, packageName);
            }
        } catch (Exception e) {
        }
        return id;
    }


    public static int getDrawableIdByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        String n = name;
        if (name.startsWith("R.drawable")) {
            n = name.substring(name.lastIndexOf('.') + 1);
        }
        int id = 0;
        try {
            if (context != null && packageName != null) {
                id = context.getResources().getIdentifier(n, RES_TYPE_DRAWABLE, packageName);
            }
        } catch (Exception e) {
        }
        return id;
    }


    public static Drawable getDrawableByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String n = name;
        if (name.startsWith("R.drawable")) {
            n = name.substring(name.lastIndexOf('.') + 1);
        }
        int id = 0;
        try {
            if (context != null && packageName != null) {
                id = context.getResources().getIdentifier(n, RES_TYPE_DRAWABLE, packageName);
            }
        } catch (Exception e) {
        }
        // Returns early when the id is 0, so an unknown name gives null without logging an
        // exception.
        if (id <= 0) {
            return null;
        }
        Drawable dw = null;
        try {
            dw = context.getResources().getDrawable(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return dw;
    }


    /**
     * Also strips nine characters, the length of "R.string.", so R.string.app_name gives app_name.
     */
    public static int getStringIdByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        String n = name;
        if (name.startsWith("R.string")) {
            n = name.substring(9);
        }
        int id = 0;
        try {
            if (context != null && packageName != null) {
                id = context.getResources().getIdentifier(n, RES_TYPE_STRING, packageName);
            }
        } catch (Exception e) {
        }
        return id;
    }


    /**
     * Returns null when the name is empty or unknown, or when the context is unset, since each of
     * these leaves the id at 0.
     */
    public static String getStringByName(String name) {
        int id = getStringIdByName(name);
        if (id <= 0) {
            return null;
        }
        return context.getString(id);
    }


    /**
     * args fill the format specifiers in the string: a resource "%1$d items" with args 3 gives "3
     * items".
     */
    public static String getStringByName(String name, Object... args) {
        int id = getStringIdByName(name);
        if (id <= 0) {
            return null;
        }
        return context.getString(id, args);
    }


    /**
     * Takes an id directly. An id of 0 or below returns null, the same as the by-name lookups
     * return for a miss.
     */
    public static String getStringById(int id, Object... args) {
        if (id <= 0) {
            return null;
        }
        return context.getString(id, args);
    }


    public static String getStringById(int id) {
        if (id <= 0) {
            return null;
        }
        return context.getString(id);
    }


    /**
     * Returns 0 both for a non-positive id and for a colour whose value really is 0.
     */
    public static int getColorById(int id) {
        if (id <= 0) {
            return 0;
        }
        return context.getResources().getColor(id);
    }

    /**
     * Returns null for a non-positive id. A positive id with no drawable throws
     * Resources.NotFoundException, which is not caught here.
     */
    public static Drawable getDrawableById(int id) {
        if (id <= 0) {
            return null;
        }
        return context.getResources().getDrawable(id);
    }
    
    /**
     * Returns null for a non-positive id; otherwise returns the string-array resource as stored.
     */
    public static String[] getStringArrayById(int id){
    	if (id <= 0) {
            return null;
        }
        return context.getResources().getStringArray(id);
    }
    
    
}
