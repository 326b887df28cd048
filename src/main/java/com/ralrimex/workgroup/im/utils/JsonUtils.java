package com.ralrimex.workgroup.im.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * im-server 接口的报文编码：请求体 {"json": Base64(Msg 的 JSON)}，应答 {"result": Base64(应答 JSON)}（与 Retrofit 拦截器 Level 解开的形式相同），
 * 应答 JSON 为 {code, total, datas, message}。
 */
public class JsonUtils {

	/**
	 * @return msg 的 JSON（UTF-8）的 Base64 文本，放进请求体的 "json" 键
	 */
	public static String toJson(Msg msg) {
		try {
			return Base64.encodeToString(msg.toJsonString().getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 解开应答：取出 "result" 键的 Base64 文本并解析为应答 JSON；没有 "result" 键时应答本身就是明文 JSON。
	 */
	public static org.json.JSONObject parseResponse(org.json.JSONObject response) throws JSONException {
		if (response == null || !response.has("result")) {
			return response;
		}
		try {
			byte[] bytes = Base64.decode(response.getString("result"), Base64.DEFAULT);
			return new org.json.JSONObject(new String(bytes, "UTF-8"));
		} catch (IllegalArgumentException e) {
			throw new JSONException("bad base64 in response: " + e.getMessage());
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
