/*
 * Sends a remote-call message (a Msg built from three names plus a parameter list) through the
 * xUtils HTTP client and hands the parsed reply to a listener. Each request encodes the message
 * with Base64JsonCodec and places the result under the "json" key of a JSON body. It then applies
 * the timeouts and, for two known hosts on Android newer than KitKat, a socket factory that trusts
 * only a bundled certificate. The reply is parsed, passed back through Base64JsonCodec.decode and
 * routed by its "code" field, with 1 meaning success. The URL and method must be set before a
 * request call, and SSL contexts are cached in a static map shared by all instances.
 */
package com.ralrimex.workgroup.baselibrary.httplogic;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ralrimex.workgroup.baselibrary.user.Msg;
import com.ralrimex.workgroup.baselibrary.user.Base64JsonCodec;

import debug.BaseApplication;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpRequest {

    /**
     * Built contexts keyed by the certificate key given to getSslContext; static, so each key's
     * context is built once per process and reused by every request.
     */
    private static HashMap<String, SSLContext> sslContexts = new HashMap<String, SSLContext>();
    private static final String TAG = HttpRequest.class.getSimpleName();
    /**
     * Remote-call description that is encoded into the request body and also written into failure
     * logs.
     */
    private Msg msg;
    private String url;
    /**
     * Handle of the call most recently started by requestJsonArray or requestJsonObject; null
     * until one of them has run.
     */
    private Callback.Cancelable cancelable;
    /**
     * Stays null until setMethod receives 1 or 2.
     */
    private HttpMethod method;
    /**
     * Milliseconds handed to RequestParams, so 15000 means 15 seconds; public, and also settable
     * through the setters below.
     */
    public int connectTimeout = 15000;
    public int readTimeout = 15000;

    public HttpRequest() {
    }

    public HttpRequest(String moudles, String services, String methods) {
        msg = new Msg(moudles, services, methods);
    }

    /**
     * The params object becomes the single element of the message's parameter list.
     */
    public HttpRequest(String moudles, String services, String methods, Object params) {
        msg = new Msg(moudles, services, methods);
        msg.getParaList().add(params);
    }

    /**
     * Every element of paras is appended in order; a null paras adds nothing.
     */
    public HttpRequest(String moudles, String services, String methods, List<Object> paras,
                       Object params) {
        msg = new Msg(moudles, services, methods);
        if (paras != null) {
            msg.getParaList().addAll(paras);
        }
    }

    public Msg getMsg() {
        return msg;
    }

    public Callback.Cancelable getCancelable() {
        return cancelable;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 1 selects POST, 2 selects GET; any other value leaves the method unchanged.
     */
    public void setMethod(int method) {
        switch (method) {
            case 1:
                this.method = HttpMethod.POST;
                break;
            case 2:
                this.method = HttpMethod.GET;
                break;
        }
    }

    /**
     * Builds (and caches per key) an SSLContext that trusts only the bundled certificate for the key.
     */
    public static SSLContext getSslContext(Context context, String fileName) {
        // A cache hit returns the same SSLContext instance that earlier requests for this key
        // used.
        if (sslContexts.containsKey(fileName)) {
            return sslContexts.get(fileName);
        }
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = null;
            // Each supported key maps to one certificate file read from the app's assets.
            if (fileName.equals("httpskey120")) {
                caInput = context.getAssets().open("120_public.crt");
            } else if (fileName.equals("httpskey118")) {
                caInput = context.getAssets().open("118_public.crt");
            }
            Certificate ca;
            // The finally block closes the asset stream whether or not certificate parsing
            // succeeds.
            try {
                ca = cf.generateCertificate(caInput);
            } finally {
                caInput.close();
            }
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null arguments initialises an empty key store; setCertificateEntry
            // would throw on an unloaded store.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("trust", ca);
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // The trust managers are built from a store holding just this one certificate, so
            // server chains are checked against it alone.
            tmf.init(keyStore);
            SSLContext sslContext;
            sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered during the handshake.
            sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());
            // Only successfully built contexts are cached, so a failed build is retried on the
            // next call.
            sslContexts.put(fileName, sslContext);
            return sslContext;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 返回JsonArray的json请求
     */
    public void requestJsonArray(final LogicBaseJSONArrayListener listener) {
        // The body has the shape {"json": "<encoded message>"}.
        JSONObject json = new JSONObject();
        final String base64str = Base64JsonCodec.encode(this.msg);
        try {
            json.put("json", (Object) base64str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The URL set through setUrl is used as given.
        RequestParams params = new RequestParams(url);
        params.setBodyContent(json.toString());
        params.setConnectTimeout(connectTimeout);
        params.setReadTimeout(readTimeout);
        // The custom socket factory is applied only above API 19 and only for the two hosts
        // checked here; every other URL uses the client's default trust.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            if (url.contains("www.api-host.example")) {
                params.setSslSocketFactory(getSslContext(BaseApplication.getContext(), "httpskey120").getSocketFactory());
            } else if (url.contains("203.0.113.67")) {
                params.setSslSocketFactory(getSslContext(BaseApplication.getContext(), "httpskey118").getSocketFactory());
            }
        }
        // The call runs asynchronously; the returned Cancelable is stored so callers can read it
        // through getCancelable right after this method returns.
        cancelable = x.http().request(method, params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // Transport errors pass the Throwable and its message to onFailure.
                if (listener != null) {
                    listener.onFailure(throwable, throwable.getMessage());
                } else {
                    Log.e(TAG, "onFailure -> listener is null ");
                }

                Log.e(TAG, "onFailure -> " + msg.toJsonString() + "->" + throwable
                        .getMessage());
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                // Without a listener the reply is only logged and is not parsed.
                if (listener != null) {
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject obj;
                            try {
                                // The reply is URL-decoded as UTF-8 before JSON parsing;
                                // requestJsonObject skips this step.
                                result = URLDecoder.decode(result, "utf-8");
                                obj = new JSONObject(result);
                                // A null result from decode leads to onFailure with a fixed
                                // message in the else branch below.
                                obj = Base64JsonCodec.decode(obj);
                                Log.e(TAG, "onSuccess ->" + obj);
                                if (obj != null) {
                                    // getInt throws JSONException when "code" is absent, which
                                    // sends the reply to the catch block and onFailure.
                                    int code = obj.getInt("code");
                                    // Only code 1 counts as success. Every other code goes to
                                    // resSuccessFailure.
                                    if (code == 1) {
                                        if (obj.get("datas") != null) {
                                            // getJSONArray throws when "datas" is missing or is
                                            // not an array, which also ends in onFailure.
                                            JSONArray jsonArray = obj.getJSONArray("datas");
                                            listener.onSuccess(jsonArray);
                                        } else {
                                            listener.resSuccessFailure(String.valueOf(obj.get
                                                    ("datas")));
                                        }

                                    } else {
                                        String errorMsg = "";
                                        // isNull is true for a missing key and for a JSON null, so
                                        // in both cases the whole decoded object's text becomes
                                        // the error message.
                                        if (!obj.isNull("message")) {
                                            errorMsg = obj.getString("message");
                                            listener.resSuccessFailure(String.valueOf(obj.getString
                                                    ("message")));
                                        } else {
                                            errorMsg = obj.toString();
                                            listener.resSuccessFailure(errorMsg);
                                        }
                                        Log.e(TAG, msg.toJsonString() + "onFailure" +
                                                " " +
                                                "-> " + errorMsg);
                                    }

                                } else {
                                    if (listener != null) {
                                        listener.onFailure(null, "responseInfo  is null");
                                    } else {
                                        Log.e(TAG, "onFailure -> listener is null ");
                                    }
                                }

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        } else {
                            Log.e(TAG, "onSuccess -> responseInfo  is null");
                            if (listener != null) {
                                listener.onFailure(null, "responseInfo  is null");
                            } else {
                                Log.e(TAG, "onFailure -> listener is null ");
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(TAG, msg.toJsonString() + "onFailure -> json：" + e
                                .getMessage());
                        listener.onFailure(null, e.getMessage());
                    }
                } else {
                    Log.e(TAG, "onSuccess -> listener is null ");
                }
            }

        });
    }

    /**
     * Follows the same request path as requestJsonArray but delivers the whole decoded object
     * instead of its "datas" array.
     */
    public void requestJsonObject(final LogicBaseJSONObjectListener listener) {
        JSONObject json = new JSONObject();
        final String base64str = Base64JsonCodec.encode(this.msg);

        // Prints the plain message JSON to standard output between two separator lines before it
        // is encoded.
        System.out.println("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
        System.out.println(this.msg.toJsonString());
        System.out.println("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
        try {
            json.put("json", (Object) base64str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(connectTimeout);
        params.setReadTimeout(readTimeout);
        params.setBodyContent(json.toString());
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            if (url.contains("www.api-host.example")) {
                params.setSslSocketFactory(getSslContext(BaseApplication.getContext(), "httpskey120").getSocketFactory());
            } else if (url.contains("203.0.113.67")) {
                params.setSslSocketFactory(getSslContext(BaseApplication.getContext(), "httpskey118").getSocketFactory());
            }
        }
        cancelable = x.http().request(method, params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (listener != null) {
                    listener.onFailure(throwable, throwable.getMessage());
                } else {
                    Log.e(TAG, "onFailure -> listener is null ");
                }
                Log.e(TAG, "onFailure -> " + msg.toJsonString() + "->" + throwable
                        .getMessage());
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                if (listener != null) {
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject obj;
                            // The reply is parsed as-is, without the URL-decoding step used in
                            // requestJsonArray.
                            obj = new JSONObject(result);
                            // If decoding yields null, the listener gets onFailure.
                            obj = Base64JsonCodec.decode(obj);
                            if (obj != null) {
                                int code = obj.getInt("code");
                                // With code 1, the whole decoded object is passed on, and the
                                // listener reads "datas" from it.
                                if (code == 1) {
                                    listener.onSuccess(obj);
                                } else {
                                    // A non-1 code with a "message" key goes to resSuccessFailure;
                                    // without that key the object still reaches onSuccess, so
                                    // {"code":0} arrives there and the listener must check the
                                    // code itself.
                                    if (obj.has("message")) {
                                        listener.resSuccessFailure(obj.getString("message"));
                                    } else {
                                        listener.onSuccess(obj);
                                    }
                                    // The log uses the same message selection as the branch above,
                                    // falling back to the whole object's text.
                                    String errorMsg = "";
                                    if (obj.has("message")) {
                                        errorMsg = obj.getString("message");
                                    } else {
                                        errorMsg = obj.toString();
                                    }
                                    Log.e(TAG, msg.toJsonString() + "onFailure -> " + errorMsg);
                                }

                            } else {
                                listener.onFailure(null, "responseInfo  is null");
                            }
                        } else {
                            Log.e(TAG, "onSuccess -> responseInfo  is null");
                            if (listener != null) {
                                listener.onFailure(null, "responseInfo  is null");
                            } else {
                                Log.e(TAG, "onFailure -> listener is null ");
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(TAG, msg.toJsonString() + "onFailure -> json：" + e
                                .getMessage());

                        // Reached after a JSON error; the listener gets a null Throwable and the
                        // exception text.
                        if (listener != null) {
                            listener.onFailure(null, e.getMessage());
                        }
                    }
                } else {
                    Log.e(TAG, "onSuccess -> listener is null ");
                }
            }

        });
    }

}
