/*
 * Asks an HTTP service over TLS for per-account XMPP details and hands the answer to a listener.
 * Each request puts the account's jid in a parameter map, wraps it in a Msg envelope and
 * serializes it under the key json. It is posted to the shared host through xUtils with a
 * 50-second connect timeout. Replies are URL-decoded, unwrapped by JsonUtils.parseResponse and
 * read from the first element of datas when code is 1. createSslContext supplies the socket
 * factory, pinning trust to a certificate bundled in assets and caching the context in a static
 * field.
 */
package com.ralrimex.workgroup.im.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import com.ralrimex.workgroup.im.constant.ImAccountConfig;
import com.ralrimex.workgroup.im.session.ImSession;

public class XmppPortUtils {



	/**
	 * Set only after a successful build. A failed build leaves it null, so the next call tries
	 * again.
	 */
	private static SSLContext sslContext;
	/**
	 * The listener is called once the asynchronous post finishes, with the IpandPort value or
	 * null.
	 */
	public static void requestPort(final GetXmppServicePortLisenter lisenter,String account) {
		final String url = com.http.logic.HttpPostManager.HOST_POST;
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Device name and id are sent along with the jid.
		params.put("devicename", DeviceInfo.getDeviceName());
		params.put("deviceid", DeviceInfo.getDeviceId());
		params.put("jid", account + "@chatserver.example"
				+ ImAccountConfig.defaultAccount);
		// These lines reach the xmpp log file only while a session is connected, because of the
		// gate in LogUtils.
		LogUtils.writeToFile("xmpp", "开始查询登陆地址");
		LogUtils.writeToFile("xmpp", "DeviceName="+DeviceInfo.getDeviceName()+",DeviceId="+DeviceInfo.getDeviceId());
		org.json.JSONObject jsonBuilder = new org.json.JSONObject();
		try {
			Msg msg = new Msg("xxtx_reg", "userinfoWebService", "getIpandPort");
			msg.getParaList().add(params);
			// If building the JSON fails, the exception is printed and the post still goes out
			// with whatever was added so far.
			jsonBuilder.put("json", (Object) JsonUtils.toJson(msg));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		final RequestParams rp = new RequestParams(url);
		rp.setConnectTimeout(50000);
		// createSslContext returns null if the certificate cannot be loaded. getSocketFactory then
		// throws here, before any request is sent.
		rp.setSslSocketFactory(createSslContext(ImSession.getAppContext()).getSocketFactory());
		rp.setBodyContent(jsonBuilder.toString());
		x.http().post(rp, new Callback.CommonCallback<java.lang.String>() {
			@Override
			public void onSuccess(String content) {
				if (!TextUtils.isEmpty(content)) {
					try {
						// The reply is URL-encoded text and is decoded as UTF-8 before JSON
						// parsing.
						String ret = URLDecoder.decode(content, "utf-8");
						org.json.JSONObject json = JsonUtils.parseResponse(new org.json.JSONObject(ret));
						String ip = null;
						// Success requires code 1 and a datas array. An empty array leaves ip
						// null, and a missing datas key throws JSONException, which is reported as
						// null below.
						if(json != null && json.getInt("code") == 1 && json.get("datas")!=null) {
							org.json.JSONArray array = json.getJSONArray("datas");
							if(array.length() > 0) {
								ip = array.getJSONObject(0).getString("IpandPort");
							}
						}
						if (lisenter != null) {
							lisenter.getPort(ip);
						}

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
						if (lisenter != null) {
							lisenter.getPort(null);
						}
					}
				} else {
					if (lisenter != null) {
						lisenter.getPort(null);
					}
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Network and server errors reach the listener as null, the same as an empty
				// reply; a cancelled request calls nothing.
				if (lisenter != null) {
					lisenter.getPort(null);
				}
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {

			}
		});
	}


	/**
	 * Looks up the device name and id stored for the account, sending only the jid. It follows the
	 * same flow and error rules as requestPort, and the listener gets (deviceId, deviceName) or
	 * two nulls.
	 */
	public static void requestDeviceInfo(final IGetXmppDeviceInfoLisenter lisenter, String account) {
		final String url = com.http.logic.HttpPostManager.HOST_POST;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("jid", account + "@chatserver.example"
				+ ImAccountConfig.defaultAccount);
		org.json.JSONObject jsonBuilder = new org.json.JSONObject();
		try {
			Msg msg = new Msg("xxtx_reg", "userinfoWebService",
					"selectDeviceInfo");
			msg.getParaList().add(params);
			jsonBuilder.put("json", (Object) JsonUtils.toJson(msg));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final RequestParams rp = new RequestParams(url);
		rp.setBodyContent(jsonBuilder.toString());
		rp.setConnectTimeout(50000);
		rp.setSslSocketFactory(createSslContext(ImSession.getAppContext()).getSocketFactory());
		x.http().post(rp, new Callback.CommonCallback<java.lang.String>() {
			@Override
			public void onSuccess(String content) {
				if (!TextUtils.isEmpty(content)) {
					try {
						String ret = URLDecoder.decode(content, "utf-8");
						String deviceName = null;
						String deviceId = null;
						org.json.JSONObject json = JsonUtils.parseResponse(new org.json.JSONObject(ret));
						if (json != null && json.getInt("code") == 1
								&& json.get("datas") != null) {
							org.json.JSONArray array = json.getJSONArray("datas");
							// Both values come from the first entry. With an empty array the
							// listener receives two nulls.
							if(array.length() > 0) {
								deviceName = array.getJSONObject(0).getString(
										"devicename");
								deviceId = array.getJSONObject(0).getString(
										"deviceid");
							}
						}
						if(lisenter != null) {
							lisenter.getResult(deviceId,deviceName);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
						if(lisenter != null) {
							lisenter.getResult(null,null);
						}
					}
				} else {
					if(lisenter != null) {
						lisenter.getResult(null,null);
					}
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if(lisenter != null) {
					lisenter.getResult(null,null);
				}
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * port carries the IpandPort string from the reply, or null on any failure.
	 */
	public interface GetXmppServicePortLisenter {
		public void getPort(String port);
	}

	public interface IGetXmppDeviceInfoLisenter {
		public void getResult(String deviceId, String deviceName);
	}


	// Builds (once) a TLS context that trusts only the bundled server certificate
	public static SSLContext createSslContext(Context context) {
		// Reuses the context after the first successful build, so the asset is read only once.
		if (sslContext != null){
			return sslContext;
		}
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			// The certificate file must exist in the app's assets. The stream is closed even if
			// certificate parsing fails.
			InputStream caIn = context.getAssets().open("120_public.crt");
			Certificate ca;
			try {
				ca = cf.generateCertificate(caIn);
			} finally {
				caIn.close();
			}
			String keyStoreType = KeyStore.getDefaultType();
			KeyStore keyStore = KeyStore.getInstance(keyStoreType);
			// Loading with null creates an empty keystore, so the bundled certificate is its only
			// entry.
			keyStore.load(null, null);
			keyStore.setCertificateEntry("trust", ca);
			String algorithm = TrustManagerFactory.getDefaultAlgorithm();
			TrustManagerFactory tmf = TrustManagerFactory
					.getInstance(algorithm);
			// The resulting trust managers accept only server chains that validate against that
			// single certificate, not the system roots.
			tmf.init(keyStore);
			SSLContext sContext = SSLContext.getInstance("TLS");
			// No key managers are given, so the client presents no certificate of its own.
			sContext.init(null, tmf.getTrustManagers(), new SecureRandom());
			sslContext = sContext;
			return sContext;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
