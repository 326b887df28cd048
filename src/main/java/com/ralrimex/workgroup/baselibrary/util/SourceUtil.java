/*
 * Resolves app resources by name and reads strings, drawables and booleans through a cached
 * Resources object taken from the package manager for the app's own package. getResources fills
 * the cache on first success. getString, getDrawable and getBoolean only read the cache, so they
 * return "", null or false until getResources or getResIdByFullName has filled it. Two helpers map
 * contact event and postal address types to labels by resource name.
 */
package com.ralrimex.workgroup.baselibrary.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import com.ralrimex.apkplug.utils.LogUtil;

import debug.BaseApplication;

/**
 * 资源工具类
 */
public class SourceUtil {
	public static final int CARD_CONTACT_PHONE_TYPE = 0x0002;

	private static final int NUMBER_THREE = 3;

	/**
	 * This is read once at class load, so BaseApplication must be set up before this class is
	 * first used.
	 */
	private static Context context = BaseApplication.getInstance();

	private static Resources contactsResources;

	/**
	 * Takes names of the form R.type.name. For example, R.string.people_other splits into three
	 * parts, giving type string and name people_other. With more parts, the second part is the
	 * type and the last is the name. Fewer than three parts, no resources, or a lookup error all
	 * return 0, which is also what getIdentifier gives for an unknown name.
	 */
	static int getResIdByFullName(String fullResName) {
		String nameSplit[] = fullResName.split("\\.");
		if (nameSplit.length < NUMBER_THREE) {
			return 0;
		}

		String resType = nameSplit[1];
		String resName = nameSplit[nameSplit.length - 1];

		int resId = 0;
		Resources resources = getResources();
		if (null == resources) {
			return resId;
		}

		try {
			resId = resources.getIdentifier(resName, resType,
					BaseApplication.getContext().getPackageName());
		} catch (Exception e) {
			LogUtil.printError(e);
		}

		return resId;
	}

	/**
	 * Failures are not cached, so a later call asks the package manager again.
	 */
	static Resources getResources() {
		if (contactsResources != null) {
			return contactsResources;
		}

		PackageManager pm = context.getPackageManager();

		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(BaseApplication.getContext()
					.getPackageName(), 0);
			contactsResources = pm.getResourcesForApplication(appInfo);
		} catch (Exception e) {
			return null;
		}

		return contactsResources;
	}

	public static String getString(int id) {
		if (contactsResources == null)
			return "";
		return contactsResources.getString(id);
	}

	public static Drawable getDrawable(int id) {
		if (contactsResources == null)
			return null;
		return contactsResources.getDrawable(id);
	}

	public static boolean getBoolean(int id) {
		if (null == contactsResources) {
			return false;
		}

		return contactsResources.getBoolean(id);
	}

	/**
	 * Anniversary and birthday get their own labels. TYPE_OTHER and any unrecognized type share
	 * the default branch.
	 */
	public static String getDateTypeName(Context context, int type) {
		String dateTypeName = "";
		switch (type) {
		case ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY:
			dateTypeName = ResourceUtil.getStringByName("R.string.people_anniversary");
			break;
		case ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY:
			dateTypeName = ResourceUtil.getStringByName("R.string.people_birthday");
			break;
		case ContactsContract.CommonDataKinds.Event.TYPE_OTHER:
		default:
			dateTypeName = ResourceUtil.getStringByName("R.string.people_other");
			break;
		}
		return dateTypeName;
	}

	/**
	 * Work and home get their own labels. Every other type falls to the other-address label.
	 */
	public static String getAddressTypeName(Context context, int type) {
		String addressTypeName = null;
		switch (type) {
		case StructuredPostal.TYPE_WORK:
			addressTypeName = ResourceUtil.getStringByName("R.string.people_work_address");
			break;
		case StructuredPostal.TYPE_HOME:
			addressTypeName = ResourceUtil.getStringByName("R.string.people_private_address");
			break;
		case StructuredPostal.TYPE_OTHER:
		default:
			addressTypeName =ResourceUtil.getStringByName("R.string.people_other_address");
			break;
		}
		return addressTypeName;
	}

}
