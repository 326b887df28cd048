/*
 * Supplies this device's identifier and a readable device name, both taken from Android system
 * values.
 */
package com.ralrimex.workgroup.im.utils;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.ralrimex.workgroup.im.session.ImSession;

/**
 * 本机的设备标识与名称。登录时随 getIpandPort 报给服务器，服务器记下账号最后登录的设备；
 * 再次登录或被挤下线时用 selectDeviceInfo 查到的 deviceid 与本机比较，判断是否换了设备。
 */
public class DeviceInfo {

	/**
	 * @return 本机的 ANDROID_ID；取不到时为空串
	 */
	public static String getDeviceId() {
		String id = Settings.Secure.getString(ImSession.getAppContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return TextUtils.isEmpty(id) ? "" : id;
	}

	/**
	 * @return 厂商 + 型号，例如 "Xiaomi MI 8"
	 */
	public static String getDeviceName() {
		String model = Build.MODEL == null ? "" : Build.MODEL;
		String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
		// Avoids repeating the brand: MANUFACTURER "Acme" with MODEL "X1" gives "Acme X1", while
		// MODEL "Acme X1" is returned as it is. An empty manufacturer also returns the model
		// alone.
		if (model.startsWith(manufacturer)) {
			return model;
		}
		return manufacturer + " " + model;
	}
}
