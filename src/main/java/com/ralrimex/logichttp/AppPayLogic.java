/*
 * Sends Alipay and WeChat Pay requests to a backend over HTTPS through xUtils and reports the
 * parsed replies to listener callbacks. Each public method builds a Msg from three strings plus an
 * optional parameter, encodes it with HBase64.jsonEncodeMsg and puts the result under a "json" key
 * as the POST body. It posts with a socket factory from a per-key cached SSLContext that trusts
 * one bundled certificate. Replies are URL-decoded, parsed as JSON, passed through
 * HBase64.jsonObject and read as a "code" plus a "datas" array, with most failure paths handing
 * the listener null or false. Most methods share the mypdialog field for a progress dialog, and
 * getInstance installs a process-wide hostname verifier before any request is built.
 */
package com.ralrimex.logichttp;

import android.content.Context;
import android.os.Handler;

import com.http.logic.HttpPostManager;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.bean.AliPayNotice;
import com.ralrimex.bean.AlipayOrder;
import com.ralrimex.bean.AlipayReturn;
import com.ralrimex.bean.AlipayUserinfo;
import com.ralrimex.bean.Msg;
import com.ralrimex.bean.PayResultOrderBean;
import com.ralrimex.bean.WeChatPayReturn;
import com.ralrimex.bean.WechatPayOrder;
import com.ralrimex.share.WxRegistry;
import com.ralrimex.util.HBase64;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Instances come only from getInstance. The context field is used just for progress dialogs, while
 * certificates are always read through WxRegistry.getContext().
 */
public class AppPayLogic implements IAppPayLogic {

	private Context context;
	/**
	 * Holds the dialog of the most recently started request. Each method that shows a dialog
	 * overwrites it, and every callback cancels whatever the field holds when that callback runs.
	 * getAlipayAuthRequestInfo and getAlipayUserInfo never touch it.
	 */
	private ProgressDialog mypdialog;

	/**
	 * Target URL for getWechatPayOutTrade, getAlipayOutTrade, getWechatPayResult and
	 * getAlipayPayResult. The other four request methods post to HttpPostManager.HOST_POST
	 * instead.
	 */
	private String postUrl = HttpPostManager.BASE_POST_API;

	private AppPayLogic(Context context) {
		this.context = context;

	}

	/**
	 * A null context returns null before the verifier is installed. Otherwise every call installs
	 * the verifier again and returns a fresh instance, so two callers never share a mypdialog
	 * field.
	 */
	public static AppPayLogic getInstance(Context context) {
		if (context == null) {
			return null;
		}

		// Replaces the default hostname verifier for all xUtils HTTPS requests, not just this
		// class's. A session made through a context cached by getSslContext is accepted without
		// comparing the hostname, and every other session is checked by the platform's default
		// verifier.
		x.Ext.setDefaultHostnameVerifier(new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				if (isPinnedSession(session)) {
					return true;
				}
				return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
			}
		});
		return new AppPayLogic(context);
	}

	/**
	 * Keyed by the string passed to getSslContext. A key gets an entry only after its context is
	 * fully initialised, and isPinnedSession scans these values, so it recognises only contexts
	 * built here. The map is static, so entries outlive any single instance.
	 */
	private static HashMap<String, SSLContext> sslContextCache = new HashMap<String, SSLContext>();

	/**
	 * Matches a session to a pinned context by identity rather than by certificate contents. A
	 * null session or a null session context returns false, which sends the check on to the
	 * default verifier.
	 */
	private static boolean isPinnedSession(SSLSession session) {
		if (session == null) {
			return false;
		}
		SSLSessionContext sessionContext = session.getSessionContext();
		if (sessionContext == null) {
			return false;
		}
		for (SSLContext sslContext : sslContextCache.values()) {
			// Reference equality works because a client-side TLS session belongs to the client
			// session context of the SSLContext that created it.
			if (sslContext != null && sslContext.getClientSessionContext() == sessionContext) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the cached context for the key if there is one. Otherwise it builds a TLS context
	 * whose only trust anchor is one certificate from the app's assets. Any exception prints a
	 * stack trace and returns null without caching, so the next call with the same key tries
	 * again.
	 */
	public static SSLContext getSslContext(Context context, String hash) {
		if (sslContextCache.containsKey(hash)) {
			return sslContextCache.get(hash);
		}

		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");

			InputStream cert = null;
			// Only two keys map to asset files: "httpskey120" reads "120_public.crt" and
			// "httpskey118" reads "118_public.crt". Any other key leaves cert null, the steps
			// below then throw, and the method ends in the catch block with a null return.
			if (hash.equals("httpskey120")) {
				cert = context.getAssets().open("120_public.crt");
			} else if (hash.equals("httpskey118")) {
				cert = context.getAssets().open("118_public.crt");
			}
			final Certificate ca;
			// The finally block closes the asset stream whether or not certificate parsing
			// succeeds.
			try {
				ca = cf.generateCertificate(cert);
			}
			finally {
				cert.close();
			}

			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null arguments initialises an empty keystore. setCertificateEntry
			// throws KeyStoreException on a keystore that was never loaded.
			keyStore.load(null, null);
			// The keystore holds only this one entry, so the trust managers below accept only
			// server chains anchored at this certificate.
			keyStore.setCertificateEntry("trust", ca);

			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(keyStore);

			SSLContext sslContext = SSLContext.getInstance("TLS");
			// The null key managers mean no client certificate is offered during the handshake.
			sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());
			sslContextCache.put(hash, sslContext);
			return sslContext;
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Asks the Alipay service to confirm a recharge by trade number. After a 2000 ms delay, the
	 * listener gets true for each matching success record or false on any failure.
	 */
	@Override
	public Callback.Cancelable getRechargeAlipayResult(String outTradeNo, final IGetPayResultLisenter listener) {

		mypdialog = new ProgressDialog(context);
		mypdialog.setCanceledOnTouchOutside(false);
		mypdialog.setMessage("支付结果确认中...");
		mypdialog.show();

		RequestParams params = new RequestParams(HttpPostManager.HOST_POST);
		// Every request method pins with the "httpskey120" certificate and loads it through
		// WxRegistry.getContext(), not through this instance's context.
		params.setSslSocketFactory(getSslContext(WxRegistry.getContext(), "httpskey120").getSocketFactory());

		JSONObject jsonObject = new JSONObject();

		Msg m = new Msg("xxtx_wc", "aliPayWebService", "rechargeConfirm");
		HashMap<String, Object> orderHashMap = new HashMap<String, Object>();
		// The trade number is sent in a map under the key "out_trade_no". getAlipayPayResult sends
		// it in a PayResultOrderBean instead.
		orderHashMap.put("out_trade_no", outTradeNo);

		m.getParaList().add(orderHashMap);
		String msg = HBase64.jsonEncodeMsg(m);

		// If put fails, only a stack trace is printed, and the body posted below is the empty
		// object "{}".
		try {
			jsonObject.put("json", (Object) msg);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		params.setBodyContent(jsonObject.toString());

		// The returned Cancelable lets the caller abort the request. onCancelled is empty, so a
		// cancelled request makes no listener call and does not cancel the dialog here.
		return x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(final String response) {
				// The Handler binds to the Looper of the thread running onSuccess. The body runs
				// 2000 ms later, so the dialog stays visible until the reply is parsed.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mypdialog.cancel();

						try {
							if (response != null) {

								// The response body is URL-encoded UTF-8 text and must be decoded
								// before JSON parsing. A null from HBase64.jsonObject falls
								// through to the false branch below.
								String str = URLDecoder.decode(response, "utf-8");
								JSONObject responseObject = HBase64.jsonObject(new JSONObject(str));
								if (responseObject != null) {

									// getInt throws JSONException when "code" is absent or not
									// numeric, and the catch block then reports false.
									if (responseObject.getInt("code") == 1) {
										// org.json's get throws instead of returning null when
										// "datas" is absent, so a missing key also ends in the
										// catch block with false.
										if (responseObject.get("datas") != null) {

											JSONArray datasJsonArray = responseObject.getJSONArray("datas");
											if (datasJsonArray.length() > 0) {

												// getResult(true) fires once for each entry whose
												// trade_status is exactly "TRADE_SUCCESS", and other
												// statuses make no call. For example, entries
												// "WAIT_BUYER_PAY" and "TRADE_SUCCESS" give one true
												// call, while a non-empty array with no success
												// entry gives no call at all.
												for (int i = 0; i < datasJsonArray.length(); i++) {
													JSONObject datasJsonObject = datasJsonArray.getJSONObject(i);
													AliPayNotice aliPayNotice = new AliPayNotice(datasJsonObject);
													String orderState = aliPayNotice.getTrade_status();
													if (orderState.equals("TRADE_SUCCESS")) {
														if (listener != null) {
															listener.getResult(true);
														}
													}

												}
											}
											else {
												if (listener != null) {
													listener.getResult(false);
												}
											}
										}
										else {
											if (listener != null) {
												listener.getResult(false);
											}
										}
									}
									else {
										if (listener != null) {
											listener.getResult(false);
										}
									}
								}
								else {
									if (listener != null) {
										listener.getResult(false);
									}
								}
							}
							else {
								if (listener != null) {
									listener.getResult(false);
								}
							}
						}
						catch (JSONException e) {
							e.printStackTrace();
							if (listener != null) {
								listener.getResult(false);
							}
						}
						catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							if (listener != null) {
								listener.getResult(false);
							}
						}
					}
				}, 2000);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A transport error cancels the dialog at once, with no 2000 ms delay, and reports
				// false.
				mypdialog.cancel();
				if (listener != null) {
					listener.getResult(false);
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
	 * Asks the Alipay service to create a recharge order for a user and an amount, both sent as
	 * strings. The listener gets the parsed AlipayReturn or null, plus a status: 1 means the
	 * server accepted the request, 2 means the server returned code 2, and 0 means any other
	 * failure.
	 */
	@Override
	public Callback.Cancelable getRechargeAlipayOutTrade(String userid, String total_amount, final IGetAlipayTradeLisenter listener) {

		mypdialog = new ProgressDialog(context);
		mypdialog.setCanceledOnTouchOutside(false);
		mypdialog.setMessage("支付订单拉取中...");
		mypdialog.show();

		RequestParams params = new RequestParams(HttpPostManager.HOST_POST);
		params.setSslSocketFactory(getSslContext(WxRegistry.getContext(), "httpskey120").getSocketFactory());

		JSONObject jsonObject = new JSONObject();

		Msg m = new Msg("xxtx_wc", "aliPayWebService", "advertiserAlipayRecharge");
		HashMap<String, Object> orderHashMap = new HashMap<String, Object>();
		orderHashMap.put("userid", userid);
		orderHashMap.put("total_amount", total_amount);

		m.getParaList().add(orderHashMap);
		String msg = HBase64.jsonEncodeMsg(m);

		try {
			jsonObject.put("json", (Object) msg);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		params.setBodyContent(jsonObject.toString());

		return x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String response) {
				// Unlike the result checks, this dialog is cancelled as soon as the reply arrives.
				mypdialog.cancel();

				try {
					if (response != null) {

						String str = URLDecoder.decode(response, "utf-8");
						JSONObject responseObject = HBase64.jsonObject(new JSONObject(str));
						if (responseObject != null) {

							if (responseObject.getInt("code") == 1) {
								if (responseObject.get("datas") != null) {

									JSONArray datasJsonArray = responseObject.getJSONArray("datas");
									if (datasJsonArray.length() > 0) {

										// Only the first entry of "datas" is used, and any further
										// entries are ignored.
										JSONObject datasJsonObject = datasJsonArray.getJSONObject(0);
										AlipayReturn alipayReturn = new AlipayReturn(datasJsonObject);

										if (listener != null) {
											listener.getResult(alipayReturn, 1);
										}
									}
									else {
										// Code 1 with an empty array still reports status 1, so a
										// caller must check the returned object for null as well
										// as the status.
										if (listener != null) {
											listener.getResult(null, 1);
										}
									}
								}
								else {
									if (listener != null) {
										listener.getResult(null, 1);
									}
								}
							}
							else if (responseObject.getInt("code") == 2) {
								if (listener != null) {
									listener.getResult(null, 2);
								}
							}
							else {
								if (listener != null) {
									listener.getResult(null, 0);
								}
							}
						}
						else {
							if (listener != null) {
								listener.getResult(null, 0);
							}
						}
					}
					else {
						if (listener != null) {
							listener.getResult(null, 0);
						}
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
					if (listener != null) {
						listener.getResult(null, 0);
					}
				}
				catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					if (listener != null) {
						listener.getResult(null, 0);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				mypdialog.cancel();
				if (listener != null) {
					listener.getResult(null, 0);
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
	 * Places a WeChat Pay order built from the given bean. The listener receives the first "datas"
	 * entry as a WeChatPayReturn, or null on any failure, with no status to tell server rejection
	 * from transport errors.
	 */
	@Override
	public Callback.Cancelable getWechatPayOutTrade(WechatPayOrder wechatPayOrder, final IGetWechatPayTradeLisenter listener) {

		// The static show creates and displays the dialog in one call, with an empty title.
		mypdialog = ProgressDialog.show(context, "", "支付订单拉取中...");
		mypdialog.setCanceledOnTouchOutside(false);//对话框在点击其他区域不消失
		mypdialog.setCancelable(false);//对话框在点击返回键时不消失
		RequestParams params = new RequestParams(postUrl);
		params.setSslSocketFactory(getSslContext(WxRegistry.getContext(), "httpskey120").getSocketFactory());

		JSONObject jsonObject = new JSONObject();

		Msg m = new Msg("xxtx_wc", "weChatPayWebService", "placeOrder");

		// The order bean itself is added as the Msg parameter, with no map wrapping.
		m.getParaList().add(wechatPayOrder);
		String msg = HBase64.jsonEncodeMsg(m);

		try {
			jsonObject.put("json", (Object) msg);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		params.setBodyContent(jsonObject.toString());

		return x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String response) {
				mypdialog.cancel();

				try {
					if (response != null) {

						String str = URLDecoder.decode(response, "utf-8");
						JSONObject responseObject = HBase64.jsonObject(new JSONObject(str));
						if (responseObject != null) {

							// Every code other than 1 reports null, so a caller cannot tell a
							// server-side refusal from a network or parsing failure.
							if (responseObject.getInt("code") == 1) {
								if (responseObject.get("datas") != null) {

									JSONArray datasJsonArray = responseObject.getJSONArray("datas");
									if (datasJsonArray.length() > 0) {

										JSONObject datasJsonObject = datasJsonArray.getJSONObject(0);

										WeChatPayReturn wcpr = new WeChatPayReturn(datasJsonObject);

										if (listener != null) {
											listener.getResult(wcpr);
										}
									}
									else {
										if (listener != null) {
											listener.getResult(null);
										}
									}
								}
								else {
									if (listener != null) {
										listener.getResult(null);
									}
								}
							}
							else {
								if (listener != null) {
									listener.getResult(null);
								}
							}
						}
						else {
							if (listener != null) {
								listener.getResult(null);
							}
						}
					}
					else {
						if (listener != null) {
							listener.getResult(null);
						}
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
					if (listener != null) {
						listener.getResult(null);
					}
				}
				catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					if (listener != null) {
						listener.getResult(null);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				mypdialog.cancel();
				if (listener != null) {
					listener.getResult(null);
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
	 * Places an Alipay order from the given bean and posts it to postUrl. The result shape matches
	 * getRechargeAlipayOutTrade except that no code-2 branch exists, so a reply with code 2
	 * reports status 0 here.
	 */
	@Override
	public Callback.Cancelable getAlipayOutTrade(AlipayOrder alipayOrder, final IGetAlipayTradeLisenter listener) {

		mypdialog = new ProgressDialog(context);
		mypdialog.setCanceledOnTouchOutside(false);
		mypdialog.setMessage("支付订单拉取中...");
		mypdialog.show();

		RequestParams params = new RequestParams(postUrl);
		params.setSslSocketFactory(getSslContext(WxRegistry.getContext(), "httpskey120").getSocketFactory());

		JSONObject jsonObject = new JSONObject();

		Msg m = new Msg("xxtx_wc", "aliPayWebService", "userOrder");
		m.getParaList().add(alipayOrder);
		String msg = HBase64.jsonEncodeMsg(m);

		try {
			jsonObject.put("json", (Object) msg);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		params.setBodyContent(jsonObject.toString());

		return x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String response) {
				mypdialog.cancel();

				try {
					if (response != null) {

						String str = URLDecoder.decode(response, "utf-8");
						JSONObject responseObject = HBase64.jsonObject(new JSONObject(str));
						if (responseObject != null) {

							if (responseObject.getInt("code") == 1) {
								if (responseObject.get("datas") != null) {

									JSONArray datasJsonArray = responseObject.getJSONArray("datas");
									if (datasJsonArray.length() > 0) {

										JSONObject datasJsonObject = datasJsonArray.getJSONObject(0);
										AlipayReturn alipayReturn = new AlipayReturn(datasJsonObject);

										if (listener != null) {
											listener.getResult(alipayReturn, 1);
										}
									}
									else {
										if (listener != null) {
											listener.getResult(null, 1);
										}
									}
								}
								else {
									if (listener != null) {
										listener.getResult(null, 1);
									}
								}
							}
							else {
								// Any code other than 1, including 2, ends here with status 0.
								if (listener != null) {
									listener.getResult(null, 0);
								}
							}
						}
						else {
							if (listener != null) {
								listener.getResult(null, 0);
							}
						}
					}
					else {
						if (listener != null) {
							listener.getResult(null, 0);
						}
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
					if (listener != null) {
						listener.getResult(null, 0);
					}
				}
				catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					if (listener != null) {
						listener.getResult(null, 0);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				mypdialog.cancel();
				if (listener != null) {
					listener.getResult(null, 0);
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
	 * Asks the WeChat notice service for a payment record by trade number. After a 2000 ms delay,
	 * exactly one true or false reaches the listener per reply.
	 */
	@Override
	public Callback.Cancelable getWechatPayResult(String outTradeNo, final IGetPayResultLisenter listener) {

		mypdialog = new ProgressDialog(context);
		mypdialog.setCanceledOnTouchOutside(false);
		mypdialog.setMessage("支付结果确认中...");
		mypdialog.show();

		RequestParams params = new RequestParams(postUrl);
		params.setSslSocketFactory(getSslContext(WxRegistry.getContext(), "httpskey120").getSocketFactory());

		JSONObject jsonObject = new JSONObject();

		Msg m = new Msg("xxtx_wc", "weChatPayNoticeWebService", "selectWeChatPayNotice");
		// The trade number is wrapped in a PayResultOrderBean rather than a map.
		PayResultOrderBean payResultOrderBean = new PayResultOrderBean();
		payResultOrderBean.setOut_trade_no(outTradeNo);
		m.getParaList().add(payResultOrderBean);
		String msg = HBase64.jsonEncodeMsg(m);

		try {
			jsonObject.put("json", (Object) msg);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		params.setBodyContent(jsonObject.toString());

		return x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(final String response) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mypdialog.cancel();

						try {
							if (response != null) {

								String str = URLDecoder.decode(response, "utf-8");
								JSONObject responseObject = HBase64.jsonObject(new JSONObject(str));
								if (responseObject != null) {

									if (responseObject.getInt("code") == 1) {
										if (responseObject.get("datas") != null) {

											JSONArray datasJsonArray = responseObject.getJSONArray("datas");
											if (datasJsonArray.length() > 0) {

												// Only the first record is checked, and any later
												// records are ignored.
												JSONObject datasJsonObject = datasJsonArray.getJSONObject(0);
												WeChatPayReturn weChatPayReturn = new WeChatPayReturn(datasJsonObject);
												String orderState = weChatPayReturn.getReturn_code();
												// This check uses substring matching rather than
												// equality, so any return_code containing "SUCCESS"
												// counts. For example, "SUCCESS" gives true and
												// "FAIL" gives false.
												if (orderState.contains("SUCCESS")) {
													if (listener != null) {
														listener.getResult(true);
													}
												}
												else {
													if (listener != null) {
														listener.getResult(false);
													}
												}
											}
											else {
												if (listener != null) {
													listener.getResult(false);
												}
											}
										}
										else {
											if (listener != null) {
												listener.getResult(false);
											}
										}
									}
									else {
										if (listener != null) {
											listener.getResult(false);
										}
									}
								}
								else {
									if (listener != null) {
										listener.getResult(false);
									}
								}
							}
							else {
								if (listener != null) {
									listener.getResult(false);
								}
							}
						}
						catch (JSONException e) {
							e.printStackTrace();
							if (listener != null) {
								listener.getResult(false);
							}
						}
						catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							if (listener != null) {
								listener.getResult(false);
							}
						}
					}
				}, 2000);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// The dialog is cancelled immediately on error. The 2000 ms delay applies only to
				// successful replies.
				mypdialog.cancel();
				if (listener != null) {
					listener.getResult(false);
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
	 * Sends the same three Msg strings as getRechargeAlipayResult, but to postUrl and with the
	 * trade number inside a PayResultOrderBean. Parsing and the delay are the same as in that
	 * method.
	 */
	@Override
	public Callback.Cancelable getAlipayPayResult(String outTradeNo, final IGetPayResultLisenter listener) {

		mypdialog = new ProgressDialog(context);
		mypdialog.setCanceledOnTouchOutside(false);
		mypdialog.setMessage("支付结果确认中...");
		mypdialog.show();

		RequestParams params = new RequestParams(postUrl);
		params.setSslSocketFactory(getSslContext(WxRegistry.getContext(), "httpskey120").getSocketFactory());

		JSONObject jsonObject = new JSONObject();

		Msg m = new Msg("xxtx_wc", "aliPayWebService", "rechargeConfirm");
		PayResultOrderBean payResultOrderBean = new PayResultOrderBean();
		payResultOrderBean.setOut_trade_no(outTradeNo);
		m.getParaList().add(payResultOrderBean);
		String msg = HBase64.jsonEncodeMsg(m);

		try {
			jsonObject.put("json", (Object) msg);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		params.setBodyContent(jsonObject.toString());

		return x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(final String response) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mypdialog.cancel();

						try {
							if (response != null) {

								String str = URLDecoder.decode(response, "utf-8");
								JSONObject responseObject = HBase64.jsonObject(new JSONObject(str));
								if (responseObject != null) {

									if (responseObject.getInt("code") == 1) {
										if (responseObject.get("datas") != null) {

											JSONArray datasJsonArray = responseObject.getJSONArray("datas");
											if (datasJsonArray.length() > 0) {

												// As in getRechargeAlipayResult, true is reported
												// once for every "TRADE_SUCCESS" entry. An array
												// with no such entry produces no listener call.
												for (int i = 0; i < datasJsonArray.length(); i++) {
													JSONObject datasJsonObject = datasJsonArray.getJSONObject(i);
													AliPayNotice aliPayNotice = new AliPayNotice(datasJsonObject);
													String orderState = aliPayNotice.getTrade_status();
													if (orderState.equals("TRADE_SUCCESS")) {
														if (listener != null) {
															listener.getResult(true);
														}
													}

												}
											}
											else {
												if (listener != null) {
													listener.getResult(false);
												}
											}
										}
										else {
											if (listener != null) {
												listener.getResult(false);
											}
										}
									}
									else {
										if (listener != null) {
											listener.getResult(false);
										}
									}
								}
								else {
									if (listener != null) {
										listener.getResult(false);
									}
								}
							}
							else {
								if (listener != null) {
									listener.getResult(false);
								}
							}
						}
						catch (JSONException e) {
							e.printStackTrace();
							if (listener != null) {
								listener.getResult(false);
							}
						}
						catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							if (listener != null) {
								listener.getResult(false);
							}
						}
					}
				}, 2000);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				mypdialog.cancel();
				if (listener != null) {
					listener.getResult(false);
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
	 * Fetches an authorisation string from the Alipay service. No progress dialog is shown. The
	 * listener gets the first record's "autho" value, or null on any failure.
	 */
	@Override
	public Callback.Cancelable getAlipayAuthRequestInfo(final IGetAlipayAuthRequestInfoLisenter listener) {
		RequestParams params = new RequestParams(HttpPostManager.HOST_POST);
		params.setSslSocketFactory(getSslContext(WxRegistry.getContext(), "httpskey120").getSocketFactory());

		JSONObject jsonObject = new JSONObject();

		Msg m = new Msg("xxtx_wc", "aliPayWebService", "loginAuthorization");
		// No parameter is added, so the Msg is encoded with an empty parameter list.
		String msg = HBase64.jsonEncodeMsg(m);

		try {
			jsonObject.put("json", (Object) msg);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		params.setBodyContent(jsonObject.toString());

		return x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String response) {
				try {
					if (response != null) {

						String str = URLDecoder.decode(response, "utf-8");
						JSONObject responseObject = HBase64.jsonObject(new JSONObject(str));
						if (responseObject != null) {

							if (responseObject.getInt("code") == 1) {
								if (responseObject.get("datas") != null) {

									JSONArray datasJsonArray = responseObject.getJSONArray("datas");
									if (datasJsonArray.length() > 0) {
										JSONObject datasJsonObject = datasJsonArray.getJSONObject(0);
										// The "autho" value is forwarded only when isNull("autho")
										// returns false. Otherwise the listener gets null.
										if (!datasJsonObject.isNull("autho")) {
											String autho = datasJsonObject.getString("autho");
											if (listener != null) {
												listener.getReqestInfo(autho);
											}
										}
										else {
											if (listener != null) {
												listener.getReqestInfo(null);
											}
										}
									}
									else {
										if (listener != null) {
											listener.getReqestInfo(null);
										}
									}
								}
								else {
									if (listener != null) {
										listener.getReqestInfo(null);
									}
								}
							}
							else {
								if (listener != null) {
									listener.getReqestInfo(null);
								}
							}
						}
						else {
							if (listener != null) {
								listener.getReqestInfo(null);
							}
						}
					}
					else {
						if (listener != null) {
							listener.getReqestInfo(null);
						}
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
					if (listener != null) {
						listener.getReqestInfo(null);
					}
				}
				catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					if (listener != null) {
						listener.getReqestInfo(null);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// No dialog exists for this request, so the error path only reports null.
				if (listener != null) {
					listener.getReqestInfo(null);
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
	 * Exchanges an Alipay auth code, sent under the key "code", for user details. The listener
	 * gets (AlipayUserinfo, null) on success. It gets (null, server message) when the server
	 * reports failure, (null, null) when the reply can't be read, and (null, fixed text) on a
	 * transport error.
	 */
	@Override
	public Callback.Cancelable getAlipayUserInfo(String auth_code, final IGetAlipayUserinfoLisenter listener) {

		RequestParams params = new RequestParams(HttpPostManager.HOST_POST);
		params.setSslSocketFactory(getSslContext(WxRegistry.getContext(), "httpskey120").getSocketFactory());

		JSONObject jsonObject = new JSONObject();

		Msg m = new Msg("xxtx_wc", "aliPayWebService", "selectAliPayUserInformation");
		HashMap<String, Object> orderHashMap = new HashMap<String, Object>();
		orderHashMap.put("code", auth_code);

		m.getParaList().add(orderHashMap);
		String msg = HBase64.jsonEncodeMsg(m);

		try {
			jsonObject.put("json", (Object) msg);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		params.setBodyContent(jsonObject.toString());

		return x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String response) {
				try {
					if (response != null) {

						String str = URLDecoder.decode(response, "utf-8");
						JSONObject responseObject = HBase64.jsonObject(new JSONObject(str));
						if (responseObject != null) {

							if (responseObject.getInt("code") == 1) {
								if (responseObject.get("datas") != null) {

									JSONArray datasJsonArray = responseObject.getJSONArray("datas");
									if (datasJsonArray.length() > 0) {

										JSONObject datasJsonObject = datasJsonArray.getJSONObject(0);
										AlipayUserinfo alipayUserinfo = new AlipayUserinfo(datasJsonObject);
										if (listener != null) {
											listener.getResult(alipayUserinfo, null);
										}
									}
									else {
										if (listener != null) {
											// The message is read from the top-level reply object,
											// not from "datas". If "message" is absent, getString
											// throws and the catch block reports (null, null)
											// instead.
											String message = responseObject.getString("message");
											listener.getResult(null, message);
										}
									}
								}
								else {
									if (listener != null) {
										String message = responseObject.getString("message");
										listener.getResult(null, message);
									}
								}
							}
							else {
								if (listener != null) {
									String message = responseObject.getString("message");
									listener.getResult(null, message);
								}
							}
						}
						else {
							if (listener != null) {
								// A null from HBase64.jsonObject carries no server message, so
								// both arguments are null.
								listener.getResult(null, null);
							}
						}
					}
					else {
						if (listener != null) {
							listener.getResult(null, null);
						}
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
					if (listener != null) {
						listener.getResult(null, null);
					}
				}
				catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					if (listener != null) {
						listener.getResult(null, null);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (listener != null) {
					// A transport error reports a fixed user-facing text rather than anything
					// taken from ex.
					listener.getResult(null, "授权失败，请稍后重试");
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
}
