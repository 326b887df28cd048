/*
 * Resolves Android resources of the package held in the static context by name at runtime, so code
 * can use strings such as "R.color.title" or plain "title" in place of compiled R constants.
 * setContext must run first: it stores the context and its package name, and each getIdentifier
 * lookup searches that package and gives 0 for an unknown name. The ...IdByName methods return
 * that id, while the value getters go on to read the resource and turn a miss into 0, false or
 * null. Styleable entries have no getIdentifier type, so they are read by reflection from the
 * package's R class through getResourceId.
 */
package com.ralrimex.apkplug.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.lang.reflect.Field;

/**
 * 
 * 插件 资源文件 获取工具类
 * 
 */
public final class PlugResourceUtil
{
	/**
	 * Shared by every method and null until setContext runs; the name lookups that test it then
	 * return 0 or null without touching resources.
	 */
	private static Context context;

	/**
	 * Package passed to every getIdentifier call and joined with ".R" for the reflection lookup;
	 * taken from the context, so it names the package whose resources are searched.
	 */
	private static String packageName;

	public static final String RES_TYPE_STRING = "string";

	public static final String RES_TYPE_ARRAY = "array";

	public static final String RES_TYPE_ID = "id";

	public static final String RES_TYPE_DIME = "dimen";

	public static final String RES_TYPE_ATTR = "attr";

	public static final String RES_TYPE_STYLE = "style";

	public static final String RES_TYPE_INTEGER = "integer";

	public static final String RES_TYPE_BOOL = "bool";

	public static final String RES_TYPE_COLOR = "color";

	public static final String RES_TYPE_LAYOUT = "layout";

	public static final String RES_TYPE_DRAWABLE = "drawable";
	
	/**
	 * Not a type that getIdentifier knows; it is used only as the simple name of the nested R
	 * class for the reflection lookup.
	 */
	public static final String RES_TYPE_STYLEABLE = "styleable";


	public static Context getContext()
	{
		return context;
	}

	/**
	 * Must be called before any lookup; calling it again switches every later lookup to the new
	 * context's package.
	 */
	public static void setContext(Context mContext)
	{
		context = mContext;
		packageName = context.getPackageName();
	}
	
	/**
	 * Raw lookup with no prefix stripping and no null checks, so resName must be the bare name,
	 * e.g. getResId("app_name", RES_TYPE_STRING); returns 0 when no such resource exists.
	 */
	public static int getResId(String resName,String resType){
		return context.getResources().getIdentifier(resName, resType, packageName);
	}

	// 资源文件的形式为 R.type.*; R.id.* R.string.* R.array.* ..等形式
	public static int getResIdByFullName(String resNameStr)
	{
		// Only the dotted "R.type.name" form is accepted; anything else gives 0.
		if ( TextUtils.isEmpty(resNameStr) || !resNameStr.startsWith("R.") )
			return 0;
		int id = 0;
		// "R.string.app_name" splits into ["R", "string", "app_name"]; the type is the second part
		// and the name the last, so "R.string.a.b" looks up "b" of type string.
		String[] splitResName = resNameStr.split("\\.");
		// Fewer than three parts, such as "R.string", leaves no name to look up.
		if ( splitResName.length < 3 )
			return 0;
		String resType = splitResName[1];
		String resName = splitResName[splitResName.length - 1];
		// 通过资源名称获取资源id
		try
		{
			if ( context == null || packageName == null )
				return 0;
			id = context.getResources().getIdentifier(resName, resType, packageName);
		}
		catch (Exception e)
		{
			LogUtil.d("can't find resource :" + resNameStr);
			LogUtil.printError(e);
		}
		return id;
	}

	public static int getIdByName(String resNameStr)
	{
		if ( TextUtils.isEmpty(resNameStr) )
			return 0;
		// Strips everything up to the last dot, so "R.id.btn_ok" becomes "btn_ok"; a bare "btn_ok"
		// is passed on as is. The other by-name methods strip their own prefix the same way.
		if ( resNameStr.startsWith("R.id") )
		{
			resNameStr = resNameStr.substring(resNameStr.lastIndexOf('.') + 1);
		}
		int id = 0;
		// 通过资源名称获取资源id
		try
		{
			if ( context == null || packageName == null )
				return 0;
			id = context.getResources().getIdentifier(resNameStr, RES_TYPE_ID, packageName);
		}
		catch (Exception e)
		{
			LogUtil.d("can't find resource :" + resNameStr);
			LogUtil.printError(e);
		}
		return id;
	}

	public static int getStyleIdByName(String resNameStr)
	{
		if ( TextUtils.isEmpty(resNameStr) )
			return 0;
		if ( resNameStr.startsWith("R.style") )
		{
			resNameStr = resNameStr.substring(resNameStr.lastIndexOf('.') + 1);
		}
		int id = 0;
		// 通过资源名称获取资源id
		try
		{
			if ( context == null || packageName == null )
				return 0;
			id = context.getResources().getIdentifier(resNameStr, RES_TYPE_STYLE, packageName);
		}
		catch (Exception e)
		{
			LogUtil.d("can't find resource :" + resNameStr);
			LogUtil.printError(e);
		}
		return id;
	}

	public static int getDimenIdByName(String resNameStr)
	{
		if ( TextUtils.isEmpty(resNameStr) )
			return 0;

		if ( resNameStr.startsWith("R.dimen") )
		{
			resNameStr = resNameStr.substring(resNameStr.lastIndexOf('.') + 1);
		}
		int id = 0;
		// 通过资源名称获取资源id
		try
		{
			if ( context == null || packageName == null )
				return 0;
			id = context.getResources().getIdentifier(resNameStr, RES_TYPE_DIME, packageName);
		}
		catch (Exception e)
		{
			LogUtil.d("can't find resource :" + resNameStr);
			LogUtil.printError(e);
		}
		return id;
	}
	
	/**
	 * Reads the dimension as whole pixels through getDimensionPixelSize, which rounds and keeps a
	 * nonzero size at least 1px, e.g. 10.6px gives 11.
	 */
	public static int getDimenHeighgtByName(String resNameStr){
		if ( TextUtils.isEmpty(resNameStr) )
			return 0;
		
		if ( resNameStr.startsWith("R.dimen") )
		{
			resNameStr = resNameStr.substring(resNameStr.lastIndexOf('.') + 1);
		}
		int id = 0;
		// 通过资源名称获取资源id
		try
		{
			if ( context != null && packageName != null )
				id = context.getResources().getIdentifier(resNameStr, RES_TYPE_DIME, packageName);
		}
		catch (Exception e)
		{
			LogUtil.d("can't find resource :" + resNameStr);
			LogUtil.printError(e);
		}
		try
		{
			// An id left at 0 by a failed lookup makes the framework throw
			// Resources.NotFoundException, caught below so the result is 0.
			return context.getResources().getDimensionPixelSize(id);
		}
		catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Like getDimenHeighgtByName but truncates instead of rounding: 10.6px gives 10.
	 */
	public static int getDimensionPixelOffset(String resNameStr)
	{
		if ( TextUtils.isEmpty(resNameStr) )
		{
			return 0;
		}

		if ( resNameStr.startsWith("R.dimen") )
		{
			resNameStr = resNameStr.substring(resNameStr.lastIndexOf('.') + 1);
		}
		int resid = 0;
		try
		{
			if ( context == null || packageName == null )
				return 0;
			resid = context.getResources().getIdentifier(resNameStr, RES_TYPE_DIME, packageName);
		}
		catch (Exception e)
		{
			LogUtil.d("can't find resource :" + resNameStr);
			LogUtil.printError(e);
		}
		try
		{
			if ( context != null )
			{
				return context.getResources().getDimensionPixelOffset(resid);
			}
		}
		catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			LogUtil.d("can't find resource :" + resNameStr);
			LogUtil.printError(e);
		}
		return 0;
	}

	/**
	 * Returns the scaled float itself, e.g. 10.6, with 0 for a missing name.
	 */
	public static float getDimension(String resNameStr)
	{
		if ( TextUtils.isEmpty(resNameStr) )
			return 0;

		if ( resNameStr.startsWith("R.dimen") )
		{
			resNameStr = resNameStr.substring(resNameStr.lastIndexOf('.') + 1);
		}
		int id = 0;
		// 通过资源名称获取资源id
		try
		{
			if ( context != null && packageName != null )
				id = context.getResources().getIdentifier(resNameStr, RES_TYPE_DIME, packageName);
		}
		catch (Exception e)
		{
			LogUtil.d("can't find resource :" + resNameStr);
			LogUtil.printError(e);
		}
		try
		{
			return context.getResources().getDimension(id);
		}
		catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}

		return 0;
	}

	public static int getAttrIdByName(String resNameStr)
	{
		if ( TextUtils.isEmpty(resNameStr) )
			return 0;

		if ( resNameStr.startsWith("R.attr") )
		{
			resNameStr = resNameStr.substring(resNameStr.lastIndexOf('.') + 1);
		}
		int id = 0;
		// 通过资源名称获取资源id
		try
		{
			if ( context == null || packageName == null )
				return 0;
			id = context.getResources().getIdentifier(resNameStr, RES_TYPE_ATTR, packageName);
		}
		catch (Exception e)
		{
			LogUtil.d("can't find resource :" + resNameStr);
			LogUtil.printError(e);
		}
		return id;
	}

	/**
	 * Resolves the styleable int[] by reflection and passes it to Context.obtainStyledAttributes;
	 * any exception is printed and gives null, so callers must check for null and recycle a
	 * returned TypedArray.
	 */
	public static TypedArray obtainStyledAttributes(AttributeSet attrs, String attrResName, int defStyleAttr, int defStyleRes)
	{
		TypedArray ta = null;
		try
		{
			int[] attrRes = getStyleableArrayByName(attrResName);
			ta = context.obtainStyledAttributes(attrs, attrRes, defStyleAttr, defStyleRes);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ta;
	}

	/**
	 * Same resolution, but the attributes are read from the context's theme only, with no
	 * AttributeSet or default style.
	 */
	public static TypedArray obtainStyledAttributes(String attrResName)
	{
		TypedArray ta = null;
		try
		{
			int[] attrRes = getStyleableArrayByName(attrResName);
			ta = context.obtainStyledAttributes(attrRes);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ta;
	}

	/**
	 * Returns the int field of the nested styleable class, which for an entry such as
	 * "MyView_title" is the attribute's index within its styleable array, not a resource id.
	 */
	public static int getStyleableByName(String resNameStr)
	{
		if ( TextUtils.isEmpty(resNameStr) )
			return 0;

		if ( resNameStr.startsWith("R.styleable") )
		{
			resNameStr = resNameStr.substring(resNameStr.lastIndexOf('.') + 1);
		}
		int id = 0;
		// 通过资源名称获取资源id
		try
		{
			// A name with no matching field yields null, which fails on unboxing; the catch logs
			// it and 0 is returned.
			id = (Integer) getResourceId(resNameStr, "styleable");
		}
		catch (Exception e)
		{
			LogUtil.d("can't find resource :" + resNameStr);
			LogUtil.printError(e);
		}
		return id;
	}
	
	/**
	 * Loads packageName + ".R", picks the public nested class whose simple name equals type
	 * (R$styleable for "styleable") and returns the value of its public field called name. Returns
	 * null when the nested class or field is missing; exceptions are printed, not thrown. The
	 * value is whatever the field holds, so each caller casts it to the type it expects.
	 */
	private static Object getResourceId(String name, String type)
	{
		Object obj = null;
		String entryPackageName = packageName;

		String classRStr = entryPackageName + ".R";
		try
		{
			Class<?> entryRClass = Class.forName(classRStr);
			Class<?>[] classes = entryRClass.getClasses();
			Class<?> desireClass = null;
			for (Class<?> clazz : classes)
			{
				if ( clazz.getSimpleName().equals(type) )
				{
					desireClass = clazz;
					break;
				}
			}
			if ( desireClass == null )
			{
				return null;
			}
			Field[] fields = desireClass.getFields();
			for (Field f : fields)
			{
				String fieldName = f.getName();
				if ( fieldName.equals(name) )
				{
					System.out.println(fieldName);
					obj = f.get(null);
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return obj;

	}

	/**
	 * Returns the attribute id array for a styleable such as "R.styleable.MyView", or null if
	 * absent.
	 */
	public static int[] getStyleableArrayByName(String resNameStr)
	{
		if ( TextUtils.isEmpty(resNameStr) )
			return null;

		if ( resNameStr.startsWith("R.styleable") )
		{
			resNameStr = resNameStr.substring(resNameStr.lastIndexOf('.') + 1);
		}
		int[] id = null;
		// 通过资源名称获取资源id
		try
		{
			id = (int[]) getResourceId(resNameStr, RES_TYPE_STYLEABLE);
		}
		catch (Exception e)
		{
			LogUtil.d("can't find resource :" + resNameStr);
			LogUtil.printError(e);
		}
		return id;
	}

	/**
	 * Casts the same reflected value to String[]; a value of another type fails the cast, which is
	 * caught and logged, leaving null.
	 */
	public static String[] getStyleableArrayStringByName(String resNameStr)
	{
		if ( TextUtils.isEmpty(resNameStr) )
			return null;

		if ( resNameStr.startsWith("R.styleable") )
		{
			resNameStr = resNameStr.substring(resNameStr.lastIndexOf('.') + 1);
		}
		String[] id = null;
		// 通过资源名称获取资源id
		try
		{
			id = (String[]) getResourceId(resNameStr, RES_TYPE_STYLEABLE);
		}
		catch (Exception e)
		{
			LogUtil.d("can't find resource :" + resNameStr);
			LogUtil.printError(e);
		}
		return id;
	}

	public static int getIntegerIdByName(String resNameStr)
	{
		if ( TextUtils.isEmpty(resNameStr) )
			return 0;

		if ( resNameStr.startsWith("R.integer") )
		{
			resNameStr = resNameStr.substring(resNameStr.lastIndexOf('.') + 1);
		}
		int id = 0;
		// 通过资源名称获取资源id
		try
		{
			if ( context == null || packageName == null )
				return 0;
			id = context.getResources().getIdentifier(resNameStr, RES_TYPE_INTEGER, packageName);
		}
		catch (Exception e)
		{
			LogUtil.d("can't find resource :" + resNameStr);
			LogUtil.printError(e);
		}
		return id;
	}

	/**
	 * Returns 0 both for a missing name and for an integer resource whose value is 0.
	 */
	public static int getIntByName(String resNameStr)
	{
		if ( TextUtils.isEmpty(resNameStr) )
			return 0;

		if ( resNameStr.startsWith("R.integer") )
		{
			resNameStr = resNameStr.substring(resNameStr.lastIndexOf('.') + 1);
		}
		int id = 0;
		// 通过资源名称获取资源id
		try
		{
			if ( context != null && packageName != null )
				id = context.getResources().getIdentifier(resNameStr, RES_TYPE_INTEGER, packageName);
		}
		catch (Exception e)
		{
			LogUtil.d("can't find resource :" + resNameStr);
			LogUtil.printError(e);
		}

		try
		{
			return context.getResources().getInteger(id);
		}
		catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	public static int getBoolIdByName(String resNameStr)
	{
		if ( TextUtils.isEmpty(resNameStr) )
			return 0;

		if ( resNameStr.startsWith("R.bool") )
		{
			resNameStr = resNameStr.substring(resNameStr.lastIndexOf('.') + 1);
		}
		int id = 0;
		// 通过资源名称获取资源id
		try
		{
			if ( context == null || packageName == null )
				return 0;
			id = context.getResources().getIdentifier(resNameStr, RES_TYPE_BOOL, packageName);
		}
		catch (Exception e)
		{
			LogUtil.d("can't find resource :" + resNameStr);
			LogUtil.printError(e);
		}
		return id;
	}

	/**
	 * Returns false both for a missing name and for a bool resource that is false.
	 */
	public static boolean getBooleanByName(String resNameStr)
	{
		if ( TextUtils.isEmpty(resNameStr) )
			return false;

		if ( resNameStr.startsWith("R.bool") )
		{
			resNameStr = resNameStr.substring(resNameStr.lastIndexOf('.') + 1);
		}
		int id = 0;
		// 通过资源名称获取资源id
		try
		{
			if ( context != null && packageName != null )
				id = context.getResources().getIdentifier(resNameStr, RES_TYPE_BOOL, packageName);
		}
		catch (Exception e)
		{
			LogUtil.d("can't find resource :" + resNameStr);
			LogUtil.printError(e);
		}

		try
		{
			return context.getResources().getBoolean(id);
		}
		catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public static int getColorIdByName(String resNameStr)
	{
		if ( TextUtils.isEmpty(resNameStr) )
			return 0;

		if ( resNameStr.startsWith("R.color") )
		{
			resNameStr = resNameStr.substring(resNameStr.lastIndexOf('.') + 1);
		}
		int id = 0;
		// 通过资源名称获取资源id
		try
		{
			if ( context == null || packageName == null )
				return 0;
			id = context.getResources().getIdentifier(resNameStr, RES_TYPE_COLOR, packageName);
		}
		catch (Exception e)
		{
			LogUtil.d("can't find resource :" + resNameStr);
			LogUtil.printError(e);
		}
		return id;
	}

	/**
	 * Returns the ARGB int from Resources.getColor; a miss gives 0, the same value as fully
	 * transparent black.
	 */
	public static int getColorByName(String resNameStr)
	{
		if ( TextUtils.isEmpty(resNameStr) )
			return 0;

		if ( resNameStr.startsWith("R.color") )
		{
			resNameStr = resNameStr.substring(resNameStr.lastIndexOf('.') + 1);
		}
		int id = 0;
		// 通过资源名称获取资源id
		try
		{
			if ( context != null && packageName != null )
				id = context.getResources().getIdentifier(resNameStr, RES_TYPE_COLOR, packageName);
		}
		catch (Exception e)
		{
			LogUtil.d("can't find resource :" + resNameStr);
			LogUtil.printError(e);
		}

		try
		{
			return context.getResources().getColor(id);
		}
		catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Unlike getColorByName, this also returns color selector resources, which hold one color per
	 * view state; null on a miss.
	 */
	public static ColorStateList getColorStateListByName(String resNameStr)
	{
		if ( TextUtils.isEmpty(resNameStr) )
		{
			return null;
		}

		if ( resNameStr.startsWith("R.color") )
		{
			resNameStr = resNameStr.substring(resNameStr.lastIndexOf('.') + 1);
		}
		int id = 0;
		try
		{
			// 通过资源名称获取资源id
			if ( context != null && packageName != null )
				id = context.getResources().getIdentifier(resNameStr, RES_TYPE_COLOR, packageName);
		}
		catch (Exception e)
		{
			LogUtil.d("can't find resource :" + resNameStr);
			LogUtil.printError(e);
		}
		try
		{
			return context.getResources().getColorStateList(id);
		}
		catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public static int getLayoutIdByName(String resNameStr)
	{
		if ( TextUtils.isEmpty(resNameStr) )
			return 0;

		if ( resNameStr.startsWith("R.layout") )
		{
			// "R.layout." has nine characters, so substring(9) turns "R.layout.main" into "main".
			resNameStr = resNameStr.substring(9);
		}
		int id = 0;
		// 通过资源名称获取资源id
		try
		{
			if ( context == null || packageName == null )
				return 0;
			id = context.getResources().getIdentifier(resNameStr, RES_TYPE_LAYOUT, packageName);
		}
		catch (Exception e)
		{
			LogUtil.d("can't find resource :" + resNameStr);
			LogUtil.printError(e);
		}
		LogUtil.d("getLayoutIdByName id :" + id);
		return id;
	}

	public static int getDrawableIdByName(String resNameStr)
	{
		if ( TextUtils.isEmpty(resNameStr) )
			return 0;

		if ( resNameStr.startsWith("R.drawable") )
		{
			resNameStr = resNameStr.substring(resNameStr.lastIndexOf('.') + 1);
		}
		int id = 0;
		// 通过资源名称获取资源id
		try
		{
			if ( context == null || packageName == null )
				return 0;
			id = context.getResources().getIdentifier(resNameStr, RES_TYPE_DRAWABLE, packageName);
		}
		catch (Exception e)
		{
			LogUtil.d("can't find resource :" + resNameStr);
			LogUtil.printError(e);
		}
		return id;
	}

	public static Drawable getDrawableByName(String resNameStr)
	{
		if ( TextUtils.isEmpty(resNameStr) )
			return null;

		if ( resNameStr.startsWith("R.drawable") )
		{
			resNameStr = resNameStr.substring(resNameStr.lastIndexOf('.') + 1);
		}
		int id = 0;
		// 通过资源名称获取资源id
		try
		{
			if ( context == null || packageName == null )
				return null;
			id = context.getResources().getIdentifier(resNameStr, RES_TYPE_DRAWABLE, packageName);
		}
		catch (Exception e)
		{
			LogUtil.d("can't find resource :" + resNameStr);
			LogUtil.printError(e);
		}

		// A failed lookup leaves 0; returning here avoids the NotFoundException that getDrawable
		// would raise.
		if ( id <= 0 )
		{
			return null;
		}
		try
		{
			return context.getResources().getDrawable(id);
		}
		catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public static int getStringIdByName(String resNameStr)
	{
		if ( TextUtils.isEmpty(resNameStr) )
			return 0;

		if ( resNameStr.startsWith("R.string") )
		{
			// "R.string." is also nine characters long, so "R.string.title" becomes "title".
			resNameStr = resNameStr.substring(9);
		}
		int id = 0;
		// 通过资源名称获取资源id
		try
		{
			if ( context == null || packageName == null )
				return 0;
			id = context.getResources().getIdentifier(resNameStr, RES_TYPE_STRING, packageName);
		}
		catch (Exception e)
		{
			LogUtil.d("can't find resource :" + resNameStr);
			LogUtil.printError(e);
		}
		return id;
	}

	public static String[] getStringArrayByName(String resNameStr)
	{
		if ( TextUtils.isEmpty(resNameStr) )
		{
			return null;
		}

		if ( resNameStr.startsWith("R.array") )
		{
			resNameStr = resNameStr.substring(resNameStr.lastIndexOf('.') + 1);
		}
		int id = 0;
		// 通过资源名称获取资源id
		try
		{
			if ( context == null || packageName == null )
				return null;
			id = context.getResources().getIdentifier(resNameStr, RES_TYPE_ARRAY, packageName);
		}
		catch (Exception e)
		{
			LogUtil.d("can't find resource :" + resNameStr);
			LogUtil.printError(e);
		}
		// Same guard as getDrawableByName, so a missing array gives null and not an exception.
		if ( id <= 0 )
		{
			return null;
		}
		else
		{
			return context.getResources().getStringArray(id);
		}
	}

	public static String getStringByName(String resNameStr)
	{
		// Lookup is delegated to getStringIdByName, so both "R.string.x" and "x" work.
		int id = getStringIdByName(resNameStr);
		if ( id <= 0 )
		{
			return null;
		}
		else
		{
			return context.getString(id);
		}
	}

	/**
	 * formatArgs fill the string's format specifiers as String.format does, e.g. "%1$d files" with
	 * 3 gives "3 files".
	 */
	public static String getStringByName(String resNameStr, Object... formatArgs)
	{
		int id = getStringIdByName(resNameStr);
		if ( id <= 0 )
		{
			return null;
		}
		else
		{
			return context.getString(id, formatArgs);
		}
	}

	/**
	 * Ids of 0 or below are treated as absent; any positive id goes straight to the context.
	 */
	public static String getStringById(int id, Object... formatArgs)
	{
		if ( id <= 0 )
		{
			return null;
		}
		else
		{
			return context.getString(id, formatArgs);
		}
	}

	public static String getStringById(int id)
	{
		if ( id <= 0 )
		{
			return null;
		}
		else
		{
			return context.getString(id);
		}
	}

	/**
	 * A non-positive id gives 0, which cannot be told apart from a transparent color.
	 */
	public static int getColorById(int id)
	{
		if ( id <= 0 )
		{
			return 0;
		}
		else
		{
			return context.getResources().getColor(id);
		}
	}

	public static Drawable getDrawableById(int id)
	{
		if ( id <= 0 )
		{
			return null;
		}
		else
		{
			return context.getResources().getDrawable(id);
		}
	}

	public static String[] getStringArrayById(int id)
	{
		if ( id <= 0 )
		{
			return null;
		}
		else
		{
			return context.getResources().getStringArray(id);
		}
	}
}
